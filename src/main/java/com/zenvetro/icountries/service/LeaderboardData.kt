/*
 * Immutable value holding one entry's name, nick, score time and avatar URL.
 */
package com.zenvetro.icountries.service

data class LeaderboardData(
        val name: String,
        val nick: String,
        val scoreTime: Int,
        val avatarUrl: String
) {
}
