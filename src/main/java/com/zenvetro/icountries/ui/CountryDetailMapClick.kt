/*
 * A no-argument click action that passes the activity's map image drawable to viewDrawable.
 */
package com.zenvetro.icountries.ui

internal class CountryDetailMapClick(private val activity: CountryDetailActivity) : () -> Unit {
    override fun invoke() {
        // Reads the map's drawable at click time, not when the handler is set.
        activity.viewDrawable(activity.mapImage.drawable)
    }
}
