/*
 * Holds the app-wide game service, which GameService.init must create before gameService is read,
 * and formats score times as minutes and seconds.
 */
package com.zenvetro.icountries.service

import android.app.Application
import android.content.Context
import com.zenvetro.icountries.R

lateinit var gameService: GameService

fun formatScoreTime(context: Context, time: Int): CharSequence {
    return when {
        // Zero or negative times, such as GameState's default of -1, show the none text.
        time <= 0 -> context.getString(R.string.game_score_time_none)
        else -> {
            val minutes = time / 60
            val seconds = time % 60
            // Minutes are capped at 99: 6000 seconds gives 100 minutes, shown as 99 and 0.
            val minutesText = if (minutes < 100) minutes else 99
            context.getString(R.string.game_score_time, minutesText, seconds)
        }
    }
}

interface GameService {
    companion object {
        fun init(application: Application) {
            gameService = GameServiceImpl(application.applicationContext)
        }
    }

    fun generateNewGame(gameProgress: GameProgress, year: Int): List<GameQuestion>
}
