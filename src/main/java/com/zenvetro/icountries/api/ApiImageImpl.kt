/*
 * Loads remote images into views by one of two paths. Bitmaps go through Picasso. SVG files are
 * fetched with the shared OkHttp client, parsed on a worker thread and posted back through
 * mainHandler. svgCalls holds the latest SVG call per view, and deliverSvg applies a result only
 * if its call is still the stored one, so loadSvg and cancel(), which replace or remove that
 * entry, make stale results vanish.
 */
package com.zenvetro.icountries.api

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.caverock.androidsvg.SVG
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.torvovio.mockapp.core.SVGDrawable
import java.io.IOException
import java.util.WeakHashMap
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ApiImageImpl(
    val picasso: Picasso,
    val client: OkHttpClient
) : ApiImage {

    // The pending SVG download of each view, touched on the main thread only, so that a newer load
    // or cancel() drops an older one's result.
    private val svgCalls = WeakHashMap<ImageView, Call>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadImage(
        url: String,
        imageView: ImageView,
        placeholder: Drawable?,
        error: Drawable?,
        isFullUrl: Boolean,
        isUrgent: Boolean,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        isSvg: Boolean
    ) {
        // Plain concatenation, e.g. "a/b.png" becomes BASE_URL followed by a/b.png; a full url is
        // used unchanged.
        val actualUrl = if (isFullUrl) url else "$BASE_URL$url"
        // Picasso decodes bitmaps only, so an SVG file (asked for, or named .svg, as flags are) is
        // fetched through the same client and parsed here.
        if (isSvg || actualUrl.endsWith(".svg")) {
            loadSvg(actualUrl, imageView, placeholder, error, onSuccess, onError)
            return
        }
        picasso
            .load(actualUrl)
            .apply {
                // The memory-cache key is the url as passed, without the BASE_URL prefix.
                stableKey(url)
            }
            .also { requestCreator ->
                placeholder?.let {
                    requestCreator.placeholder(it)
                }
                if (isUrgent) {
                    requestCreator.priority(Picasso.Priority.HIGH)
                } else {
                    // Non-urgent images neither read nor write Picasso's memory cache but can
                    // still come from the OkHttp disk cache; urgent ones get high priority and use
                    // memory.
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


    private fun loadSvg(
        url: String,
        imageView: ImageView,
        placeholder: Drawable?,
        error: Drawable?,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // Stops any earlier Picasso or SVG load on this view, so only this call's result can land;
        // a null placeholder then clears the view.
        cancel(imageView)
        imageView.setImageDrawable(placeholder)
        val call = client.newCall(Request.Builder().url(url).build())
        svgCalls[imageView] = call
        call.enqueue(object : okhttp3.Callback {
            override fun onResponse(call: Call, response: Response) {
                val svg = try {
                    // Runs on an OkHttp worker thread; a non-2xx status or a parse exception both
                    // yield null and so the error path, and use closes the response either way.
                    response.use { if (it.isSuccessful) SVG.getFromInputStream(it.body()!!.byteStream()) else null }
                } catch (e: Exception) {
                    null
                }
                deliverSvg(call, imageView, svg, error, onSuccess, onError)
            }

            override fun onFailure(call: Call, e: IOException) {
                deliverSvg(call, imageView, null, error, onSuccess, onError)
            }
        })
    }

    private fun deliverSvg(
        call: Call,
        imageView: ImageView,
        svg: SVG?,
        error: Drawable?,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        mainHandler.post {
            // A later load or cancel() has replaced or removed this call, including a cancelled
            // call arriving via onFailure, so its result is dropped.
            if (svgCalls[imageView] !== call) return@post
            svgCalls.remove(imageView)
            if (svg != null) {
                imageView.setImageDrawable(SVGDrawable(svg))
                onSuccess.invoke()
            } else {
                // Without an error drawable the placeholder stays, but onError still fires.
                error?.let { imageView.setImageDrawable(it) }
                onError.invoke()
            }
        }
    }

    override fun cancel(imageView: ImageView) {
        picasso.cancelRequest(imageView)
        // Removing the entry makes any result already posted by deliverSvg be ignored.
        svgCalls.remove(imageView)?.cancel()
    }
}
