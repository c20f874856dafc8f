/*
 * Room data-access interface for the raw country data tables (DbRaw, DbRawValue, DbRawPhoto) and
 * the list tables (DbListItem, DbListItemYear). Lookups are plain queries keyed by id, year or
 * list type. Writes go through REPLACE inserts, a key-matched update and a delete. The two batch
 * methods group several writes into one transaction.
 */
package com.zenvetro.icountries.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface DbDao {

    /**
     * Runs as one transaction, so either all three lists are written or none are. A REPLACE insert
     * deletes any row that conflicts on a key before adding the new one.
     */
    @Transaction
    fun batchUpdateRaw(
        toInsertRawDb: List<DbRaw>,
        toInsertDbRawValue: List<DbRawValue>,
        toInsertDbRawPhoto: List<DbRawPhoto>
    ) {
        insertOrReplace(*toInsertRawDb.toTypedArray())
        insertOrReplace(*toInsertDbRawValue.toTypedArray())
        insertOrReplace(*toInsertDbRawPhoto.toTypedArray())
    }

    /**
     * The three writes run in this order in one transaction. The update matches rows by the UID
     * primary key, so items passed in toUpdateDbListItem must carry the UID that was read from the
     * database.
     */
    @Transaction
    fun batchUpdateListItem(
        toInsertDbListItemYear: List<DbListItemYear>,
        toInsertDbListItem: List<DbListItem>,
        toUpdateDbListItem: List<DbListItem>
    ) {
        insertOrReplace(*toInsertDbListItemYear.toTypedArray())
        insertOrReplace(*toInsertDbListItem.toTypedArray())
        update(*toUpdateDbListItem.toTypedArray())
    }

    @Query("select * from DbRaw")
    fun findAllRaw(): List<DbRaw>

    @Query("select * from DbRaw where id=:id")
    fun findRaw(id: String): DbRaw?

    @Query("select * from DbRawPhoto where id=:id")
    fun findRawPhotos(id: String): List<DbRawPhoto>

    /**
     * Lists each year that has a value row for this id, with repeated years collapsed to one
     * entry.
     */
    @Query("select distinct year from DbRawValue where id=:id")
    fun findRawYears(id: String): List<Int>

    @Query("select distinct year from DbRawValue")
    fun findRawYears(): List<Int>

    @Query("select * from DbRawValue where id=:id")
    fun findRawValues(id: String): List<DbRawValue>

    @Query("select * from DbRawValue where id in (:ids)")
    fun findRawValues(ids: List<String>): List<DbRawValue>

    @Query("select * from DbRawValue where year=:year")
    fun findRawValues(year: Int): List<DbRawValue>

    @Query("select * from DbRawValue where year=:year and id in (:ids)")
    fun findRawValues(year: Int, ids: List<String>): List<DbRawValue>

    /**
     * The subquery collects the ids of DbListItem rows whose parentId is the country. Only value
     * rows for those ids in the given year are returned.
     */
    @Query("select * from DbRawValue where year=:year and id in (select id from DbListItem where parentId = :countryId)")
    fun findRawValuesForTowns(countryId: String, year: Int): List<DbRawValue>

    @Query("select max(year) from DbRawValue where id=:id")
    fun findMaxRawYear(id: String): Int

    @Query("select max(year) from DbRawValue")
    fun findMaxRawYear(): Int

    /**
     * Returns null when no row has both this id and this year.
     */
    @Query("select * from DbRawValue where id=:id and year=:year")
    fun findRawValue(id: String, year: Int): DbRawValue?

    @Query("select distinct countryResidencyEng, countryResidency from DbRaw where countryResidencyEng not in (select id from DbRaw)")
    fun findRawContinents(): List<EmbeddedContinent>

    /**
     * The type literal compares against the enum name that Converters stores, for example
     * CONTINENT.
     */
    @Query("select * from DbListItem where type='CONTINENT' and id=:id")
    fun findListItemContinent(id: String): DbListItem?

    @Query("select * from DbListItem where type='COUNTRY'")
    fun findListItemCountries(): List<DbListItem>

    @Query("select * from DbListItem where type='CONTINENT'")
    fun findListItemContinents(): List<DbListItem>

    @Query("select * from DbListItem where type='TOWN' and parentId=:countryId")
    fun findListItemTowns(countryId: String): List<DbListItem>

    @Query("select * from DbListItem where type='TOWN'")
    fun findListItemAllTowns(): List<DbListItem>

    @Query("select * from DbListItem where id=:id")
    fun findListItem(id: String): DbListItem?

    @Query("select * from DbListItem where id in (:ids)")
    fun findListItems(ids: List<String>): List<DbListItem>

    @Query("select * from DbListItem")
    fun findAllListItem(): List<DbListItem>

    @Query("select max(year) from DbListItemYear")
    fun getMaxListYear(): Int

    @Query("select * from DbListItemYear")
    fun findListItemYears(): List<DbListItemYear>

    @Query("select logo from DbListItem where id=:id")
    fun findListItemLogo(id: String): String?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg dbRaw: DbRaw)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg dbRawValues: DbRawValue)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg dbRawPhotos: DbRawPhoto)

    /**
     * Delete matches the given rows by their primary key.
     */
    @Delete
    fun delete(vararg dbRawPhotos: DbRawPhoto)

    @Update
    fun update(vararg dbListItem: DbListItem)

    /**
     * DbListItem has a unique index on id. Inserting an item whose id already exists therefore
     * replaces the old row, and with UID 0 a new UID is generated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg dbListItem: DbListItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg dbListItemYear: DbListItemYear)
}
