/*
 * Relays signals from callers to observers: each on-method posts a value, which works from any
 * thread, and each public LiveData property exposes its private holder read-only. The device token
 * and reload signals use plain MutableLiveData, so an observer that attaches later still receives
 * the last value. The other signals use SingleLiveEvent, so each new value reaches a single
 * observer once.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.auth.FirebaseUser
import com.zenvetro.icountries.service.Indicator
import com.zenvetro.icountries.service.ListItemContinent
import com.zenvetro.icountries.service.deviceTokenService

class SharedViewModel(application: Application) : AndroidViewModel(application) {
    val deviceTokenChanged: LiveData<String> get() {
        return _deviceTokenChanged
    }
    val reloadData: LiveData<Boolean> get() {
        return _reloadData
    }
    val updatingDone: LiveData<Boolean> get() {
        return _updatingDone
    }
    val linkWithGoogle: LiveData<Boolean> get() {
        return _linkWithGoogle
    }
    val menuToShow: LiveData<MenuToShow?> get() {
        return _menuToShow
    }
    val menuItemContinentSelected: LiveData<ListItemContinent> get() {
        return _menuItemContinentSelected
    }

    val menuItemYearSelected: LiveData<Int> get() {
        return _menuItemYearSelected
    }

    val menuItemIndicatorSelected: LiveData<Indicator> get() {
        return _menuItemIndicatorSelected
    }

    val showCountryDetail: LiveData<String> get() {
        return _showCountryDetail
    }

    val showTownDetail: LiveData<String> get() {
        return _showTownDetail
    }

    val showAnalytics: LiveData<List<String>> get() {
        return _showAnalytics
    }

    private val _deviceTokenChanged = MutableLiveData<String>()
    private val _reloadData = MutableLiveData<Boolean>()
    /**
     * Assigning value here goes through SingleLiveEvent.setValue, which also marks a pending
     * event, so the first observer to attach receives false once before any real update.
     */
    private val _updatingDone = SingleLiveEvent<Boolean>().apply { value = false }
    private val _linkWithGoogle = SingleLiveEvent<Boolean>()
    private val _menuToShow = SingleLiveEvent<MenuToShow>()
    private val _menuItemContinentSelected = SingleLiveEvent<ListItemContinent>()
    private val _menuItemYearSelected = SingleLiveEvent<Int>()
    private val _menuItemIndicatorSelected = SingleLiveEvent<Indicator>()
    private val _showCountryDetail = SingleLiveEvent<String>()
    private val _showTownDetail = SingleLiveEvent<String>()
    private val _showAnalytics = SingleLiveEvent<List<String>>()


    fun onUpdatingDone() {
        // Posts only while the applied value is not yet true, so once the first completion has
        // reached the main thread, later calls do nothing.
        if (_updatingDone.value != true) {
            _updatingDone.postValue(true)
        }
    }

    fun onShowMenu(menu: MenuToShow) {
        _menuToShow.postValue(menu)
    }

    fun onMenuItemContinentSelected(item: ListItemContinent) {
        _menuItemContinentSelected.postValue(item)
    }

    fun onMenuItemYearSelected(item: Int) {
        _menuItemYearSelected.postValue(item)
    }

    fun onMenuItemIndicatorSelected(item: Indicator) {
        _menuItemIndicatorSelected.postValue(item)
    }

    fun onLinkWithGoogle() {
        _linkWithGoogle.postValue(true)
    }

    fun onChangeDeviceToken(user: FirebaseUser?) {
        // The comparison runs after generateDeviceToken(user) and posts only when the token
        // differs from the last applied value, so observers are not notified for an unchanged
        // token.
        deviceTokenService.generateDeviceToken(user)
        if (_deviceTokenChanged.value != deviceTokenService.deviceToken) {
            _deviceTokenChanged.postValue(deviceTokenService.deviceToken)
        }
    }

    fun onShowCountryDetail(id: String) {
        _showCountryDetail.postValue(id)
    }

    fun onShowTownDetail(id: String) {
        _showTownDetail.postValue(id)
    }

    fun onShowAnalytics(ids: List<String>) {
        _showAnalytics.postValue(ids)
    }

    fun onReloadData() {
        // Posts true on every call; because this is plain MutableLiveData, an observer that
        // attaches later still gets the last true.
        _reloadData.postValue(true)
    }

}
