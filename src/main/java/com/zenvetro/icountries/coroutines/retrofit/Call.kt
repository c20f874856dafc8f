/*
 * Suspending adapters over Retrofit's callback Call. awaitResponse is the raw bridge, awaitResult
 * sorts its outcome into the app's Result, and await unwraps that Result. Each function enqueues
 * the call, so a Call object serves one await only.
 */
package com.zenvetro.icountries.coroutines.retrofit

import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Any response, whatever its status; a failed call (no response) throws. Cancelling the coroutine
 * cancels the call.
 */
suspend fun <T> Call<T>.awaitResponse(): Response<T> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = continuation.resume(response)
        override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)
    })
}

/**
 * Never throws but for cancellation: a non-2xx status becomes Error, a failure or a missing body
 * Exception.
 */
suspend fun <T : Any> Call<T>.awaitResult(): Result<T> = try {
    val response = awaitResponse()
    val body = response.body()
    when {
        // The status is checked before the body, so any non-2xx response is Error even when an
        // error body exists.
        !response.isSuccessful -> Result.Error(HttpException(response))
        // A successful response without a body, e.g. 204 No Content, ends up here.
        body == null -> Result.Exception(NullPointerException("Response body is null"))
        else -> Result.Ok(body)
    }
} catch (e: CancellationException) {
    // Rethrown so that cancelling the caller still cancels; the catch below would otherwise turn
    // it into a Result.
    throw e
} catch (e: Throwable) {
    Result.Exception(e)
}

/**
 * The body of a 2xx response; otherwise throws what awaitResult holds.
 */
suspend fun <T : Any> Call<T>.await(): T = awaitResult().getOrThrow()
