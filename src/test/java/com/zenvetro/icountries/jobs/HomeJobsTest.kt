/*
 * Robolectric job tests of the Home tab on a fixed phone-sized screen. Before each test, start
 * launches the app, picks all continents, one year and the Population indicator, then sorts by
 * value, so every test begins from the six countries in byPopulation order. The tests reach the
 * HomeFragment through home on every use, because a relaunch or a tab switch can replace it.
 * Favourites are written straight to the Firebase service and set back to empty at the end of the
 * test that uses them.
 */
package com.zenvetro.icountries.jobs

import android.view.View
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.jobs.HomeJobs.await
import com.zenvetro.icountries.jobs.HomeJobs.awaitNames
import com.zenvetro.icountries.jobs.HomeJobs.home
import com.zenvetro.icountries.jobs.HomeJobs.launchHome
import com.zenvetro.icountries.jobs.HomeJobs.names
import com.zenvetro.icountries.jobs.HomeJobs.pickFromMenu
import com.zenvetro.icountries.jobs.HomeJobs.row
import com.zenvetro.icountries.jobs.HomeJobs.rows
import com.zenvetro.icountries.jobs.HomeJobs.string
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.AnalyticsActivity
import com.zenvetro.icountries.ui.CountryDetailActivity
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J3–J7: the Home tab's list, filters, sorting, search and ticks, from the app's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class HomeJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    private lateinit var main: MainActivity
    /**
     * This is a getter, not a stored value. Each read looks the fragment up again, so it follows
     * the new fragment after a relaunch or a tab switch.
     */
    private val home get() = main.home()!!

    /** Population in 2018 of all six countries, by value (the data set's order). */
    private val byPopulation = listOf("Brazil", "Japan", "France", "Kenya", "Canada", "Australia")

    @Before
    fun start() {
        main = launchHome()
        // Every filter is picked explicitly because the app restores stored filters at start, as
        // j4 shows. Without these picks, one test's choices would leak into the next.
        main.pickFromMenu(home.continentsButton, "All continents")
        main.pickFromMenu(home.yearButton, "2018")
        main.pickFromMenu(home.indicatorButton, "Population")
        home.sortIndicatorButton.performClick()
        AppHarness.settle(1000)
        home.awaitNames(byPopulation)
    }

    @Test
    fun j3RowShowsNumberFlagNameCapitalValueAndFavourite() {
        // Saving to the service changes only storage. The trip to Favourites and back makes Home
        // reload and show the mark for id 101, which is France's row.
        io { firebaseService.saveFavorites(listOf("101")) }
        main.favButtonContainer.performClick()
        AppHarness.settle(1000)
        main.homeButtonContainer.performClick()
        await("favourite mark") { home.row("France").fav.visibility == View.VISIBLE }

        val france = home.row("France")
        // The sequence number is the row's place in the current order, and France is third in
        // byPopulation.
        assertEquals("3", france.sequenceNumberText.string)
        assertEquals("Paris", france.capitalText.string)
        // The value is shown with thousands grouping and two decimals, followed by the indicator's
        // measure.
        assertEquals("67,160,000.00 people", france.indicatorValueText.string)
        assertEquals(View.GONE, home.row("Japan").fav.visibility)
        await("flag") { france.flagImage.drawable != null }
        // The favourite is cleared so that later tests in this JVM start without it.
        io { firebaseService.saveFavorites(emptyList()) }
    }

    @Test
    fun j4FiltersReloadTheListAndAreRestoredOnTheNextStart() {
        // Each pick reloads the list, and the value sort is still on. After all three picks only
        // Japan and France remain.
        main.pickFromMenu(home.continentsButton, "Eurasia")
        main.pickFromMenu(home.yearButton, "2017")
        main.pickFromMenu(home.indicatorButton, "GDP")
        home.awaitNames(listOf("Japan", "France"))
        assertEquals("4,930.80 billion US$", home.row("Japan").indicatorValueText.string)

        // A second launch in the same test, with no picks, checks that all three filters were
        // stored and applied before the list first showed.
        main = launchHome()
        assertEquals(listOf("Eurasia", "2017", "GDP"), listOf(home.continentsText.string, home.yearText.string, home.indicatorText.string))
        assertEquals(listOf("Japan", "France"), home.names())
        assertEquals("4,930.80 billion US$", home.row("Japan").indicatorValueText.string)
    }

    @Test
    fun j5SortingChangesTheOrder() {
        home.sortAlphabetButton.performClick()
        // The alphabet sort must give Australia, Brazil, Canada, France, Japan, Kenya. The next
        // tap on the indicator sort restores the value order.
        home.awaitNames(byPopulation.sorted())
        home.sortIndicatorButton.performClick()
        home.awaitNames(byPopulation)
    }

    @Test
    fun j6SearchNarrowsTheListAndClosesByClearExitAndBack() {
        home.searchEnterButton.performClick()
        await("search open") { home.searchContainer.visibility == View.VISIBLE }
        // Idling the looper runs only the work due now. The query must still not have reached the
        // view model, which proves the input is debounced.
        home.searchEditText.setText("ja")
        shadowOf(main.mainLooper).idle()
        assertNotEquals("debounced", "ja", home.homeViewModel.searchQuery.value)
        // awaitNames lets the debounce delay pass. "ja" matches only Japan among the six names.
        home.awaitNames(listOf("Japan"))

        home.searchEditText.setText("zzz")
        // A query that matches nothing must show the empty state and bind no rows.
        await("empty state") { home.emptyStateContainer.visibility == View.VISIBLE && home.names().isEmpty() }
        home.searchClearButton.performClick()
        // Clear empties the field, restores the full list and hides the empty state again.
        await("cleared") { home.names() == byPopulation && home.emptyStateContainer.visibility == View.GONE }
        assertEquals("", home.searchEditText.string)

        home.searchEditText.setText("ja")
        home.awaitNames(listOf("Japan"))
        // Exit closes the search bar and drops the query, so the full list returns.
        home.searchExitButton.performClick()
        await("exit closes search") { home.searchContainer.visibility != View.VISIBLE && home.names() == byPopulation }

        home.searchEnterButton.performClick()
        home.searchEditText.setText("ja")
        home.awaitNames(listOf("Japan"))
        // Back with search open closes the search instead of finishing the activity, as the
        // isFinishing check shows.
        main.onBackPressed()
        await("back closes search") { home.searchContainer.visibility != View.VISIBLE && home.names() == byPopulation }
        assertFalse(main.isFinishing)
    }

    @Test
    fun j7TicksGoToAnalyticsAndARowOpensTheCountryPage() {
        // Ticking Japan and Kenya selects ids 102 and 105, as the Analytics intent below confirms.
        home.row("Japan").analyticsButton.performClick()
        home.row("Kenya").analyticsButton.performClick()
        await("two ticked") { home.deselectAllButton.visibility == View.VISIBLE && home.gotoAnalyticsButton.visibility == View.VISIBLE }
        // The label's count follows the number of ticked rows.
        assertEquals("Deselect all (2)", home.deselectAllText.string)

        // Typing hides the buttons; closing the keyboard brings them back with the count.
        home.onSoftKeyboardOpen()
        await("hidden while typing") { home.gotoAnalyticsButton.visibility != View.VISIBLE }
        home.onSoftKeyboardClose()
        await("shown after typing") { home.gotoAnalyticsButton.visibility == View.VISIBLE && home.deselectAllText.string == "Deselect all (2)" }

        // Closed again while the buttons still fade out, the keyboard leaves them shown.
        home.onSoftKeyboardOpen()
        home.onSoftKeyboardClose()
        // The second of waiting lets any animation left from the open run out before the
        // visibility is read.
        AppHarness.settle(1000)
        assertEquals(View.VISIBLE, home.gotoAnalyticsButton.visibility)

        home.gotoAnalyticsButton.performClick()
        AppHarness.settle(1000)
        // nextStartedActivity removes the intent from Robolectric's queue. Because of that, the
        // country-page check below sees only the intent the row tap starts.
        val analytics = shadowOf(main).nextStartedActivity
        assertEquals(AnalyticsActivity::class.java.name, analytics.component!!.className)
        // The ids are compared as sets, so their order in the extra does not matter.
        assertEquals(setOf("102", "105"), analytics.getStringArrayListExtra(AnalyticsActivity.IDS_EXTRA)!!.toSet())

        home.deselectAllButton.performClick()
        // Every attached row's checkbox must be cleared.
        await("none ticked") { home.rows().none { it.analyticsCheckBox.isChecked } }
        assertEquals("Deselect all (0)", home.deselectAllText.string)

        // Tapping the row itself, not its checkbox, opens the country page with Kenya's id 105.
        home.row("Kenya").itemView.performClick()
        AppHarness.settle(1000)
        val page = shadowOf(main).nextStartedActivity
        assertNotNull(page)
        assertEquals(CountryDetailActivity::class.java.name, page.component!!.className)
        assertEquals("105", page.getStringExtra(CountryDetailActivity.COUNTRY_ID_EXTRA))
    }
}
