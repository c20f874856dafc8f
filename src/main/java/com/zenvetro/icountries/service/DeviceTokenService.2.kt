package com.zenvetro.icountries.service

import com.google.firebase.auth.FirebaseUser

/**
 * Must be assigned before first read; otherwise access throws
 * UninitializedPropertyAccessException.
 */
lateinit var deviceTokenService: DeviceTokenService

interface DeviceTokenService {
    fun generateDeviceToken(user: FirebaseUser?)
    val deviceToken: String?
    fun hasDeviceToken(): Boolean = !deviceToken.isNullOrBlank()
}
