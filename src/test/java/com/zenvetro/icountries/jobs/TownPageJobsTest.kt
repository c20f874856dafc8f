/*
 * Robolectric tests that reach the town page as a user does: they launch home, open France, switch
 * to the Towns tab and tap the first row, then check the TownDetailActivity that opens. Town
 * content arrives asynchronously, so each check first polls AppHarness.settle with a timeout. That
 * call returns false on timeout, and assertTrue turns that into a failure. The first test goes
 * through info, photos, the data table and chat, then rebuilds and recreates the page. The second
 * flips the favourite and confirms it through a Firebase read run by io.
 */
package com.zenvetro.icountries.jobs

import android.view.View
import android.widget.ImageView
import com.torvovio.mockapp.core.MockApp
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.ChatActivity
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

@RunWith(RobolectricTestRunner::class)
class TownPageJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()


    @Test
    fun townPageShowsInfoPhotosDataAndChat() {
        val france = PageSteps.openCountry(HomeJobs.launchHome(), "France")
        PageSteps.tapTab(france, "Towns")
        PageSteps.row(france.townsRecyclerView, 0).performClick()
        val town = AppHarness.opened(france, TownDetailActivity::class.java)
        // Both conditions are needed: the name proves the town loaded, and the adapter proves the
        // data list is ready for the Data tab later.
        assertTrue(AppHarness.settle(20000) { town.nameText.text == "Lyon" && town.dataRecyclerView.adapter != null })
        assertEquals("France", town.countryText.text.toString())
        assertTrue(town.infoText.text.isNotEmpty())
        assertEquals(2, MockApp.getChildCount(town.pagerPhotos))
        assertTrue(AppHarness.settle(10000) { town.flagImage.drawable != null })
        // The flag image only has a drawable once its load has finished; tapping it opens the
        // town's website.
        assertEquals("https://www.lyon.fr", PageSteps.viewIntent(town, town.flagImage).dataString)
        assertEquals("https://en.wikipedia.org/wiki/Lyon", PageSteps.viewIntent(town, town.wikiButton).dataString)
        // Only the prefix is checked, so anything after the coordinates 45.75,4.85 is accepted.
        assertTrue(PageSteps.viewIntent(town, town.googleMapButton).dataString!!.startsWith("geo:45.75,4.85"))
        val photo = MockApp.findViewWithCustomTag<ImageView>(MockApp.getChildAt(town.pagerPhotos, 0), "photoImage:ImageView")
        assertNotNull(PageSteps.fullScreen(photo))

        PageSteps.tapTab(town, "Data")
        assertEquals(1, town.pagerCountry!!.currentItem)
        assertEquals("2018", town.dataYearText.text.toString())
        // For 2018 the second row holds a value and a change; for 2017 (below) the same row holds
        // only the value.
        assertEquals(listOf("516,092.00", "+0.55%"), PageSteps.dataRows(town.dataRecyclerView, 2)[1])
        PageSteps.pickYear(town, town.dataYearButton, 2017)
        assertTrue(AppHarness.settle(5000) { town.dataYearText.text == "2017" })
        assertEquals(listOf("513,275.00"), PageSteps.dataRows(town.dataRecyclerView, 2)[1])

        // Lyon's chat has no messages: the button shows without a count.
        assertTrue(AppHarness.settle(5000) { town.chatButton.visibility == View.VISIBLE })
        assertEquals(View.GONE, town.chatIndicatorContainer.visibility)
        town.chatButton.performClick()
        // Robolectric records the started intent instead of launching it, so the intent's class
        // and extras can be read directly.
        val chat = shadowOf(town).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // 201 is Lyon's id; the favourite test looks for the same id among saved favourites.
        assertEquals("201", chat.getStringExtra(ChatActivity.CHAT_ID_EXTRA))

        // Turned, the page shows its photos once.
        val turned = Robolectric.buildActivity(TownDetailActivity::class.java, town.intent).setup()
        // The first load must finish before recreate, otherwise the count after recreating would
        // not be compared against a complete page.
        assertTrue(AppHarness.settle(10000) { MockApp.getChildCount(turned.get().pagerPhotos) == 2 })
        turned.recreate()
        AppHarness.settle(2000)
        // A second load on recreate would show 4 children instead of 2.
        assertEquals(2, MockApp.getChildCount(turned.get().pagerPhotos))
    }

    @Test
    fun townFavouriteToggleIsSaved() {
        val france = PageSteps.openCountry(HomeJobs.launchHome(), "France")
        PageSteps.tapTab(france, "Towns")
        val lyon = PageSteps.row(france.townsRecyclerView, 0)
        // Each call clicks the same Lyon row, so a second call gets a fresh page that reads the
        // saved state. It waits until one of the two images shows, meaning the favourite state has
        // loaded.
        fun open(): TownDetailActivity {
            lyon.performClick()
            return AppHarness.opened(france, TownDetailActivity::class.java).also { t ->
                assertTrue(AppHarness.settle(20000) { t.favImage.visibility == View.VISIBLE || t.notFavImage.visibility == View.VISIBLE })
            }
        }
        val town = open()
        // The starting state is read, not assumed, so the test passes whichever way Lyon starts.
        val wasFav = town.favImage.visibility == View.VISIBLE
        town.favButton.performClick()
        // Polls the stored favourites until 201's membership flips, so the save has landed before
        // the page is reopened.
        HomeJobs.await("favourite saved") { io { firebaseService.loadFavorites() }.contains("201") != wasFav }
        assertEquals(!wasFav, open().favImage.visibility == View.VISIBLE)
    }
}
