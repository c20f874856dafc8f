/*
 * A single chat message record of string fields, each defaulting to empty.
 */
package com.zenvetro.icountries.service

data class FBChatMessage(
    val date: String = "",
    val message: String = "",
    val name: String = "",
    val nickname: String = "",
    val type: String = "",
    val userId: String = "",
)
