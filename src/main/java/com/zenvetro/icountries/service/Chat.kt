/*
 * Describes a chat by its id, display name and a count.
 */
package com.zenvetro.icountries.service

data class Chat(
    val chatId: String,
    val count: Int,
    val name: String
)
