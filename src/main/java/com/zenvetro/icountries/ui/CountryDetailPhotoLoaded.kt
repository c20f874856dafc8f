/*
 * The success step of a photo load: it gives the loaded photo a CountryDetailPhotoClick for the
 * same activity and scales it to fill its view, cropping the overflow.
 */
package com.zenvetro.icountries.ui

import android.widget.ImageView
import com.zenvetro.icountries.ext.safeSetOnClick

internal class CountryDetailPhotoLoaded(private val photoImage: ImageView, private val activity: CountryDetailActivity) : () -> Unit {
    /**
     * Passed as onSuccess, so the click action and center-crop apply only once this runs.
     */
    override fun invoke() {
        photoImage.safeSetOnClick(CountryDetailPhotoClick(photoImage, activity))
        photoImage.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
