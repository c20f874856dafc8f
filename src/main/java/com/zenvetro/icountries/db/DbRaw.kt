/*
 * Maps one country record from the API, in both its local and English text variants, to a Room
 * table row. The secondary constructor makes a fresh row to insert, and assign refreshes a row
 * already loaded from the table. The external id stays fixed across refreshes, and UID stays the
 * database key.
 */
package com.zenvetro.icountries.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zenvetro.icountries.api.ApiCountry

/**
 * The unique index on id keeps at most one row per external country id, so two rows with the same
 * id cannot coexist.
 */
@Entity(indices = [Index(value = ["id"], unique = true)])
data class DbRaw(
    @PrimaryKey(autoGenerate = true) val UID: Int,
    val id: String,
    var name: String,
    var ticker: String,
    var description: String,
    var site: String,
    var nameFull: String,
    var nameEng: String,
    var nameFullEng: String,
    var nameForList: String,
    var nameForListEng: String,
    var tickerEng: String,
    var descriptionEng: String,
    var logo: String?,
    var version: Int,
    var fireChatId: String?,
    var countryResidency: String?,
    var countryResidencyEng: String?,
    var photoStructRU: String?,
    var photoStructEN: String?,
    var mode: String?,
    var modeEng: String?,
    var group: String?,
    var groupEng: String?
) {
    /**
     * UID 0 tells Room to generate the key on insert. Every other column is copied one-for-one
     * from the API object.
     */
    constructor(apiCountry: ApiCountry) : this(
        UID = 0,
        id = apiCountry.id,
        name = apiCountry.name,
        ticker = apiCountry.ticker,
        description = apiCountry.description,
        site = apiCountry.site,
        nameFull = apiCountry.nameFull,
        nameEng = apiCountry.nameEng,
        nameFullEng = apiCountry.nameFullEng,
        nameForList = apiCountry.nameForList,
        nameForListEng = apiCountry.nameForListEng,
        tickerEng = apiCountry.tickerEng,
        descriptionEng = apiCountry.descriptionEng,
        logo = apiCountry.logo,
        version = apiCountry.version,
        fireChatId = apiCountry.fireChatId,
        countryResidency = apiCountry.countryResidency,
        countryResidencyEng = apiCountry.countryResidencyEng,
        photoStructRU = apiCountry.photoStructRU,
        photoStructEN = apiCountry.photoStructEN,
        mode = apiCountry.mode,
        modeEng = apiCountry.modeEng,
        group = apiCountry.group,
        groupEng = apiCountry.groupEng
    )

    /**
     * Overwrites every column except UID and id, so an updated row keeps its primary key and its
     * unique id. A column added to the entity must be copied here and in the secondary
     * constructor, or it will go stale on refresh.
     */
    fun assign(apiCountry: ApiCountry): DbRaw {
        name = apiCountry.name
        ticker = apiCountry.ticker
        description = apiCountry.description
        site = apiCountry.site
        nameFull = apiCountry.nameFull
        nameEng = apiCountry.nameEng
        nameFullEng = apiCountry.nameFullEng
        nameForList = apiCountry.nameForList
        nameForListEng = apiCountry.nameForListEng
        tickerEng = apiCountry.tickerEng
        descriptionEng = apiCountry.descriptionEng
        logo = apiCountry.logo
        version = apiCountry.version
        fireChatId = apiCountry.fireChatId
        countryResidency = apiCountry.countryResidency
        countryResidencyEng = apiCountry.countryResidencyEng
        photoStructRU = apiCountry.photoStructRU
        photoStructEN = apiCountry.photoStructEN
        mode = apiCountry.mode
        modeEng = apiCountry.modeEng
        group = apiCountry.group
        groupEng = apiCountry.groupEng

        // Returns the same mutated instance rather than a copy, so the call can feed straight into
        // an update.
        return this
    }
}
