/*
 * Shows the result of a won game in a dialog with a transparent window, and lets the player start
 * the next game or share the result as an image. The view model is scoped to the host activity and
 * is the only link to the game: its gameResult and userName feed the texts. The next-level button
 * reports back through onStartNewGame. The share button draws viewToRenderShare into a PNG in the
 * cache directory and offers it through a content URI to whichever app the player picks.
 */
package com.zenvetro.icountries.ui

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.FileUtils
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.GameProgress
import com.zenvetro.icountries.service.formatScoreTime
import com.zenvetro.icountries.vm.GameResult
import com.zenvetro.icountries.vm.InGameViewModel

import java.io.File

@MockAppLayout(layoutName = "view_game_win", projectName = "icountries")
class InGameWinFragment : BaseFragment() {

    @MockAppView
    lateinit var winText: TextView

    @MockAppView
    lateinit var scoreText: TextView

    @MockAppView
    lateinit var nextLevelText: TextView

    @MockAppView
    lateinit var shareText: TextView

    @MockAppView
    lateinit var userNameText: TextView

    @MockAppView
    lateinit var viewToRenderShare: View


    lateinit var inGameViewModel: InGameViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares the same InGameViewModel instance with
        // the activity. The !! throws if the fragment is not attached yet.
        inGameViewModel = ViewModelProviders.of(activity!!).get(InGameViewModel::class.java)

        // Throws if a null result is posted. LiveData delivers only while this fragment is
        // started, which is after onViewCreated, so update can safely touch the views.
        inGameViewModel.gameResult.observe(this, Observer { update(it!!) })

        inGameViewModel.userName.observe(this, Observer {
            userNameText.text = it
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Left empty until the first GameResult arrives and update fills them.
        winText.text = ""
        scoreText.text = ""

        nextLevelText.text = getString(R.string.game_win_next_level_text)
        shareText.text = getString(R.string.game_win_share_text)

        nextLevelText.safeSetOnClick {
            inGameViewModel.onStartNewGame()
        }

        shareText.safeSetOnClick {
            shareWin()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onLoadData() {
    }

    fun update(gameResult: GameResult) {
        // NONE and ASSISTANT share the assistant label. For example, BACHELOR inserts the bachelor
        // text into game_win_text.
        val role = when (gameResult.newProgress) {
            GameProgress.NONE, GameProgress.ASSISTANT -> R.string.assistant_text
            GameProgress.BACHELOR -> R.string.bachelor_text
            GameProgress.MASTER -> R.string.master_text
        }

        winText.text = getString(R.string.game_win_text, getString(role))


        val timeText = formatScoreTime(context!!, gameResult.timeScore)
        this.scoreText.text = getString(R.string.game_win_score_text, timeText)

        //hide next level option once the Master level is reached
        this.nextLevelText.visibility = if (gameResult.newProgress == GameProgress.MASTER) View.GONE else View.VISIBLE
    }

    private fun shareWin() {

        // Does nothing when the fragment is detached.
        val context = this.context ?: return

        // Creates a new file in the cache directory on every share.
        val file = File.createTempFile("share_game_win", ".png", context.cacheDir)

        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(viewToRenderShare.width, viewToRenderShare.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling with white first keeps transparent parts of the view from ending up transparent
        // in the PNG.
        canvas.drawColor(Color.WHITE)
        viewToRenderShare.draw(canvas)
        file.outputStream().use {
            // PNG is lossless, so the quality value 95 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 95, it)
        }

        val shareIntent = Intent(Intent.ACTION_SEND)

        // The authority must match a FileProvider declared by the app whose paths include the
        // cache directory, otherwise getUriForFile throws.
        val fileURI = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

        // Lets the receiving app read the content URI without its own file access.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val type = FileUtils.extractFileMimeType(file.name)
        // Sets the MIME type derived from the file name only when one was found, otherwise sets
        // the URI alone.
        if (!TextUtils.isEmpty(type))
            shareIntent.setDataAndType(fileURI, type)
        else
            shareIntent.data = fileURI

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_win_subject_text))
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_win_text_text))
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI)

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using_text)))

    }
}
