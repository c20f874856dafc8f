/*
 * Holds one two-option question; the secondary constructors fill the unused fields with empty
 * strings and set the question type, so the constructor a caller picks decides the layout.
 */
package com.zenvetro.icountries.service

data class GameQuestion(
        val questionText: String,
        val questionImageUrl: String,
        val option1Text: String,
        val option1FlagUrl: String,
        val option1ImageUrl: String,
        val option1CorrectAnswerText: CharSequence,
        val option2Text: String,
        val option2FlagUrl: String,
        val option2ImageUrl: String,
        val option2CorrectAnswerText: CharSequence,
        val correctOption: GameOption,
        val questionType: QuestionType) {
    /**
     * Text-only form with a question image: every per-option flag, image and answer field is empty
     * and the type is Q1.
     */
    constructor(questionText: String, questionImageUrl: String, option1Text: String, option2Text: String, correctOption: GameOption) : this(questionText, questionImageUrl, option1Text, "", "", "", option2Text, "", "", "", correctOption, QuestionType.Q1)
    /**
     * Per-option form with flags, images and answer texts: the question image is empty and the
     * type is Q2.
     */
    constructor(questionText: String, option1Text: String, option1FlagUrl: String, option1ImageUrl: String, option1CorrectAnswerText: CharSequence, option2Text: String, option2FlagUrl: String, option2ImageUrl: String, option2CorrectAnswerText: CharSequence, correctOption: GameOption) : this(questionText, "", option1Text, option1FlagUrl, option1ImageUrl, option1CorrectAnswerText, option2Text, option2FlagUrl, option2ImageUrl, option2CorrectAnswerText, correctOption, QuestionType.Q2)
}
