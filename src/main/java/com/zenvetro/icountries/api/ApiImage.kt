/*
 * Builds the shared image loader. init() sets up a 100 MiB disk cache, an OkHttp client with
 * 10-second timeouts and two network interceptors, and a Picasso instance that downloads through
 * that client. Both Picasso and the raw client go to ApiImageImpl, which is published in apiImage.
 * Bitmap and SVG loads therefore share one cache, one connection pool and one token header. init()
 * must run before anything reads apiImage.
 */
package com.zenvetro.icountries.api

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Entry point to the API for loading images.
 */
lateinit var apiImage: ApiImage

interface ApiImage {

    fun loadImage(
        url: String,
        imageView: ImageView,
        placeholder: Drawable? = null,
        error: Drawable? = null,
        isFullUrl: Boolean = false,
        isUrgent: Boolean = false,
        onSuccess: () -> Unit = {},
        onError: () -> Unit = {},
        isSvg: Boolean = false
    )

    fun cancel(imageView: ImageView)

    companion object {

        fun init(application: Application) {
            // Prepare HTTP cache.
            val cacheSize = 100L * 1024 * 1024
            // 100 * 1024 * 1024 = 104,857,600 bytes, stored in a picasso folder under the app
            // cache dir, which Android may clear.
            val cache = Cache(File(application.applicationContext.cacheDir, "picasso"), cacheSize)

            // Prepare Okhttp client.
            val builder = OkHttpClient
                .Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cache(cache)
                .apply {
                    retryOnConnectionFailure(true)
                    // Keeps up to 10 idle connections alive for 30 seconds each, so repeated image
                    // hosts reuse sockets.
                    connectionPool(ConnectionPool(10, 30L, TimeUnit.SECONDS))
                    // Added first, so it wraps the cache-control interceptor below and puts the
                    // token header on every network request; a null token still sends the header
                    // with an empty value.
                    networkInterceptors().add(
                        Interceptor { chain ->
                            try {
                                chain.proceed(
                                    chain.request().newBuilder()
                                        .addHeader("X-User-Token", Api.authHeader ?: "")
                                        .build()
                                )
                            } catch (t: Throwable) {
                                // Logged and rethrown, so OkHttp still reports the failure to
                                // Picasso or to the SVG callback.
                                Log.e(TAG, t.message, t)
                                throw t
                            }
                        }
                    )
                    // Original files are never cached, everything else is cached for a year.
                    addNetworkInterceptor(
                        Interceptor { chain ->
                            val original = chain.proceed(chain.request())
                            val url = chain.request().url()
                            if (url.pathSegments() != null && url.pathSegments().contains("file_origin")) {
                                original.newBuilder()
                                    .header("Cache-Control", "no-cache, no-store")
                                    .build()
                            } else {
                                // 365 * 24 * 60 * 60 = 31,536,000 seconds; overriding the server's
                                // header here is what decides how long the disk cache keeps a
                                // response.
                                original.newBuilder()
                                    .header("Cache-Control", "public, max-age=" + 365 * 24 * 60 * 60)
                                    .build()
                            }
                        }
                    )
                }

            val client = builder.build()

            val picasso = Picasso.Builder(application.applicationContext)
                .indicatorsEnabled(false)
                .defaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .downloader(OkHttp3Downloader(client))
                .loggingEnabled(false)
                .build()

            // Until this assignment runs, reading apiImage throws
            // UninitializedPropertyAccessException.
            apiImage = ApiImageImpl(picasso, client)
        }

        private val TAG = ApiImage::class.java.simpleName
    }
}
