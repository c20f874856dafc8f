/*
 * Shows one two-option country question and its result, using the InGameViewModel held by the host
 * activity. Each GameStep from nextQuestion fills the question text, both option labels and four
 * images. The player's first tap on either option is passed to the view model. When the answer
 * LiveData emits, the result banner, the mark for the chosen option and both correct-answer texts
 * are revealed. Both observers are then detached and onAnswerShown is called, so after its first
 * answer the fragment no longer reacts to the view model.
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
import com.zenvetro.icountries.service.GameOption.OPTION_1
import com.zenvetro.icountries.service.GameOption.OPTION_2
import com.zenvetro.icountries.vm.GameAnswer
import com.zenvetro.icountries.vm.GameStep
import com.zenvetro.icountries.vm.InGameViewModel

@MockAppLayout(layoutName = "view_game2", projectName = "icountries")
class InGame2Fragment : BaseFragment() {

    /**
     * Taken from the host activity's provider, so this fragment gets the activity's instance
     * rather than one of its own.
     */
    lateinit var inGameViewModel: InGameViewModel

    @MockAppView lateinit var questionText: TextView
    @MockAppView lateinit var option1Container: View
    @MockAppView lateinit var option1FlagImage: ImageView
    @MockAppView lateinit var option1Image: ImageView
    @MockAppView lateinit var option1Text: TextView
    @MockAppView lateinit var option1Correct: View
    @MockAppView lateinit var option1Incorrect: View
    @MockAppView lateinit var option2Container: View
    @MockAppView lateinit var option2FlagImage: ImageView
    @MockAppView lateinit var option2Image: ImageView
    @MockAppView lateinit var option2Text: TextView
    @MockAppView lateinit var option2Correct: View
    @MockAppView lateinit var option2Incorrect: View

    @MockAppView lateinit var option1CorrectAnswerText: TextView
    @MockAppView lateinit var option2CorrectAnswerText: TextView

    @MockAppView lateinit var answerCorrectText: TextView
    @MockAppView lateinit var answerIncorrectText: TextView

    // Only the first tap on an option is sent to the view model
    var answerDone: Boolean = false

    override fun onLoadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment has no activity when onCreate runs.
        inGameViewModel = activity?.let {
            ViewModelProviders.of(it)[InGameViewModel::class.java]
        }!!
        // The fragment is the lifecycle owner, so LiveData delivers values only once the fragment
        // is started. That happens after onViewCreated, so the lateinit views used by update and
        // updateAnswerResult are already bound.
        inGameViewModel.nextQuestion.observe(this, Observer { update(it) })
        inGameViewModel.answer.observe(this, Observer { updateAnswerResult(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both taps go through answer, which drops every tap after the first.
        option1Container.safeSetOnClick { answer(OPTION_1) }
        option2Container.safeSetOnClick { answer(OPTION_2) }

        // INVISIBLE rather than GONE keeps the space of each hidden view, so revealing them later
        // does not shift the options.
        answerCorrectText.visibility = View.INVISIBLE
        answerIncorrectText.visibility = View.INVISIBLE
        option1Correct.visibility = View.INVISIBLE
        option1Incorrect.visibility = View.INVISIBLE
        option2Correct.visibility = View.INVISIBLE
        option2Incorrect.visibility = View.INVISIBLE
        option1CorrectAnswerText.visibility = View.INVISIBLE
        option2CorrectAnswerText.visibility = View.INVISIBLE

        answerCorrectText.text = getString(R.string.game_correct_answer)
        answerIncorrectText.text = getString(R.string.game_incorrect_answer)
    }

    fun update(step: GameStep) {

        questionText.text = step.question.questionText
        option1Text.text = step.question.option1Text
        option2Text.text = step.question.option2Text

        // Each URL is loaded into its own view, so the four loads do not depend on each other.
        apiImage.loadImage(step.question.option1FlagUrl, option1FlagImage)
        apiImage.loadImage(step.question.option1ImageUrl, option1Image)
        apiImage.loadImage(step.question.option2FlagUrl, option2FlagImage)
        apiImage.loadImage(step.question.option2ImageUrl, option2Image)
    }

    fun answer(option: GameOption) {
        // Nothing in this class clears answerDone, so the fragment accepts one answer for its
        // lifetime.
        if (answerDone) return
        inGameViewModel.onAnswer(option)
        answerDone = true
    }

    fun updateAnswerResult(answer: GameAnswer) {
        // Exactly one banner is shown, chosen by the correct flag alone.
        if (answer.correct) {
            answerCorrectText.animateShow(R.anim.scale_in)
        } else {
            answerIncorrectText.animateShow(R.anim.scale_in)
        }

        // At most one of the four marks appears; for example, OPTION_2 with correct false reveals
        // only option2Incorrect.
        if (answer.answerdOption == OPTION_1 && answer.correct) {
            option1Correct.animateShow(R.anim.scale_in)
        }
        if (answer.answerdOption == OPTION_1 && !answer.correct) {
            option1Incorrect.animateShow(R.anim.scale_in)
        }
        if (answer.answerdOption == OPTION_2 && answer.correct) {
            option2Correct.animateShow(R.anim.scale_in)
        }
        if (answer.answerdOption == OPTION_2 && !answer.correct) {
            option2Incorrect.animateShow(R.anim.scale_in)
        }

        // Both correct-answer texts are revealed whatever the result. Their text is set just after
        // the animation starts, in the same call, so the content is in place when the view is
        // drawn.
        option1CorrectAnswerText.animateShow(R.anim.slide_in_top)
        option2CorrectAnswerText.animateShow(R.anim.slide_in_top)

        option1CorrectAnswerText.text = answer.question.option1CorrectAnswerText
        option2CorrectAnswerText.text = answer.question.option2CorrectAnswerText

        // Observers are removed before onAnswerShown, so anything the view model publishes in
        // response is not delivered here.
        inGameViewModel.nextQuestion.removeObservers(this)
        inGameViewModel.answer.removeObservers(this)
        inGameViewModel.onAnswerShown()

    }
}
