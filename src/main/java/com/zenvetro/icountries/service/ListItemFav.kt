/*
 * Holds one favourites row with title, subtitle, flag URL and its ListItemType.
 */
package com.zenvetro.icountries.service

import com.zenvetro.icountries.db.ListItemType

/**
 * The mutable analyticsChecked still counts in equals and hashCode.
 */
data class ListItemFav(
        val id: String,
        val title: String,
        val subtitle: String,
        val flagUrl: String,
        val type: ListItemType,
        var analyticsChecked: Boolean)
