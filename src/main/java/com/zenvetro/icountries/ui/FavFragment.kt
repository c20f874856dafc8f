/*
 * Shows the favorites page, a list of saved items that can be selected for analytics. FavViewModel
 * supplies the list, the selected count, navigation events and errors as LiveData observed in
 * onCreate. The list feeds FavAdapter and the empty state, the count shows or hides the analytics
 * and deselect buttons, and navigation is passed to sharedViewModel. Adapter callbacks and button
 * taps send user actions back to the view model.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.ListItemFav
import com.zenvetro.icountries.vm.FavViewModel

@MockAppLayout(projectName = "icountries", layoutName = "page_fav")
class FavFragment : BaseFragment() {

    lateinit var favViewModel: FavViewModel
    lateinit var favAdapter: FavAdapter

    @MockAppView lateinit var titleText: TextView
    @MockAppView lateinit var titleHintText: TextView

    @MockAppView lateinit var emptyStateText: TextView
    @MockAppView lateinit var emptyStateContainer: View

    @MockAppView lateinit var gotoAnalyticsButton: View
    @MockAppView lateinit var deselectAllButton: View
    @MockAppView lateinit var deselectAllText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        favViewModel = ViewModelProviders.of(this).get(FavViewModel::class.java)

        // Observers follow the fragment's lifecycle and only receive values once it is started,
        // which comes after onViewCreated has bound the views they update.
        favViewModel.favListData.observe(this, Observer {
            updateData(it)
        })

        favViewModel.analyticsChanged.observe(this, Observer {
            updateSelectedCount(it)
        })

        favViewModel.showAnalytics.observe(this, Observer {
            sharedViewModel.onShowAnalytics(it)
        })

        favViewModel.showCountryDetail.observe(this, Observer {
            sharedViewModel.onShowCountryDetail(it)
        })

        favViewModel.showTownDetail.observe(this, Observer {
            sharedViewModel.onShowTownDetail(it)
        })

        favViewModel.errorMessage.observe(this, Observer {
            showError(it.value)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created once per fragment instance, so a rebuilt view gets the existing
        // adapter and its items back rather than an empty one.
        if (!this::favAdapter.isInitialized) {
            favAdapter = FavAdapter(context!!, {
                favViewModel.onShowFavDetail(it)
            }, { id, selected ->
                favViewModel.onChangeAnalytics(id, selected)
            })
        }

        recyclerView?.run {
            adapter = favAdapter
        }

        titleText.text = getString(R.string.fav_page_title)
        titleHintText.text = getString(R.string.fav_page_title_hint)

        emptyStateText.text = getString(R.string.fav_empty_state_text)

        emptyStateContainer.visibility = View.GONE
        gotoAnalyticsButton.visibility = View.GONE
        // INVISIBLE keeps the deselect control's space in the layout until updateSelectedCount
        // sees a positive count.
        deselectAllButton.visibility = View.INVISIBLE

        deselectAllButton.safeSetOnClick {
            favViewModel.onDeselectAllAnalytics()
        }

        gotoAnalyticsButton.visibility = View.INVISIBLE
        gotoAnalyticsButton.safeSetOnClick { favViewModel.onShowAnalytics() }
    }

    override fun onLoadData() {
        favViewModel.onLoadData()
    }

    fun updateData(list: List<ListItemFav>) {
        favAdapter.update(list)

        // An empty list shows the empty-state container, and any item hides it again.
        emptyStateContainer.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    fun updateSelectedCount(selectedCount: Int) {
        // For example, a count of 3 slides the analytics button in, fades the deselect button in
        // and puts 3 in its label, while 0 hides both.
        if (selectedCount > 0) {
            gotoAnalyticsButton.animateShow(R.anim.slide_in_right)
            deselectAllButton.animateShow(R.anim.fade_in)
        } else {
            gotoAnalyticsButton.animateHide(R.anim.slide_out_right)
            deselectAllButton.animateHide(R.anim.fade_out)
        }

        deselectAllText.text = getString(R.string.deselect_all_text, selectedCount)
    }
}
