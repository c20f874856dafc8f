package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.FBUser
import com.zenvetro.icountries.service.firebaseService

class SettingsViewModel(application: Application) : BaseViewModel(application) {
    val userData: LiveData<FBUser>
        get() = _userData
    private val _userData = MutableLiveData<FBUser>()

    fun onLoadData() {
        launch {
            val user = firebaseService.loadUser()
            // With no signed-in user loadUser gives an empty FBUser, so observers get a user.
            _userData.postValue(user)
        }
    }
}
