package com.zenvetro.icountries.service

import android.content.Context
import com.zenvetro.icountries.R
import com.zenvetro.icountries.calcDelta
import com.zenvetro.icountries.db.ListItemType
import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.highlight
import com.zenvetro.icountries.isRus
import java.io.File
import java.util.Locale

/**
 * The only state held here is the context, used for string resources and the language check; every
 * data lookup goes through the shared db object or firebaseService.
 */
internal class CountryServiceImpl(val context: Context) : CountryService {
    companion object {
        val TAG = CountryServiceImpl::class.simpleName
    }

    /**
     * The 'any continent' entry has a null id and falls through to continent_all in
     * continentDrawableResId; loadContinentList puts it first and loadContinent returns it for a
     * null or unknown id.
     */
    override fun getAnyContinent() =
        ListItemContinent(continentDrawableResId(null), null, context.getString(R.string.continents_any))

    /**
     * Reads the value row for the country's latest year and returns null if that row or the base
     * row is missing. Every value-derived text field falls back to an empty string, so an absent
     * key shows as blank rather than null.
     */
    override suspend fun loadCountryDetail(countryId: String): DetailCountry? {
        val isRussian = context.isRus
        val year = db.dao.findMaxRawYear(countryId)
        val rawValue = db.dao.findRawValue(countryId, year) ?: return null

        //most value keys depend on the language
        val capitalKey = if (isRussian) "30" else "31"
        val languageKey = if (isRussian) "32" else "33"
        val governmentKey = if (isRussian) "9" else "10"
        val religionKey = if (isRussian) "34" else "35"
        val currencyKey = if (isRussian) "26" else "27"
        val urlKey = if (isRussian) "14" else "15"

        // The base row is checked after the value row, so the result is null unless both exist.
        val rawCountry = db.dao.findRaw(countryId) ?: return null
        return DetailCountry(
            rawCountry.id,
            rawCountry.logo,
            rawCountry.photoStructEN,
            rawCountry.photoStructRU,
            rawValue.getValueIfCorrectUrl("25") ?: "",
            firebaseService.isFav(rawCountry.id),
            if (isRussian) rawCountry.name else rawCountry.nameEng,
            rawValue.getValue(capitalKey) ?: "",
            if (isRussian) rawCountry.description else rawCountry.descriptionEng,
            rawValue.getValue(languageKey) ?: "",
            rawValue.getValue(governmentKey) ?: "",
            rawValue.getValue(religionKey) ?: "",
            rawValue.getValue(currencyKey) ?: "",
            rawValue.getValue("16") ?: "",
            rawValue.getValueIfCorrectUrl(urlKey) ?: ""
        )
    }

    /**
     * Unlike loadCountryDetail, a missing value row does not fail the call: the safe calls turn
     * each value into an empty string. The town must still exist as a list item with a parent and
     * as a raw row, otherwise the result is null.
     */
    override suspend fun loadTownDetail(townId: String): DetailTown? {
        val isRussian = context.isRus
        val year = db.dao.findMaxRawYear(townId)
        val rawValue = db.dao.findRawValue(townId, year)

        //most value keys depend on the language
        val siteUrlKey = "25"
        val urlKey = if (isRussian) "14" else "15"
        val regionKey = if (isRussian) "30" else "31"

        val listTown = db.dao.findListItem(townId) ?: return null
        // A list item with no parent is not treated as a town, so the lookup stops here.
        if (listTown.parentId == null) return null

        val rawTown = db.dao.findRaw(townId) ?: return null
        return DetailTown(
            rawTown.id,
            if (isRussian) rawTown.name else rawTown.nameEng,
            rawValue?.getValue(regionKey) ?: "",
            if (isRussian) rawTown.description else rawTown.descriptionEng,
            firebaseService.isFav(rawTown.id),
            rawValue?.getValueIfCorrectUrl(siteUrlKey) ?: "",
            rawTown.logo,
            rawValue?.getValue("16") ?: "",
            rawValue?.getValueIfCorrectUrl(urlKey) ?: ""
        )
    }

    /**
     * Returns one DetailValue per entry of Indicator.all(), in that order, even when the year has
     * no row; a missing row or key gives NaN. For year y the previous value comes from the row for
     * y - 1, and both are passed to calcDelta.
     */
    override fun loadDetailValues(countryId: String, year: Int): List<DetailValue> {
        val rawValue = db.dao.findRawValue(countryId, year)
        val rawValuePrev = db.dao.findRawValue(countryId, year - 1)
        return Indicator
            .all()
            .map { (key, indicator) ->
                val value = rawValue?.getValue(key)?.toDoubleOrNull() ?: Double.NaN
                val valuePrev = rawValuePrev?.getValue(key)?.toDoubleOrNull() ?: Double.NaN
                DetailValue(indicator, value, calcDelta(value, valuePrev))
            }
    }

    override fun loadDetailYears(countryId: String): List<Int> = db.dao.findRawYears(countryId)

    override fun loadDetailMaxYear(countryId: String) = db.dao.findMaxRawYear(countryId)

    /**
     * Builds relative paths, not full URLs; for example, photo id 7 with full false gives
     * api/photo?id=7&full=0, and full true gives full=1.
     */
    override fun loadDetailPhotoUrls(id: String, full: Boolean): List<String> = db
        .dao
        .findRawPhotos(id)
        .map { "api/photo?id=${it.photoId}&full=${if (full) 1 else 0}" }

    override fun loadYearList() = db.dao.findListItemYears().map { it.year }

    /**
     * Only these five ids get their own drawable; any other id, including null, uses
     * continent_all.
     */
    private fun continentDrawableResId(continentId: String?) = when (continentId) {
        "South America" -> R.drawable.continent_sa
        "Australia & Oceania" -> R.drawable.continent_australia
        "Eurasia" -> R.drawable.continent_eurasia
        "North America" -> R.drawable.continent_na
        "Africa" -> R.drawable.continent_africa
        else -> R.drawable.continent_all
    }

    /**
     * A null id and an id with no matching row both fall back to the 'any' entry instead of
     * failing.
     */
    override fun loadContinent(continentId: String?): ListItemContinent {
        if (continentId == null) {
            return getAnyContinent()
        } else {
            val isRussian = context.isRus
            val continent = db.dao.findListItemContinent(continentId) ?: return getAnyContinent()
            return ListItemContinent(continentDrawableResId(continent.id), continent.id, if (isRussian) continent.name else continent.nameEng)
        }
    }

    override fun loadContinentList(): List<ListItemContinent> {
        val isRussian = context.isRus
        val result = db.dao.findListItemContinents().map {
            ListItemContinent(continentDrawableResId(it.id), it.id, if (isRussian) it.name else it.nameEng)
        }.toMutableList()
        // Inserting at index 0 keeps the 'any' entry ahead of the order the DAO returns.
        result.add(0, getAnyContinent())
        return result
    }

    /**
     * Population is read from the latest year over all rows (findMaxRawYear with no id), not the
     * country's own latest year, so a town without a row for that year gets NaN.
     */
    override fun loadTownList(countryId: String): List<ListItemTown> {
        val isRussian = context.isRus
        val year = db.dao.findMaxRawYear()
        // associateBy keeps the last row for an id if the DAO returns more than one.
        val valuesMap = db.dao.findRawValuesForTowns(countryId, year).associateBy { it.id }
        return db.dao.findListItemTowns(countryId)
            .map { listItemTown ->
                ListItemTown(
                    listItemTown.id,
                    if (isRussian) listItemTown.name else listItemTown.nameEng,
                    listItemTown.logo ?: "",
                    valuesMap[listItemTown.id]?.getValue("36")?.toDoubleOrNull() ?: Double.NaN
                )
            }
            .sortedByDescending { if (it.population.isNaN()) -Double.MAX_VALUE else it.population }
    }

    /**
     * Filters countries by continent and query, builds rows carrying the value of the chosen
     * indicator for the given year, then sorts. Visits and favorites are loaded once before the
     * loop, so each membership check happens in memory.
     */
    override suspend fun loadCountryList(
        continentId: String?,
        query: String,
        sort: Sort,
        year: Int,
        key: String
    ): List<ListItemCountry> {
        val isRussian = context.isRus
        val valuesMap = db.dao.findRawValues(year).associateBy { it.id }
        // The same key chooses both the indicator type stored on each row and the value read from
        // that row.
        val indicatorType = Indicator.fromKey(key)
        val capitalKey = if (isRussian) "30" else "31"
        val visits = firebaseService.loadAnalytics()
        val favorites = firebaseService.loadFavorites()
        // A country matches the query, ignoring case, by its name in the current language or by
        // its capital text. An empty query matches everything.
        val result = db
            .dao
            .findListItemCountries()
            .filter { item ->
                (continentId == null || continentId == item.parentId) &&
                        (query.isEmpty() ||
                                (if (isRussian) item.name else item.nameEng).lowercase(Locale.getDefault())
                                    .contains(query.lowercase(Locale.getDefault())) ||
                                (valuesMap[item.id]?.getValue(capitalKey) ?: "").lowercase(Locale.getDefault())
                                    .contains(query.lowercase(Locale.getDefault())))

            }
            .map {
                var name: CharSequence = if (isRussian) it.name else it.nameEng
                var capital: CharSequence = valuesMap[it.id]?.getValue(capitalKey) ?: ""
                // Highlighting is applied only for a non-empty query, which is why name and
                // capital are typed as CharSequence rather than String.
                if (query.isNotEmpty()) {
                    name = name.highlight(query)
                    capital = capital.highlight(query)
                }
                return@map ListItemCountry(
                    it.id,
                    name,
                    capital,
                    indicatorType,
                    valuesMap[it.id]?.getValue(key)?.toDoubleOrNull() ?: Double.NaN,
                    it.logo ?: "",
                    visits.contains(it.id),
                    favorites.contains(it.id)
                )
            }
        // Alphabetical order compares toString(), so highlighting does not affect it; indicator
        // order is descending, with NaN values last.
        return when (sort) {
            Sort.ALPHABET -> result.sortedBy { it.name.toString() }
            Sort.INDICATOR -> result.sortedByDescending { if (it.indicatorValue.isNaN()) -Double.MAX_VALUE else it.indicatorValue }
        }
    }

    /**
     * Keeps the order of the favorites list, and the first mapNotNull drops ids that have no list
     * item. Countries show their capital, towns show their parent's name, and any other type is
     * dropped.
     */
    override suspend fun loadFavList(): List<ListItemFav> {
        val isRussian = context.isRus
        val favorites = firebaseService.loadFavorites()
        val analytics = firebaseService.loadAnalytics()

        // Capitals come from the latest year over all rows, not from each country's own latest
        // year.
        val year = db.dao.findMaxRawYear()
        val valuesMap = db.dao.findRawValues(year).associateBy { it.id }
        val capitalKey = if (isRussian) "30" else "31"
        return favorites
            .mapNotNull { db.dao.findListItem(it) }
            .mapNotNull {
                when (it.type) {
                    ListItemType.COUNTRY -> {
                        ListItemFav(
                            it.id,
                            if (isRussian) it.name else it.nameEng,
                            valuesMap[it.id]?.getValue(capitalKey) ?: "",
                            it.logo ?: "",
                            ListItemType.COUNTRY,
                            analytics.contains(it.id)
                        )
                    }
                    ListItemType.TOWN -> {
                        // A favorite town whose parent list item cannot be found is dropped. The
                        // parent name is shown in place of capital.
                        val parent = db.dao.findListItem(it.parentId ?: "")
                        if (parent != null) {
                            return@mapNotNull ListItemFav(
                                it.id,
                                if (isRussian) it.name else it.nameEng,
                                if (isRussian) parent.name else parent.nameEng,
                                it.logo ?: "",
                                ListItemType.TOWN,
                                analytics.contains(it.id)
                            )
                        } else {
                            return@mapNotNull null
                        }
                    }
                    else -> return@mapNotNull null
                }
            }
    }

    /**
     * Yields one AnalyticsValue per indicator for each id that has both a list item and a value
     * row in the given year; ids missing either are skipped by the safe call on listItemMap.
     * Output order follows the DAO rows, then Indicator.all().
     */
    override fun loadAnalyticsData(year: Int, ids: List<String>): List<AnalyticsValue> {
        val isRussian = context.isRus
        val listItemMap = db.dao.findListItems(ids).associateBy { it.id }.mapValues {
            if (isRussian) it.value.name else it.value.nameEng
        }
        val analyticsValues: MutableList<AnalyticsValue> = mutableListOf()
        // Previous-year rows are keyed by id, so a missing row for year - 1 gives NaN as the
        // previous value.
        val rawValuePreviousMap = db.dao.findRawValues(year - 1, ids).associateBy { it.id }
        db.dao.findRawValues(year, ids).forEach { rawValue ->
            listItemMap[rawValue.id]?.run {
                Indicator.all().forEach { (_, indicator) ->
                    val value = rawValue.getValue(indicator.key)?.toDoubleOrNull() ?: Double.NaN
                    val previousValue =
                        rawValuePreviousMap[rawValue.id]?.getValue(indicator.key)?.toDoubleOrNull()
                            ?: Double.NaN
                    analyticsValues.add(
                        AnalyticsValue(
                            rawValue.id,
                            this,
                            year,
                            indicator,
                            value,
                            calcDelta(value, previousValue)
                        )
                    )
                }
            }
        }
        return analyticsValues
    }

    /**
     * Loads rows for all years for the ids and keys them by YearId, so each row can look up its
     * own previous year in the same map. For example, rows for years y and y + 1 give two entries;
     * the y + 1 delta uses the y value, and the y entry gets NaN unless a row for y - 1 exists.
     */
    override fun loadAnalyticsData(indicatorKey: String, ids: List<String>): List<AnalyticsValue> {
        val isRussian = context.isRus
        val listItemMap = db.dao.findListItems(ids).associateBy { it.id }.mapValues {
            if (isRussian) it.value.name else it.value.nameEng
        }
        val rawValueMap = db.dao.findRawValues(ids).associateBy { YearId(it.year, it.id) }
        val analyticsValues: MutableList<AnalyticsValue> = mutableListOf()
        rawValueMap.forEach { (yearId, rawValue) ->
            listItemMap[rawValue.id]?.run {
                val indicator = Indicator.fromKey(indicatorKey)
                // The value is read with the resolved indicator.key rather than with indicatorKey
                // as passed in.
                val value = rawValue.getValue(indicator.key)?.toDoubleOrNull() ?: Double.NaN
                val previousValue =
                    rawValueMap[YearId(yearId.year - 1, yearId.id)]?.getValue(indicator.key)
                        ?.toDoubleOrNull()
                        ?: Double.NaN
                analyticsValues.add(
                    AnalyticsValue(
                        rawValue.id,
                        this,
                        rawValue.year,
                        indicator,
                        value,
                        calcDelta(value, previousValue)
                    )
                )
            }
        }
        return analyticsValues
    }

    /**
     * Only the map's values are kept, ordered by ascending scoreTime.
     */
    override suspend fun loadLeaderboardData() = firebaseService.loadLeaderboard().values.toList().sortedBy { it.scoreTime }

    override suspend fun loadNews(newsId: String) = firebaseService.loadNews(newsId)

    override suspend fun loadNews(afterId: String, countryId: String) = firebaseService.loadNews(afterId, countryId)

    /**
     * These calls pass their arguments to firebaseService unchanged and return its result.
     */
    override suspend fun loadChatMessages(chatId: String) = firebaseService.loadChatMessages(chatId)
    override suspend fun loadChat(chatId: String) = firebaseService.loadChat(chatId)
    override suspend fun sendMessageToChat(chatId: String, message: String) = firebaseService.sendMessageToChat(chatId, message)
    override suspend fun sendImageMessageToChat(chatId: String) = firebaseService.sendImageMessageToChat(chatId)
    override suspend fun sendImage(key: String, file: File) = firebaseService.sendImage(key, file)
}
