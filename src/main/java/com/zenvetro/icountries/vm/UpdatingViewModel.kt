package com.zenvetro.icountries.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvetro.icountries.service.getUpdateService

class UpdatingViewModel(application: Application) : BaseViewModel(application) {

    private val _updatingState = MutableLiveData<UpdatingState>()
    val updatingState: LiveData<UpdatingState> = _updatingState

    fun onCheckForUpdate() {
        // If no update has succeeded and a check is already running, no state is posted.
        launch {
            // DONE is posted before any re-check, so the result never waits on that check.
            if (getUpdateService().hasSuccessUpdate()) {
                _updatingState.postValue(UpdatingState.DONE)
                if (!getUpdateService().isCheckingForUpdate()) { //всежаки проверим
                    launch(direct = false, show = false, finish = false) {
                        getUpdateService().checkForUpdate()
                    }
                }
            } else if (!getUpdateService().isCheckingForUpdate()) {
                // The first successful update decides the state, so progress is reported and the
                // outcome is posted after the check.
                launch(direct = false, show = true, finish = true) {
                    getUpdateService().checkForUpdate(_progressValue, _progressText)
                    if (getUpdateService().hasSuccessUpdate()) _updatingState.postValue(UpdatingState.DONE)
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
