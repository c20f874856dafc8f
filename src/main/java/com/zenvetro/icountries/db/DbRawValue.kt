/*
 * A Room entity that holds, for each id and year, up to 44 nullable string columns named value3 to
 * value46. Code reaches these columns through string keys "3" to "46" instead of through property
 * names. setValue writes a column and getValue reads one, and both use the same key-to-column
 * mapping. getValueIfCorrectUrl reads a column through getValue and returns it only if Uri.parse
 * accepts it.
 */
package com.zenvetro.icountries.db

import android.net.Uri
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["id", "year"], unique = true)])
data class DbRawValue(
    @PrimaryKey(autoGenerate = true)
    val UID: Int = 0,
    val id: String,
    val year: Int,
    var value3: String? = null,
    var value4: String? = null,
    var value5: String? = null,
    var value6: String? = null,
    var value7: String? = null,
    var value8: String? = null,
    var value9: String? = null,
    var value10: String? = null,
    var value11: String? = null,
    var value12: String? = null,
    var value13: String? = null,
    var value14: String? = null,
    var value15: String? = null,
    var value16: String? = null,
    var value17: String? = null,
    var value18: String? = null,
    var value19: String? = null,
    var value20: String? = null,
    var value21: String? = null,
    var value22: String? = null,
    var value23: String? = null,
    var value24: String? = null,
    var value25: String? = null,
    var value26: String? = null,
    var value27: String? = null,
    var value28: String? = null,
    var value29: String? = null,
    var value30: String? = null,
    var value31: String? = null,
    var value32: String? = null,
    var value33: String? = null,
    var value34: String? = null,
    var value35: String? = null,
    var value36: String? = null,
    var value37: String? = null,
    var value38: String? = null,
    var value39: String? = null,
    var value40: String? = null,
    var value41: String? = null,
    var value42: String? = null,
    var value43: String? = null,
    var value44: String? = null,
    var value45: String? = null,
    var value46: String? = null
) {
    // Assigning null clears the column. setValue and getValue must accept the same key set, so
    // that getValue(k) returns v after setValue(k, v).
    fun setValue(key: String, value: String?) {
        // Only the exact strings "3" to "46" match. Keys such as "2", "03" or "47" fall through
        // with no else branch, so the call changes nothing and reports nothing.
        when (key) {
            "3" -> value3 = value
            "4" -> value4 = value
            "5" -> value5 = value
            "6" -> value6 = value
            "7" -> value7 = value
            "8" -> value8 = value
            "9" -> value9 = value
            "10" -> value10 = value
            "11" -> value11 = value
            "12" -> value12 = value
            "13" -> value13 = value
            "14" -> value14 = value
            "15" -> value15 = value
            "16" -> value16 = value
            "17" -> value17 = value
            "18" -> value18 = value
            "19" -> value19 = value
            "20" -> value20 = value
            "21" -> value21 = value
            "22" -> value22 = value
            "23" -> value23 = value
            "24" -> value24 = value
            "25" -> value25 = value
            "26" -> value26 = value
            "27" -> value27 = value
            "28" -> value28 = value
            "29" -> value29 = value
            "30" -> value30 = value
            "31" -> value31 = value
            "32" -> value32 = value
            "33" -> value33 = value
            "34" -> value34 = value
            "35" -> value35 = value
            "36" -> value36 = value
            "37" -> value37 = value
            "38" -> value38 = value
            "39" -> value39 = value
            "40" -> value40 = value
            "41" -> value41 = value
            "42" -> value42 = value
            "43" -> value43 = value
            "44" -> value44 = value
            "45" -> value45 = value
            "46" -> value46 = value
        }
    }

    // Returns the stored string itself, not the parsed Uri, so callers still receive a String.
    fun getValueIfCorrectUrl(key: String): String? {
        // runCatching turns any exception thrown by getValue or Uri.parse into a null result
        // instead of letting it reach the caller.
        return kotlin.runCatching {
            val value = getValue(key)
            // The parsed result is discarded. This call only acts as a check that lets the value
            // through or makes the block fail.
            Uri.parse(value)
            value
        }.getOrNull()
    }

    // Reads the column that setValue writes for the same key.
    fun getValue(key: String): String? {
        // An unknown key such as "47" returns null, the same as a known column that holds no
        // value. Callers therefore cannot tell a bad key from an empty column.
        return when (key) {
            "3" -> value3
            "4" -> value4
            "5" -> value5
            "6" -> value6
            "7" -> value7
            "8" -> value8
            "9" -> value9
            "10" -> value10
            "11" -> value11
            "12" -> value12
            "13" -> value13
            "14" -> value14
            "15" -> value15
            "16" -> value16
            "17" -> value17
            "18" -> value18
            "19" -> value19
            "20" -> value20
            "21" -> value21
            "22" -> value22
            "23" -> value23
            "24" -> value24
            "25" -> value25
            "26" -> value26
            "27" -> value27
            "28" -> value28
            "29" -> value29
            "30" -> value30
            "31" -> value31
            "32" -> value32
            "33" -> value33
            "34" -> value34
            "35" -> value35
            "36" -> value36
            "37" -> value37
            "38" -> value38
            "39" -> value39
            "40" -> value40
            "41" -> value41
            "42" -> value42
            "43" -> value43
            "44" -> value44
            "45" -> value45
            "46" -> value46
            else -> null
        }
    }
}
