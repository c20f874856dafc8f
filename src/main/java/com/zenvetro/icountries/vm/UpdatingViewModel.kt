/*
 * Decides when the app may move past its update check and exposes the outcome as an UpdatingState.
 */
package com.zenvetro.icountries.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvetro.icountries.service.updateService

class UpdatingViewModel(application: Application) : BaseViewModel(application) {

    private val _updatingState = MutableLiveData<UpdatingState>()
    val updatingState: LiveData<UpdatingState> = _updatingState

    fun onCheckForUpdate() {
        launch {
            // After an earlier successful update, DONE is posted at once, and any further check
            // runs quietly with progress and errors off.
            if (updateService.hasSuccessUpdate()) {
                _updatingState.postValue(UpdatingState.DONE)
                if (!updateService.isCheckingForUpdate()) { //всежаки проверим
                    launch(offline = false, sendProgress = false, sendErrorMessage = false) {
                        updateService.checkForUpdate()
                    }
                }
            } else if (!updateService.isCheckingForUpdate()) {
                // This branch is reached only with no earlier success and no check running. The
                // check reports progress through the inherited fields, then DONE or FIRST_RUN_FAIL
                // is posted. If a check is already running, nothing is posted.
                launch(offline = false, sendProgress = true, sendErrorMessage = true) {
                    updateService.checkForUpdate(_progressValue, _progressText)
                    if (updateService.hasSuccessUpdate()) _updatingState.postValue(UpdatingState.DONE)
                    else
                        _updatingState.postValue(UpdatingState.FIRST_RUN_FAIL)
                }
            }
        }
    }

    override fun onCleared() {
        //nothing to clear
    }
}
