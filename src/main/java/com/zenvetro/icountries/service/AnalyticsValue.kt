/*
 * One analytics point per id and year; numbers default to NaN, indicator to key "36".
 */
package com.zenvetro.icountries.service

data class AnalyticsValue (
    val id: String = "",
    val name: String = "",
    val year: Int = 0,
    val indicator: Indicator = Indicator.fromKey("36"),
    val indicatorValue: Double = Double.NaN,
    val delta: Double = Double.NaN
)
