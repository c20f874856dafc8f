/*
 * Holds one question with its index and the total question count.
 */
package com.zenvetro.icountries.vm

import com.zenvetro.icountries.service.GameQuestion

data class GameStep(
    val question: GameQuestion,
    val questionIndex: Int,
    val questionCount: Int
)
