/*
 * Holds one country list row: name, capital, an Indicator with its numeric value, flag URL and
 * favourite state.
 */
package com.zenvetro.icountries.service

/**
 * Only analyticsChecked is mutable, yet equals and hashCode still include it.
 */
data class ListItemCountry (
        val id: String,
        val name: CharSequence,
        val capital: CharSequence,
        val indicator: Indicator,
        val indicatorValue: Double,
        val flagUrl: String,
        var analyticsChecked: Boolean,
        val fav: Boolean)
