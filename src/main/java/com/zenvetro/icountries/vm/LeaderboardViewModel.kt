/*
 * Loads leaderboard entries through countryService inside the shared launch helper and exposes
 * them to observers as read-only LiveData backed by a private mutable holder.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.LeaderboardData
import com.zenvetro.icountries.service.countryService

class LeaderboardViewModel(application: Application) : BaseViewModel(application) {

    private val _leaderboardData = MutableLiveData<List<LeaderboardData>>()

    val leaderboardData: LiveData<List<LeaderboardData>> get() = _leaderboardData

    fun onLoadData() {
        // This launch asks for progress and error messages with offline set to false, and tags
        // itself with RC_LOAD_LEADERBOARD.
        launch(offline = false, sendProgress = true, sendErrorMessage = true, requestCode = RC_LOAD_LEADERBOARD) {
            // postValue works from any thread, so the result reaches observers whichever thread
            // runs the launch block.
            _leaderboardData.postValue(countryService.loadLeaderboardData())
        }
    }

    companion object {
        /**
         * Request code passed to launch for the leaderboard load.
         */
        val RC_LOAD_LEADERBOARD = 1
    }
}
