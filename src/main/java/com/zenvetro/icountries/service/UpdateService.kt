/*
 * Defines suspend operations for checking updates, plus a global holder that init fills. Callers
 * must call init before any use of updateService. One checkForUpdate overload also takes LiveData
 * targets for the progress value and the progress text.
 */
package com.zenvetro.icountries.service

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.vm.ProgressTextTarget
import com.zenvetro.icountries.vm.ProgressValueTarget

/**
 * Reading this before init throws UninitializedPropertyAccessException, and each later init call
 * replaces it.
 */
lateinit var updateService: UpdateService

interface UpdateService {

    suspend fun checkForUpdate(
        progressValue: MutableLiveData<ProgressValueTarget>,
        progressText: MutableLiveData<ProgressTextTarget>
    )

    suspend fun checkForUpdate()

    suspend fun hasSuccessUpdate(): Boolean

    suspend fun isCheckingForUpdate(): Boolean

    companion object {
        fun init(
            application: Application
        ) {
            // Built from the application context, not from the Application object itself.
            updateService =
                UpdateServiceImpl(
                    application.applicationContext
                )
        }
    }
}
