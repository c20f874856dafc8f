/*
 * Runs once when the app process starts: it initializes the app's singletons in the order listed,
 * passing this Application where a context is needed, then sets up the attribution SDK. The four
 * service inits run after the token, API, database and image inits.
 */
package com.zenvetro.icountries

import android.app.Application

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.zenvetro.icountries.api.Api
import com.zenvetro.icountries.api.ApiImage
import com.zenvetro.icountries.db.Db
import com.zenvetro.icountries.service.CountryService
import com.zenvetro.icountries.service.DeviceTokenService
import com.zenvetro.icountries.service.FirebaseService
import com.zenvetro.icountries.service.GameService
import com.zenvetro.icountries.service.UpdateService

class CountryApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        DeviceTokenService.init(this)
        Api.init()
        Db.init(this)
        ApiImage.init(this)

        CountryService.init(this)
        UpdateService.init(this)
        GameService.init(this)
        FirebaseService.init(this)

        // Every callback here is empty, so attribution data and attribution errors that the SDK
        // delivers are received and then dropped.
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(conversionData: Map<String, String>?) {
            }

            override fun onInstallConversionFailure(errorMessage: String?) {
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
            }

            override fun onAttributionFailure(errorMessage: String?) {
            }
        }

        // The SDK must be initialized with the key and listener before tracking starts, so these
        // two calls must stay in this order.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, applicationContext);
        AppsFlyerLib.getInstance().startTracking(this);

    }

    companion object {
        private val AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
    }
}
