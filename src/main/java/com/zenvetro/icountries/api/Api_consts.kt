/*
 * Holds string keys whose values are their own numbers, 1 through 46, and the base URL that
 * relative image paths are joined to.
 */
package com.zenvetro.icountries.api

/**
 * Only the first two keys carry a word in their name; every other key is named after its value, so
 * each value is just the key's number as a decimal string.
 */
const val KEY_RAW_VALUE_YEAR = "1"

const val KEY_RAW_VALUE_ID = "2"

const val KEY_RAW_VALUE_3 = "3"

const val KEY_RAW_VALUE_4 = "4"

const val KEY_RAW_VALUE_5 = "5"

const val KEY_RAW_VALUE_6 = "6"

const val KEY_RAW_VALUE_7 = "7"

const val KEY_RAW_VALUE_8 = "8"

const val KEY_RAW_VALUE_9 = "9"

const val KEY_RAW_VALUE_10 = "10"

const val KEY_RAW_VALUE_11 = "11"

const val KEY_RAW_VALUE_12 = "12"

const val KEY_RAW_VALUE_13 = "13"

const val KEY_RAW_VALUE_14 = "14"

const val KEY_RAW_VALUE_15 = "15"

const val KEY_RAW_VALUE_16 = "16"

const val KEY_RAW_VALUE_17 = "17"

const val KEY_RAW_VALUE_18 = "18"

const val KEY_RAW_VALUE_19 = "19"

const val KEY_RAW_VALUE_20 = "20"

const val KEY_RAW_VALUE_21 = "21"

const val KEY_RAW_VALUE_22 = "22"

const val KEY_RAW_VALUE_23 = "23"

const val KEY_RAW_VALUE_24 = "24"

const val KEY_RAW_VALUE_25 = "25"

const val KEY_RAW_VALUE_26 = "26"

const val KEY_RAW_VALUE_27 = "27"

const val KEY_RAW_VALUE_28 = "28"

const val KEY_RAW_VALUE_29 = "29"

const val KEY_RAW_VALUE_30 = "30"

const val KEY_RAW_VALUE_31 = "31"

const val KEY_RAW_VALUE_32 = "32"

const val KEY_RAW_VALUE_33 = "33"

const val KEY_RAW_VALUE_34 = "34"

const val KEY_RAW_VALUE_35 = "35"

const val KEY_RAW_VALUE_36 = "36"

const val KEY_RAW_VALUE_37 = "37"

const val KEY_RAW_VALUE_38 = "38"

const val KEY_RAW_VALUE_39 = "39"

const val KEY_RAW_VALUE_40 = "40"

const val KEY_RAW_VALUE_41 = "41"

const val KEY_RAW_VALUE_42 = "42"

const val KEY_RAW_VALUE_43 = "43"

const val KEY_RAW_VALUE_44 = "44"

const val KEY_RAW_VALUE_45 = "45"

const val KEY_RAW_VALUE_46 = "46"

/**
 * Read once when this file's class is initialized, from the icountries.apiUrl system property with
 * a built-in fallback; ApiImageImpl appends relative paths directly, so the value needs a trailing
 * slash.
 */
val BASE_URL: String = System.getProperty("icountries.apiUrl", "https://app-backend.example/")
