/*
 * Pairs a ProgressState with a request code as a LaunchTarget; the shared idle and loading
 * instances use code zero.
 */
package com.zenvetro.icountries.vm

class ProgressStateTarget(progressState: ProgressState, requestCode: Int = 0)
    : LaunchTarget<ProgressState>(progressState, requestCode)
{
    companion object {
        val DEFAULT_IDLE = ProgressStateTarget(ProgressState.IDLE)
        val DEFAULT_LOADING = ProgressStateTarget(ProgressState.LOADING)
    }
}
