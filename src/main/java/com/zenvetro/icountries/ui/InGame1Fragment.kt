/*
 * Shows a two-option quiz question and the result of the player's answer, using an InGameViewModel
 * shared through the host activity. onCreate subscribes to the view model's question and answer
 * streams. Each question fills the question text, the image and both option labels. A tap on an
 * option is passed to the view model only once. When the answer arrives, the matching result views
 * are shown with the scale_in animation, both subscriptions are removed, and the view model is
 * told the answer has been shown.
 */
package com.zenvetro.icountries.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.GameOption
import com.zenvetro.icountries.vm.GameAnswer
import com.zenvetro.icountries.vm.GameStep
import com.zenvetro.icountries.vm.InGameViewModel

@MockAppLayout(layoutName = "view_game1", projectName = "icountries")
class InGame1Fragment : BaseFragment() {

    @MockAppView lateinit var questionText: TextView
    @MockAppView lateinit var questionImage: ImageView
    @MockAppView lateinit var option1Container: View
    @MockAppView lateinit var option1Text: TextView
    @MockAppView lateinit var option1Correct: View
    @MockAppView lateinit var option1Incorrect: View
    @MockAppView lateinit var option2Container: View
    @MockAppView lateinit var option2Text: TextView
    @MockAppView lateinit var option2Correct: View
    @MockAppView lateinit var option2Incorrect: View
    @MockAppView lateinit var answerCorrectText: TextView
    @MockAppView lateinit var answerIncorrectText: TextView

    lateinit var inGameViewModel: InGameViewModel
    /**
     * Starts false and is never reset here, so each fragment instance forwards at most one answer.
     */
    var answerDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity gives every fragment of that activity the same view model
        // instance; activity!! throws if the fragment has no host.
        inGameViewModel = ViewModelProviders.of(activity!!).get(InGameViewModel::class.java)
        inGameViewModel.nextQuestion.observe(this, object: Observer<GameStep> {
            override fun onChanged(step: GameStep) {
                update(step)
            }
        })
        inGameViewModel.answer.observe(this, object: Observer<GameAnswer> {
            override fun onChanged(answer: GameAnswer) {
                updateAnswerResult(answer)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        option1Text.safeSetOnClick { answer(GameOption.OPTION_1) }
        option2Text.safeSetOnClick { answer(GameOption.OPTION_2) }

        // Every result view starts hidden so that only the ones updateAnswerResult reveals become
        // visible.
        answerCorrectText.visibility = View.INVISIBLE
        answerIncorrectText.visibility = View.INVISIBLE
        option1Correct.visibility = View.INVISIBLE
        option1Incorrect.visibility = View.INVISIBLE
        option2Correct.visibility = View.INVISIBLE
        option2Incorrect.visibility = View.INVISIBLE

        answerCorrectText.text = getString(R.string.game_correct_answer)
        answerIncorrectText.text = getString(R.string.game_incorrect_answer)
    }

    fun update(step: GameStep) {
        questionText.text = step.question.questionText
        // The image is loaded by apiImage into questionImage, while the texts are set directly
        // from step.question.
        apiImage.loadImage(step.question.questionImageUrl, questionImage)
        option1Text.text = step.question.option1Text
        option2Text.text = step.question.option2Text
    }

    fun answer(option: GameOption) {
        // Only the first tap on an option counts
        if (answerDone) {
            return
        }
        // The view model is notified first, and then the flag is set so that later taps on either
        // option return early.
        inGameViewModel.onAnswer(option)
        answerDone = true
    }

    fun updateAnswerResult(answer: GameAnswer) {
        // Exactly one of the two summary texts is revealed, chosen by answer.correct.
        if (answer.correct) {
            answerCorrectText.animateShow(R.anim.scale_in)
        } else {
            answerIncorrectText.animateShow(R.anim.scale_in)
        }
        // The four checks pick one marker, for example OPTION_2 with correct false shows only
        // option2Incorrect.
        if (answer.answerdOption == GameOption.OPTION_1 && answer.correct) {
            option1Correct.animateShow(R.anim.scale_in)
        }
        if (answer.answerdOption == GameOption.OPTION_1 && !answer.correct) {
            option1Incorrect.animateShow(R.anim.scale_in)
        }
        if (answer.answerdOption == GameOption.OPTION_2 && answer.correct) {
            option2Correct.animateShow(R.anim.scale_in)
        }
        if (answer.answerdOption == GameOption.OPTION_2 && !answer.correct) {
            option2Incorrect.animateShow(R.anim.scale_in)
        }
        // After the first answer is displayed, later question or answer values no longer reach
        // this fragment, so the result stays on screen. onAnswerShown runs after the observers are
        // removed.
        inGameViewModel.nextQuestion.removeObservers(this)
        inGameViewModel.answer.removeObservers(this)
        inGameViewModel.onAnswerShown()
    }

    override fun onLoadData() {
    }

}
