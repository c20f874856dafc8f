/*
 * Test helpers for view models. ProbeViewModel exposes the protected launch with defaults. settle
 * polls a condition against the wall clock, pumping the main looper between checks. io starts a
 * suspend call on Dispatchers.IO and waits for it with settle, so main-looper callbacks keep
 * running meanwhile.
 */
package com.zenvetro.icountries.vm

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** Opens BaseViewModel.launch to the tests. */
class ProbeViewModel(application: Application) : BaseViewModel(application) {
    fun run(
        offline: Boolean = true,
        sendErrorMessage: Boolean = true,
        sendProgress: Boolean = false,
        requestCode: Int = 0,
        block: suspend () -> Unit
    ) = launch(offline, sendErrorMessage, sendProgress, requestCode, block)
}

/** Runs the main looper's due tasks (no clock advance) while IO work goes on, until [done] holds. */
fun settle(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
    // idle() does not move Robolectric's clock, so the wall clock bounds the wait; a last check
    // runs after the deadline.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}

/** Runs a suspend call on IO (Firebase reads answer on the main thread) and returns its result. */
@Suppress("OPT_IN_USAGE")
fun <T> io(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    check(settle { result.isCompleted }) { "IO call did not finish" }
    // Safe to read here, because the check above has already failed unless the call completed.
    return result.getCompleted()
}
