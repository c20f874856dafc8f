/*
 * Enum with two constants, Q1 and Q2, whose ordinals follow declaration order.
 */
package com.zenvetro.icountries.service

enum class QuestionType {
    Q1, Q2
}
