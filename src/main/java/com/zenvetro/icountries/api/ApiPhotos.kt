/*
 * Holds only the id field of a photo record.
 */
package com.zenvetro.icountries.api

data class ApiPhotos(
    val id: String
)
