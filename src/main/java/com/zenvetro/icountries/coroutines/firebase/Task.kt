/*
 * Bridges a callback-based Task into a suspending call. The coroutine suspends until the one
 * completion listener fires and is resumed exactly once. The exception is checked before
 * cancellation, so only a task that neither failed nor was cancelled reaches result.
 */
package com.zenvetro.icountries.coroutines.firebase

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The task's result; a failed task throws its exception and a cancelled one cancels the caller.
 * The listener runs on the completing thread, so no main-thread hop is needed.
 */
suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
    addOnCompleteListener(Executor { it.run() }) { task ->
        val exception = task.exception
        when {
            exception != null -> continuation.resumeWithException(exception)
            task.isCanceled -> continuation.cancel()
            else -> continuation.resume(task.result as T)
        }
    }
}
