/*
 * Wraps an error message as a String LaunchTarget, with request code defaulting to 0.
 */
package com.zenvetro.icountries.vm

class ErrorMessageTarget(errorMessage: String, requestCode: Int = 0) :
    LaunchTarget<String>(errorMessage, requestCode)
