package com.zenvetro.icountries.service

/**
 * Bundles one town's details; flagUrl is the only nullable field, and fav is the only mutable one.
 */
data class DetailTown(
    val id: String,
    val name: String,
    val regionName: String,
    val infoText: String,
    var fav: Boolean,

    val governmentSiteUrl: String,
    val flagUrl: String?,
    val locationCoordsString: String,
    val wikiUrl: String
)
