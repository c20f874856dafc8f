/*
 * Base for list screens that share one activity-scoped SharedViewModel and reload their data
 * through the abstract onLoadData. onLoadData runs on every onStart, every time the fragment is
 * unhidden, and whenever the model's reloadData fires, so subclasses must tolerate repeated calls.
 * Soft-keyboard visibility is routed to overridable hooks between onViewCreated and onDestroyView.
 * The first fully visible RecyclerView row is saved with the instance state and scrolled back to
 * when the view is recreated.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockAppFragment
import com.zenvetro.icountries.vm.SharedViewModel
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

const val RECYCLER_VIEW_POS_KEY = "RECYCLER_VIEW_POS_KEY"

abstract class BaseFragment : MockAppFragment() {

    protected lateinit var sharedViewModel: SharedViewModel
    @MockAppView("recyclerView:RecyclerView")
    var recyclerView: RecyclerView? = null
    private var unregistrar: Unregistrar? = null

    open fun onSoftKeyboardOpen() {}
    open fun onSoftKeyboardClose() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the model to the activity gives every fragment of that activity the same
        // instance; the !! throws if the fragment has no activity.
        sharedViewModel =
            ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)

        // Observers are bound to the fragment lifecycle rather than the view lifecycle, so they
        // stay registered across view recreation.
        sharedViewModel.deviceTokenChanged.observe(this, Observer {
            onDeviceTokenChanged()
        })

        sharedViewModel.reloadData.observe(this, Observer {
            onLoadData()
        })
    }

    open fun onDeviceTokenChanged() {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // unregister keyboard listener
        super.onDestroyView()
        // This pairs with the registration in onViewCreated, so each created view holds exactly
        // one keyboard listener.
        unregistrar?.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unregistrar = KeyboardVisibilityEvent.registerEventListener(activity!!,
            KeyboardVisibilityEventListener { isOpen ->
                if (!isHidden) {
                    if (isOpen) {
                        onSoftKeyboardOpen()
                    } else {
                        onSoftKeyboardClose()
                    }
                }
            })

        // restore recycler view scroll position
        if (savedInstanceState != null) {
            val positionIndex: Int = savedInstanceState.getInt(RECYCLER_VIEW_POS_KEY, -1)
            // -1 covers both "nothing saved" and NO_POSITION, which is -1 when no row was fully
            // visible; for example, a saved value of 12 puts row 12 at the top with offset 0.
            if (positionIndex != -1) {
                val layoutManager = recyclerView?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(positionIndex, 0)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Only a completely visible row counts, so a partly scrolled top row is skipped and
            // the restore lands on the next row.
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            outState.putInt(RECYCLER_VIEW_POS_KEY, firstVisibleItemPosition)
        }
    }

    open fun canBack(): Boolean = true

    /**
     * These helpers silently do nothing when the host activity is not a BaseActivity.
     */
    fun showError(errorMessage: String) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showError(errorMessage)
        }
    }

    fun showImm(view: View) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showImm(view)
        }
    }

    fun hideImm() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.hideImm()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Data is reloaded only when the fragment becomes visible, not when it is hidden.
            onLoadData()
        }
    }

    override fun onStart() {
        super.onStart()
        onLoadData()
    }

    abstract fun onLoadData()

    override fun getProjectName(): String = "icountries"

}
