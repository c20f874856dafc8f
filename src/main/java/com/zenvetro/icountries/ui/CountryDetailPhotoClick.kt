/*
 * A click action bound to one photo's image view and the activity; it passes that view's drawable
 * to viewDrawable.
 */
package com.zenvetro.icountries.ui

import android.widget.ImageView

internal class CountryDetailPhotoClick(private val photoImage: ImageView, private val activity: CountryDetailActivity) : () -> Unit {
    override fun invoke() {
        // Views whatever drawable this photo holds at the moment it is clicked.
        activity.viewDrawable(photoImage.drawable)
    }
}
