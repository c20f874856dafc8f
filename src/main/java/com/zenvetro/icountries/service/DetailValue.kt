package com.zenvetro.icountries.service

/**
 * Pairs an Indicator with its value and a delta, both doubles.
 */
data class DetailValue(
    val indicator: Indicator,
    val indicatorValue: Double,
    val delta: Double
)
