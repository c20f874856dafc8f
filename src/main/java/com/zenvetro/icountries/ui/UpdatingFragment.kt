/*
 * Shows update progress and moves on once an update finishes. onCreate gets an UpdatingViewModel
 * and observes its progress state, progress value, progress text, update state and error message,
 * mapping each one to the progress bar, the text, the retry button or an error. Both the retry
 * button and a device token change call onCheckForUpdate. A DONE state is reported to
 * sharedViewModel after a delay, and a FIRST_RUN_FAIL state reveals the retry button.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.vm.ProgressState
import com.zenvetro.icountries.vm.UpdatingState
import com.zenvetro.icountries.vm.UpdatingViewModel

@MockAppLayout(layoutName = "view_updating", projectName = "icountries")
class UpdatingFragment : BaseFragment() {
    private lateinit var updatingViewModel: UpdatingViewModel

    @MockAppView(stringResId = R.string.app_name)
    lateinit var versionText: TextView
    @MockAppView
    lateinit var progress: ProgressBar
    @MockAppView
    lateinit var progressText: TextView
    @MockAppView
    lateinit var retryButton: View
    @MockAppView
    lateinit var worldImage: ImageView
    @MockAppView
    lateinit var searchImage: ImageView

    override fun onLoadData() {
        // nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updatingViewModel = ViewModelProviders.of(this).get(UpdatingViewModel::class.java)
        // LiveData delivers to these observers only once the fragment is started, which comes
        // after onViewCreated, so the view fields they write are in place by then.
        updatingViewModel.progressState.observe(this, androidx.lifecycle.Observer {
            // IDLE hides the bar and its text, and any other state shows them.
            progress.visibility = if (it.value == ProgressState.IDLE) View.INVISIBLE else View.VISIBLE
            progressText.visibility = if (it.value == ProgressState.IDLE) View.INVISIBLE else View.VISIBLE
            // LOADING resets the bar to an indeterminate spinner with zero progress, blank text
            // and a hidden retry button, until a progressValue arrives.
            if (it.value == ProgressState.LOADING) {
                progress.isIndeterminate = true
                progress.progress = 0
                progress.secondaryProgress = 0
                progressText.text = ""
                retryButton.visibility = View.INVISIBLE
            }
        })
        updatingViewModel.progressValue.observe(this, androidx.lifecycle.Observer {
            // Any value switches the bar to determinate mode, so a value of 40 fills the bar to 40
            // of its max.
            progress.isIndeterminate = false
            progress.progress = it.value
        })
        updatingViewModel.progressText.observe(this, androidx.lifecycle.Observer {
            // A null value clears the text rather than formatting the template.
            progressText.text = it?.value?.let { this.getString(R.string.updating_progress_text, it) } ?: ""
        })
        updatingViewModel.updatingState.observe(this, androidx.lifecycle.Observer {
            when (it) {
                UpdatingState.DONE -> {
                    // Waits 1000 ms before telling sharedViewModel; if the fragment has no view at
                    // that moment, nothing is posted.
                    view?.postDelayed({ sharedViewModel.onUpdatingDone() }, 1000)
                }
                UpdatingState.FIRST_RUN_FAIL -> {
                    onFirstRunFail()
                }
                else -> {
                    // do nothing
                }
            }
        })
        updatingViewModel.errorMessage.observe(this, androidx.lifecycle.Observer {
            showError(it.value)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry button stays hidden until a first-run failure shows it.
        retryButton.visibility = View.INVISIBLE
        retryButton.safeAddOnClick {
            updatingViewModel.onCheckForUpdate()
        }
    }

    override fun onDeviceTokenChanged() {
        updatingViewModel.onCheckForUpdate()
    }

    fun onFirstRunFail() {
        retryButton.visibility = View.VISIBLE
        showError(getString(R.string.error_fail_to_update_for_first_run))
    }
}
