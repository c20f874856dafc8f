/*
 * Loads the data for the game screen in background launches and publishes it through LiveData: the
 * saved game state with a chat, the highest list year from the local database, and a reset that
 * deletes the saved state and then reloads it.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.service.GameState

class GameViewModel(application: Application) : BaseViewModel(application) {

    private val _gameState = MutableLiveData<GameState>()
    private val _gameYear = MutableLiveData<Int>()
    private val _chat = MutableLiveData<Chat>()

    val gameState: LiveData<GameState> get() = _gameState
    val gameYear: LiveData<Int> get() = _gameYear
    val chat: LiveData<Chat> get() = _chat

    fun onLoadData() {
        launch(false, true, true) {
            // postValue rather than setValue lets these assignments run from a background thread.
            _gameState.postValue(firebaseService.loadGameState())
            _chat.postValue(countryService.loadChat("game"))
        }
    }

    fun onLoadGameYear() {
        launch {
            _gameYear.postValue(db.dao.getMaxListYear())
        }
    }

    fun onResetProgress() {
        launch {
            firebaseService.deleteGameState()
            // This runs only after deleteGameState returns, so the reload reads the state left
            // after deletion.
            onLoadData()
        }
    }
}
