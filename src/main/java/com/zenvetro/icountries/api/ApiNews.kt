/*
 * Holds one news item parsed by Gson, with photo and thumbnail strings and linked countries.
 */
package com.zenvetro.icountries.api

import com.google.gson.annotations.SerializedName

data class ApiNews(
    val title: String,
    val text: String,
    val date: String,
    val source: String,
    val photos: List<String>,
    val thumbs: List<String>,
    @SerializedName("companies")
    val countries: List<ApiCountry>
)
