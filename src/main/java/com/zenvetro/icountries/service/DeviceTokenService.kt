package com.zenvetro.icountries.service

import android.app.Application
import com.google.firebase.auth.FirebaseUser

interface DeviceTokenService {
    /**
     * True whenever getDeviceToken returns non-null, even if the token is an empty string.
     */
    fun hasDeviceToken(): Boolean {
        return getDeviceToken() != null
    }

    fun generateDeviceToken(user: FirebaseUser? = null)
    fun getDeviceToken(): String?

    companion object {
        fun init(application: Application) {
            setDeviceTokenService(DeviceTokenServiceImpl(application.applicationContext))
        }
    }
}
