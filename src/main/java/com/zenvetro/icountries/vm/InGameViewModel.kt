/*
 * Runs one quiz round. onStartNewGame builds the question list from the saved progress and the
 * newest list year, then the screen alternates onNextQuestion and onAnswer while a Handler ticks a
 * seconds clock. The clock, question index and mistake count are shared state, and gameData is
 * lateinit, so onStartNewGame must finish before the other calls. A round ends when the mistakes
 * exceed the allowed count or the last question is passed; that stops the clock and publishes the
 * result, and only a completed round saves time and progress.
 */
package com.zenvetro.icountries.vm

import android.app.Application
import android.os.Handler
import android.os.Message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.R
import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.service.GameOption
import com.zenvetro.icountries.service.GameState
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.service.gameService

import java.lang.ref.WeakReference

class InGameViewModel(application: Application): BaseViewModel(application) {

    private lateinit var gameData: GameData

    private val _startGame = SingleLiveEvent<GameData>()
    private val _nextQuestion = MutableLiveData<GameStep>()
    private val _answer = SingleLiveEvent<GameAnswer>()
    private val _answerShown = SingleLiveEvent<Boolean>()
    private val _clockTickTock = SingleLiveEvent<Int>()
    private val _gameResult = MutableLiveData<GameResult>()
    private val _userName = MutableLiveData<String>()

    /**
     * -1 means no question has been shown yet, which tells onNextQuestion to start the clock.
     */
    private var questionIndex = -1
    /**
     * Elapsed seconds, continued from the saved score time rather than from zero.
     */
    private var clock = 0

    private var mistakeCount = 0

    /**
     * The handler holds the model weakly and skips the tick once it is gone.
     */
    private val clockHandler = ClockHandler(WeakReference(this))

    val startGame: LiveData<GameData> get() = _startGame
    val nextQuestion: LiveData<GameStep> get() = _nextQuestion
    val answer: LiveData<GameAnswer> get() = _answer
    val answerShown: LiveData<Boolean> get() = _answerShown
    val clockTickTock: LiveData<Int> get() = _clockTickTock
    val gameResult: LiveData<GameResult> get() = _gameResult
    val userName: LiveData<String> get() = _userName

    override fun onCleared() {
        super.onCleared()
        clockHandler.removeMessages(0)
    }

    // advances the game clock by one second and schedules the next tick
    private fun tick() {
        // Each tick schedules the next one, so the clock runs until removeMessages(0) is called.
        clock++
        clockHandler.sendEmptyMessageDelayed(0, 1000)
        _clockTickTock.postValue(clock)
    }

    fun onStartNewGame() {
        launch {
            val gameState = firebaseService.loadGameState()
            val listYear = db.dao.getMaxListYear()
            val list = gameService.generateNewGame(gameState.progress, listYear)
            gameData = GameData(gameState, listYear, list)
            questionIndex = -1
            // With a saved scoreTime of 95, the first tick shows 96.
            clock = gameData.gameState.scoreTime
            mistakeCount = 0
            // The throw happens before _startGame is posted, so observers never receive a game
            // with no questions.
            if (list.isEmpty()) {
                throw Throwable(context.getString(R.string.error_game_has_no_questions))
            }
            _startGame.postValue(gameData)
        }
    }

    fun onNextQuestion() {
        // The clock is started only here; later ticks come from tick rescheduling itself.
        if (questionIndex == -1) {
            clockHandler.sendEmptyMessageDelayed(0, 1000)
        }
        // This is checked before advancing: with mistakesAllowed 2, the third mistake ends the
        // round on the next call with a null result.
        if (mistakeCount > gameData.gameState.progress.mistakesAllowed) {
            onGameFinishWithResult(null)
        } else if (questionIndex < gameData.questions.lastIndex) {
            questionIndex++
            _nextQuestion.postValue(
                GameStep(
                    gameData.questions[questionIndex],
                    questionIndex,
                    gameData.questions.size
                )
            )
        } else {
            // Passing the last question completes the round with the elapsed time and the
            // following progress level.
            onGameFinishWithResult(GameResult(clock, gameData.gameState.progress.next()))
        }
    }

    fun onAnswerShown() {
        // With 10 questions, index 9 gives false, because no question follows.
        _answerShown.postValue(
            questionIndex < gameData.questions.lastIndex &&
                mistakeCount <= gameData.gameState.progress.mistakesAllowed
        )
    }

    fun onAnswer(option: GameOption) {
        val questionsSize = gameData.questions.size
        // Answers given before the first question, or with an index out of range, are ignored.
        if (questionIndex in 0 until questionsSize) {
            if (gameData.questions[questionIndex].correctOption == option) {
                _answer.postValue(
                    GameAnswer(gameData.questions[questionIndex], option, true, mistakeCount)
                )
            } else {
                _answer.postValue(
                    GameAnswer(gameData.questions[questionIndex], option, false, ++mistakeCount)
                )
            }
        }
    }

    private fun onGameFinishWithResult(result: GameResult?) {
        launch {
            // A lost round has a null result and saves nothing.
            result ?: return@launch
            firebaseService.saveGameState(GameState(result.timeScore, result.newProgress))
            if (result.newProgress.isLastProgress()) {
                firebaseService.sendToLeaderboard(result.timeScore)
            }
        }
        // This is a separate launch, so the user name and result are published even when nothing
        // is saved.
        launch {
            _userName.postValue(firebaseService.loadUser().name)
            _gameResult.postValue(result)
        }
        clockHandler.removeMessages(0)
    }

    class ClockHandler(val model: WeakReference<InGameViewModel>) : Handler() {
        override fun handleMessage(msg: Message) {
            model.get()?.tick()
        }
    }
}
