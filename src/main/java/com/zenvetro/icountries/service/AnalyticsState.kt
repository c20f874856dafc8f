/*
 * Lists the analytics modes; AnalyticsFilterState starts in BY_COUNTRY.
 */
package com.zenvetro.icountries.service

enum class AnalyticsState {
    BY_COUNTRY,
    BY_INDICATOR,
    COMPARE
}
