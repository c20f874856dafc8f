package com.zenvetro.icountries.service

import android.app.Application

interface GameService {
    companion object {
        /**
         * Call before reading gameService; until then the lateinit throws on access.
         */
        fun init(application: Application) {
            gameService = GameServiceImpl(application.applicationContext)
        }
    }

    fun generateNewGame(gameProgress: GameProgress, year: Int): List<GameQuestion>
}
