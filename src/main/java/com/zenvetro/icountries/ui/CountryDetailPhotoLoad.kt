/*
 * A Runnable that loads one photo URL into its image view through apiImage.loadImage. It passes
 * two icons built with the activity as context, an image glyph and a broken-image glyph, styled
 * alike. Its onSuccess callback, CountryDetailPhotoLoaded, adds the click action and center-crop,
 * so the photo has neither until that callback runs.
 */
package com.zenvetro.icountries.ui

import android.widget.ImageView
import com.zenvetro.icountries.api.apiImage
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

internal class CountryDetailPhotoLoad(
    private val url: String,
    private val photoImage: ImageView,
    private val activity: CountryDetailActivity
) :
    Runnable {
    override fun run() {
        // Each icon is 128dp with 32dp padding per side, leaving a 64dp glyph.
        apiImage.loadImage(
            url,
            photoImage,
            IconicsDrawable(activity)
                .icon(GoogleMaterial.Icon.gmd_image)
                .sizeDp(128)
                .paddingDp(32)
                .color(0x11000000),
            IconicsDrawable(activity)
                .icon(GoogleMaterial.Icon.gmd_broken_image)
                .sizeDp(128)
                .paddingDp(32)
                .color(0x11000000),
            onSuccess = CountryDetailPhotoLoaded(photoImage, activity)
        )
    }
}
