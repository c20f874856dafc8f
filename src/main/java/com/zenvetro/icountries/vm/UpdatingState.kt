/*
 * Outcomes of the update check that UpdatingViewModel posts.
 */
package com.zenvetro.icountries.vm

enum class UpdatingState {
    DONE,
    FIRST_RUN_FAIL
}
