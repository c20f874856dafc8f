/*
 * Leaderboard entry with player names, an integer time and a user id.
 */
package com.zenvetro.icountries.service

data class FBLeaderboardData(
    val name: String = "",
    val nickname: String = "",
    val time: Int = 0,
    val userId: String = ""
)
