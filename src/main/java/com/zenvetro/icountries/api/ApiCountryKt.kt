@file:JvmName("ApiCountryKt")

package com.zenvetro.icountries.api

/**
 * The sort is stable, so ties keep list order: versions [2,5,5] return the first 5.
 */
fun List<ApiCountry>.findWithMaxVersion(): ApiCountry? =
        when (this.size) {
            0 -> null
            1 -> this.first()
            else -> this.sortedByDescending { it.version }[0]
        }
