/*
 * Plays the Game tab end to end under Robolectric on a phone-sized screen, using GameTab's steps
 * for launching, tapping and answering. Game state is saved and read through firebaseService
 * inside io, so each test sets or deletes that state before it starts a round. The leaderboard
 * tests write straight to the database's "leaderboard" node before opening the leaderboard screen,
 * and reset it afterwards. The last test skips the screens and checks rounds from gameService
 * against the packaged database's 2018 values.
 */
package com.zenvetro.icountries.jobs

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.database.FirebaseDatabase
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.AppHarness.settle
import com.zenvetro.icountries.AppHarness.visibleTexts
import com.zenvetro.icountries.R
import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.service.FBLeaderboardData
import com.zenvetro.icountries.service.GameOption
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.QuestionType
import com.zenvetro.icountries.service.gameService
import com.zenvetro.icountries.service.GameProgress
import com.zenvetro.icountries.service.GameState
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.service.formatScoreTime
import com.zenvetro.icountries.ui.InGameActivity
import com.zenvetro.icountries.ui.InGameFailFragment
import com.zenvetro.icountries.ui.LeaderboardActivity
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** J17–J20: the Game tab, a round, sharing a win, the leaderboard; from the launcher intent, on a phone's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameJobsTest {
    /**
     * Windows and dialogs are closed after each test, so none carries into the next one.
     */
    @After fun closeWindows() = AppHarness.closeWindows()

    /**
     * Points at the node the leaderboard screen reads, so tests can seed it or clear it.
     */
    private val leaderboard = FirebaseDatabase.getInstance().getReference("leaderboard")

    /** A first round: Game tab, Start. */
    private fun startRound(): InGameActivity {
        val main = GameTab.launch()
        // The saved state is deleted so the round starts at the first level.
        io { firebaseService.deleteGameState() }
        return GameTab.open(main, GameTab.tap(main).startButton, InGameActivity::class.java)
    }

    @Test fun gameTabShowsLevelBestTimeYearAndRulesAndResetsAfterAsking() {
        val main = GameTab.launch()
        // A saved score time of 75 seconds shows as "01:15" on the tab.
        io { firebaseService.saveGameState(GameState(75, GameProgress.BACHELOR)) }
        val tab = GameTab.tap(main)
        assertTrue(settle { tab.progressBachelorOnText.isShown && !tab.progressBachelorOffText.isShown })
        // A new view of the tab shows the level again.
        main.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        main.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        assertTrue(settle { tab.progressBachelorOnText.isShown && !tab.progressBachelorOffText.isShown })
        assertTrue(visibleTexts(tab.view!!).containsAll(listOf("Countries in 2018", "01:15", main.getString(R.string.game_rules))))
        assertTrue(tab.progressAssistantOffText.isShown && tab.progressMasterOffText.isShown)

        tab.resetProgressButton.performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getText(R.string.game_reset_progress_confirmation).toString(),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Cancelling the dialog keeps the saved level.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle(500)
        assertEquals(GameProgress.BACHELOR, io { firebaseService.loadGameState() }.progress)

        tab.resetProgressButton.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming resets the level, and the reset button hides since there is nothing left to
        // reset.
        assertTrue(settle { tab.progressBachelorOffText.isShown && !tab.resetProgressButton.isShown })
        // The saved state now equals a default GameState.
        assertEquals(GameState(), io { firebaseService.loadGameState() })
        assertEquals(main.getString(R.string.game_score_time_none), tab.clockText.text.toString())
    }

    @Test fun aWonRoundSavesLevelAndTimeAndALostOneOffersTryAgain() {
        val game = startRound()
        val win = GameTab.winRound(game)
        val saved = io { firebaseService.loadGameState() }
        // A first win raises the level from the start to ASSISTANT.
        assertEquals(GameProgress.ASSISTANT, saved.progress)
        // The clock must show the saved time as formatScoreTime formats it.
        val time = formatScoreTime(game, saved.scoreTime).toString()
        assertEquals(time, game.clockText.text.toString())
        assertTrue(visibleTexts(win.dialog!!.window!!.decorView).containsAll(listOf(
            "Well done! Your level is now Assistant.", "Your time: $time", "Next level", "Share")))
        AppHarness.assertTextsWhole(win.dialog!!.window!!.decorView)

        // Next level starts a new round; one wrong answer opens no dialog yet, and the new round
        // shows 7 questions.
        win.nextLevelText.performClick()
        GameTab.answer(game, right = false)
        assertNull(GameTab.fragment(game, "dialog_fragment"))
        assertEquals("1/7", game.gameProgressText.text.toString())
        // A wrong answer ends the round, so the button reads Done and opens the fail dialog.
        GameTab.next(game, done = true)
        val fail = { GameTab.fragment(game, "dialog_fragment") as? InGameFailFragment }
        assertTrue(settle { fail()?.view != null })
        assertTrue(visibleTexts(fail()!!.dialog!!.window!!.decorView).containsAll(listOf("Not this time", "Try again")))
        AppHarness.assertTextsWhole(fail()!!.dialog!!.window!!.decorView)
        // A lost round leaves the saved level and time unchanged.
        assertEquals(saved, io { firebaseService.loadGameState() })

        fail()!!.tryAgainText.performClick()
        GameTab.answer(game, right = true)
        assertNull(GameTab.fragment(game, "dialog_fragment"))
        // Try again restarts at the first of the round's 7 questions.
        assertEquals("1/7", game.gameProgressText.text.toString())
    }

    @Test fun aQuickSecondTapOnNextSkipsNoQuestion() {
        val game = startRound()
        GameTab.answer(game, right = true)
        GameTab.next(game, done = false)
        // This second tap arrives before the next question is answered.
        game.nextText.performClick()
        GameTab.answer(game, right = true)
        // questionIndex counts from 0, so 1 means the round moved on by only one question despite
        // the two taps.
        assertEquals(1, game.inGameViewModel.nextQuestion.value!!.questionIndex)
    }

    @Test fun aTurnedScreenKeepsTheRound() {
        val main = GameTab.launch()
        GameTab.tap(main).startButton.performClick()
        assertTrue(settle(5000) { shadowOf(main).peekNextStartedActivity() != null })
        val game = Robolectric.buildActivity(InGameActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Waits until the view model has a question before the screen is recreated.
        assertTrue(settle { game.get().inGameViewModel.nextQuestion.value != null })
        val first = game.get().inGameViewModel.nextQuestion.value!!
        game.recreate()
        assertTrue(settle(5000) { GameTab.fragment(game.get(), "game_fragment")?.view?.let { visibleTexts(it) }?.contains(first.question.questionText) == true })
        // The same question object survives recreate, so the round was not drawn again.
        assertSame(first, game.get().inGameViewModel.nextQuestion.value)
        assertEquals("1/${first.questionCount}", game.get().gameProgressText.text.toString())
    }

    @Test fun aWinIsSharedAsAPictureThroughAChooser() {
        val main = GameTab.launch()
        // Linking with Google gives the user a name, which the win dialog shows.
        GameTab.linkWithGoogle(main)
        io { firebaseService.deleteGameState() }
        val game = GameTab.open(main, GameTab.tap(main).startButton, InGameActivity::class.java)
        val win = GameTab.winRound(game)
        assertTrue(settle { win.userNameText.text.toString() == "Test User" })
        // The picture is the part of the dialog that holds the win text, the time and the name.
        assertEquals(3, visibleTexts(win.viewToRenderShare).size)
        AppHarness.assertTextsWhole(win.viewToRenderShare)
        win.shareText.performClick()
        val chooser = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the URI's prefix is compared; its last segment is the file name in the app's cache
        // directory.
        assertEquals("content://com.zenvetro.icountries.fileprovider/cache/", uri.toString().substringBeforeLast('/') + "/")
        val png = game.cacheDir.resolve(uri.lastPathSegment!!).readBytes()
        val picture = BitmapFactory.decodeByteArray(png, 0, png.size)
        // The PNG is decoded and must match the rendered view's size pixel for pixel.
        assertEquals(win.viewToRenderShare.width to win.viewToRenderShare.height, picture.width to picture.height)
    }

    @Test fun aMasterWinIsListedRankedOnTheLeaderboard() {
        // The seeded entry has a time of 5, shown as "00:05", and ranks first.
        leaderboard.setValue(mapOf("seed-user-anna" to FBLeaderboardData("Anna Petrova", "Anna", 5, "seed-user-anna")))
        val main = GameTab.launch()
        GameTab.linkWithGoogle(main)
        // Starting at BACHELOR, one win reaches MASTER, the last level, so there is no Next level.
        io { firebaseService.saveGameState(GameState(30, GameProgress.BACHELOR)) }
        val game = GameTab.open(main, GameTab.tap(main).startButton, InGameActivity::class.java)
        val win = GameTab.winRound(game)
        assertFalse(win.nextLevelText.isShown)
        val saved = io { firebaseService.loadGameState() }
        assertEquals(GameProgress.MASTER, saved.progress)

        val board = GameTab.open(main, GameTab.tap(main).leaderboardButton, LeaderboardActivity::class.java)
        // Two rows: the seeded entry and the user who just won.
        assertTrue(settle { board.recyclerView.childCount == 2 })
        val rows = (0 until 2).map { visibleTexts(board.recyclerView.getChildAt(it)) }
        assertEquals(listOf("1", "Anna Petrova", "Anna", "00:05"), rows[0])
        assertEquals(listOf("2", "Test User", "Test User", formatScoreTime(main, saved.scoreTime).toString()), rows[1])
        assertFalse(board.emptyStateContainer.isShown || board.errorStateContainer.isShown)
    }

    @Test fun leaderboardShowsItsEmptyAndErrorStates() {
        val main = GameTab.launch()
        val tab = GameTab.tap(main)
        // Clearing the node leaves the leaderboard with no entries, which gives the empty state.
        leaderboard.setValue(null)
        var board = GameTab.open(main, tab.leaderboardButton, LeaderboardActivity::class.java)
        assertTrue(settle { board.emptyStateContainer.isShown })
        assertTrue(visibleTexts(board.window.decorView).contains("Nobody is on the leaderboard yet"))

        // An entry that isn't a leaderboard entry makes the load fail.
        leaderboard.setValue(mapOf("bad" to mapOf("time" to "soon")))
        // The node is cleared in finally, so a failed assertion still removes the bad entry.
        try {
            board = GameTab.open(main, tab.leaderboardButton, LeaderboardActivity::class.java)
            assertTrue(settle { board.errorStateContainer.isShown })
            assertTrue(visibleTexts(board.window.decorView).contains("Could not load the leaderboard"))
            assertFalse(board.emptyStateContainer.isShown)
        } finally {
            leaderboard.setValue(null)
        }
    }

    /** Each level draws a full round of both kinds from the packaged database, and the right option is the data's. */
    @Test fun roundsComeFromTheDataSetWithTheDatasAnswers() {
        // Values and countries are keyed by id and by English name, so an option's text leads to
        // that country's values.
        val app = RuntimeEnvironment.getApplication()
        val values = io { db.dao.findRawValues(2018) }.associateBy { it.id }
        val countries = io { db.dao.findListItemCountries() }.associateBy { it.nameEng }
        val kinds = mutableSetOf<QuestionType>()
        // Three rounds per level make it likely that every question kind turns up; the check at
        // the end needs all of them.
        for (level in GameProgress.values()) repeat(3) {
            val round = io { gameService.generateNewGame(level, 2018) }
            assertEquals(level.questionCount, round.size)
            for (q in round) {
                kinds += q.questionType
                // The option marked correct is the right answer, and the other option is the wrong
                // one.
                val (right, wrong) = if (q.correctOption == GameOption.OPTION_1) q.option1Text to q.option2Text else q.option2Text to q.option1Text
                val indicator = Indicator.forGame().values.firstOrNull { it.formatGameQuestion(app).toString() == q.questionText }
                when {
                    // For an indicator question, the right country's 2018 value for that indicator
                    // is at least the wrong country's value.
                    indicator != null -> assertTrue(q.questionText, values.getValue(countries.getValue(right).id).getValue(indicator.key)!!.toDouble() >=
                            values.getValue(countries.getValue(wrong).id).getValue(indicator.key)!!.toDouble())
                    // An SVG image question shows the right country's logo.
                    q.questionImageUrl.endsWith(".svg") -> assertEquals(countries.getValue(right).logo, q.questionImageUrl)
                    else -> assertEquals(right, values.getValue(countries.getValue(q.questionText.substringAfter("capital of ").dropLast(1)).id).getValue("31"))
                }
            }
        }
        // Every QuestionType must have appeared in the rounds generated above.
        assertEquals(QuestionType.values().toSet(), kinds)
    }
}
