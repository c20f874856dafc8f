/*
 * Launches the app and plays its Game tab as a user would, for use by the game tests. launch must
 * run first: it starts the backend and waits for a signed-in user and the Home tab. From there,
 * tap and open reach the game and leaderboard screens. A round is played by calling answer after
 * every tap that asks for a question, then next, and winRound loops over these two. The answered
 * field carries the last question screen from one answer call to the next, so a later call waits
 * for a new screen instead of reusing the old one.
 */
package com.zenvetro.icountries.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.auth.FirebaseAuth
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.R
import com.zenvetro.icountries.service.GameOption
import com.zenvetro.icountries.ui.GameFragment
import com.zenvetro.icountries.ui.InGame1Fragment
import com.zenvetro.icountries.ui.InGame2Fragment
import com.zenvetro.icountries.ui.InGameActivity
import com.zenvetro.icountries.ui.InGameWinFragment
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.vm.SharedViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The app from its launcher intent to the Game tab, and the screens it opens as the app opens them. */
object GameTab {
    fun launch(): MainActivity {
        AppHarness.startBackend()
        val main = AppHarness.launch<MainActivity>().get()
        // check throws IllegalStateException if sign-in or the Home fragment does not appear in
        // time.
        check(AppHarness.settle { FirebaseAuth.getInstance().currentUser != null &&
                main.supportFragmentManager.findFragmentByTag(MainActivity.HOME_FRAGMENT_TAG) != null })
        return main
    }

    /** Taps the Game tab and waits for its year. */
    fun tap(main: MainActivity): GameFragment {
        main.gameButtonContainer.performClick()
        val game = { main.supportFragmentManager.findFragmentByTag(MainActivity.GAME_FRAGMENT_TAG) as? GameFragment }
        // The tab counts as ready only once its title text is filled, since the title is set after
        // the tab's data loads.
        check(AppHarness.settle { game()?.view != null && game()!!.gameTitleText.text.isNotEmpty() })
        return game()!!
    }

    /** Taps [button] on [from] and builds the activity that the tap started, from its intent. */
    fun <T : Activity> open(from: Activity, button: View, cls: Class<T>): T {
        button.performClick()
        return AppHarness.opened(from, cls)
    }

    /** Links the user with Google through the app (Settings' link asks MainActivity); a sign-in screen gets its result. */
    fun linkWithGoogle(main: MainActivity) {
        // Calls the same view model action that Settings' link uses.
        ViewModelProviders.of(main).get(SharedViewModel::class.java).onLinkWithGoogle()
        AppHarness.settle(500)
        shadowOf(main).nextStartedActivityForResult?.let {
            // The sign-in activity started for a result is answered with RESULT_OK, passing its
            // own extras back as the result data.
            shadowOf(main).receiveResult(it.intent, Activity.RESULT_OK, Intent().putExtras(it.intent))
        }
        // Linking is done once the current user lists the google.com provider.
        check(AppHarness.settle { FirebaseAuth.getInstance().currentUser!!.providerData.any { it.providerId == "google.com" } })
    }

    /** The question screen answered last. */
    private var answered: Fragment? = null

    fun fragment(game: InGameActivity, tag: String): Fragment? = game.supportFragmentManager.findFragmentByTag(tag)

    /**
     * After a tap that asks for a question (Start, Next, Next level, Try again): waits for the new question's screen,
     * taps its right or wrong option and checks the marks.
     */
    fun answer(game: InGameActivity, right: Boolean) {
        // The first question may already be on screen when the game screen is built.
        val previous = answered
        lateinit var f: Fragment
        assertTrue(AppHarness.settle {
            // Waits for a resumed question screen that differs from the last one answered and
            // shows the view model's current question text.
            fragment(game, "game_fragment")?.takeIf { it !== previous && it.isResumed }?.also { f = it } != null &&
                    f.view?.let { AppHarness.visibleTexts(it) }?.contains(game.inGameViewModel.nextQuestion.value!!.question.questionText) == true
        })
        answered = f
        val question = game.inGameViewModel.nextQuestion.value!!.question
        // The tapped option is the correct one when right is true, otherwise the other: e.g.
        // correct OPTION_2 with right = false taps option 1.
        val option = if ((question.correctOption == GameOption.OPTION_1) == right) 1 else 2
        // InGame1Fragment takes taps on its option texts, InGame2Fragment on its option
        // containers.
        when (f) {
            is InGame1Fragment -> if (option == 1) (f as InGame1Fragment).option1Text else (f as InGame1Fragment).option2Text
            else -> if (option == 1) (f as InGame2Fragment).option1Container else (f as InGame2Fragment).option2Container
        }.performClick()
        val mark = if (right) "Correct" else "Incorrect"
        // Mark tags are built from the option and the result, e.g. "option2Incorrect:View".
        assertTrue(AppHarness.settle { f.view!!.findViewWithTag<View>("option$option$mark:View").isShown })
        assertTrue(f.view!!.findViewWithTag<View>("answer${mark}Text:TextView").isShown)
        // On an InGame2Fragment, option 1's correct-answer text shows after any answer.
        if (f is InGame2Fragment) assertTrue((f as InGame2Fragment).option1CorrectAnswerText.isShown)
    }

    /** After an answer: waits for Next (or Done on the last question or a lost round) to take a tap, and taps it. */
    fun next(game: InGameActivity, done: Boolean) {
        val text = game.getString(if (done) R.string.game_done_text else R.string.game_next_text)
        // Next is tapped only once it shows, is enabled and has the expected label.
        assertTrue(AppHarness.settle { game.nextText.isShown && game.nextText.isEnabled && game.nextText.text.toString() == text })
        game.nextText.performClick()
    }

    /** Answers every question of the round right; returns the win dialog once it shows its result. */
    fun winRound(game: InGameActivity): InGameWinFragment {
        do {
            answer(game, right = true)
            val step = game.inGameViewModel.nextQuestion.value!!
            // questionIndex counts from 0, so with 5 questions the answer at index 4 passes done =
            // true, and the loop stops after it.
            next(game, step.questionIndex == step.questionCount - 1)
        } while (step.questionIndex < step.questionCount - 1)
        val win = { fragment(game, "dialog_fragment") as? InGameWinFragment }
        // The win text is filled only after the result is in, so an empty text means the dialog is
        // not ready yet.
        assertTrue(AppHarness.settle { win()?.view != null && win()!!.winText.text.isNotEmpty() })
        return win()!!
    }
}
