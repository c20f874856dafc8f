package com.zenvetro.icountries.api

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

internal class ApiImageImpl(
    val picasso: Picasso
) : ApiImage {

    override fun loadImage(
        url: String,
        imageView: ImageView,
        placeholder: Drawable?,
        error: Drawable?,
        isFullUrl: Boolean,
        isUrgent: Boolean,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // A relative url is joined straight onto BASE_URL: "img/a.png" becomes BASE_URL +
        // "img/a.png". A leading "/" would give a double slash.
        val actualUrl = if (isFullUrl) url else "$BASE_URL$url"
        picasso
            .load(actualUrl)
            .apply {
                // The cache key is the url as passed, not actualUrl.
                stableKey(url)
            }
            .also { requestCreator ->
                placeholder?.let {
                    requestCreator.placeholder(it)
                }
                // Urgent loads get high priority and use the memory cache. Other loads skip it on
                // read and write, so only the HTTP cache serves them again.
                if (isUrgent) {
                    requestCreator.priority(Picasso.Priority.HIGH)
                } else {
                    requestCreator.memoryPolicy(
                        MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE
                    )
                }
                error?.let {
                    requestCreator.error(it)
                }
                requestCreator
                    .into(imageView, object : Callback {
                        override fun onSuccess() {
                            onSuccess.invoke()
                        }

                        override fun onError() {
                            onError.invoke()
                        }
                    })
            }
    }


    override fun cancel(imageView: ImageView) {
        picasso.cancelRequest(imageView)
    }
}
