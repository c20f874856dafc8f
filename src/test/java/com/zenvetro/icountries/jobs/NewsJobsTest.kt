/*
 * Robolectric job tests of the news feed, the news tab of the country page and the news viewer.
 * The feed is reached from launchHome through the News tab. Row views are found by the custom tags
 * their layouts set, and PageSteps finds rows and opens country pages. withNews swaps the global
 * countryService for a delegate whose loadNews answers with a given page, then restores the real
 * service. pull calls the refresh listener directly, so each pull runs the fragment's normal
 * reload path.
 */
package com.zenvetro.icountries.jobs

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable
import com.torvovio.mockapp.core.MockApp
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.R
import com.zenvetro.icountries.jobs.HomeJobs.rows
import com.zenvetro.icountries.service.CountryService
import com.zenvetro.icountries.service.ListItemNews
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.CountryDetailActivity
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.ui.NewsAdapter
import com.zenvetro.icountries.ui.NewsFragment
import com.zenvetro.icountries.ui.NewsViewerActivity
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()


    private fun openFeed(main: MainActivity): NewsFragment {
        main.newsButtonContainer.performClick()
        // The wait passes only once a NewsFragment is visible. The return then takes the first
        // NewsFragment the manager holds.
        assertTrue(AppHarness.settle(10000) { main.supportFragmentManager.fragments.any { it is NewsFragment && it.isVisible } })
        return main.supportFragmentManager.fragments.first { it is NewsFragment } as NewsFragment
    }

    /**
     * The short text's typeface marks whether an item is read: bold means unread.
     */
    private fun shortText(row: View) = MockApp.findViewWithCustomTag<TextView>(row, "shortText:TextView")

    /** Pull to refresh: Robolectric never ends the spinner's view animation, so its listener is called as the end would. */
    private fun pull(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").also { it.isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Runs [block] with the app's country service answering news pages with [page]. */
    private fun withNews(page: suspend () -> List<ListItemNews>, block: () -> Unit) {
        val real = countryService
        // Kotlin delegation sends every other call to the real service, and only loadNews is
        // replaced.
        countryService = object : CountryService by real {
            override suspend fun loadNews(afterId: String, countryId: String) = page()
        }
        // finally puts the real service back even when an assertion inside block throws. Otherwise
        // the fake would leak into later tests.
        try { block() } finally { countryService = real }
    }

    @Test
    fun feedPagesMarksReadRefreshesAndOpensViewerAndCountry() {
        val main = HomeJobs.launchHome()
        val feed = openFeed(main)
        val adapter = feed.recyclerView!!.adapter as NewsAdapter
        // The seven entries are six news items plus a trailing paging row, which is the only null
        // entry.
        assertTrue(AppHarness.settle(10000) { adapter.data.size == 7 })
        // The trailing row asks for the page after the last item; none follows, so the row goes.
        feed.recyclerView!!.scrollToPosition(6)
        // When the trailing row is bound, it asks for the next page. The empty answer removes that
        // null entry and leaves six items.
        assertTrue(AppHarness.settle(10000) { adapter.data.size == 6 && adapter.data.all { it != null } })
        assertEquals("France and Japan sign a high-speed rail agreement", adapter.data[0]!!.shortText)
        assertEquals("Astronomers name a newly found comet", adapter.data[5]!!.shortText)

        val row = PageSteps.row(feed.recyclerView!!, 3)
        // Item 3 starts unread and bold. After the tap, the rebound row shows the normal typeface.
        assertEquals(Typeface.DEFAULT_BOLD, shortText(row).typeface)
        row.performClick()
        AppHarness.settle(1000)
        assertEquals(Typeface.DEFAULT, shortText(PageSteps.row(feed.recyclerView!!, 3)).typeface)
        // The viewer shows the tapped item: its title, the start of its text, its source, the same
        // date string as the list and one photo.
        val viewer = AppHarness.opened(main, NewsViewerActivity::class.java)
        assertEquals("Canada and Australia agree on a student exchange", viewer.newsTitleText.text.toString())
        assertTrue(viewer.newsText.text.startsWith("Universities in Canada and Australia"))
        assertEquals("Global Wire", viewer.sourceText.text.toString())
        assertEquals(adapter.data[3]!!.date, viewer.dateText.text.toString())
        assertEquals(1, MockApp.getChildCount(viewer.pagerPhotos))
        val read = adapter.data[3]!!
        // The read mark is stored under an id built from the item's date and short text, so the
        // same item is recognised after a refresh.
        assertTrue("read mark saved", AppHarness.settle { io { firebaseService.isNewsRead(ListItemNews.formatNewsId(read.date, read.shortText)) } })

        // Pulled again, the list comes back with the item read.
        pull(feed.swipeRefreshLayout)
        // The refreshed list again holds seven entries, and item 3 comes back with hasRead set
        // from the stored mark.
        assertTrue(AppHarness.settle(10000) { adapter.data.size == 7 })
        assertEquals(Typeface.DEFAULT, shortText(PageSteps.row(feed.recyclerView!!, 3)).typeface)
        assertTrue(adapter.data[3]!!.hasRead)

        // The second flag of the first item opens Japan.
        val flag2 = MockApp.findViewWithCustomTag<ImageView>(PageSteps.row(feed.recyclerView!!, 0), "countryImage2:ImageView")
        // The second flag is tapped only after its image has loaded.
        assertTrue(AppHarness.settle(10000) { flag2.drawable != null })
        flag2.performClick()
        // The detail activity may bind its name after opening, so the name is awaited before it is
        // read.
        assertEquals("Japan", AppHarness.opened(main, CountryDetailActivity::class.java).let { c -> AppHarness.settle(10000) { c.nameText.text == "Japan" }; c.nameText.text })

        // Refreshed items without thumbnails or a first flag: the reused rows show none, and that flag opens nothing.
        val image = { row: View, tag: String -> MockApp.findViewWithCustomTag<ImageView>(row, tag) }
        val newsRows = { feed.recyclerView!!.rows().filter { feed.recyclerView!!.getChildViewHolder(it) is NewsAdapter.ViewHolderNews } }
        // Before the swap, the first news row must show a thumbnail and a first flag. That way the
        // null checks below prove reused rows were cleared, not that they were never filled.
        assertTrue(AppHarness.settle(10000) { newsRows().firstOrNull()?.let { image(it, "thumbImage:ImageView").drawable != null && image(it, "countryImage1:ImageView").drawable != null } == true })
        // real is captured before withNews replaces countryService, so the fake page is built from
        // the real first page.
        val real = countryService
        // Each item is copied with no thumbs and with every country's flag set to an empty string.
        withNews({ real.loadNews("", "")!!.map { n -> n.copy(thumbs = emptyList(), countries = n.countries.map { it.copy(flag = "") }) } }) {
            pull(feed.swipeRefreshLayout)
            // The list is awaited until it holds the altered items. The extra second lets the rows
            // rebind before their images are checked.
            assertTrue(AppHarness.settle(10000) { adapter.data.firstOrNull()?.thumbs?.isEmpty() == true })
            AppHarness.settle(1000)
            // Every news row must have dropped both images and the first flag's click listener.
            assertTrue(newsRows().all { row -> image(row, "thumbImage:ImageView").drawable == null &&
                    image(row, "countryImage1:ImageView").let { it.drawable == null && !it.hasOnClickListeners() } })
        }
    }

    @Test
    fun countryPageListsItsNews() {
        // The news tab is index 1 of the country pager.
        val page = PageSteps.openCountry(HomeJobs.launchHome(), "France")
        PageSteps.tapTab(page, "News")
        assertEquals(1, page.pagerCountry!!.currentItem)
        val adapter = page.newsRecyclerView.adapter as NewsAdapter
        // Scrolling to the end lets the trailing row load an empty page and drop out, as in the
        // feed test. France's two items remain.
        page.newsRecyclerView.scrollToPosition(2)
        assertTrue(AppHarness.settle(10000) { adapter.data.size == 2 && adapter.data.all { it != null } })
        assertEquals(listOf("France and Japan sign a high-speed rail agreement", "Fuel prices rise for the third month in a row"),
            adapter.data.map { it!!.shortText })
        assertEquals(View.GONE, page.newsEmptyStateContainer.visibility)
        // A flag of this country opens nothing, another country's flag opens its page.
        val row = PageSteps.row(page.newsRecyclerView, 0)
        val flags = listOf("countryImage1:ImageView", "countryImage2:ImageView").map { MockApp.findViewWithCustomTag<ImageView>(row, it) }
        assertTrue(AppHarness.settle(10000) { flags.all { it.drawable != null } })
        flags[0].performClick()
        // France's own flag starts nothing on France's page. The second flag opens id 102.
        assertEquals(null, shadowOf(page).nextStartedActivity)
        flags[1].performClick()
        assertEquals("102", shadowOf(page).nextStartedActivity.getStringExtra(CountryDetailActivity.COUNTRY_ID_EXTRA))
    }

    @Test
    fun newsEmptyAndErrorStates() {
        val main = HomeJobs.launchHome()
        val feed = openFeed(main)
        assertTrue(AppHarness.settle(10000) { (feed.recyclerView!!.adapter as NewsAdapter).data.isNotEmpty() })
        // A load that throws IOException must show the error state and stop the refresh spinner.
        withNews({ throw IOException("offline") }) {
            pull(feed.swipeRefreshLayout)
            assertTrue(AppHarness.settle(10000) { feed.errorStateContainer.visibility == View.VISIBLE })
            assertFalse(feed.swipeRefreshLayout.isRefreshing)
        }
        // An empty page shows the empty state and hides the error state left by the previous pull.
        withNews({ emptyList() }) {
            pull(feed.swipeRefreshLayout)
            assertTrue(AppHarness.settle(10000) { feed.emptyStateContainer.visibility == View.VISIBLE })
            assertEquals(View.GONE, feed.errorStateContainer.visibility)
            // A country page opened while the fake is in place also loads through it. Kenya's news
            // tab therefore shows its empty state, and Canada's page below shows its error state.
            val page = PageSteps.openCountry(main, "Kenya")
            assertTrue(AppHarness.settle(5000) { page.newsEmptyStateContainer.visibility == View.VISIBLE })
        }
        withNews({ throw IOException("offline") }) {
            val page = PageSteps.openCountry(main, "Canada")
            assertTrue(AppHarness.settle(5000) { page.newsErrorStateContainer.visibility == View.VISIBLE })
        }
    }

    @Test
    fun viewerOpensFromLaunchIntentWithNewsId() {
        AppHarness.startBackend()
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent carries a newsId, and MainActivity must start the viewer for it once
        // its start work is done.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("newsId", "en-002")
        val mainController = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val main = mainController.get()
        AppHarness.settle(60000) { shadowOf(main).peekNextStartedActivity() != null }
        // The viewer is built from the exact intent MainActivity started, so it sees the same
        // extras.
        val viewerController = Robolectric.buildActivity(NewsViewerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val viewer = viewerController.get()
        assertTrue(AppHarness.settle(10000) { viewer.newsTitleText.text.isNotEmpty() })
        assertEquals("Kenya opens a new container terminal in Mombasa", viewer.newsTitleText.text.toString())
        assertEquals("Trade Review", viewer.sourceText.text.toString())
        assertEquals(2, MockApp.getChildCount(viewer.pagerPhotos))
        assertNotNull(PageSteps.fullScreen(MockApp.findViewWithCustomTag<ImageView>(MockApp.getChildAt(viewer.pagerPhotos, 0), "photoImage:ImageView")))
        // Behind the viewer, the main activity has switched to the News tab.
        assertTrue(AppHarness.settle(5000) { main.supportFragmentManager.fragments.any { it is NewsFragment && it.isVisible } })

        // A later newsId reaches the running app and the viewer on top (both singleTop); with the
        // backend down its photo shows the broken-image mark and doesn't open full screen.
        AppHarness.stopBackend()
        try {
            // The second id goes to the running main activity, which starts the viewer again. That
            // started intent is then delivered to the existing viewer through newIntent.
            mainController.newIntent(Intent(app, MainActivity::class.java).putExtra("newsId", "en-003"))
            viewerController.newIntent(shadowOf(main).nextStartedActivity)
            assertTrue(AppHarness.settle(10000) { viewer.newsTitleText.text == "Brazil reports a record soybean harvest" })
            assertEquals(1, MockApp.getChildCount(viewer.pagerPhotos))
            val photo = MockApp.findViewWithCustomTag<ImageView>(MockApp.getChildAt(viewer.pagerPhotos, 0), "photoImage:ImageView")
            assertTrue(AppHarness.settle(15000) { (photo.drawable as? IconicsDrawable)?.icon == GoogleMaterial.Icon.gmd_broken_image })
            assertFalse(photo.hasOnClickListeners())
        } finally {
            // The backend is restarted in finally, so the steps below and later tests have it even
            // if an assertion above fails.
            AppHarness.startBackend()
        }

        // An unknown id: the error shows and the viewer closes.
        val missing = Robolectric.buildActivity(NewsViewerActivity::class.java, Intent(viewer.intent).putExtra("newsId", "no-such-news")).setup().get()
        assertTrue(AppHarness.settle(5000) { missing.isFinishing })
        assertEquals(app.getString(R.string.news_not_found), ShadowToast.getTextOfLatestToast())

        // Turned (Robolectric builds it again from its first intent), the viewer shows that item's photos only.
        viewerController.recreate()
        AppHarness.settle(2000)
        // Recreation uses the first intent, with en-002. The pager must hold that item's two
        // photos, not the single photo of en-003 delivered later.
        assertEquals("Kenya opens a new container terminal in Mombasa", viewerController.get().newsTitleText.text.toString())
        assertEquals(2, MockApp.getChildCount(viewerController.get().pagerPhotos))
    }
}
