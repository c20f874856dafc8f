/*
 * Names which of a question's two answer options is the correct one.
 */
package com.zenvetro.icountries.service

enum class GameOption {
    OPTION_1, OPTION_2
}
