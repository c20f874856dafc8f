/*
 * Standalone helpers used across the app. They cover a connectivity check, a check of whether the
 * device language is Russian, relative and percentage differences between numbers, HTML string
 * resources, case-insensitive highlighting, and converting degree-minute-second coordinates to
 * decimal "lat,lon" text. None of them keep state except the shared highlight span.
 */
package com.zenvetro.icountries

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan

import androidx.core.text.HtmlCompat

import java.util.Locale

import kotlin.math.abs

const val MOCKAPP_PROJECT_NAME = "icountries"

/**
 * A null context, or having no active network, gives false.
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) return false
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo?.isConnected ?: false
}

fun isRus(context: Context): Boolean {


    // From API 24 (N), configuration.locale is replaced by a locale list, so the first locale in
    // that list is used.
    val lang = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        context.resources.configuration.locales[0].language
    else
        context.resources.configuration.locale.language

    return lang == Locale("ru").language
}

// The same check as isRus(context), in the two forms callers write it.
@JvmName("isRusReceiver") fun Context.isRus(): Boolean = isRus(this)
@get:JvmName("isRusProperty") val Context.isRus: Boolean get() = isRus(this)

/**
 * Returns the gap divided by the smaller value, taken as an absolute value. For 2 and 3 this is
 * 0.5, and for -4 and -2 it is |2 / -4| = 0.5. A smaller value of 0 gives Infinity, or NaN when
 * both values are 0.
 */
fun spread(d1: Double, d2: Double): Double {
    val min = kotlin.math.min(d1, d2)
    val max = kotlin.math.max(d1, d2)
    return abs((max - min)/min)
}

@Suppress("DEPRECATION")
fun getHtml(context: Context, resId: Int, vararg args: Any): CharSequence =
    HtmlCompat.fromHtml(context.getString(resId, *args), HtmlCompat.FROM_HTML_MODE_COMPACT)


/**
 * The colour is opaque yellow in ARGB. One span instance is shared by every highlight result.
 */
private val HIGHLIGHT_SPAN = BackgroundColorSpan(0xffffff00.toInt())

/**
 * Highlights only the first case-insensitive match. If there is no match, the original sequence is
 * returned unchanged. An empty search string matches at index 0 and gives a zero-length span.
 */
fun CharSequence.highlight(s: CharSequence): CharSequence {
    val thisLowerCase = this.toString().lowercase(Locale.getDefault())
    val searchLowerCase = s.toString().lowercase(Locale.getDefault())
    val start = thisLowerCase.indexOf(searchLowerCase)
    if (start == -1)
        return this
    return SpannableStringBuilder(this).apply {
        setSpan(HIGHLIGHT_SPAN, start, start + searchLowerCase.length, 0)
    }
}

/**
 * Gives the percentage change from prevValue. For example, 110 against 100 gives 10.0. Results
 * smaller than 0.001 percent in size snap to 0.0, and a prevValue of 0 gives an infinite or NaN
 * result.
 */
fun calcDelta(value: Double, prevValue: Double): Double =
   if (value.isNaN() || prevValue.isNaN()) {
        Double.NaN
    } else {
        val res = (value - prevValue) * 100.0 / prevValue
        if(abs(res) < 0.001) 0.0 else res
    }

/**
 * Turns "12°30′0″N 45°0′0″W" into "12.5,-45.0". The degrees are 12 + 30/60, and the W suffix makes
 * the second value negative. Input with fewer than two space-separated parts gives "". Only the
 * first two parts are used.
 */
fun String.convertDMS2LatLon(): String {
    // n°n'n"
    val dms = this.split("\u00A0", " ")
    if(dms.size > 1){


        fun dmsValue(s: String, type: String): Float{
            // The unit mark is matched as the prime (′) or double prime (″) character, not ASCII '
            // or ". A missing or unparsable part counts as 0.
            val value = Regex("(\\d+\\.?\\d*)$type").find(s)?.groupValues?.get(1)
            return value?.toFloatOrNull() ?: 0.0f
        }

        fun toDegrees(dms: String): Float{
            var deg: Float = dmsValue(dms,"°") +
                    dmsValue(dms,"′")/60 +
                    dmsValue(dms,"″")/3600

            // The hemisphere letter counts only when it is the token's last character. Any other
            // ending, including N or E, keeps the value positive.
            val sign = if (dms.endsWith("S") || dms.endsWith("W")) -1.0f else 1.0f
            return deg * sign

        }
        return "${toDegrees(dms[0])},${toDegrees(dms[1])}"
    } else {
        return ""
    }
}
