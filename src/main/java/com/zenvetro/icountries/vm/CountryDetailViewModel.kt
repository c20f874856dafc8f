/*
 * Holds the state of a country detail screen as LiveData, with each public property giving
 * read-only access to a private mutable one. Each on... method starts work through the inherited
 * launch and posts what countryService returns. onLoadData fetches the latest year first and loads
 * that year's values, so countryYear and countryValues match. onLoadDataValues later replaces both
 * for a chosen year. Because postValue is used, observers get the values on the main thread after
 * a delay.
 */
package com.zenvetro.icountries.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.DetailCountry
import com.zenvetro.icountries.service.DetailValue
import com.zenvetro.icountries.service.ListItemTown
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService

class CountryDetailViewModel(application: Application) : BaseViewModel(application) {

    private val _country = MutableLiveData<DetailCountry>()
    private val _countryYear = MutableLiveData<Int>()
    private val _countryValues = MutableLiveData<List<DetailValue>>()
    private val _countryPhotoUrls = MutableLiveData<List<String>>()
    private val _countryTowns = MutableLiveData<List<ListItemTown>>()
    private val _showYearsMenu = MutableLiveData<List<Int>>()
    private val _chat = MutableLiveData<Chat>()

    val country: LiveData<DetailCountry> get() = _country
    val countryYear: LiveData<Int> get() = _countryYear
    val countryValues: LiveData<List<DetailValue>> get() = _countryValues
    val countryPhotoUrls: LiveData<List<String>> get() = _countryPhotoUrls
    val countryTowns: LiveData<List<ListItemTown>> get() = _countryTowns
    val showYearsMenu: LiveData<List<Int>> get() = _showYearsMenu
    val chat: LiveData<Chat> get() = _chat


    fun onLoadDataChat(id: String) {
        launch(true, false, false) {
            _chat.postValue(countryService.loadChat(id))
        }
    }

    fun onLoadData(id: String) {
        launch {
            // The max year is needed before the values call below, which loads the values for that
            // year.
            val maxYear = countryService.loadDetailMaxYear(id)
            _country.postValue(countryService.loadCountryDetail(id))
            _countryYear.postValue(maxYear)
            _countryValues.postValue(countryService.loadDetailValues(id, maxYear))
            _countryPhotoUrls.postValue(countryService.loadDetailPhotoUrls(id, true))
            _countryTowns.postValue(countryService.loadTownList(id))
        }
    }

    // reload the values for the given year
    fun onLoadDataValues(id: String, year: Int) {
        launch {
            _countryValues.postValue(countryService.loadDetailValues(id, year))
            _countryYear.postValue(year)
        }
    }

    /**
     * This only writes through firebaseService and posts nothing, so the screen's LiveData does
     * not change here.
     */
    fun onChangeFav(id: String, fav: Boolean) {
        launch {
            firebaseService.changeFav(id, fav)
        }
    }

    fun onShowDataYearMenu() {
        launch {
            val list = countryService.loadYearList()
            // Years are listed newest first, so [2019, 2021, 2020] becomes [2021, 2020, 2019].
            _showYearsMenu.postValue(list.sortedByDescending { it })
        }
    }
}
