/*
 * Drives an analytics screen whose data depends on a filter that firebaseService stores. Each
 * action first reads that filter through withFilter, which can change and save it and then posts
 * it to analyticsFilterState. The filter's state decides which loader argument is used and which
 * LiveData gets the result. The onChangeFilter methods save their change before calling
 * onLoadData, which starts its own coroutine and reads the stored filter again.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.AnalyticsFilterState
import com.zenvetro.icountries.service.AnalyticsState
import com.zenvetro.icountries.service.AnalyticsValue
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService

class AnalyticsViewModel(application: Application) : BaseViewModel(application) {

    private val _byCountryData = MutableLiveData<List<AnalyticsValue>>()
    private val _byIndicatorData = MutableLiveData<List<AnalyticsValue>>()
    private val _compareData = MutableLiveData<List<AnalyticsValue>>()
    private val _analyticsFilterState = MutableLiveData<AnalyticsFilterState>()
    private val _showYearsMenu = MutableLiveData<List<Int>>()
    private val _showIndicatorsMenu = MutableLiveData<List<Indicator>>()
    /**
     * Share results go to streams apart from the display data, so a share request doesn't replace
     * what byCountryData and the others hold.
     */
    private val _shareByCountryData = SingleLiveEvent<List<AnalyticsValue>>()
    private val _shareByIndicatorData = SingleLiveEvent<List<AnalyticsValue>>()
    private val _shareCompareData = SingleLiveEvent<List<AnalyticsValue>>()

    val byCountryData: LiveData<List<AnalyticsValue>> get() = _byCountryData
    val byIndicatorData: LiveData<List<AnalyticsValue>> get() = _byIndicatorData
    val compareData: LiveData<List<AnalyticsValue>> get() = _compareData
    val analyticsFilterState: LiveData<AnalyticsFilterState> get() = _analyticsFilterState
    val showYearsMenu: LiveData<List<Int>> get() = _showYearsMenu
    val showIndicatorsMenu: LiveData<List<Indicator>> get() = _showIndicatorsMenu

    val shareByCountryData: LiveData<List<AnalyticsValue>> get() = _shareByCountryData
    val shareByIndicatorData: LiveData<List<AnalyticsValue>> get() = _shareByIndicatorData
    val shareCompareData: LiveData<List<AnalyticsValue>> get() = _shareCompareData

    /**
     * Returns the loaded filter after posting it. In the modify branch the block runs first, then
     * indicator is rebuilt from indicatorKey and the key is read back from it, and only then is
     * the state saved; the !! throws before saving if fromKey returns null.
     */
    private suspend fun withFilter(modifyBlock: (AnalyticsFilterState) -> Unit = {}): AnalyticsFilterState {
        return firebaseService.loadAnalyticsFilterState().apply {
            if (modifyBlock != {}) {
                modifyBlock(this)
                indicator =  Indicator.fromKey(indicatorKey)
                indicatorKey = indicator!!.key
                firebaseService.saveAnalyticsFilterState(this)
            }
            _analyticsFilterState.postValue(this)
        }
    }

    /**
     * COMPARE loads by indicatorKey. BY_COUNTRY and BY_INDICATOR both load by year and differ only
     * in which LiveData they post to.
     */
    fun onLoadData(ids: List<String>) {
        launch {
            with(withFilter()) {
                when (state) {
                    AnalyticsState.BY_COUNTRY -> _byCountryData.postValue(countryService.loadAnalyticsData(year, ids))
                    AnalyticsState.BY_INDICATOR -> _byIndicatorData.postValue(countryService.loadAnalyticsData(year, ids))
                    AnalyticsState.COMPARE -> _compareData.postValue(countryService.loadAnalyticsData(indicatorKey, ids))
                }
            }
        }
    }

    fun onShowFilterMenu() {
        launch {
            when (withFilter().state) {
                // Years are shown newest first: a loaded [2019, 2021, 2020] becomes [2021, 2020,
                // 2019]. COMPARE lists every Indicator instead.
                AnalyticsState.BY_COUNTRY, AnalyticsState.BY_INDICATOR -> _showYearsMenu.postValue(
                    countryService.loadYearList().sortedByDescending { year -> year })
                AnalyticsState.COMPARE -> _showIndicatorsMenu.postValue(Indicator.all().values.toList())
            }
        }
    }

    fun onChangeFilterState(state: AnalyticsState, ids: List<String>) {
        launch {
            // The save must finish before onLoadData runs, because onLoadData reads the filter
            // from storage again rather than using this one.
            withFilter { it.state = state }
            onLoadData(ids)
        }
    }

    fun onChangeFilterYear(year: Int, ids: List<String>) {
        launch {
            withFilter { it.year = year }
            onLoadData(ids)
        }
    }

    fun onChangeFilterIndicator(indicatorKey: String, ids: List<String>) {
        launch {
            withFilter { it.indicatorKey = indicatorKey }
            onLoadData(ids)
        }
    }

    /**
     * Picks the loader per state as onLoadData does, but posts to the share streams.
     */
    fun onShare(ids: List<String>) {
        launch {
            val filterState = withFilter()
            when (filterState.state) {
                AnalyticsState.BY_COUNTRY -> _shareByCountryData.postValue(
                    countryService.loadAnalyticsData(filterState.year, ids))
                AnalyticsState.BY_INDICATOR -> _shareByIndicatorData.postValue(
                    countryService.loadAnalyticsData(filterState.year, ids))
                AnalyticsState.COMPARE -> _shareCompareData.postValue(
                    countryService.loadAnalyticsData(filterState.indicatorKey, ids))
            }
        }
    }
}
