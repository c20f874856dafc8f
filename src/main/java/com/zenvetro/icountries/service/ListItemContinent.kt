/*
 * Describes a continent choice and draws its image into an ImageView; an image resource of -1
 * means no image.
 */
package com.zenvetro.icountries.service

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.DrawableRes

import com.torvovio.mockapp.core.MockApp

data class ListItemContinent(
    @param:DrawableRes val continentImageResId: Int = -1,
        val continentId: String?,
        val name: String
) {

    /**
     * With no image the view is cleared. Otherwise the drawable is tinted a mostly opaque white
     * with SRC_IN, which keeps its shape but replaces its colours, then it is passed to MockApp
     * and center-cropped.
     */
    fun assignToImageView(imageView: ImageView) {
        if (continentImageResId == -1) {
            imageView.setImageDrawable(null)
        } else {
            val unselectedDrawable = imageView.context.getDrawable(continentImageResId)
            unselectedDrawable?.setColorFilter(0xDDFFFFFF.toInt(), PorterDuff.Mode.SRC_IN)
            MockApp.setDrawable(imageView, unselectedDrawable)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

}
