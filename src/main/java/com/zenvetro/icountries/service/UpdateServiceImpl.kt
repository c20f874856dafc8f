/*
 * Refreshes a local country database from a remote API. Every public entry point runs a
 * mutex-guarded check. That check decides whether an update is due, runs update, and records the
 * outcome as a DbUpdates row. update compares server version numbers with the stored raw rows and
 * fetches each changed country, together with its towns, values and photos. It writes one batch
 * per id, then rebuilds the list items and years from the stored raw data. Progress can be posted
 * to optional LiveData, as a percent and as the name currently being processed.
 */
package com.zenvetro.icountries.service

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.isNetworkAvailable
import com.zenvetro.icountries.isRus
import com.zenvetro.icountries.api.Api
import com.zenvetro.icountries.api.KEY_RAW_VALUE_YEAR
import com.zenvetro.icountries.api.api
import com.zenvetro.icountries.api.findWithMaxVersion
import com.zenvetro.icountries.coroutines.retrofit.awaitResult
import com.zenvetro.icountries.coroutines.retrofit.getOrThrow
import com.zenvetro.icountries.db.DbListItem
import com.zenvetro.icountries.db.DbListItemYear
import com.zenvetro.icountries.db.DbRaw
import com.zenvetro.icountries.db.DbRawPhoto
import com.zenvetro.icountries.db.DbRawValue
import com.zenvetro.icountries.db.DbUpdates
import com.zenvetro.icountries.db.ListItemType
import com.zenvetro.icountries.db.UpdateStatus
import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.ext.stackTraceToString
import com.zenvetro.icountries.vm.ProgressTextTarget
import com.zenvetro.icountries.vm.ProgressValueTarget

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class UpdateServiceImpl(val context: Context) : UpdateService {

    /**
     * Held for the whole check-and-update run; isCheckingForUpdate reports whether it is held.
     */
    private val lock = Mutex()

    override suspend fun hasSuccessUpdate(): Boolean {
        // True once at least one update has been recorded as successful.
        return db.updatesDao.getSuccessUpdatesCount() > 0
    }

    /**
     * Appends to the caller's list instead of writing to the database, so update can batch the
     * values with the raw row. Each entry's keys are all copied with setValue, including the year
     * key itself.
     */
    internal suspend fun updateRawCountryValues(id: String, toInsert: MutableList<DbRawValue>) {
        val resp = api.valuesRaw(id).awaitResult().getOrThrow()

        resp.forEach { result ->
            val year = result[KEY_RAW_VALUE_YEAR]?.toIntOrNull()
            // A year of "2015" gives 2015, while a missing or non-numeric year such as "n/a" drops
            // that entry.
            year ?: return@forEach

            val item = DbRawValue(id = id, year = year)

            result.entries.forEach {
                item.setValue(it.key, it.value)
            }

            toInsert.add(item)
        }
    }

    /**
     * Adds one DbRawPhoto for each photo in the response, keyed by this id.
     */
    internal suspend fun updateRawCountryPhotos(id: String, toInsert: MutableList<DbRawPhoto>) {
        val resp = api.photos(id).awaitResult().getOrThrow()

        resp.map { DbRawPhoto(id = id, photoId = it.id) }.forEach(toInsert::add)
    }

    /**
     * Adds a year item for every year found in the raw data, with no comparison against the year
     * items already stored.
     */
    private fun updateListItemYears(toInsert: MutableList<DbListItemYear>) {
        val years = db.dao.findRawYears()
        years
                .map { DbListItemYear(year = it) }
                .forEach(toInsert::add)
    }

    /**
     * Every continent found is added to the insert list on each call. Continents are keyed by
     * nameEng, so two with the same English name collapse into the later one.
     */
    private fun updateListItems(toInsert: MutableList<DbListItem>, toUpdate: MutableList<DbListItem>) {
        val continents = db.dao.findRawContinents().map { it.nameEng to it }.toMap()
        continents.forEach { (k, v) ->
            val item = DbListItem.createContinent(k, v.name, v.nameEng)
            toInsert.add(item)
        }

        val source = db.dao.findAllRaw().map { it.id to it }.toMap()
        val current = db.dao.findAllListItem().map { it.id to it }.toMap()
        // A raw row whose countryResidencyEng equals the id of another raw row becomes a TOWN
        // under it; otherwise it becomes a COUNTRY.
        source.forEach { (_, v) ->
            val inCountries = source.containsKey(v.countryResidencyEng)
            val item = current[v.id]
            when {
                item == null ->
                    toInsert.add(DbListItem.createItem(
                            v.id,
                            v.name,
                            v.nameEng,
                            if (inCountries) ListItemType.TOWN else ListItemType.COUNTRY,
                            v.countryResidencyEng,
                            v.logo
                    ))

                // Only name, nameEng and logo are compared, and the existing item is edited in
                // place before being queued for update.
                item.name != v.name || item.nameEng != v.nameEng || item.logo != v.logo -> {
                    item.name = v.name
                    item.nameEng = v.nameEng
                    item.logo = v.logo
                    toUpdate.add(item)
                }
            }
        }
    }

    internal suspend fun update(
            progressValue: MutableLiveData<ProgressValueTarget>?,
            progressText: MutableLiveData<ProgressTextTarget>?) {
        // The result maps each id to its version string on the server.
        val countriesVersions = Api.companiesVersionsMap(api.countryVersions()
                .awaitResult().getOrThrow())

        val isRus = context.isRus()
        val current = db.dao.findAllRaw().map { it.id to it }.toMap()
        // Grouping towns by parent id lets a changed country pull its towns into the refresh.
        val townsIds = db.dao.findListItemAllTowns().groupBy { it.parentId }
        // every country whose version differs from the stored one is refreshed with its towns
        val countriesToUpdate = LinkedHashSet<String>()
        countriesVersions.entries.forEach {
            // Versions that are not numeric are ignored. An id with no stored row never matches at
            // the next step, so it is always queued.
            it.value.toIntOrNull() ?: return@forEach
            if (current[it.key]?.version == it.value.toInt()) return@forEach
            countriesToUpdate.add(it.key)
            // LinkedHashSet keeps the server order and drops an id that was already added, for
            // example a town that has its own changed version.
            townsIds[it.key]?.let { towns -> countriesToUpdate.addAll(towns.map { it.id }) }
        }

        val dbRaw = ArrayList<DbRaw>()
        val dbRawValue = ArrayList<DbRawValue>()
        val dbRawPhoto = ArrayList<DbRawPhoto>()
        val dbListItemYear = ArrayList<DbListItemYear>()
        val dbListItem = ArrayList<DbListItem>()
        val dbListItemUpdate = ArrayList<DbListItem>()
        var countries = 0
        var lastPercent = -1
        // Ids are fetched one at a time. A failed request throws out of the loop, but the batches
        // already written stay in the database.
        for (id in countriesToUpdate) {
            countries++
            val resp = api.country(id).awaitResult().getOrThrow()
            val maxVersionResult = resp.findWithMaxVersion()

            // When the response has no usable result, nothing is written, but the id still counts
            // toward progress.
            if (maxVersionResult != null) {
                if (null != progressText) {
                    val name = if (isRus) maxVersionResult.name else maxVersionResult.nameEng
                    progressText.postValue(ProgressTextTarget(name))
                }

                Log.d(TAG, "updating... " + if (isRus) maxVersionResult.name else maxVersionResult.nameEng)

                updateRawCountryValues(id, dbRawValue)
                updateRawCountryPhotos(id, dbRawPhoto)

                val source = current[id]?.assign(maxVersionResult) ?: DbRaw(maxVersionResult)
                dbRaw.add(source)

                // The batch is written and the lists are cleared for each id, so they only ever
                // hold one id's rows.
                db.dao.batchUpdateRaw(dbRaw, dbRawValue, dbRawPhoto)
                dbRaw.clear()
                dbRawValue.clear()
                dbRawPhoto.clear()
            }

            if (null != progressValue) {
                // With 3 of 8 ids done, 3 * 100 / 8 = 37.5 truncates to 37; a value is posted only
                // when the percent changes.
                val progress = (countries * 100f / countriesToUpdate.size).toInt()
                if (lastPercent != progress) {
                    lastPercent = progress
                    progressValue.postValue(ProgressValueTarget(progress))
                }
            }
        }

        // List items and years are rebuilt only if at least one id was queued.
        if (countriesToUpdate.isNotEmpty()) {
            updateListItemYears(dbListItemYear)
            updateListItems(dbListItem, dbListItemUpdate)

            db.dao.batchUpdateListItem(dbListItemYear, dbListItem, dbListItemUpdate)
        }
    }

    internal suspend fun doCheckForUpdate(
            progressValue: MutableLiveData<ProgressValueTarget>?,
            progressText: MutableLiveData<ProgressTextTarget>?) {
        // Without a network, the method returns before any update record is created.
        if (!isNetworkAvailable(context)) {
            return
        }

        val last = db.updatesDao.findLatestUpdate()
        val doUpdate = when {
            last == null -> true
            last.status == UpdateStatus.FAIL -> true
            else -> {
                val endTs = last.endTs
                when {
                    // A latest record that has no end time blocks the update.
                    endTs == null -> false
                    System.currentTimeMillis() - endTs > TIME_TO_UPDATE -> true
                    else -> false
                }
            }
        }

        if (!doUpdate) {
            return
        }

        // This record is inserted only after update finishes, whether it succeeded or failed.
        val updates = DbUpdates().apply { status = UpdateStatus.IN_PROGRESS; startTs = System.currentTimeMillis() }

        try {
            update(progressValue, progressText)
            updates.endTs = System.currentTimeMillis()
            updates.status = UpdateStatus.SUCCESS

        } catch (e: Throwable) {
            updates.endTs = System.currentTimeMillis()
            updates.reason = e.stackTraceToString()
            updates.status = UpdateStatus.FAIL
            Log.e(TAG, e.message, e)
        }

        db.updatesDao.insert(updates)
    }

    internal suspend fun doCheckForUpdateWithLock(
            progressValue: MutableLiveData<ProgressValueTarget>? = null,
            progressText: MutableLiveData<ProgressTextTarget>? = null) {
        // A second caller returns at once instead of waiting for the running check.
        if (lock.isLocked) {
            return
        }

        lock.withLock {
            doCheckForUpdate(progressValue, progressText)
        }
    }

    override suspend fun isCheckingForUpdate() = lock.isLocked

    override suspend fun checkForUpdate(
            progressValue: MutableLiveData<ProgressValueTarget>,
            progressText: MutableLiveData<ProgressTextTarget>) =
        doCheckForUpdateWithLock(progressValue, progressText)

    companion object {
        val TAG = UpdateServiceImpl::class.simpleName
        // 180 minutes, which is 10,800,000 ms.
        val TIME_TO_UPDATE: Long = 180 * 60 * 1000
    }

    /**
     * Same check, but without progress reporting.
     */
    override suspend fun checkForUpdate() {
        doCheckForUpdateWithLock()
    }
}
