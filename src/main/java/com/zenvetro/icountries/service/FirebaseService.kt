/*
 * Declares the suspend-based contract for remote data: game and filter state, favorites, analytics
 * selections, leaderboard, news, chats, the user profile and image upload. A single global
 * instance is set by the companion's init, which builds FirebaseServiceImpl from the application
 * context. Callers must run init before using firebaseService.
 */
package com.zenvetro.icountries.service

import android.app.Application
import java.io.File

/**
 * Reading this before init throws UninitializedPropertyAccessException.
 */
lateinit var firebaseService: FirebaseService

interface FirebaseService {
    suspend fun loadGameState(): GameState
    suspend fun saveGameState(gameState: GameState)
    suspend fun deleteGameState()

    suspend fun loadAnalyticsFilterState(): AnalyticsFilterState
    suspend fun saveAnalyticsFilterState(analyticsFilterState: AnalyticsFilterState)

    suspend fun loadHomeFilterState(): HomeFilterState
    suspend fun saveHomeFilterState(homeFilterState: HomeFilterState)

    suspend fun loadFavorites(): List<String>
    suspend fun isFav(id: String): Boolean
    suspend fun changeFav(id: String, checked: Boolean): Boolean
    suspend fun saveFavorites(ids: List<String>)

    suspend fun loadAnalytics(): List<String>
    suspend fun changeAnalytics(id: String, checked: Boolean): Boolean
    suspend fun changeAnalytics(ids: Iterable<String>, checked: Boolean): Boolean
    suspend fun saveAnalytics(ids: List<String>)

    suspend fun syncAvatar()

    suspend fun loadLeaderboard(): Map<String, LeaderboardData>
    suspend fun sendToLeaderboard(time: Int)

    /**
     * The defaults let callers omit either filter.
     */
    suspend fun loadNews(afterId: String = "", countryId: String = ""): List<ListItemNews>
    suspend fun loadNews(newsId: String): ListItemNews
    suspend fun isNewsRead(id: String): Boolean
    suspend fun markNewsAsRead(id: String, isRead: Boolean = true)

    suspend fun loadChat(chatId: String): Chat?
    suspend fun loadChatMessages(chatId: String): List<ChatMessage>
    /**
     * The nullable result allows a third outcome besides yes and no.
     */
    suspend fun isSubscribedToChat(chatId: String): Boolean?
    suspend fun subscribeToNews()
    suspend fun unsubscribeFromNews()

    suspend fun loadUser(): FBUser
    suspend fun syncMessages()
    /**
     * The result may be null, unlike the image variant, which returns a non-null String.
     */
    suspend fun sendMessageToChat(chatId: String, message: String): String?
    suspend fun sendImageMessageToChat(chatId: String): String
    suspend fun subscribeToChat(chatId: String)
    suspend fun unsubscribeFromChat(chatId: String)

    suspend fun sendImage(key: String, file: File)

    suspend fun syncLeaderboard()

    companion object {
        fun init(application: Application) {
            // Each call replaces the global instance with a new one.
            FirebaseServiceImpl(application.applicationContext).apply {
                firebaseService = this
            }
        }
    }
}
