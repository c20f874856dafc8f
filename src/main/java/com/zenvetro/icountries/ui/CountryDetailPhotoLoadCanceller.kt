/*
 * A MockApp.ViewChildrenIterator that, for each child it is given, finds the photo image by its
 * custom tag and cancels that view's apiImage loads.
 */
package com.zenvetro.icountries.ui

import android.widget.ImageView
import com.torvovio.mockapp.core.MockApp
import com.zenvetro.icountries.api.apiImage

class CountryDetailPhotoLoadCanceller : MockApp.ViewChildrenIterator {
    /**
     * For each child, cancels any image load still targeting its view tagged photoImage:ImageView.
     */
    override fun <T> processChild(parent: Any?, child: Any?, position: Int): T? {
        val photoImage = MockApp.findViewWithCustomTag<ImageView>(
            child,
            "photoImage:ImageView"
        )
        apiImage.cancel(photoImage)
        // Every child gets null back; the cancel is the only work done.
        return null
    }
}
