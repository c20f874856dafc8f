/*
 * Chat summary holding a name and a count, both defaulted.
 */
package com.zenvetro.icountries.service

data class FBChat(
    val name: String = "",
    val count: Int = 0
)
