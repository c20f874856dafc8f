package com.zenvetro.icountries.ui

import com.zenvetro.icountries.service.AnalyticsValue

// Данные для аналитики
data class AnalyticsAdapterData(
    // Тип строки
    val type: Int,

    // Значение
    val value: AnalyticsValue
) {
    companion object {
        // Типы строк в аналитике
        val TYPE_EMPTY = 0
        val TYPE_EMPTY_YEAR = 1
        val TYPE_INDICATOR_NAME = 2
        val TYPE_COUNTRY_NAME = 3
        val TYPE_VALUE = 4
        val TYPE_YEAR = 5
    }
}
