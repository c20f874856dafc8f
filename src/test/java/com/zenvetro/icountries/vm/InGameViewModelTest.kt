package com.zenvetro.icountries.vm

import android.os.Looper
import com.zenvetro.icountries.service.GameOption
import com.zenvetro.icountries.service.GameProgress
import com.zenvetro.icountries.service.GameQuestion
import com.zenvetro.icountries.service.GameState
import com.zenvetro.icountries.service.firebaseService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** InGameViewModel: answer checking, the clock, win and fail. */
@RunWith(RobolectricTestRunner::class)
class InGameViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val q1 = GameQuestion("q1", "", "A", "B", GameOption.OPTION_1)
    private val q2 = GameQuestion("q2", "", "C", "D", GameOption.OPTION_2)
    private val results = mutableListOf<GameResult?>()

    /** A round on the given questions, as onStartNewGame leaves it (which draws them from Room). */
    private fun round(progress: GameProgress, saved: GameState): InGameViewModel {
        runBlocking { firebaseService.saveGameState(saved) }
        return InGameViewModel(app).also { vm ->
            InGameViewModel::class.java.getDeclaredField("gameData").apply { isAccessible = true }
                .set(vm, GameData(GameState(0, progress), 2020, listOf(q1, q2)))
            vm.gameResult.observeForever { results += it }
        }
    }

    private fun InGameViewModel.next(index: Int) {
        onNextQuestion()
        assertTrue(settle { nextQuestion.value?.questionIndex == index })
    }

    private fun InGameViewModel.answerAndShow(option: GameOption, shown: Boolean): GameAnswer {
        onAnswer(option)
        assertTrue(settle { answer.value?.answerdOption == option })
        onAnswerShown()
        assertTrue(settle { answerShown.value == shown })
        return answer.value!!
    }

    @Test fun rightAnswersWinAndSaveTheNextLevel() {
        val vm = round(GameProgress.NONE, GameState(-1, GameProgress.NONE))
        vm.next(0)
        assertEquals(GameStep(q1, 0, 2), vm.nextQuestion.value)
        assertEquals(GameAnswer(q1, GameOption.OPTION_1, true, 0), vm.answerAndShow(GameOption.OPTION_1, true))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, vm.clockTickTock.value)

        vm.next(1)
        assertEquals(GameAnswer(q2, GameOption.OPTION_2, true, 0), vm.answerAndShow(GameOption.OPTION_2, false))
        vm.onNextQuestion()
        assertTrue(settle { results.isNotEmpty() })
        assertEquals(GameResult(1, GameProgress.ASSISTANT), results.single())
        assertTrue(settle { io { firebaseService.loadGameState() } == GameState(1, GameProgress.ASSISTANT) })
    }

    @Test fun aWrongAnswerFailsTheRoundAndSavesNothing() {
        val vm = round(GameProgress.BACHELOR, GameState(42, GameProgress.BACHELOR))
        vm.onAnswer(GameOption.OPTION_1)
        settle(300) { false }
        assertNull("an answer before the first question is ignored", vm.answer.value)

        vm.next(0)
        assertEquals(GameAnswer(q1, GameOption.OPTION_2, false, 1), vm.answerAndShow(GameOption.OPTION_2, false))
        vm.onNextQuestion()
        assertTrue(settle { results.isNotEmpty() })
        assertNull(results.single())
        assertEquals(0, vm.nextQuestion.value!!.questionIndex)
        settle(300) { false }
        assertEquals(GameState(42, GameProgress.BACHELOR), io { firebaseService.loadGameState() })
    }
}
