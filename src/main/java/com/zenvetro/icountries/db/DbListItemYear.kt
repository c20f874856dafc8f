package com.zenvetro.icountries.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index permits at most one row for each year.
 */
@Entity(indices = [Index(value= arrayOf("year"), unique= true)])
data class DbListItemYear(
    @PrimaryKey(autoGenerate = true) val UID: Int = 0,
    val year: Int
)
