/*
 * Drives the country page under Robolectric, starting from a launched Home screen. PageSteps holds
 * the taps and reads that the tests chain together. openCountry comes first, because the tab,
 * intent, image and year steps all act on the CountryDetailActivity it returns. Each action is
 * followed by AppHarness.settle, and its Boolean result is asserted wherever the step must
 * succeed. Started intents are read from the activity's Robolectric shadow rather than run, so
 * each viewIntent call takes one intent off that queue.
 */
package com.zenvetro.icountries.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.SVGDrawable
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.R
import com.zenvetro.icountries.jobs.HomeJobs.home
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.BaseActivity
import com.zenvetro.icountries.ui.CountryDetailActivity
import com.zenvetro.icountries.ui.HomeAdapter
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.ui.TownDetailActivity
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps of the country, town and news jobs: their taps and what the screen shows. */
object PageSteps {
    /** The shown row of [rv] at adapter [position], scrolled into view. */
    fun row(rv: RecyclerView, position: Int): View {
        // RecyclerView binds holders only for rows near the viewport, so the row is scrolled in
        // first. findViewHolderForAdapterPosition returns null until that row has been laid out,
        // which is what the wait checks for.
        rv.scrollToPosition(position)
        AppHarness.settle(5000) { rv.findViewHolderForAdapterPosition(position) != null }
        // The !! throws if the row never got bound within the wait, which ends the test at this
        // step.
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the country's row on the Home tab and waits for its page to load. */
    fun openCountry(main: MainActivity, name: String): CountryDetailActivity {
        main.homeButtonContainer.performClick()
        AppHarness.settle(500)
        val home = main.home()!!
        // Matches on the adapter's data rather than on the views, so the index is an adapter
        // position; row() then scrolls that position into view before it is tapped.
        val position = (home.recyclerView!!.adapter as HomeAdapter).data.indexOfFirst { it.name.toString() == name }
        row(home.recyclerView!!, position).performClick()
        // AppHarness.opened gives back the CountryDetailActivity that the row tap started.
        val page = AppHarness.opened(main, CountryDetailActivity::class.java)
        // The page counts as loaded only once the name shows the tapped country and the towns list
        // has an adapter; every later step reads those views.
        assertTrue("$name page loads", AppHarness.settle(20000) { page.nameText.text == name && page.townsRecyclerView.adapter != null })
        return page
    }

    /** Taps the tab labelled [label] of the screen's tab bar. */
    fun tapTab(activity: Activity, label: String) {
        // The tab bar is found by its custom tag, not by an id.
        val tabs = MockApp.findViewWithCustomTag<TabLayout>(activity.window.decorView, "pagerCountryTabs:TabLayout")
        // A TabLayout's first child is the strip that holds one view per tab, in tab order, so the
        // tab index found by label is also the child index to click.
        val strip = tabs.getChildAt(0) as ViewGroup
        (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == label }.let { strip.getChildAt(it).performClick() }
        AppHarness.settle(1000)
    }

    fun texts(view: View) = AppHarness.visibleTexts(view)

    /** Taps [view] and returns the viewing intent it starts. */
    fun viewIntent(activity: Activity, view: View): Intent {
        view.performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each tap must start
        // exactly one viewing intent for later calls to line up.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent
    }

    /** Taps an image and returns the drawable the full-screen view shows. */
    fun fullScreen(view: View): Any? {
        // The click listener is the sign that the image has loaded; tapping earlier would open no
        // dialog.
        assertTrue("image loaded", AppHarness.settle(10000) { view.hasOnClickListeners() })
        view.performClick()
        // The latest dialog is the one the tap just opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val image = MockApp.findViewWithCustomTag<ImageView>(dialog.window!!.decorView, "image:ImageView")
        // The dialog is dismissed before returning, so the next step again acts on the page.
        return image.drawable.also { dialog.dismiss() }
    }

    /** Picks [year] in the data tab's year menu. */
    fun pickYear(activity: BaseActivity, yearButton: View, year: Int) {
        yearButton.performClick()
        // A menu or adapter that is still null counts as zero items, so the wait runs until the
        // year rows exist.
        assertTrue(AppHarness.settle(5000) { activity.bsMenuRecyclerView?.adapter?.itemCount ?: 0 > 0 })
        val menu = activity.bsMenuRecyclerView!!
        AppHarness.settle(1000)
        // Each menu row shows exactly one text, its year; single() fails if a row shows more or
        // fewer.
        val years = (0 until menu.adapter!!.itemCount).map { texts(row(menu, it)).single() }
        // The menu lists years newest first, and only 2018 and 2017 have data.
        assertEquals(listOf("2018", "2017"), years)
        // The tap goes to the row whose text is the wanted year, e.g. 2017 sits at position 1.
        row(menu, years.indexOf("$year")).performClick()
    }

    /** The data tab's rows as shown: title and measure, then value and its change. */
    fun dataRows(rv: RecyclerView, rows: Int) = (0 until rows).map { texts(row(rv, it)) }
}

@RunWith(RobolectricTestRunner::class)
class CountryPageJobsTest {
    /**
     * Activities and dialogs are closed after each test, so none carries into the next one.
     */
    @After fun closeWindows() = AppHarness.closeWindows()


    @Test
    fun countryPageShowsInfoImagesPhotosAndTabs() {
        val main = HomeJobs.launchHome()
        val page = PageSteps.openCountry(main, "France")
        val info = PageSteps.texts(page.window.decorView)
        listOf("France", "Paris", "Info", "News", "Data", "Towns", "French", "Semi-presidential republic",
            "Christianity, Islam", "Euro").forEach { assertTrue(it, info.contains(it)) }
        assertTrue(info.any { it.startsWith("France is a state in Western Europe") })
        // The flag is drawn as an SVGDrawable; the map only needs some drawable once loaded.
        assertTrue(AppHarness.settle(10000) { page.flagImage.drawable is SVGDrawable && page.mapImage.drawable != null })
        // France has three photos in the pager.
        assertEquals(3, MockApp.getChildCount(page.pagerPhotos))
        assertEquals("1", page.chatIndicatorTextView.text.toString())

        assertEquals("https://www.gouvernement.fr", PageSteps.viewIntent(page, page.flagImage).dataString)
        assertEquals("https://en.wikipedia.org/wiki/France", PageSteps.viewIntent(page, page.wikiButton).dataString)
        // Only the coordinate prefix is fixed; whatever follows it in the URI is not checked.
        assertTrue(PageSteps.viewIntent(page, page.googleMapButton).dataString!!.startsWith("geo:48.85,2.35"))
        assertNotNull(PageSteps.fullScreen(page.emblemImage))
        assertNotNull(PageSteps.fullScreen(page.mapImage))
        // The photo view is looked up inside the pager's first page.
        val photo = MockApp.findViewWithCustomTag<ImageView>(MockApp.getChildAt(page.pagerPhotos, 0), "photoImage:ImageView")
        assertNotNull(PageSteps.fullScreen(photo))

        PageSteps.tapTab(page, "Data")
        // Tabs follow the label order Info, News, Data, Towns, so Data is page 2 and Towns is page
        // 3.
        assertEquals(2, page.pagerCountry!!.currentItem)
        PageSteps.tapTab(page, "Towns")
        assertEquals(3, page.pagerCountry!!.currentItem)

        // Turned, the page shows its photos once.
        val turned = Robolectric.buildActivity(CountryDetailActivity::class.java, page.intent).setup()
        // A second page is built from the same intent so that it can be recreated on its own; the
        // three photos must be in place first.
        assertTrue(AppHarness.settle(10000) { MockApp.getChildCount(turned.get().pagerPhotos) == 3 })
        turned.recreate()
        AppHarness.settle(2000)
        // After recreate the count is still 3, so the photos were not added a second time.
        assertEquals(3, MockApp.getChildCount(turned.get().pagerPhotos))
    }

    @Test
    fun favouriteToggleIsSaved() {
        val main = HomeJobs.launchHome()
        val page = PageSteps.openCountry(main, "Japan")
        // The starting mark depends on the saved favourites, so the test records it and checks for
        // its opposite rather than a fixed state.
        val wasFav = page.favImage.visibility == View.VISIBLE
        page.favButton.performClick()
        // Both star images must swap, and the saved favourites read through io must gain or lose
        // the id checked here.
        HomeJobs.await("the mark turns and the favourite is saved") { (page.favImage.visibility == View.VISIBLE) != wasFav &&
                (page.notFavImage.visibility == View.VISIBLE) == wasFav && io { firebaseService.loadFavorites() }.contains("102") != wasFav }
        // A page opened again reads the saved state.
        val again = PageSteps.openCountry(main, "Japan")
        // The second Japan page must show the toggled state, read back from what was saved.
        assertEquals(!wasFav, again.favImage.visibility == View.VISIBLE)
    }

    @Test
    fun dataTabShowsValuesAndChangesOfThePickedYear() {
        val page = PageSteps.openCountry(HomeJobs.launchHome(), "France")
        PageSteps.tapTab(page, "Data")
        // The Data tab opens on 2018, the newest year in the menu.
        assertEquals("2018", page.dataYearText.text.toString())
        // Rows alternate between a title row and its value row, so 20 rows hold ten indicators.
        val rows2018 = PageSteps.dataRows(page.dataRecyclerView, 20)
        assertEquals(page.getString(R.string.indicator_36), rows2018[0][0])
        // The change is measured against the year before: (67,160,000 − 66,920,000) / 66,920,000 ≈
        // 0.36%, shown as "+0.36%".
        assertEquals(listOf("67,160,000.00", "+0.36%"), rows2018[1])
        // An unchanged value shows "±0" instead of a percentage.
        assertEquals(listOf("551,695.00", "±0"), rows2018[9])
        assertEquals(listOf("9.00", "-4.26%"), rows2018[19])

        PageSteps.pickYear(page, page.dataYearButton, 2017)
        assertTrue(AppHarness.settle(5000) { page.dataYearText.text == "2017" })
        // No values for 2016, so 2017 shows no change.
        assertEquals(listOf("66,920,000.00"), PageSteps.dataRows(page.dataRecyclerView, 2)[1])
    }

    @Test
    fun townsTabListsTownsAndOpensTheTownPage() {
        val main = HomeJobs.launchHome()
        val page = PageSteps.openCountry(main, "France")
        PageSteps.tapTab(page, "Towns")
        // France has towns, so the empty state stays hidden.
        assertEquals(View.GONE, page.townsEmptyStateContainer.visibility)
        val lyon = PageSteps.row(page.townsRecyclerView, 0)
        // A town row shows its name and a number, with no other visible text.
        assertEquals(listOf("Lyon", "516,092.00"), PageSteps.texts(lyon))
        // The row's photo is found by tag and must have a drawable once loaded.
        assertTrue(AppHarness.settle(10000) { (lyon.findViewWithTag<ImageView>("photoImage:ImageView")).drawable != null })
        lyon.performClick()
        val town = AppHarness.opened(page, TownDetailActivity::class.java)
        // The town page receives the tapped town's id as a string extra.
        assertEquals("201", town.intent.getStringExtra(TownDetailActivity.TOWN_ID_EXTRA))

        val brazil = PageSteps.openCountry(main, "Brazil")
        PageSteps.tapTab(brazil, "Towns")
        // Brazil has no towns, so the empty state shows and the list adapter stays empty.
        assertEquals(View.VISIBLE, brazil.townsEmptyStateContainer.visibility)
        assertEquals(0, brazil.townsRecyclerView.adapter!!.itemCount)
        assertTrue(PageSteps.texts(brazil.townsEmptyStateContainer).contains(brazil.getString(R.string.towns_empty_state_text)))
        // South and west coordinates are negative.
        assertTrue(PageSteps.viewIntent(brazil, brazil.googleMapButton).dataString!!.startsWith("geo:-15.78"))
    }
}
