/*
 * Groups a game state, a year and its questions into one value.
 */
package com.zenvetro.icountries.vm

import com.zenvetro.icountries.service.GameQuestion
import com.zenvetro.icountries.service.GameState

data class GameData(
    val gameState: GameState,
    val year: Int,
    val questions: List<GameQuestion>,
)
