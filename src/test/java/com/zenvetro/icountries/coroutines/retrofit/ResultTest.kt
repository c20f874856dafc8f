/*
 * Checks awaitResult on FakeCall, whose enqueue calls back before returning, so runBlocking
 * finishes with no network and no other threads. execute throws, so only the enqueue path can be
 * taken.
 */
package com.zenvetro.icountries.coroutines.retrofit

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * awaitResult's outcomes that no job meets (the update's failed connection is J2's): a non-2xx answer is an
 * Error whose getOrThrow throws its HttpException, a 2xx answer without a body is no value.
 */
class ResultTest {

    @Test fun httpErrorAndMissingBodyAreNoValue() = runBlocking<Unit> {
        val result = answering(Response.error<String>(404, ResponseBody.create(MediaType.get("text/plain"), "no"))).awaitResult()
        assertTrue(result is Result.Error)
        // thrownBy returns the exception, and its code must be the 404 the response was built
        // with.
        assertEquals(404, thrownBy { result.getOrThrow() }.let { (it as HttpException).code() })
        assertTrue(answering(Response.success<String>(null)).awaitResult() is Result.Exception)
    }

    private fun thrownBy(block: () -> Unit): Throwable {
        // Returns whatever the block throws; if nothing is thrown, fail ends the test, and the
        // throw after it only gives the function a value on every path.
        try { block() } catch (t: Throwable) { return t }
        fail("nothing thrown"); throw AssertionError()
    }

    /**
     * Even the 404 is delivered through onResponse, as Retrofit does for any HTTP answer.
     */
    private fun answering(response: Response<String>) = FakeCall { callback, call -> callback.onResponse(call, response) }

    /** A call that answers at once, on the caller's thread, the way its block says. */
    private class FakeCall(val answer: (Callback<String>, Call<String>) -> Unit) : Call<String> {
        override fun enqueue(callback: Callback<String>) = answer(callback, this)
        override fun execute(): Response<String> = throw UnsupportedOperationException()
        override fun isExecuted() = false
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<String> = FakeCall(answer)
        override fun request(): Request = Request.Builder().url("http://localhost/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }
}
