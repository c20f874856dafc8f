/*
 * Holds filter choices for Firebase mapping; the resolved continent and indicator are excluded
 * from it, so only continentId and indicatorKey are stored.
 */
package com.zenvetro.icountries.service

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class HomeFilterState (
    var continentId: String? = null,
        @get:Exclude
    var continent: ListItemContinent? = null,

    var sort: Sort = Sort.ALPHABET,

    var year: Int = 0,

    var indicatorKey: String = "",
        @get:Exclude
    var indicator: Indicator? = null
) {

}
