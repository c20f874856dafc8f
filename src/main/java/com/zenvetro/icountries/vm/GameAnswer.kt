/*
 * Records one answered question, the chosen option, its correctness and a mistake count.
 */
package com.zenvetro.icountries.vm

import com.zenvetro.icountries.service.GameOption
import com.zenvetro.icountries.service.GameQuestion

data class GameAnswer(
    val question: GameQuestion,
    val answerdOption: GameOption,
    val correct: Boolean,
    val mistakeCount: Int
)
