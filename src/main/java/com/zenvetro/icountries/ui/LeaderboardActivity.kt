/*
 * Shows a leaderboard screen whose list, progress indicator and error state are all driven by a
 * LeaderboardViewModel. onCreate registers observers on the view model's three live values, puts
 * every view into its starting state and only then asks the view model to load. Incoming rows go
 * through updateData into a LeaderboardAdapter that is created on first use. Progress changes
 * toggle the spinner, and errors either show the in-page error panel or go to the base class's
 * showError.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.service.LeaderboardData
import com.zenvetro.icountries.vm.ErrorMessageTarget
import com.zenvetro.icountries.vm.LeaderboardViewModel
import com.zenvetro.icountries.vm.ProgressState
import com.zenvetro.icountries.vm.ProgressStateTarget

@MockAppLayout(layoutName = "view_leaderboard", projectName = "icountries")
class LeaderboardActivity: BaseActivity() {

    // ---- mockapp fields ----
    @MockAppView lateinit var titleText: TextView
    @MockAppView lateinit var gameTitleText: TextView
    @MockAppView lateinit var emptyStateContainer: View
    @MockAppView lateinit var errorStateContainer: View
    @MockAppView lateinit var emptyStateText: TextView
    @MockAppView lateinit var errorStateText: TextView
    @MockAppView lateinit var progress: View
    @MockAppView lateinit var recyclerView: RecyclerView
    // ---- end mockapp fields ----


    lateinit var leaderboardViewModel: LeaderboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders scoped to this activity returns the same instance across
        // configuration changes, so a reload does not discard a load already in flight.
        leaderboardViewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)

        // With the activity as lifecycle owner, updates are delivered only while it is started and
        // observation ends when it is destroyed.
        leaderboardViewModel.leaderboardData.observe(this, Observer(this::updateData))
        leaderboardViewModel.progressState.observe(this, Observer(this::updateProgress))
        // Only errors tagged with the leaderboard load request code show the error panel; an error
        // with any other request code is passed as a message to showError.
        leaderboardViewModel.errorMessage.observe(this, Observer { errorMessageTarget: ErrorMessageTarget ->
            if (errorMessageTarget.requestCode == LeaderboardViewModel.RC_LOAD_LEADERBOARD) {
                errorStateContainer.visibility = View.VISIBLE
            } else {
                showError(errorMessageTarget.value)
            }
        })

        titleText.text = getString(R.string.leaderboard_title)
        gameTitleText.text = getString(R.string.leaderboard_game_title)
        // Both state panels start hidden and the list starts without an adapter, so nothing shows
        // until data or an error arrives.
        emptyStateContainer.visibility = View.GONE
        errorStateContainer.visibility = View.GONE
        emptyStateText.text = getString(R.string.leaderboard_empty_state_text)
        errorStateText.text = getString(R.string.leaderboard_error_state_text)
        recyclerView.adapter = null
        // INVISIBLE rather than GONE keeps the spinner's layout space while it is hidden.
        progress.visibility = View.INVISIBLE

        // Loading starts last, after the observers are registered and the views are initialised.
        leaderboardViewModel.onLoadData()
    }

    fun updateProgress(state: ProgressStateTarget) {
        // This when covers each ProgressState value, so adding a value to ProgressState means
        // adding a branch here.
        progress.visibility = when (state.value) {
            ProgressState.IDLE -> View.INVISIBLE
            ProgressState.LOADING -> View.VISIBLE
        }
    }

    fun updateData(data: List<LeaderboardData>) {
        // The adapter is built on the first delivery and reused afterwards; the cast below relies
        // on this method being the only place a non-null adapter is set.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = LeaderboardAdapter(this)
        }
        val adapter = recyclerView.adapter as LeaderboardAdapter
        adapter.update(data)
        // Successful data clears an earlier error, and a list of zero entries shows the empty
        // panel instead.
        errorStateContainer.visibility = View.GONE
        emptyStateContainer.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
    }

}
