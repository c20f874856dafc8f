/*
 * Carries a progress text and a request code, zero by default, as a LaunchTarget.
 */
package com.zenvetro.icountries.vm

class ProgressTextTarget(progressText: String, requestCode: Int = 0)
    : LaunchTarget<String>(progressText, requestCode)
