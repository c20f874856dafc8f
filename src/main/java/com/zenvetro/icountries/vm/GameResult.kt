/*
 * Pairs a time score with the new game progress.
 */
package com.zenvetro.icountries.vm

import com.zenvetro.icountries.service.GameProgress

data class GameResult(
    val timeScore: Int,
    val newProgress: GameProgress,
)
