/*
 * Holds one country's details: nullable flag, emblem and map URLs, text sections, location
 * coordinates and links, plus a fav flag that can change after creation.
 */
package com.zenvetro.icountries.service

data class DetailCountry(
    val id: String,
    val flagUrl: String?,
    val emblemUrl: String?,
    val mapUrl: String?,
    val governmentSiteUrl: String,
    var fav: Boolean,

    val name: String,
    val capital: String,

    val infoText: String,
    val languageText: String,
    val governmentText: String,
    val religionText: String,
    val currencyText: String,
    val locationCoordsString: String,
    val wikiUrl: String
)
