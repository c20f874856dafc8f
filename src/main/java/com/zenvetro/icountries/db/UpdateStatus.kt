/*
 * Update run outcomes; the DAO counts rows whose status text is SUCCESS.
 */
package com.zenvetro.icountries.db

enum class UpdateStatus {
    SUCCESS,
    FAIL,
    IN_PROGRESS,
    ;
}
