/*
 * Pairs a value with a request code.
 */
package com.zenvetro.icountries.vm

abstract class LaunchTarget<T>(val value: T, val requestCode: Int)
