/*
 * Describes a numeric indicator by its key and three string resources, and turns its values into
 * display text. A fixed catalogue is built once in the companion. The game subset is resolved from
 * that catalogue, so it must be declared after it. The formatters that read resources catch any
 * failure, including a null context, and return an empty string instead.
 */
package com.zenvetro.icountries.service

import android.content.Context
import androidx.annotation.StringRes
import com.zenvetro.icountries.R

data class Indicator(
    val key: String,
    @StringRes val nameResId: Int,
    @StringRes val measureResId: Int,
    @StringRes val gameQuestionResId: Int
) {

    companion object {
        /**
         * toSortedMap orders by the String key. Every key here has two digits, so this matches
         * numeric order and the first entry is key "36".
         */
        private val _ALL_INDICATORS = mapOf(
            "36" to Indicator("36", R.string.indicator_36, R.string.indicator_measure_36, R.string.indicator_game_question_36),
            "37" to Indicator("37", R.string.indicator_37, R.string.indicator_measure_37, R.string.indicator_game_question_37),
            "38" to Indicator("38", R.string.indicator_38, R.string.indicator_measure_38, R.string.indicator_game_question_38),
            "39" to Indicator("39", R.string.indicator_39, R.string.indicator_measure_39, R.string.indicator_game_question_39),
            "40" to Indicator("40", R.string.indicator_40, R.string.indicator_measure_40, R.string.indicator_game_question_40),
            "41" to Indicator("41", R.string.indicator_41, R.string.indicator_measure_41, R.string.indicator_game_question_41),
            "42" to Indicator("42", R.string.indicator_42, R.string.indicator_measure_42, R.string.indicator_game_question_42),
            "43" to Indicator("43", R.string.indicator_43, R.string.indicator_measure_43, R.string.indicator_game_question_43),
            "44" to Indicator("44", R.string.indicator_44, R.string.indicator_measure_44, R.string.indicator_game_question_44),
            "45" to Indicator("45", R.string.indicator_45, R.string.indicator_measure_45, R.string.indicator_game_question_45),
            "46" to Indicator("46", R.string.indicator_46, R.string.indicator_measure_46, R.string.indicator_game_question_46)
        ).toSortedMap()

        /**
         * Leaves out keys 41 and 42. Because it is built through fromKey, a mistyped key here
         * would map to the first indicator rather than fail.
         */
        private val _FOR_GAME = mapOf(
            "36" to fromKey("36"),
            "37" to fromKey("37"),
            "38" to fromKey("38"),
            "39" to fromKey("39"),
            "40" to fromKey("40"),
            "43" to fromKey("43"),
            "44" to fromKey("44"),
            "45" to fromKey("45"),
            "46" to fromKey("46")
        ).toSortedMap()

        fun all(): Map<String, Indicator> = _ALL_INDICATORS
        fun forGame(): Map<String, Indicator> = _FOR_GAME

        /**
         * Never returns null: an unknown key yields the first entry in sorted order.
         */
        fun fromKey(key: String) = _ALL_INDICATORS[key] ?: _ALL_INDICATORS.values.first()
    }

    fun formatName(context: Context?): CharSequence = try { context!!.getString(nameResId) } catch (t: Throwable) { "" }
    fun formatMeasure(context: Context?): CharSequence = try { context!!.getString(measureResId) } catch (t: Throwable) { "" }
    /**
     * Key "39" is scaled by 100 with two decimals, so 0.1234 gives 12.34. Other values within
     * -1..1 keep four decimals, so 0.5 gives 0.5000, and larger ones keep two with grouping, so
     * 12345.678 gives 12,345.68. Formatting follows the default locale.
     */
    fun formatValue(context: Context?, value: Double): CharSequence = try {
        when {
            value.isNaN() -> context!!.getString(R.string.indicator_value_no_data)
            key == "39" -> "%.2f".format(value * 100.0)
            value in -1.0..1.0 -> "%,.4f".format(value)
            else -> "%,.2f".format(value)
        }
    } catch (t: Throwable) { "" }
    /**
     * NaN short-circuits to the no-data text, so no measure is appended; otherwise the value and
     * measure fill a resource template.
     */
    fun formatValueWithMeasure(context: Context?, value: Double): CharSequence =
            try {
                when {
                    value.isNaN() -> context!!.getString(R.string.indicator_value_no_data)
                    else -> context!!.getString(R.string.home_item_indicator_value_text, formatValue(context, value), formatMeasure(context))
                }
            } catch (t: Throwable) { "" }

    /**
     * Always shows a sign and a percent sign, so 3.456 gives +3.46%. NaN gives empty text, and
     * context is unused.
     */
    fun formatDelta(context: Context?, delta: Double): CharSequence {
        if (delta.isNaN()) {
            return ""
        }

        return "%+.2f%%".format(delta)
    }

    fun formatGameQuestion(context: Context?): CharSequence = try { context!!.getString(gameQuestionResId) } catch (t: Throwable) { "" }
}
