/*
 * Enum with two sort modes, ALPHABET and INDICATOR, in declaration order.
 */
package com.zenvetro.icountries.service

enum class Sort {
    ALPHABET, INDICATOR
}
