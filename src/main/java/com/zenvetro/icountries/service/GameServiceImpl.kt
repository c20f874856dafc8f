/*
 * Builds a randomized list of two-choice quiz questions for one year from database country
 * records, mixing flag, capital and numeric-indicator questions. generateNewGame first loads
 * lookup maps keyed by country id: names in the device language, logos, capitals, and
 * per-indicator numeric values. It then draws countries and indicators from shuffled iterators
 * inside one loop until the question limit is reached or every source is used up. Each item drawn
 * is consumed, so a flag or capital country appears at most once per game and each indicator gives
 * at most one question.
 */
package com.zenvetro.icountries.service

import android.content.Context
import com.zenvetro.icountries.R
import com.zenvetro.icountries.getHtml
import com.zenvetro.icountries.isRus
import com.zenvetro.icountries.spread
import com.zenvetro.icountries.db.db
import kotlin.random.Random

/**
 * context supplies the language check and every string resource used in question text.
 */
class GameServiceImpl(val context: Context) : GameService {
    companion object {
        val TAG = GameServiceImpl::class.simpleName
    }

    /**
     * gameProgress supplies the question limit and the accepted normalized spread range. year
     * selects the raw values. The result can be shorter than questionCount when the sources run
     * out.
     */
    override fun generateNewGame(gameProgress: GameProgress, year: Int): List<GameQuestion> {
        val isRu = context.isRus()
        // Picks the raw-value column that holds capitals, based on the result of isRus.
        val capitalId = if (isRu) "30" else "31"
        val spreadRange = gameProgress.spreadMin..gameProgress.spreadMax
        val maxQuestions = gameProgress.questionCount

        val rawValues = db.dao.findRawValues(year)
        val listItems = db.dao.findListItemCountries()
        // withDefault makes getValue return "" for unknown ids instead of throwing. The keys of
        // names also decide which countries are eligible for capital and indicator questions.
        val names = listItems
            .associateBy({ it.id }, { if (isRu) it.name else it.nameEng })
            .withDefault { "" }
        // Keeps only countries with a logo, so the following !! always has a value.
        val logos = listItems
            .filter { it.logo != null }
            .associateBy({ it.id }, { it.logo!! })
            .withDefault { "" }
        val capitals = rawValues
            .filter { names.containsKey(it.id) && !it.getValue(capitalId).isNullOrEmpty() }
            .associateBy({ it.id }, { it.getValue(capitalId)!! })
            .withDefault { "" }

        // For each game indicator, maps country id to value, keeping only values that parse as
        // Double. Shuffling before toMap fixes a random iteration order, so the pair search below
        // starts from a random pair. Unknown ids read as NaN.
        val indicators = Indicator.forGame().keys.associate { key ->
            key to rawValues
                .filter { names.containsKey(it.id) && it.getValue(key)?.toDoubleOrNull() != null }
                .map { it.id to it.getValue(key)?.toDouble()!! }
                .shuffled()
                .toMap()
                .withDefault { Double.NaN }
        }

        // These iterators are the game's consumable pools, and nothing ever resets them.
        val shuffledIndicators = Indicator.forGame().keys.shuffled().iterator()
        val shuffledLogos = logos.keys.shuffled().iterator()
        val shuffledCapitals = capitals.keys.shuffled().iterator()

        val result = mutableListOf<GameQuestion>()

        var total = 0
        val random = Random(System.currentTimeMillis())

        // Returns "" when the country has no detail photo URLs.
        fun getRandomImage(country: String) = countryService
            .loadDetailPhotoUrls(country)
            .shuffled()
            .firstOrNull() ?: ""

        // The image is the winner's logo, and the two answers are both countries' names.
        fun createLogosQuestion(country1: String, country2: String, winner: String): GameQuestion {
            val question = context.getString(R.string.game_question_flags)
            val image = if (winner == country1) logos.getValue(country1) else logos.getValue(country2)
            val answer1 = names.getValue(country1)
            val answer2 = names.getValue(country2)
            val correctAnswer = if (winner == country1) GameOption.OPTION_1 else GameOption.OPTION_2
            return GameQuestion(question, image, answer1, answer2, correctAnswer)
        }

        // The question names the winner and shows its photo, and the answers are the two capitals.
        fun createCapitalsQuestion(country1: String, country2: String, winner: String): GameQuestion {
            val question = context.getString(R.string.game_question_capitals, names.getValue(winner))
            val image = getRandomImage(winner)
            val answer1 = capitals.getValue(country1)
            val answer2 = capitals.getValue(country2)
            val correctAnswer = if (winner == country1) GameOption.OPTION_1 else GameOption.OPTION_2
            return GameQuestion(question, image, answer1, answer2, correctAnswer)
        }

        // Both sides get a name, logo, photo and formatted value for the year. The country with
        // the larger value wins.
        fun createIndicatorsQuestion(
            indicator: String,
            country1: String,
            country2: String,
            winner: String
        ): GameQuestion {
            val i = Indicator.fromKey(indicator)
            val indicatorValue1 = indicators.getValue(indicator).getValue(country1)
            val indicatorValue2 = indicators.getValue(indicator).getValue(country2)

            return GameQuestion(
                i.formatGameQuestion(context).toString(),
                names.getValue(country1),
                logos.getValue(country1),
                getRandomImage(country1),
                getHtml(
                    context,
                    R.string.game_indicator_answer,
                    i.formatName(context),
                    year,
                    i.formatValue(context, indicatorValue1),
                    i.formatMeasure(context)
                ),
                names.getValue(country2),
                logos.getValue(country2),
                getRandomImage(country2),
                getHtml(
                    context,
                    R.string.game_indicator_answer,
                    i.formatName(context),
                    year,
                    i.formatValue(context, indicatorValue2),
                    i.formatMeasure(context)
                ),
                if (winner == country1) GameOption.OPTION_1 else GameOption.OPTION_2
            )
        }

        // The loop ends at the limit or when all three pools are empty. Picking an empty category
        // consumes nothing, so the next pass simply draws again.
        while (total < maxQuestions &&
            (shuffledIndicators.hasNext() || shuffledLogos.hasNext() || shuffledCapitals.hasNext())
        ) {
            // 1 - flags, 2 - capitals, 3 - indicators
            when (
                random.nextFloat().let {
                    // Because the first range is checked first, 0.15 counts as flags. For example,
                    // 0.2 gives capitals and 0.5 gives indicators, which is roughly 15/15/70.
                    when {
                        it in 0.0f..0.15f -> 1
                        it in 0.15f..0.3f -> 2
                        else              -> 3
                    }
                }
            ) {
                1 -> {
                    if (shuffledLogos.hasNext()) {
                        val rightAnswer = shuffledLogos.next()
                        // If only one logo is left, it is consumed without adding a question,
                        // which empties this pool.
                        if (shuffledLogos.hasNext()) {
                            val wrongAnswer = shuffledLogos.next()
                            // The winner is chosen by coin flip, so "rightAnswer" is not always
                            // the correct option.
                            val winner = if (random.nextFloat() in 0.0f..0.5f) rightAnswer else wrongAnswer
                            result.add(createLogosQuestion(rightAnswer, wrongAnswer, winner))
                            ++total
                        }
                    }
                }
                2 -> {
                    if (shuffledCapitals.hasNext()) {
                        val rightAnswer = shuffledCapitals.next()
                        // As with logos, a single leftover capital is consumed without adding a
                        // question.
                        if (shuffledCapitals.hasNext()) {
                            val wrongAnswer = shuffledCapitals.next()
                            val winner = if (random.nextFloat() in 0.0f..0.5f) rightAnswer else wrongAnswer
                            result.add(createCapitalsQuestion(rightAnswer, wrongAnswer, winner))
                            ++total
                        }
                    }
                }
                else -> {
                    var isAdded: Boolean
                    // Keeps consuming indicators until one produces a question. An indicator with
                    // fewer than two values, or with no pair in range, is lost for the rest of the
                    // game.
                    while (shuffledIndicators.hasNext()) {
                        isAdded = false
                        val indicator = shuffledIndicators.next()
                        val indicatorValues = indicators.getValue(indicator).toList()
                        if (indicatorValues.size < 2) continue

                        // The smallest spread between neighbours in ascending value order, used as
                        // the lower end for normalization.
                        val minSpread = indicatorValues
                            .sortedBy { it.second }
                            .let {
                                var min = Double.MAX_VALUE
                                for (i in 0..it.lastIndex - 1) {
                                    val s = spread(it[i].second, it[i + 1].second)
                                    if (min > s) min = s
                                }
                                min
                            }

                        // The spread between the smallest and the largest value, used as the upper
                        // end for normalization.
                        val maxSpread = let {
                            var min = Double.MAX_VALUE
                            var max = -Double.MAX_VALUE
                            for ((_, indicator) in indicatorValues) {
                                if (min > indicator) min = indicator
                                if (max < indicator) max = indicator
                            }
                            spread(min, max)
                        }
                        for (i in 0..indicatorValues.lastIndex - 1) {
                            for (j in i + 1..indicatorValues.lastIndex) {
                                val valueA = indicatorValues[i].second
                                val valueB = indicatorValues[j].second
                                // Rescales the pair's spread between the two bounds. For example,
                                // minSpread 2, maxSpread 10 and a pair spread of 6 give 0.5, which
                                // is accepted if 0.5 lies in spreadMin..spreadMax.
                                val spread = (spread(valueA, valueB) - minSpread) / (maxSpread - minSpread)
                                if (spread in spreadRange) {
                                    val countryA = indicatorValues[i].first
                                    val countryB = indicatorValues[j].first
                                    // On equal values the second country wins.
                                    val winner = if (valueA > valueB) countryA else countryB
                                    result.add(createIndicatorsQuestion(indicator, countryA, countryB, winner))
                                    ++total
                                    isAdded = true
                                    // Only the first matching pair is used. This break and the two
                                    // checks below leave the inner loop, the outer loop and the
                                    // indicator loop in turn.
                                    break
                                }
                            }
                            if (isAdded) break
                        }
                        if (isAdded) break
                    }
                }
            }
        }
        // The list size always equals total.
        return result
    }
}
