/*
 * Kinds of list entries: continent, country or town.
 */
package com.zenvetro.icountries.db

enum class ListItemType { CONTINENT, COUNTRY, TOWN }
