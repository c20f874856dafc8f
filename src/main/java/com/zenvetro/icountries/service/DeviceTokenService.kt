/*
 * Exposes the device token through a global service that init must assign before any use, since
 * reading the lateinit property earlier throws.
 */
package com.zenvetro.icountries.service

import android.app.Application
import com.google.firebase.auth.FirebaseUser

lateinit var deviceTokenService: DeviceTokenService

interface DeviceTokenService {
    /**
     * Null, empty or whitespace-only tokens all count as absent.
     */
    fun hasDeviceToken(): Boolean = !deviceToken.isNullOrBlank()

    fun generateDeviceToken(user: FirebaseUser? = null)
    val deviceToken: String?

    companion object {
        fun init(application: Application) {
            deviceTokenService = DeviceTokenServiceImpl(application.applicationContext)
        }
    }
}
