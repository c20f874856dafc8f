/*
 * Loads a page of news, optionally for one country, and publishes it as LiveData.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.ListItemNews
import com.zenvetro.icountries.service.countryService

class NewsViewModel(application: Application) : BaseViewModel(application) {

    private val _data = MutableLiveData<List<ListItemNews>>()

    val data: LiveData<List<ListItemNews>> get() = _data

    fun onLoadData(afterId: String = "", countryId: String = "") {
        // Error messages are requested only when afterId is empty, so any non-empty afterId turns
        // them off.
        launch(offline = false, sendProgress = true, sendErrorMessage = afterId == "") {
            // Each result replaces the posted list instead of adding to it.
            _data.postValue(countryService.loadNews(afterId, countryId))
        }
    }
}
