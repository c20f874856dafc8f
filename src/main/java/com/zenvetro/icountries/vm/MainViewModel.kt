/*
 * Holds the main screen's current state and loads the continent, year and indicator menu lists,
 * the news subscription and the profile sync. Each load runs in the base class's launch block and
 * posts its result to a private holder that observers read through a read-only getter.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.ListItemContinent
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService

class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Uses value instead of postValue, so mainState already reads UPDATING right after
     * construction.
     */
    private val _mainState = MutableLiveData<MainState>().apply { value = MainState.UPDATING }

    private val _dataForContinentsMenu = SingleLiveEvent<List<ListItemContinent>>()
    private val _dataForYearsMenu = SingleLiveEvent<List<Int>>()
    private val _dataForIndicatorsMenu = SingleLiveEvent<List<Indicator>>()

    val mainState: LiveData<MainState> get() = _mainState
    val dataForContinentsMenu: LiveData<List<ListItemContinent>> get() = _dataForContinentsMenu
    val dataForYearsMenu: LiveData<List<Int>> get() = _dataForYearsMenu
    val dataForIndicatorsMenu: LiveData<List<Indicator>> get() = _dataForIndicatorsMenu


    fun changeMainState(newMainState: MainState) {
        // postValue delivers later, so reading mainState right after this call may still return
        // the old state.
        _mainState.postValue(newMainState)
    }

    fun subscribeToNews() {
        launch(offline = true, sendProgress = false, sendErrorMessage = false) {
            firebaseService.subscribeToNews()
        }
    }

    fun onRequestDataForContinentsMenu() {
        launch {
            _dataForContinentsMenu.postValue(countryService.loadContinentList())
        }
    }

    fun onRequestDataForYearsMenu() {
        launch {
            // Puts the newest year first, because the identity selector sorts by the Int itself.
            _dataForYearsMenu.postValue(countryService.loadYearList().sortedByDescending { it })
        }
    }

    fun onRequestDataForIndicatorsMenu() {
        launch {
            _dataForIndicatorsMenu.postValue(Indicator.all().values.map { it })
        }
    }

    fun onSyncUserProfile() {
        // The avatar, leaderboard and message syncs run one after another, in this order, inside a
        // single launch block.
        launch(sendProgress = false) {
            firebaseService.syncAvatar()
            firebaseService.syncLeaderboard()
            firebaseService.syncMessages()
        }
    }
}
