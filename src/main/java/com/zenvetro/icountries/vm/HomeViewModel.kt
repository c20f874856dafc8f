/*
 * Drives the home screen's country list: it holds the current filter (continent, sort, year,
 * indicator), the search query and the ids of countries checked for analytics, and exposes each
 * through read-only LiveData. The filter is stored through firebaseService and always read back
 * from it. withFilter loads it, applies an optional change, resolves the continent and indicator,
 * saves it and publishes it. Each onChangeFilter* handler reloads the list through onLoadData only
 * when its field actually changed. onLoadData queries countryService with the filter plus the
 * search query and rebuilds the checked-id list from the result.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.service.HomeFilterState
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.ListItemCountry
import com.zenvetro.icountries.service.Sort
import java.util.Collections

class HomeViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Ids of countries checked for analytics. The list is synchronized because it is changed both
     * directly by the handlers and inside launched coroutines. Its size is the number posted to
     * analyticsChanged.
     */
    private val analyticsIds = Collections.synchronizedList(mutableListOf<String>())

    private val _homeFilterState = MutableLiveData<HomeFilterState>()
    val homeFilterState: LiveData<HomeFilterState>
        get() = _homeFilterState

    private val _homeListData = MutableLiveData<List<ListItemCountry>>()
    val homeListData: LiveData<List<ListItemCountry>>
        get() = _homeListData

    private val _analyticsChanged = MutableLiveData<Int>()
    val analyticsChanged: LiveData<Int>
        get() = _analyticsChanged

    private val _searchVisible = MutableLiveData<Boolean>()
    val searchVisible: LiveData<Boolean>
        get() = _searchVisible

    private val _searchQuery = MutableLiveData<String>()
    val searchQuery: LiveData<String>
        get() = _searchQuery

    /**
     * Carries the snapshot of checked ids that onShowAnalytics posts.
     */
    private val _showAnalytics = SingleLiveEvent<List<String>>()
    val showAnalytics: LiveData<List<String>>
        get() = _showAnalytics


    override fun onCleared() {
        super.onCleared()
    }


    /**
     * Loads the stored filter and runs modifyBlock on it as its receiver. It then resolves
     * continent and indicator from their id and key, saves the result and posts it. onLoadData
     * calls it with the default empty block just to read the current filter.
     */
    private suspend fun withFilter(modifyBlock: HomeFilterState.() -> Unit = {}) = firebaseService
            .loadHomeFilterState()
            .apply(modifyBlock)
            .also { homeFilterState ->

                if (modifyBlock != {}) {
                    homeFilterState.continent = countryService.loadContinent(homeFilterState.continentId)
                    // The id is taken back from the loaded continent, so an id that loads no
                    // continent becomes null.
                    homeFilterState.continentId = homeFilterState.continent?.continentId
                    homeFilterState.indicator = Indicator.fromKey(homeFilterState.indicatorKey)
                    // The key is reset to the resolved Indicator's own key, so the key and the
                    // object stay consistent.
                    homeFilterState.indicatorKey = homeFilterState.indicator!!.key

                    firebaseService.saveHomeFilterState(homeFilterState)
                }

                // postValue is used because this runs inside a coroutine rather than necessarily
                // on the main thread.
                _homeFilterState.postValue(homeFilterState)
            }


    fun onLoadData() {
        launch {
            val filter = withFilter()

            countryService.loadCountryList(
                continentId = filter.continentId,
                query = _searchQuery.value ?: "",
                sort = filter.sort,
                year = filter.year,
                key = filter.indicatorKey
            ).also {
                // Clearing and refilling from each item's analyticsChecked flag keeps the checked
                // ids matched to the freshly loaded list.
                analyticsIds.clear()
                it.forEach { itemCountry -> if (itemCountry.analyticsChecked) analyticsIds.add(itemCountry.id) }

                _homeListData.postValue(it)
                _analyticsChanged.postValue(analyticsIds.size)
            }
        }
    }


    fun onChangeFilterContinentId(continentId: String?) {
        launch {
            // The lambda captures changed and compares before it assigns. For example, picking the
            // continent that is already selected leaves changed false and skips the reload.
            var changed = false
            withFilter {
                changed = this.continentId != continentId
                this.continentId = continentId
            }.run {
                if (changed) onLoadData()
            }
        }
    }

    fun onSearchVisible(visible: Boolean) {
        // While search is visible the analytics count reads 0; hiding search restores the real
        // count.
        if (visible) _analyticsChanged.postValue(0)
        else _analyticsChanged.postValue(analyticsIds.size)
        _searchVisible.postValue(visible)
    }

    fun onSearchQuery(q: String) {
        _searchQuery.postValue(q)
        if (_searchQuery.value != q) onLoadData()
    }

    fun onChangeFilterSort(sort: Sort) {
        launch {
            var changed = false
            withFilter {
                changed = this.sort != sort
                this.sort = sort
            }.run {
                if (changed) onLoadData()
            }
        }
    }

    fun onChangeFilterYear(year: Int) {
        launch {
            var changed = false
            withFilter {
                changed = this.year != year
                this.year = year
            }.run {
                if (changed) onLoadData()
            }
        }
    }

    fun onChangeFilterIndicator(indicatorKey: String) {
        launch {
            var changed = false
            withFilter {
                changed = this.indicatorKey != indicatorKey
                this.indicatorKey = indicatorKey
            }.run {
                if (changed) onLoadData()
            }
        }
    }

    fun onChangeAnalytics(id: String, checked: Boolean) {
        // The local count updates at once, before the remote write in the coroutine finishes.
        if (checked) analyticsIds.add(id) else analyticsIds.remove(id)
        _analyticsChanged.postValue(analyticsIds.size)
        launch {
            firebaseService.changeAnalytics(id, checked)
        }
    }

    fun onDeselectAllAnalytics() {
        launch {
            // A copy is passed because the list is cleared right after. The reload then refreshes
            // the items' checked flags and the count.
            firebaseService.changeAnalytics(analyticsIds.toList(), false)
            analyticsIds.clear()
            onLoadData()
        }
    }

    /**
     * toList hands observers a copy, so later check or uncheck changes don't alter the posted
     * list.
     */
    fun onShowAnalytics() = _showAnalytics.postValue(analyticsIds.toList())


}
