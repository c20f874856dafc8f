/*
 * A no-argument click action that passes the activity's emblem image drawable to the activity's
 * viewDrawable.
 */
package com.zenvetro.icountries.ui

internal class CountryDetailEmblemClick(private val activity: CountryDetailActivity) : () -> Unit {
    override fun invoke() {
        // Reads the emblem's drawable at click time, not when the handler is set.
        activity.viewDrawable(activity.emblemImage.drawable)
    }
}
