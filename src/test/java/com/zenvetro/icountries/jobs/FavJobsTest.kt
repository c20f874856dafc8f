/*
 * Checks the Favourites tab from a launched Home screen. Favourites are written directly through
 * firebaseService, then the tab is opened again so it shows the saved list. The fav, rows and row
 * helpers look the fragment and its visible rows up afresh on every call, so they stay valid after
 * each reopen. The test clears favourites both before and after it runs, so the empty state holds
 * at its start and other tests see no leftovers.
 */
package com.zenvetro.icountries.jobs

import android.view.View
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.jobs.HomeJobs.await
import com.zenvetro.icountries.jobs.HomeJobs.launchHome
import com.zenvetro.icountries.jobs.HomeJobs.row
import com.zenvetro.icountries.jobs.HomeJobs.rows
import com.zenvetro.icountries.jobs.HomeJobs.string
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.AnalyticsActivity
import com.zenvetro.icountries.ui.CountryDetailActivity
import com.zenvetro.icountries.ui.FavAdapter
import com.zenvetro.icountries.ui.FavFragment
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.ui.TownDetailActivity
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J8: the Favourites tab, from the app's own start; favourites are marked as the country and town pages do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class FavJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    private lateinit var main: MainActivity
    /**
     * Looked up again on every access, because opening the tab again may hand back a different
     * fragment instance.
     */
    private val fav get() = main.supportFragmentManager.findFragmentByTag(MainActivity.FAV_FRAGMENT_TAG) as FavFragment
    /**
     * Only rows that are laid out as children of the list are mapped to their FavAdapter holders.
     */
    private fun rows() = fav.recyclerView!!.rows().map { fav.recyclerView!!.getChildViewHolder(it) as FavAdapter.ViewHolder }
    /**
     * first() throws if no visible row has this title.
     */
    private fun row(title: String) = rows().first { it.titleText.string == title }

    /**
     * Going to Home and then back to Favourites makes the tab show favourites that were saved
     * while it was away.
     */
    private fun openFavourites() {
        main.homeButtonContainer.performClick()
        AppHarness.settle(500)
        main.favButtonContainer.performClick()
        AppHarness.settle(1000)
    }

    @Test
    fun j8FavouriteCountriesAndTownsOpenTheirPagesAndTakeTicks() {
        main = launchHome()
        // Favourites are cleared first, so the empty state is what the tab shows.
        io { firebaseService.saveFavorites(emptyList()) }
        openFavourites()
        await("empty state") { fav.emptyStateContainer.visibility == View.VISIBLE }
        assertEquals("No favourites yet. Mark a country with the star to see it here.", fav.emptyStateText.string)

        // One town and one country are marked; the tab lists the country first, then the town.
        io { firebaseService.changeFav("202", true); firebaseService.changeFav("101", true) }
        openFavourites()
        await("two favourites") { rows().size == 2 && fav.emptyStateContainer.visibility == View.GONE }
        // A country row's subtitle is its capital, and a town row's subtitle is its country.
        assertEquals(listOf("France" to "Paris", "Osaka" to "Japan"), rows().map { it.titleText.string to it.subtitleText.string })

        row("France").analyticsButton.performClick()
        // Ticking one row shows the analytics button, and the deselect text counts the ticked
        // rows.
        await("one ticked") { fav.gotoAnalyticsButton.visibility == View.VISIBLE }
        assertEquals("Deselect all (1)", fav.deselectAllText.string)
        fav.gotoAnalyticsButton.performClick()
        AppHarness.settle(1000)
        // Only the ticked country's id is passed to the analytics screen.
        assertEquals(arrayListOf("101"), shadowOf(main).nextStartedActivity.getStringArrayListExtra(AnalyticsActivity.IDS_EXTRA))
        fav.deselectAllButton.performClick()
        await("none ticked") { fav.deselectAllText.string == "Deselect all (0)" && !row("France").analyticsCheckBox.isChecked }

        row("Osaka").itemView.performClick()
        // peekNextStartedActivity leaves the intent on the queue, so the nextStartedActivity call
        // after it still finds it.
        await("town page started") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("202", shadowOf(main).nextStartedActivity.getStringExtra(TownDetailActivity.TOWN_ID_EXTRA))
        row("France").itemView.performClick()
        await("country page started") { shadowOf(main).peekNextStartedActivity() != null }
        val page = shadowOf(main).nextStartedActivity
        assertEquals(CountryDetailActivity::class.java.name, page.component!!.className)
        assertEquals("101", page.getStringExtra(CountryDetailActivity.COUNTRY_ID_EXTRA))
        // Favourites are cleared again so that no later test starts with these two.
        io { firebaseService.saveFavorites(emptyList()) }
    }
}
