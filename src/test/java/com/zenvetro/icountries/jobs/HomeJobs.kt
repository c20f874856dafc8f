/*
 * Shared steps for the Home-tab job tests. launchHome clears stored analytics ticks, launches
 * MainActivity and blocks until the Home list has rows, so every later helper can assume a
 * populated HomeFragment. The row and name helpers read the RecyclerView's attached children and
 * cast their holders to HomeAdapter.ViewHolder, so they see only rows laid out on screen, top to
 * bottom. pickFromMenu drives the shared bottom-sheet menu through open, tap and collapse, and
 * returns only after the sheet has closed, so the next pick starts from a closed sheet.
 */
package com.zenvetro.icountries.jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.BaseActivity
import com.zenvetro.icountries.ui.HomeAdapter
import com.zenvetro.icountries.ui.HomeFragment
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.vm.io
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** Helpers of the Home, Favourites and Analytics job tests. */
object HomeJobs {
    /**
     * Starts the app from its launcher intent and waits for the Home tab's list. Analytics ticks an
     * earlier test of this JVM left are cleared first.
     */
    fun launchHome(): MainActivity {
        AppHarness.startBackend()
        io { firebaseService.saveAnalytics(emptyList()) }
        val main = AppHarness.launch<MainActivity>().get()
        // childCount counts only bound rows, so this waits up to a minute for the first data to
        // reach the list. A fragment or list that is still null counts as zero rows.
        assertTrue("home list", AppHarness.settle(60000) { (main.home()?.recyclerView?.childCount ?: 0) > 0 })
        AppHarness.settle(500)
        return main
    }

    fun MainActivity.home() = supportFragmentManager.findFragmentByTag(MainActivity.HOME_FRAGMENT_TAG) as? HomeFragment

    /** The row views a list shows, top to bottom. */
    fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    fun HomeFragment.rows() = recyclerView!!.rows().map { recyclerView!!.getChildViewHolder(it) as HomeAdapter.ViewHolder }

    fun HomeFragment.names() = rows().map { it.nameText.text.toString() }

    /** Waits until the list shows [expected], then asserts it (a failure shows what it shows). */
    fun HomeFragment.awaitNames(expected: List<String>) {
        AppHarness.settle(10000) { names() == expected }
        assertEquals(expected, names())
    }

    /**
     * first throws when no attached row carries that name, for example a row that is scrolled out
     * of view.
     */
    fun HomeFragment.row(name: String) = rows().first { it.nameText.text.toString() == name }

    /** Waits until [check] holds, then asserts it. */
    fun await(what: String, timeoutMs: Long = 10000, check: () -> Boolean) = assertTrue(what, AppHarness.settle(timeoutMs, check))

    /** Taps [button], waits for the bottom-sheet menu and taps its row titled [title]. */
    fun BaseActivity.pickFromMenu(button: View, title: String) {
        button.performClick()
        // This is a local function so that each poll reads the menu list again and finds rows
        // bound after the tap. It yields null while no menu list exists.
        fun item() = bsMenuRecyclerView?.rows()?.firstOrNull { AppHarness.visibleTexts(it).contains(title) }
        val sheet = BottomSheetBehavior.from(inflateBSMenuIfNeeded()!!)
        await("menu with $title open") { item() != null && sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        item()!!.performClick()
        // Waiting for STATE_COLLAPSED keeps the next pickFromMenu from starting while this sheet
        // still moves.
        await("menu closed") { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        AppHarness.settle(1000)
    }

    val TextView.string get() = text.toString()
}
