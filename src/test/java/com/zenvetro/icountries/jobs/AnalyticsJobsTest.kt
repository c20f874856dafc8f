/*
 * Runs job J9 end to end. It ticks France and Japan on Home, then opens the analytics screen from
 * the intent Home started. It checks the screen's three views: by country for a year, by
 * indicator, and compare for an indicator. It then rebuilds the screen from the same intent to see
 * that the filter is kept, shares the table as .xls and reads the sheet back with jxl.
 */
package com.zenvetro.icountries.jobs

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.jobs.HomeJobs.await
import com.zenvetro.icountries.jobs.HomeJobs.home
import com.zenvetro.icountries.jobs.HomeJobs.launchHome
import com.zenvetro.icountries.jobs.HomeJobs.pickFromMenu
import com.zenvetro.icountries.jobs.HomeJobs.row
import com.zenvetro.icountries.jobs.HomeJobs.string
import com.zenvetro.icountries.ui.AnalyticsActivity
import java.io.File
import jxl.Workbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J9: the analytics screen for countries ticked on Home, from the app's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalyticsJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    private fun RecyclerView.texts() = AppHarness.visibleTexts(this)

    @Test
    fun j9TablesFilterSavedAndShareAsXls() {
        val main = launchHome()
        val home = main.home()!!
        // Each click ticks one row, and the Deselect all count confirms that both took.
        listOf("France", "Japan").forEach { home.row(it).analyticsButton.performClick() }
        await("ticked") { home.deselectAllText.string == "Deselect all (2)" }
        home.gotoAnalyticsButton.performClick()
        // nextStartedActivity is read next without waiting on a condition, so this second gives
        // the click's start time to happen first.
        AppHarness.settle(1000)
        val intent = shadowOf(main).nextStartedActivity
        val analytics = Robolectric.buildActivity(AnalyticsActivity::class.java, intent).setup().get()

        analytics.byCountryText.performClick()
        // By country puts a year in the filter, so all-digit filter text marks the switch as done;
        // compare puts an indicator name there instead.
        await("by country chosen") { analytics.filterText.string.all { it.isDigit() } }
        analytics.pickFromMenu(analytics.filterButton, "2017")
        assertEquals("2017", analytics.filterText.string)
        await("by country") { analytics.byCountryRecyclerView.texts().containsAll(listOf("France", "Japan", "Population", "66,920,000.00", "126,790,000.00")) }
        val byCountry = analytics.byCountryRecyclerView.texts()
        // The three texts starting at Area are its name, unit and value.
        assertEquals(listOf("Area", "km²", "551,695.00"), byCountry.subList(byCountry.indexOf("Area"), byCountry.indexOf("Area") + 3))

        analytics.byIndicatorText.performClick()
        await("by indicator") { analytics.byIndicatorRecyclerView.texts().containsAll(listOf("France", "GDP", "2,595.20", "4,930.80")) }
        // Lets layout finish before checking that no text is cut.
        AppHarness.settle(500)
        listOf(analytics.byCountryRecyclerView, analytics.byIndicatorRecyclerView).forEach { AppHarness.assertTextsWhole(it) }

        analytics.compareText.performClick()
        await("compare chosen") { !analytics.filterText.string.all { it.isDigit() } }
        analytics.pickFromMenu(analytics.filterButton, "GDP")
        assertEquals("GDP", analytics.filterText.string)
        await("compare") { analytics.compareRecyclerView.texts().containsAll(listOf("2018", "2017", "4,971.30", "4,930.80")) }

        // This is a new activity built from the same intent with no saved instance state, so GDP
        // can only come back from the saved choice.
        val turned = Robolectric.buildActivity(AnalyticsActivity::class.java, intent).setup()
        val again = turned.get()
        await("filter restored") { again.filterText.string == "GDP" && again.compareRecyclerView.texts().contains("4,971.30") }

        again.shareButton.performClick()
        await("chooser started") { shadowOf(again).peekNextStartedActivity() != null }
        val chooser = shadowOf(again).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/xls", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.zenvetro.icountries.fileprovider", uri.authority)
        // The shared file must sit directly in the cache directory, named by the URI's last
        // segment.
        val file = File(again.cacheDir, uri.lastPathSegment!!)
        assertTrue(file.name.endsWith(".xls"))
        val sheet = Workbook.getWorkbook(file).getSheet(0)
        assertEquals("GDP", sheet.name)
        // Column 0 of rows 1 and 2 holds the years, newest first.
        assertEquals(listOf("2018", "2017"), listOf(sheet.getCell(0, 1).contents, sheet.getCell(0, 2).contents))
        assertTrue(sheet.getRow(1).map { it.contents }.contains("4,971.30"))

        // Turned after sharing, the screen doesn't share again.
        turned.recreate()
        await("turned") { turned.get().compareRecyclerView.texts().contains("4,971.30") }
        // null means the recreated activity started no chooser.
        assertEquals(null, shadowOf(turned.get()).nextStartedActivity)
    }
}
