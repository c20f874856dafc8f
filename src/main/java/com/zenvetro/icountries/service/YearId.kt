package com.zenvetro.icountries.service

/**
 * Data class equality: same year and id compare equal, so it works as a map key.
 */
data class YearId(val year: Int, val id: String)
