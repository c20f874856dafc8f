/*
 * Wires the map image to a CountryDetailMapClick via safeSetOnClick; mapImage is looked up each
 * time this runs.
 */
package com.zenvetro.icountries.ui

import com.zenvetro.icountries.ext.safeSetOnClick

internal class CountryDetailMapClickSetup(private val activity: CountryDetailActivity) : () -> Unit {
    override fun invoke() {
        // Makes the map image clickable to view its current drawable.
        activity.mapImage.safeSetOnClick(CountryDetailMapClick(activity))
    }
}
