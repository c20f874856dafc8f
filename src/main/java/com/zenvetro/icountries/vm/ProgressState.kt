/*
 * Two progress phases, idle or loading, carried by a ProgressStateTarget.
 */
package com.zenvetro.icountries.vm

enum class ProgressState {
    IDLE, LOADING
}
