/*
 * Pairs a country id with its flag string for use inside a news item.
 */
package com.zenvetro.icountries.service

data class ListItemNewsCountry(
        val id: String,
        val flag: String
)
