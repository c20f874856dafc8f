/*
 * One chat message: sender details, text, image URL, timestamp, own and admin flags.
 */
package com.zenvetro.icountries.service

import java.util.Date

data class ChatMessage(
    val userId: String,
    val userName: String,
    val userAvatarUrl: String,
    val messageImageUrl: String,
    val messageText: String,
    val date: Date,
    val isMyMessage: Boolean,
    val isAdmin: Boolean
)
