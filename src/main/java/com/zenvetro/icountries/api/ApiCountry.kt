/*
 * Holds one country record parsed from JSON by Gson, where `@SerializedName` maps the snake_case
 * keys onto camelCase properties, and picks the newest record from a list by its `version` number.
 */
package com.zenvetro.icountries.api

import com.google.gson.annotations.SerializedName

/**
 * Gets the element with the largest `version`; because `sortedByDescending` is stable, ties keep
 * list order, so versions [2, 5, 5] yield the first 5.
 */
fun List<ApiCountry>.findWithMaxVersion(): ApiCountry? =
        when (this.size) {
            // An empty list has no candidate, so the result is null.
            0 -> null
            // A single element is returned without sorting.
            1 -> this.first()
            else -> this.sortedByDescending { it.version }[0]
        }

/**
 * Most texts come in pairs, a plain field and an `Eng` counterpart.
 */
data class ApiCountry(
        val id: String,
        val name: String,
        val ticker: String,
        val description: String,
        val site: String,
        @SerializedName("name_full")
        val nameFull: String,
        @SerializedName("name_eng")
        val nameEng: String,
        @SerializedName("name_full_eng")
        val nameFullEng: String,
        @SerializedName("name_for_list")
        val nameForList: String,
        @SerializedName("name_for_list_eng")
        val nameForListEng: String,
        @SerializedName("ticker_eng")
        val tickerEng: String,
        @SerializedName("description_eng")
        val descriptionEng: String,
        val logo: String?,
        val version: Int,
        @SerializedName("firechat_chat_id")
        val fireChatId: String?,
        @SerializedName("country_residency")
        val countryResidency: String?,
        @SerializedName("country_residency_eng")
        val countryResidencyEng: String?,
        @SerializedName("photo_struct_ru")
        val photoStructRU: String?,
        @SerializedName("photo_struct_en")
        val photoStructEN: String?,
        val mode: String?,
        @SerializedName("mode_eng")
        val modeEng: String?,
        val group: String?,
        @SerializedName("group_eng")
        val groupEng: String?
)
