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
        /**
         * Setters are private, so only this companion can change these numbers.
         */
        var TYPE_EMPTY_YEAR = 1
            private set
        var TYPE_INDICATOR_NAME = 2
            private set
        var TYPE_COUNTRY_NAME = 3
            private set
        var TYPE_VALUE = 4
            private set
        var TYPE_YEAR = 5
            private set
    }
}
