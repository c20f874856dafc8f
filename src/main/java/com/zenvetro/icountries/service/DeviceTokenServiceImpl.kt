/*
 * Derives a device token by MD5-hashing the user id, or a random UUID, between two fixed salts.
 * The token is cached in memory and stored in settings. The constructor loads any saved value, so
 * deviceToken can be read before any token is generated.
 */
package com.zenvetro.icountries.service

import android.content.Context
import com.google.firebase.auth.FirebaseUser
import com.zenvetro.icountries.MD5Utils
import com.zenvetro.icountries.SettingsUtils
import java.util.UUID

class DeviceTokenServiceImpl(val context: Context) : DeviceTokenService {
    private var _deviceToken: String? = null

    // Persists the current token, if any, to the settings
    private fun saveDeviceToken() {
        _deviceToken?.let { SettingsUtils.setDeviceToken(context, it) }
    }

    private fun loadDeviceToken() {
        _deviceToken = SettingsUtils.getDeviceToken(context)
    }

    init {
        loadDeviceToken()
    }

    override fun generateDeviceToken(user: FirebaseUser?) {
        val salt = "slt#:233"
        val salt2 = "sal$\$12"
        val defToken = user?.uid ?: UUID.randomUUID().toString()
        val token = MD5Utils.hexMD5("$salt$defToken$salt2")
        // Settings are written only when the token changes. With no user, a fresh UUID gives a new
        // token on every call.
        if (_deviceToken != token) {
            _deviceToken = token
            saveDeviceToken()
        }
    }

    override val deviceToken: String?
        get() = _deviceToken
}
