/*
 * Continent name pair mapped onto the countryResidency and countryResidencyEng columns.
 */
package com.zenvetro.icountries.db

import androidx.room.ColumnInfo

data class EmbeddedContinent(
    @ColumnInfo(name = "countryResidency") val name: String,
    @ColumnInfo(name = "countryResidencyEng") val nameEng: String
)
