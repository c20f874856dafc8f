package com.zenvetro.icountries.coroutines.retrofit

import retrofit2.HttpException

/**
 * Ok carries the body; Error an HTTP status other than 2xx; Exception a failure to get a response
 * (or a missing body).
 */
sealed class Result<out T : Any> {
    class Ok<out T : Any>(val value: T) : Result<T>()
    class Error(val exception: HttpException) : Result<Nothing>()
    class Exception(val exception: Throwable) : Result<Nothing>()
}

fun <T : Any> Result<T>.getOrNull(): T? {
    return if (this is Result.Ok) {
        this.value
    } else
        null
}

fun <T : Any> Result<T>.getOrDefault(default: T): T = getOrNull() ?: default

/**
 * A supplied throwable is thrown instead of the stored exception, for both Error and Exception
 * results.
 */
fun <T : Any> Result<T>.getOrThrow(throwable: Throwable? = null): T {
    return when (this) {
        is Result.Ok -> value
        is Result.Error -> throw throwable ?: exception
        is Result.Exception -> throw throwable ?: exception
    }
}
