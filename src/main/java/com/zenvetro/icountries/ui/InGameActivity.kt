/*
 * Runs one quiz game screen from InGameActivity's view model by turning each LiveData emission
 * into UI changes. New game data makes the activity ask for the first question. Each question step
 * swaps in a fragment chosen by question type. A shown answer re-enables and reveals the Next
 * button, whose tap asks for the next step. A game result adds a win or fail fragment under the
 * "dialog_fragment" tag, and openFragment removes that fragment when the next question fragment
 * opens.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.formatScoreTime
import com.zenvetro.icountries.vm.GameData
import com.zenvetro.icountries.vm.GameResult
import com.zenvetro.icountries.vm.GameStep
import com.zenvetro.icountries.vm.InGameViewModel
import com.zenvetro.icountries.service.QuestionType

@MockAppLayout(layoutName = "view_game", projectName = "icountries")
class InGameActivity : BaseActivity() {

    /**
     * Scoped to this activity; InGameFailFragment fetches the same instance through its activity,
     * so calls made there reach the observers registered below.
     */
    lateinit var inGameViewModel: InGameViewModel

    @MockAppView
    lateinit var nextText: TextView
    @MockAppView
    lateinit var titleText: TextView
    @MockAppView
    lateinit var gameTitleText: TextView
    @MockAppView
    lateinit var gameProgressText: TextView
    @MockAppView
    lateinit var clockContainer: View
    @MockAppView
    lateinit var clockText: TextView
    @MockAppView
    lateinit var gameContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // question fragments are hosted in a nested container with a fixed id
        gameContainer.addView(FrameLayout(this).apply { id = R.id.GAME_CONTAINER_ID }.also { gameContainer = it })

        inGameViewModel = ViewModelProviders.of(this).get(InGameViewModel::class.java)
        inGameViewModel.startGame.observe(this, Observer { startNewGame(it) })
        inGameViewModel.answerShown.observe(this, Observer { updateNext(it) })
        inGameViewModel.clockTickTock.observe(this, Observer { updateClock(it) })
        inGameViewModel.gameResult.observe(this, Observer { showGameResult(it) })
        inGameViewModel.nextQuestion.observe(this, Observer { showNextQuestion(it) })

        // Starts the first game, unless the retained view model already holds one (the activity
        // was recreated). Its data arrives through the startGame observer, and that handler asks
        // for the first question.
        if (inGameViewModel.startGame.value == null) inGameViewModel.onStartNewGame()

        nextText.setText(R.string.game_next_text)
        titleText.setText(R.string.game_title_text)
        // These stay empty until the startGame, clockTickTock and nextQuestion observers fill
        // them.
        gameTitleText.text = ""
        clockText.text = ""
        gameProgressText.text = ""

        // INVISIBLE rather than GONE keeps its layout space, so nothing shifts when updateNext
        // reveals it.
        nextText.visibility = View.INVISIBLE
        // One tap per shown answer: Next is still on screen while it fades out, so a second tap
        // would skip a question. updateNext enables it again.
        nextText.safeSetOnClick {
            if (nextText.isEnabled) {
                nextText.isEnabled = false
                inGameViewModel.onNextQuestion()
            }
        }
    }

    /**
     * Replaces whatever sits in the nested game frame with f, sliding it in from the right. The
     * same transaction removes the win or fail fragment that showGameResult added, so a retried
     * game clears the result when its first question opens.
     */
    fun openFragment(f: Fragment) {

        val currentFragment = supportFragmentManager.findFragmentByTag("dialog_fragment")

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        transaction.replace(R.id.GAME_CONTAINER_ID, f, "game_fragment")
        if (currentFragment != null) {
            transaction.remove(currentFragment)
        }
        transaction.commit()
    }

    /**
     * Requesting the question first is safe because the question arrives later through the
     * nextQuestion observer. Clearing the clock drops the time left from a previous game.
     */
    fun startNewGame(gameData: GameData) {
        inGameViewModel.onNextQuestion()
        gameTitleText.text = getString(R.string.game_game_title, gameData.year)
        clockText.text = ""
    }

    fun updateClock(clock: Int) {
        clockText.text = formatScoreTime(this, clock)
    }

    /**
     * Re-enabling here pairs with the click handler, which disables Next after one tap.
     * hasMoreQuestion picks the label: false means the answer just shown was the last one, so the
     * done text replaces the next text.
     */
    fun updateNext(hasMoreQuestion: Boolean) {
        nextText.isEnabled = true
        nextText.animateShow(R.anim.fade_in)

        if (hasMoreQuestion) {
            nextText.text = getString(R.string.game_next_text)
        } else {
            nextText.text = getString(R.string.game_done_text)
        }
    }

    /**
     * A null result shows InGameFailFragment and any non-null result shows InGameWinFragment. It
     * is added with no container id, under the tag that openFragment later removes.
     */
    fun showGameResult(result: GameResult?) {

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        val gameFragment = if (result == null) {
            InGameFailFragment()
        } else {
            InGameWinFragment()
        }
        transaction.add(gameFragment, "dialog_fragment")
        transaction.commit()
    }

    fun showNextQuestion(step: GameStep) {
        // The +1 makes the index count from one: questionIndex 0 with questionCount 10 passes 1
        // and 10 to the progress string.
        gameProgressText.text = getString(R.string.game_progress_text, step.questionIndex + 1, step.questionCount)
        nextText.animateHide(R.anim.fade_out)

        // Used as a value, this when must cover every QuestionType, so adding a type needs a
        // branch and a fragment here.
        val gameFragment = when (step.question.questionType) {
            QuestionType.Q1 -> InGame1Fragment()
            QuestionType.Q2 -> InGame2Fragment()
        }

        openFragment(gameFragment)
    }
}
