/*
 * Declares the data-access contract for countries, continents, towns, analytics, photos, chats,
 * favourites, news and leaderboard, reached through one top-level property. CountryService.init
 * must run before countryService is read; it binds CountryServiceImpl with the application
 * context.
 */
package com.zenvetro.icountries.service

import android.app.Application
import java.io.File

/**
 * Reading this before init assigns it throws UninitializedPropertyAccessException.
 */
lateinit var countryService: CountryService

interface CountryService {
    fun loadYearList(): List<Int>
    /**
     * Continent, query and sort may be omitted, but year and key are always required.
     */
    suspend fun loadCountryList(continentId: String? = null, query: String = "", sort: Sort = Sort.ALPHABET, year: Int, key: String): List<ListItemCountry>
    suspend fun loadCountryDetail(countryId: String): DetailCountry?
    fun loadContinentList(): List<ListItemContinent>
    fun getAnyContinent(): ListItemContinent
    fun loadContinent(continentId: String?): ListItemContinent
    /**
     * These overloads select analytics data by year or by indicator key.
     */
    fun loadAnalyticsData(year: Int, ids: List<String>): List<AnalyticsValue>
    fun loadAnalyticsData(indicatorKey: String, ids: List<String>): List<AnalyticsValue>
    suspend fun loadTownDetail(townId: String): DetailTown?
    fun loadTownList(countryId: String): List<ListItemTown>
    fun loadDetailYears(countryId: String): List<Int>
    fun loadDetailValues(countryId: String, year: Int): List<DetailValue>
    fun loadDetailPhotoUrls(id: String, full: Boolean = false): List<String>
    fun loadDetailMaxYear(countryId: String): Int
    suspend fun loadChatMessages(chatId: String): List<ChatMessage>?
    suspend fun loadChat(chatId: String): Chat?
    suspend fun sendMessageToChat(chatId: String, message: String): String?
    suspend fun sendImageMessageToChat(chatId: String): String
    suspend fun sendImage(key: String, file: File)
    suspend fun loadFavList(): List<ListItemFav>
    /**
     * A single positional string resolves to loadNews(newsId), since Kotlin prefers the overload
     * needing no defaults; name afterId to reach this one.
     */
    suspend fun loadNews(afterId: String = "", countryId: String = ""): List<ListItemNews>?
    suspend fun loadNews(newsId: String): ListItemNews?
    suspend fun loadLeaderboardData(): List<LeaderboardData>?

    companion object {
        fun init(application: Application) {
            // The application context outlives activities, so the implementation may keep it.
            countryService = CountryServiceImpl(application.applicationContext)
        }
    }
}
