/*
 * Mutable game record that starts with no score time and level NONE.
 */
package com.zenvetro.icountries.service

data class GameState(var scoreTime: Int = -1, var progress: GameProgress = GameProgress.NONE)
