package com.zenvetro.icountries.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Идентификатор картинки на сервисе фоток.
 */
@Entity(indices = [Index(unique = true, value = ["id", "photoId"])])
data class DbRawPhoto (
    @PrimaryKey(autoGenerate = true)
    val UID: Int = 0,
    /** id страны или города */
    val id: String,
    val photoId: String
)
