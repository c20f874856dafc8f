/*
 * Backs the favorites screen: it loads the favorite list through countryService, keeps the ids
 * marked for analytics in memory, and publishes the list and the marked count. Toggles change the
 * ids and count at once and then pass the change to firebaseService. Detail requests read the
 * item's stored type and post its id to the town or country event.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.db.ListItemType
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.service.ListItemFav
import java.util.Collections

class FavViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Synchronized because it is changed both inside launch blocks and directly by callers.
     */
    private val analyticsIds = Collections.synchronizedList(mutableListOf<String>())
    private val _favListData = MutableLiveData<List<ListItemFav>>()
    private val _analyticsChanged = MutableLiveData<Int>()
    private val _showAnalytics = SingleLiveEvent<List<String>>()
    private val _showCountryDetail = SingleLiveEvent<String>()
    private val _showTownDetail = SingleLiveEvent<String>()

    val favListData: LiveData<List<ListItemFav>> = _favListData
    val analyticsChanged: LiveData<Int> = _analyticsChanged

    val showAnalytics: LiveData<List<String>> = _showAnalytics
    val showCountryDetail: LiveData<String> = _showCountryDetail
    val showTownDetail: LiveData<String> = _showTownDetail

    fun onLoadData() {
        launch {
            val list = countryService.loadFavList()
            // Cleared before refilling so ids from an earlier load or toggle do not stay counted.
            analyticsIds.clear()
            list.forEach { if (it.analyticsChecked) analyticsIds += it.id }
            _favListData.postValue(list)
            _analyticsChanged.postValue(analyticsIds.size)
        }
    }

    fun onChangeAnalytics(id: String, checked: Boolean) {
        // With two ids marked, checking a third posts 3 before the remote change finishes.
        if (checked) analyticsIds += id else analyticsIds -= id
        _analyticsChanged.postValue(analyticsIds.size)
        launch {
            firebaseService.changeAnalytics(id, checked)
        }
    }

    fun onDeselectAllAnalytics() {
        launch {
            // Sends a copy of the ids, then clears them and reloads so the count comes from stored
            // state.
            firebaseService.changeAnalytics(analyticsIds.toList(), false)
            analyticsIds.clear()
            onLoadData()
        }
    }

    fun onShowAnalytics() {
        _showAnalytics.postValue(analyticsIds.toList())
    }

    fun onShowFavDetail(id: String) {
        launch {
            val item = db.dao.findListItem(id)
            // A missing item or any other type posts nothing.
            when (item?.type) {
                ListItemType.TOWN -> _showTownDetail.postValue(id)
                ListItemType.COUNTRY -> _showCountryDetail.postValue(id)
                else -> {
                }
            }
        }
    }
}
