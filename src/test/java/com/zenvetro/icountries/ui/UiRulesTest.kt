/*
 * Two Robolectric test classes on a plain Application. BackTestActivity and BackTestFragment let a
 * test choose the current fragment and count how often it is asked about back.
 * BaseActivityBackTest checks the order of back handling. The first press only collapses an
 * expanded bottom sheet without asking the fragment. The next press asks the fragment, whose
 * permission lets the activity finish. AnalyticsRowsTest feeds three values to both analytics
 * builders and checks that each flat result splits into full rows, with a missing value padded by
 * an empty cell.
 */
package com.zenvetro.icountries.ui

import com.zenvetro.icountries.AppHarness
import android.app.Application
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torvovio.mockapp.annotations.MockAppLayout
import com.zenvetro.icountries.R
import com.zenvetro.icountries.service.AnalyticsValue
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_COUNTRY_NAME
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_EMPTY
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_INDICATOR_NAME
import com.zenvetro.icountries.ui.AnalyticsAdapterData.Companion.TYPE_VALUE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A screen on the about layout whose current fragment the test sets. */
@MockAppLayout(projectName = "icountries", layoutName = "view_about")
class BackTestActivity : BaseActivity() {
    var fragment: BaseFragment? = null
    /**
     * BaseActivity asks this for the current fragment, so the test's fragment decides back
     * presses.
     */
    override fun getCurrentFragment(): BaseFragment? = fragment
}

class BackTestFragment(private val allowBack: Boolean) : BaseFragment() {
    /**
     * Counts canBack calls, so a test can tell whether BaseActivity consulted the fragment at all.
     */
    var asked = 0
    override fun canBack(): Boolean {
        asked++
        return allowBack
    }
    /**
     * The fragment is never added to a fragment manager here; only canBack is used.
     */
    override fun onLoadData() {}
}

/** BaseActivity's back handling: the current fragment may keep the press, an open sheet closes first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityBackTest {
    @After fun closeWindows() = AppHarness.closeWindows()


    private fun start(fragment: BaseFragment): BackTestActivity {
        val controller = Robolectric.buildActivity(BackTestActivity::class.java)
        // The theme is set on the unstarted activity so it applies before setup inflates the
        // layout.
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get().also { it.fragment = fragment }
    }

    /**
     * Advances the main looper's clock by 2 seconds, so posted and delayed work such as the
     * sheet's state change has run before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun openSheetIsCollapsedBeforeAnythingElse() {
        val fragment = BackTestFragment(allowBack = true)
        val activity = start(fragment)
        val sheet: View = activity.inflateBSMenuIfNeeded()!!
        activity.expandBottomSheet()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)

        activity.onBackPressed()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).state)
        // The sheet press must not reach the fragment.
        assertEquals(0, fragment.asked)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // With no sheet open, the fragment is asked exactly once; it allows back, so the activity
        // finishes.
        assertEquals(1, fragment.asked)
        assertTrue(activity.isFinishing)
    }
}

/** The analytics tables are flat row-major lists: every row holds exactly `columns` cells. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsRowsTest {
    private val i36 = Indicator.fromKey("36")
    private val i37 = Indicator.fromKey("37")

    // Two countries; indicator 37 has a value for country 1 only.
    private val data = listOf(
        AnalyticsValue("1", "A", 2020, i36, 1.0),
        AnalyticsValue("2", "B", 2020, i36, 2.0),
        AnalyticsValue("1", "A", 2020, i37, 3.0)
    )

    /**
     * The builder reports through a callback. The size check guarantees whole rows before
     * chunking. If the callback is not called before the builder returns, rows stays empty and the
     * expected-rows assertion fails.
     */
    private fun rowTypes(build: (onDone: (List<AnalyticsAdapterData>, Int) -> Unit) -> Unit): List<List<Int>> {
        var rows = listOf<List<Int>>()
        build { result, columns ->
            assertEquals(0, result.size % columns)
            rows = result.map { it.type }.chunked(columns)
        }
        return rows
    }

    @Test
    fun byCountryRowsAreFilledToTheColumns() {
        // The header row is an empty corner cell then countries A and B, so 3 columns. Indicator
        // 37 has no value for B, so its row ends with an empty cell.
        val rows = rowTypes { AnalyticsActivity().updateByCountryData(data, it) }
        assertEquals(
            listOf(
                listOf(TYPE_EMPTY, TYPE_COUNTRY_NAME, TYPE_COUNTRY_NAME),
                listOf(TYPE_INDICATOR_NAME, TYPE_VALUE, TYPE_VALUE),
                listOf(TYPE_INDICATOR_NAME, TYPE_VALUE, TYPE_EMPTY)
            ), rows
        )
    }

    @Test
    fun byIndicatorRowsAreFilledToTheColumns() {
        // The same data transposed: indicators across the top, countries down the side; country
        // B's row lacks indicator 37's value.
        val rows = rowTypes { AnalyticsActivity().updateByIndicatorData(data, it) }
        assertEquals(
            listOf(
                listOf(TYPE_EMPTY, TYPE_INDICATOR_NAME, TYPE_INDICATOR_NAME),
                listOf(TYPE_COUNTRY_NAME, TYPE_VALUE, TYPE_VALUE),
                listOf(TYPE_COUNTRY_NAME, TYPE_VALUE, TYPE_EMPTY)
            ), rows
        )
    }
}
