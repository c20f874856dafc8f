/*
 * Base view model that runs suspend work on the IO dispatcher from a main-thread scope. It
 * publishes loading and idle progress per request code, and turns thrown errors into error-message
 * LiveData. When a call is not offline, it first tries to obtain an auth header. Every coroutine
 * hangs off one job, which is cancelled in onCleared. A file-level mutex is shared by all
 * instances so that auth setup runs one caller at a time.
 */
package com.zenvetro.icountries.vm

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.Api
import com.zenvetro.icountries.api.api
import com.zenvetro.icountries.coroutines.retrofit.await
import com.zenvetro.icountries.isNetworkAvailable
import com.zenvetro.icountries.service.deviceTokenService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

/**
 * Declared at file level, so every view model in the app waits on the same lock during auth setup.
 */
internal val _LOCK = Mutex()

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private var TAG = "BaseViewModel"
    }

    // Parent of uiScope: cancelling it cancels every coroutine started through launch.
    private val job = Job()

    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    internal val IO = Dispatchers.IO

    // Counts in-flight operations per request code; launch changes it only on the main thread.
    private val _progressCounterMap: MutableMap<Int, Int> = mutableMapOf()

    private val _progressState = MutableLiveData<ProgressStateTarget>().apply {
        value = ProgressStateTarget.DEFAULT_IDLE
    }

    protected val _progressValue = MutableLiveData<ProgressValueTarget>()
    protected val _progressText = MutableLiveData<ProgressTextTarget>()
    protected val _errorMessage = MutableLiveData<ErrorMessageTarget>()

    protected val context: Context
        get() = getApplication<Application>().applicationContext


    /**
     * Specifies the current state of showing progress UI element.
     */
    val progressState: LiveData<ProgressStateTarget>
        get() = _progressState

    /**
     * Specifies the current value of showing progress UI element.
     */
    val progressValue: LiveData<ProgressValueTarget>
        get() = _progressValue

    /**
     * Specifies the current text message of showing progress UI element.
     */
    val progressText: LiveData<ProgressTextTarget>
        get() = _progressText

    /**
     * Specifies the current error message.
     */
    val errorMessage: LiveData<ErrorMessageTarget>
        get() = _errorMessage


    override fun onCleared() {
        cancelJob()
    }

    fun cancelJob() {
        job.cancel()
    }

    // LOADING is published only when the count goes from 0 to 1. For example, two overlapping
    // calls with code 5 raise the count to 1 and then 2, but emit only one state.
    internal fun incProgress(requestCode: Int) {
        val current = _progressCounterMap[requestCode] ?: 0
        if (current == 0) {
            if (requestCode == 0) {
                _progressState.value = ProgressStateTarget.DEFAULT_LOADING
            } else {
                _progressState.value = ProgressStateTarget(ProgressState.LOADING, requestCode)
            }
        }
        _progressCounterMap[requestCode] = current + 1
    }

    // The count never drops below zero, and IDLE is published whenever it lands on zero. For
    // example, 2 goes to 1 with no emit, and 1 goes to 0 and emits IDLE.
    internal fun decProgress(requestCode: Int) {
        var current = _progressCounterMap[requestCode] ?: 0
        if (current > 0) {
            current -= 1
        }
        _progressCounterMap[requestCode] = current
        if (current == 0) {
            if (requestCode == 0) {
                _progressState.value = ProgressStateTarget.DEFAULT_IDLE
            } else {
                _progressState.value = ProgressStateTarget(ProgressState.IDLE, requestCode)
            }
        }
    }

    // Uses a double check: the outer check skips locking once a header exists, and the inner one
    // skips work if another caller set it while this one waited. A missing device token throws out
    // to the caller. No network returns without a header. Subscribe or auth failures are only
    // logged, so the caller goes on without a header.
    internal suspend fun tryToMakeAuth() {
        // no another threads are allowed here
        if (Api.authHeader == null) {
            _LOCK.lock()
            try {
                if (Api.authHeader == null) {
                    val token = deviceTokenService.deviceToken
                        ?: throw Throwable(context.getString(R.string.error_device_token_not_ready))
                    if (!isNetworkAvailable(context)) {
                        return
                    }
                    try {
                        val r = api.subscribe(token).await()
                        if (r == "ok") {
                            Api.authHeader = api.auth(token).await()
                        } else {
                            throw Throwable(context.getString(R.string.error_unable_to_subscribe, r))
                        }
                    } catch (err: Throwable) {
                        Log.e(TAG, err.message, err)
                    }
                }
            } finally {
                // Unlocking in finally keeps the mutex from staying held after the throw or the
                // early return.
                _LOCK.unlock()
            }
        }
    }

    protected fun launch(
        offline: Boolean = true,
        sendErrorMessage: Boolean = true,
        sendProgress: Boolean = false,
        requestCode: Int = 0,
        block: suspend () -> Unit
    ) {
        // The progress count is raised before the IO switch and lowered in finally, so each
        // increment is matched even when block throws.
        uiScope.launch {
            try {
                if (sendProgress) {
                    incProgress(requestCode)
                }
                withContext (IO) {
                    if (!offline) {
                        tryToMakeAuth()
                    }
                    block()
                }
            } catch (err: Throwable) {
                Log.e(TAG, err.message, err)
                if (sendErrorMessage) {
                    // Setting value directly is allowed here because withContext has returned to
                    // the main dispatcher.
                    _errorMessage.value = ErrorMessageTarget(
                        err.localizedMessage ?: "Unknown error", requestCode
                    )
                }
            } finally {
                if (sendProgress) {
                    decProgress(requestCode)
                }
            }
        }
    }


}
