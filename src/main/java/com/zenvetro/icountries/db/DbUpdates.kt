/*
 * Room entity recording one update run: start and end timestamps, a status that starts as
 * IN_PROGRESS, and an optional reason.
 */
package com.zenvetro.icountries.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
/**
 * Информация об апдейтах
 */
data class DbUpdates(
    @PrimaryKey(autoGenerate = true)
    val UID: Int = 0,
    var startTs: Long? = null,
    var endTs: Long? = null,
    var status: UpdateStatus = UpdateStatus.IN_PROGRESS,
    var reason : String?=null
)
