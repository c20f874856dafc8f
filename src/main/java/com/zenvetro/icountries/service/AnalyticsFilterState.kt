/*
 * Holds the analytics filter as a Firebase-mappable record; all-defaulted properties give the
 * no-argument constructor the mapper needs.
 */
package com.zenvetro.icountries.service

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Unknown stored keys are ignored, and only indicatorKey persists, never the excluded indicator.
 */
@IgnoreExtraProperties
data class AnalyticsFilterState(
    var state: AnalyticsState = AnalyticsState.BY_COUNTRY,
    var year: Int = 0,
    var indicatorKey: String = "",
    @get:Exclude
    var indicator: Indicator? = null
)
