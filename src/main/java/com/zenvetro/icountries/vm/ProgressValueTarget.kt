/*
 * Carries an integer progress and a request code, zero by default, as a LaunchTarget.
 */
package com.zenvetro.icountries.vm

class ProgressValueTarget(progress: Int, requestCode: Int = 0)
    : LaunchTarget<Int>(progress, requestCode)
