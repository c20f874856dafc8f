/*
 * Shows a paged news list driven by NewsViewModel. onCreate subscribes to the view model's data,
 * progress and error streams. Those observers use views and the adapter that are only set in
 * onViewCreated. onViewCreated fills texts, resets the state views, attaches the adapter and
 * starts a reload. Later pages are requested by the adapter through onLoadData(afterId), and
 * results come back through updateData.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.service.ListItemNews
import com.zenvetro.icountries.vm.NewsViewModel
import com.zenvetro.icountries.vm.ProgressState

@MockAppLayout(layoutName = "page_news", projectName = "icountries")
class NewsFragment : BaseFragment() {
    @MockAppView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @MockAppView
    lateinit var progress: View
    @MockAppView
    lateinit var emptyStateContainer: View
    @MockAppView
    lateinit var errorStateContainer: View
    @MockAppView
    lateinit var gameTitleText: TextView
    @MockAppView
    lateinit var titleText: TextView
    @MockAppView
    lateinit var errorStateText: TextView
    @MockAppView
    lateinit var emptyStateText: TextView

    /**
     * Left empty; loading is started by onReloadData and by the adapter's callback instead.
     */
    override fun onLoadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the view model and its loaded state outlive view recreation.
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)
        newsViewModel.data.observe(this, Observer { listItemNews -> this@NewsFragment.updateData(listItemNews) })

        // Any state other than IDLE shows the swipe spinner; the separate progress view stays
        // hidden.
        newsViewModel.progressState.observe(this, Observer {progressStateEvent -> swipeRefreshLayout.isRefreshing =
                    progressStateEvent.value !== ProgressState.IDLE })

        newsViewModel.errorMessage.observe(this, Observer {
            // The full-screen error shows only when no items are listed; otherwise the items
            // already loaded stay visible.
            if (newsAdapter.isEmpty()) {
                errorStateContainer.visibility = View.VISIBLE
            }

            newsAdapter.updateOnError()
            swipeRefreshLayout.isRefreshing = false
        })
    }

    lateinit var newsViewModel: NewsViewModel

    lateinit var newsAdapter: NewsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleText.text = getString(R.string.news_title)
        gameTitleText.text = getString(R.string.news_game_title)
        errorStateText.text = getString(R.string.news_error_state_text)
        emptyStateText.text = getString(R.string.news_empty_state_text)

        recyclerView?.adapter = null

        emptyStateContainer.visibility = View.GONE
        errorStateContainer.visibility = View.GONE

        progress.visibility = View.INVISIBLE

        swipeRefreshLayout.setOnRefreshListener { this@NewsFragment.onReloadData() }

        // The adapter survives view recreation, so it is only built once
        if (!this::newsAdapter.isInitialized) {
            // context!! throws if the fragment is detached, which does not happen during
            // onViewCreated.
            newsAdapter = NewsAdapter(context!!, onLoadData = { afterId -> newsViewModel.onLoadData(afterId) })
        }

        recyclerView?.adapter = newsAdapter
        recyclerView?.setHasFixedSize(true)


        // Each new view starts over from page one and discards any items the adapter held.
        onReloadData()
    }

    fun onReloadData() {
        errorStateContainer.visibility = View.GONE
        emptyStateContainer.visibility = View.GONE

        // Cleared first because updateData appends, so old items would otherwise stay above the
        // new page.
        newsAdapter.clearData()

        // Called without afterId, unlike the adapter's onLoadData, so loading starts at page one.
        newsViewModel.onLoadData()
    }

    fun updateData(dataToAppend: List<ListItemNews>) {
        newsAdapter.appendData(dataToAppend)

        swipeRefreshLayout.isRefreshing = false
        errorStateContainer.visibility = View.GONE

        // Checked after appending, so an empty first page shows the empty state, while an empty
        // later page leaves the list as it is.
        emptyStateContainer.visibility = if (!newsAdapter.isEmpty()) View.GONE else View.VISIBLE
    }
}
