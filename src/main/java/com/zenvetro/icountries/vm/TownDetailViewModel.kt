/*
 * Holds state for a town detail screen: each private MutableLiveData is exposed as read-only
 * LiveData and filled by postValue inside the inherited launch. onLoadData fills the town, year,
 * values and photo URLs together. onLoadDataValues later swaps the values and year for a chosen
 * year, such as one from the list onShowDataYearMenu emits.
 */
package com.zenvetro.icountries.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.DetailTown
import com.zenvetro.icountries.service.DetailValue
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService

class TownDetailViewModel(application: Application) : BaseViewModel(application) {

    private val _town = MutableLiveData<DetailTown>()
    val town: LiveData<DetailTown> = _town

    private val _townYear = MutableLiveData<Int>()
    val townYear: LiveData<Int> = _townYear

    private val _townValues = MutableLiveData<List<DetailValue>>()
    val townValues: LiveData<List<DetailValue>> = _townValues

    private val _townPhotoUrls = MutableLiveData<List<String>>()
    val townPhotoUrls: LiveData<List<String>> = _townPhotoUrls

    private val _showYearsMenu = MutableLiveData<List<Int>>()
    val showYearsMenu: LiveData<List<Int>> = _showYearsMenu

    private val _chat = MutableLiveData<Chat>()
    val chat: LiveData<Chat> = _chat

    fun onLoadDataChat(id: String) {
        // Unlike the other loaders, this passes explicit launch flags instead of its defaults.
        launch(offline = false, sendProgress = true, sendErrorMessage = true) {
            _chat.postValue(countryService.loadChat(id))
        }
    }

    fun onLoadData(id: String) {
        launch {
            // The latest year is fetched first because both townYear and the values request depend
            // on it, which keeps the shown year and values in step.
            val maxYear = countryService.loadDetailMaxYear(id)
            _town.postValue(countryService.loadTownDetail(id))
            _townYear.postValue(maxYear)
            _townValues.postValue(countryService.loadDetailValues(id, maxYear))
            _townPhotoUrls.postValue(countryService.loadDetailPhotoUrls(id, true))
        }
    }

    fun onLoadDataValues(id: String, year: Int) {
        launch {
            _townValues.postValue(countryService.loadDetailValues(id, year))
            _townYear.postValue(year)
        }
    }

    fun onChangeFav(id: String, fav: Boolean) {
        launch {
            firebaseService.changeFav(id, fav)
        }
    }

    fun onShowDataYearMenu() {
        launch {
            // Newest year first, so [2019, 2021, 2020] becomes [2021, 2020, 2019].
            _showYearsMenu.postValue(countryService.loadYearList().sortedByDescending {it})
        }
    }
}
