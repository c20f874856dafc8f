package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.ListItemNews
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService

/**
 * The read marker and the loaded publication both go through the shared launch helper from
 * BaseViewModel.
 */
class NewsViewerViewModel(application: Application) : BaseViewModel(application) {
    val data: LiveData<ListItemNews>
        get() = _data
    private val _data = MutableLiveData<ListItemNews>()

    // Fire and forget
    fun onMarkNewsAsRead(date: String, shortText: String) {
        launch(false, false, false) {
            // The news id is rebuilt from date and short text, so both must match the stored news
            // exactly.
            val newsId = ListItemNews.formatNewsId(date, shortText)
            firebaseService.markNewsAsRead(newsId)
        }
    }

    fun onLoadPublication(newsId: String) {
        launch(false, true, true) {
            val news = countryService.loadNews(newsId)
            // postValue works from any thread; loadNews throws when no language holds the
            // item, so observers get a publication.
            _data.postValue(news)
        }
    }
}
