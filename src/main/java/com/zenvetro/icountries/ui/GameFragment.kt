/*
 * Shows the game home screen: the current score time, the player's progress level, a chat message
 * count and the game year, with buttons that open the game, leaderboard and chat screens or reset
 * progress. onCreate subscribes to three GameViewModel LiveData streams, and each value they emit
 * is written into the fields marked @MockAppView. onLoadData asks the view model to load state and
 * year, and the results come back through those observers. The gameProgress field remembers which
 * level the labels show, so updateGameState animates only on a change, and onViewCreated resets it
 * together with the label visibility. Resetting progress goes through a confirmation dialog before
 * the view model is called.
 */
package com.zenvetro.icountries.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.GameProgress
import com.zenvetro.icountries.service.GameState
import com.zenvetro.icountries.service.formatScoreTime
import com.zenvetro.icountries.vm.GameViewModel

@MockAppLayout(projectName = "icountries", layoutName = "page_game")
class GameFragment : BaseFragment() {

    @MockAppView
    lateinit var clockText: TextView

    @MockAppView
    lateinit var progressAssistantOnText: TextView

    @MockAppView
    lateinit var progressAssistantOffText: TextView

    @MockAppView
    lateinit var progressBachelorOnText: TextView

    @MockAppView
    lateinit var progressBachelorOffText: TextView

    @MockAppView
    lateinit var progressMasterOnText: TextView

    @MockAppView
    lateinit var progressMasterOffText: TextView

    @MockAppView
    lateinit var leaderboardText: TextView

    @MockAppView
    lateinit var clockContainer: View

    @MockAppView
    lateinit var progressContainer: ViewGroup

    @MockAppView
    lateinit var chatText: TextView

    @MockAppView
    lateinit var gameTitleText: TextView

    @MockAppView
    lateinit var titleText: TextView

    @MockAppView
    lateinit var rulesText: TextView

    @MockAppView
    lateinit var startText: TextView

    @MockAppView
    lateinit var resetProgressText: TextView

    @MockAppView
    lateinit var startButton: View

    @MockAppView
    lateinit var chatButton: View

    @MockAppView
    lateinit var leaderboardButton: View

    @MockAppView
    lateinit var resetProgressButton: View

    /**
     * Level the progress labels currently show, compared with each incoming state so the labels
     * animate only on a change; NONE means no On label is visible.
     */
    private var gameProgress: GameProgress = GameProgress.NONE

    private lateinit var gameViewModel: GameViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here, so these observers stay registered
        // while the view is destroyed and recreated.
        gameViewModel = ViewModelProviders.of(this).get(GameViewModel::class.java)
        gameViewModel.gameState.observe(this, Observer { gameState ->
            updateGameState(gameState)
        })
        gameViewModel.gameYear.observe(this, Observer {
            updateYear(it)
        })
        gameViewModel.chat.observe(this, Observer {
            updateChat(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each level has an On and an Off label with the same text; the pair is swapped to show
        // whether that level is reached.
        progressAssistantOnText.text = getString(R.string.assistant_text)
        progressAssistantOffText.text = getString(R.string.assistant_text)
        progressBachelorOnText.text = getString(R.string.bachelor_text)
        progressBachelorOffText.text = getString(R.string.bachelor_text)
        progressMasterOnText.text = getString(R.string.master_text)
        progressMasterOffText.text = getString(R.string.master_text)

        // All Off labels start visible to match NONE progress, which updateGameState treats as
        // having nothing to hide. A recreated view starts from NONE too, so the next state shows
        // its level again.
        gameProgress = GameProgress.NONE
        progressAssistantOnText.visibility = View.INVISIBLE
        progressAssistantOffText.visibility = View.VISIBLE
        progressBachelorOnText.visibility = View.INVISIBLE
        progressBachelorOffText.visibility = View.VISIBLE
        progressMasterOnText.visibility = View.INVISIBLE
        progressMasterOffText.visibility = View.VISIBLE

        resetProgressText.text = getString(R.string.game_reset_progress_text)
        leaderboardText.text = getString(R.string.game_leaderboard_text)
        chatText.text = getString(R.string.game_chat_empty_text)
        startText.text = getString(R.string.game_start_game_text)
        titleText.text = getString(R.string.game_title)
        rulesText.text = getString(R.string.game_rules)

        // Starts hidden and is shown by updateGameState once a state past the first level arrives.
        resetProgressButton.visibility = View.INVISIBLE
        resetProgressButton.safeSetOnClick {
            resetGameProgress()
        }
        startButton.safeSetOnClick {
            startNewGame()
        }
        chatButton.safeSetOnClick {
            openGameChat()
        }
        leaderboardButton.safeSetOnClick {
            showLeaderboard()
        }
    }

    /**
     * Requests both the game state and the year; the data arrives through the observers registered
     * in onCreate, not as a return value.
     */
    override fun onLoadData() {
        gameViewModel.onLoadData()
        gameViewModel.onLoadGameYear()
    }

    fun updateGameState(gameState: GameState) {
        // When the fragment has no context the clock text is left unchanged, but the progress
        // labels and the reset button are still updated.
        context?.let {
            clockText.text = formatScoreTime(it, gameState.scoreTime)
        }
        // For example, going from ASSISTANT to BACHELOR: the first when turns the Assistant label
        // back off (On hidden, Off shown), and the second lights Bachelor. This keeps at most one
        // On label visible, and NONE touches no label in either step.
        if (gameProgress != gameState.progress) {
            when (gameProgress) {
                GameProgress.ASSISTANT -> {
                    progressAssistantOnText.animateHide(R.anim.scale_out)
                    progressAssistantOffText.animateShow(R.anim.scale_in)
                }
                GameProgress.BACHELOR -> {
                    progressBachelorOnText.animateHide(R.anim.scale_out)
                    progressBachelorOffText.animateShow(R.anim.scale_in)
                }
                GameProgress.MASTER -> {
                    progressMasterOnText.animateHide(R.anim.scale_out)
                    progressMasterOffText.animateShow(R.anim.scale_in)
                }
                else -> {
                }
            }
            when (gameState.progress) {
                GameProgress.ASSISTANT -> {
                    progressAssistantOnText.animateShow(R.anim.scale_in)
                    progressAssistantOffText.animateHide(R.anim.scale_out)
                }
                GameProgress.BACHELOR -> {
                    progressBachelorOnText.animateShow(R.anim.scale_in)
                    progressBachelorOffText.animateHide(R.anim.scale_out)
                }
                GameProgress.MASTER -> {
                    progressMasterOnText.animateShow(R.anim.scale_in)
                    progressMasterOffText.animateHide(R.anim.scale_out)
                }
                else -> {
                }
            }
        }
        // Runs for every state, even when the progress is unchanged, so the reset button always
        // follows the latest level.
        if (gameState.progress.isFirstProgress()) {
            resetProgressButton.animateHide(R.anim.fade_out)
        } else {
            resetProgressButton.animateShow(R.anim.fade_in)
        }
        // Stored last, so the two when blocks above compare against the previous level and the
        // next call compares against this one.
        gameProgress = gameState.progress
    }

    fun updateYear(year: Int) {
        // The year is formatted into the game_game_title string resource.
        gameTitleText.text = getString(R.string.game_game_title, year)
    }

    fun startNewGame() {
        // Opens the game screen with no extras.
        startActivity(Intent(context, InGameActivity::class.java))
    }

    fun showLeaderboard() {
        startActivity(Intent(context, LeaderboardActivity::class.java))
    }

    fun openGameChat() {
        context?.let {
            val intent = Intent(it, ChatActivity::class.java)
            // The fixed id "game" is passed under ChatActivity.CHAT_ID_EXTRA to choose which chat
            // ChatActivity opens.
            intent.putExtra(ChatActivity.CHAT_ID_EXTRA, "game")
            startActivity(intent)
        }
    }

    fun updateChat(chat: Chat) {
        // A count of zero uses a separate empty text rather than formatting 0; a count of 3, for
        // example, is formatted into game_chat_text.
        if (chat.count == 0) {
            chatText.text = getString(R.string.game_chat_empty_text)
        } else {
            chatText.text = getString(R.string.game_chat_text, chat.count)
        }
    }

    fun resetGameProgress() {
        // Without an attached activity no dialog is built and nothing happens.
        activity?.let {
            val alertDialogBuilder = AlertDialog.Builder(it, R.style.AlertDialogStyle)
            alertDialogBuilder.setTitle(null)
            alertDialogBuilder.setMessage(getText(R.string.game_reset_progress_confirmation))
            alertDialogBuilder.setPositiveButton(
                R.string.yes_reset_text,
                DialogInterface.OnClickListener { dialog, id ->
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        // Only the positive button reaches the view model; any new state it
                        // publishes comes back through the gameState observer.
                        gameViewModel.onResetProgress()
                    }
                })
            // A null listener means the negative button just dismisses the dialog.
            alertDialogBuilder.setNegativeButton(R.string.no_text, null)

            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()

            // Make links in the confirmation message clickable
            if (alertDialog.window != null) {
                val textView = alertDialog.window!!.findViewById<View>(android.R.id.message)
                if (textView is TextView) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

}
