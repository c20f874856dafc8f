/*
 * A Robolectric walk through every screen that checks each non-private MockAppView field is
 * non-null, on activities, fragments and the view holders of visible list rows. assertScreen
 * checks a screen and records its class name in opened. At the end, that set must equal the
 * manifest's activities plus a fixed fragment list, so a screen that is never visited fails the
 * test. MainActivity comes first: its updating and home fragments, each bottom tab and each menu.
 * Then each detail activity is opened from it. Last come game rounds until both question fragments
 * have shown.
 */
package com.zenvetro.icountries.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.vm.MenuToShow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Modifier

/**
 * Every activity and fragment, opened as the app opens them, has each bound view its code needs, and so
 * have the list rows and menus they show.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class LayoutsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    /**
     * A set, so checking a screen twice is harmless; it is compared with the expected names at the
     * end.
     */
    private val opened = mutableSetOf<String>()

    /** Kotlin gives a non-private backing field only to a lateinit property: each such bound field holds a view. */
    private fun assertBound(target: Any) {
        // declaredFields gives only a class's own fields, so the loop climbs superclasses to also
        // check views bound in base classes.
        var c: Class<*>? = target.javaClass
        while (c != null) {
            for (f in c.declaredFields) if (f.isAnnotationPresent(MockAppView::class.java) && !Modifier.isPrivate(f.modifiers)) {
                // Reading a protected or package-visible field by reflection needs the
                // accessibility flag set.
                f.isAccessible = true
                // The message names the class and field, so a failure says which binding is null.
                assertNotNull("${target.javaClass.simpleName}.${f.name}", f.get(target))
            }
            c = c.superclass
        }
    }

    /** The screen and the rows of every list it shows. */
    private fun assertScreen(screen: Any, root: View) {
        assertBound(screen)
        opened += screen.javaClass.simpleName
        fun walk(v: View) {
            // Bound fields of rows live on the view holder, not the row view. Only attached rows
            // are checked, so an empty list checks nothing.
            if (v is RecyclerView) for (i in 0 until v.childCount) assertBound(v.getChildViewHolder(v.getChildAt(i)))
            // RecyclerView is also a ViewGroup, so the walk continues into rows and reaches lists
            // nested inside them.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }

    /**
     * A fragment with no view fails here with a NullPointerException.
     */
    private fun assertFragment(f: Fragment) = assertScreen(f, f.view!!)

    private fun settleScreen(activity: Activity) = AppHarness.settleScreen(activity)

    /** Opens the activity [from] started; [settle] waits for its texts, which a running clock never lets happen. */
    private fun <T : Activity> open(cls: Class<T>, from: Activity, settle: Boolean = true): T =
        AppHarness.opened(from, cls).also { if (settle) settleScreen(it); assertScreen(it, it.window.decorView) }

    @Test
    fun everyScreenHasItsViews() {
        AppHarness.startBackend()
        val controller = AppHarness.launch<MainActivity>()
        val main = controller.get()
        val fm = main.supportFragmentManager
        assertTrue(AppHarness.settle {
            // The updating fragment is checked whenever it has a view, during the wait, since it
            // may be gone by the time home appears. Repeat checks are harmless because opened is a
            // set.
            fm.findFragmentByTag(MainActivity.UPDATING_FRAGMENT_TAG)?.takeIf { it.view != null }?.let { assertFragment(it) }
            fm.findFragmentByTag(MainActivity.HOME_FRAGMENT_TAG) != null
        })
        assertScreen(main, main.window.decorView)

        val tabs = listOf(main.homeButtonContainer to MainActivity.HOME_FRAGMENT_TAG, main.favButtonContainer to MainActivity.FAV_FRAGMENT_TAG,
            main.newsButtonContainer to MainActivity.NEWS_FRAGMENT_TAG, main.gameButtonContainer to MainActivity.GAME_FRAGMENT_TAG,
            main.settingsButtonContainer to MainActivity.SETTINGS_FRAGMENT_TAG)
        for ((button, tag) in tabs) {
            button.performClick()
            // The tab must be visible before its views are checked; settleScreen then waits for
            // its texts.
            assertTrue(AppHarness.settle { fm.findFragmentByTag(tag)?.isVisible == true })
            settleScreen(main)
            assertFragment(fm.findFragmentByTag(tag)!!)
        }
        // Menus are views in the activity's window, so each one is checked through the decor view.
        for (menu in MenuToShow.values()) {
            main.showMenu(menu)
            settleScreen(main)
            assertScreen(main, main.window.decorView)
        }

        (fm.findFragmentByTag(MainActivity.SETTINGS_FRAGMENT_TAG) as SettingsFragment).showAbout()
        open(AboutActivity::class.java, main)
        main.showCountryDetail("101")
        open(CountryDetailActivity::class.java, main)
        main.showTownDetail("201")
        open(TownDetailActivity::class.java, main)
        main.showAnalytics(listOf("101", "102"))
        open(AnalyticsActivity::class.java, main)
        // A new intent carrying newsId makes MainActivity start the news viewer, which the next
        // line picks up.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("newsId", "en-001"))
        open(NewsViewerActivity::class.java, main)
        val gameTab = fm.findFragmentByTag(MainActivity.GAME_FRAGMENT_TAG) as GameFragment
        gameTab.showLeaderboard()
        open(LeaderboardActivity::class.java, main)
        gameTab.openGameChat()
        open(ChatActivity::class.java, main)

        // A round: each question's fragment, then the result dialogs. A round's question kinds are drawn at
        // random, so rounds go on until both question fragments have shown.
        var rounds = 0
        lateinit var game: InGameActivity
        lateinit var gfm: androidx.fragment.app.FragmentManager
        do {
            gameTab.startNewGame()
            // The game screen runs a clock, so its texts never settle; it is checked without
            // waiting.
            game = open(InGameActivity::class.java, main, settle = false)
            gfm = game.supportFragmentManager
            // Starting at -1 lets question 0 count as new. After index becomes 0 and
            // onNextQuestion runs, the wait needs index 1 or the dialog.
            var index = -1
            while (gfm.findFragmentByTag("dialog_fragment") == null) {
                assertTrue(AppHarness.settle {
                    gfm.findFragmentByTag("dialog_fragment") != null || (game.inGameViewModel.nextQuestion.value?.questionIndex ?: -1) > index
                })
                // Skipped once the dialog has appeared, so a question fragment is never checked
                // after the round ended.
                gfm.findFragmentByTag("game_fragment")?.takeIf { gfm.findFragmentByTag("dialog_fragment") == null }?.let {
                    assertFragment(it)
                    index = game.inGameViewModel.nextQuestion.value!!.questionIndex
                    game.inGameViewModel.onNextQuestion()
                }
            }
        } while (!opened.containsAll(listOf("InGame1Fragment", "InGame2Fragment")) && ++rounds < 10)
        assertFragment(gfm.findFragmentByTag("dialog_fragment")!!)
        // A null result leads to the fail fragment, which is awaited and checked next.
        game.showGameResult(null)
        assertTrue(AppHarness.settle { gfm.fragments.any { it is InGameFailFragment } })
        assertFragment(gfm.fragments.first { it is InGameFailFragment })

        val app = main.application
        // Only the simple name is kept, to match the javaClass.simpleName entries in opened.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name.substringAfterLast('.') }
        val fragments = listOf("HomeFragment", "FavFragment", "NewsFragment", "GameFragment", "SettingsFragment", "UpdatingFragment",
            "InGame1Fragment", "InGame2Fragment", "InGameWinFragment", "InGameFailFragment")
        // Set equality fails on screens never visited and also on names that are not expected.
        assertEquals((activities + fragments).toSet(), opened)
    }
}
