/*
 * Four difficulty levels, each with a spread range, question count and allowed mistakes, stepped
 * through in fixed order by next().
 */
package com.zenvetro.icountries.service

enum class GameProgress(val spreadMin: Double, val spreadMax: Double, val questionCount: Int, val mistakesAllowed: Int) {
    NONE(0.6, 1.0, 7, 0),
    ASSISTANT(0.2, 0.6, 7, 0),
    BACHELOR(0.0, 0.2, 7, 0),
    MASTER(0.0001, 0.2, 7, 0);

    fun next(): GameProgress {
        return when (this) {
            NONE -> ASSISTANT
            ASSISTANT -> BACHELOR
            BACHELOR -> MASTER
            // MASTER maps to itself, so repeated calls stay at the last level.
            MASTER -> MASTER
        }
    }

    fun isFirstProgress(): Boolean {
        return this == NONE
    }

    fun isLastProgress(): Boolean {
        return this == MASTER
    }
}
