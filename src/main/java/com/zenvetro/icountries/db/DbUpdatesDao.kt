/*
 * Room access to update runs: list them all, fetch the newest by highest UID (null when the table
 * is empty), count SUCCESS rows, and insert with ABORT on a conflict.
 */
package com.zenvetro.icountries.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DbUpdatesDao {
    @Query("select * from DbUpdates")
    fun findAll(): List<DbUpdates>

    @Query("select * from DbUpdates where UID = (select max(UID) from DbUpdates)")
    fun findLatestUpdate(): DbUpdates?

    @Query("select count(*) from DbUpdates where status='SUCCESS'")
    fun getSuccessUpdatesCount(): Int

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(dbUpdates: DbUpdates)
}
