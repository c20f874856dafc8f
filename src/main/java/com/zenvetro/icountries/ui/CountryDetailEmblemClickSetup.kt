/*
 * Wires the emblem image to a CountryDetailEmblemClick via safeSetOnClick; emblemImage is looked
 * up each time this runs.
 */
package com.zenvetro.icountries.ui

import com.zenvetro.icountries.ext.safeSetOnClick

internal class CountryDetailEmblemClickSetup(private val activity: CountryDetailActivity) : () -> Unit {
    override fun invoke() {
        // Makes the emblem image clickable to view its current drawable.
        activity.emblemImage.safeSetOnClick(CountryDetailEmblemClick(activity))
    }
}
