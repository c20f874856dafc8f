/*
 * Backs the app's FirebaseService with Firebase. Per-user settings, favorites, analytics picks,
 * game state and subscription flags live in the Realtime Database under paths built from the
 * signed-in uid, while chats and the leaderboard sit in shared nodes. News comes from Firestore,
 * and avatars and chat photos are kept in Storage. The companion's path getters are recomputed on
 * each access, so they follow whoever is signed in at call time. Most methods begin with loadUser
 * and stop early when it yields no id, and chat, news and topic methods choose a Russian or
 * English node from the device locale.
 */
package com.zenvetro.icountries.service

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.zenvetro.icountries.R
import com.zenvetro.icountries.coroutines.firebase.await
import com.zenvetro.icountries.coroutines.firebase.awaitList
import com.zenvetro.icountries.coroutines.firebase.awaitMap
import com.zenvetro.icountries.coroutines.okhttp.awaitResponse
import com.zenvetro.icountries.db.db as appDb
import com.zenvetro.icountries.isRus
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds only the Context, which is used for the Google account, locale checks and localized error
 * text; the Firebase handles and URL caches live in the companion and are shared by every
 * instance.
 */
class FirebaseServiceImpl(val context: Context) : FirebaseService {

    companion object {

        var TAG = "FirebaseService"
        /**
         * The pattern has milliseconds but no zone suffix; init sets this formatter to UTC so
         * stored chat dates parse in the same zone that sendMessageToChat writes them in.
         */
        val dateFormatterISO8601 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        /**
         * Short date and time in the default locale, used to render Firestore news timestamps.
         */
        val dateTimeFormatterShort: DateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)

        /**
         * ROOT prefixes every per-user path below, while the leaderboard and message paths use
         * their own roots.
         */
        val ROOT = "/prod"
        val LB_ROOT = ""
        val MSG_ROOT = ""


        /**
         * Read from FirebaseAuth on every access, with an empty string when nobody is signed in.
         */
        val uid: String
            get() = auth.uid ?: ""

        val LB: String
            get() = "${LB_ROOT}/leaderboard"


        val MSG_RU: String
            get() = "${MSG_ROOT}/messages/ru"

        val MSG_EN: String
            get() = "${MSG_ROOT}/messages/en"

        var USERS = "users"

        /**
         * Each per-user path is rebuilt on access, so uid "abc" gives /prod/users/abc/game_state.
         */
        val GS: String
            get() = "${ROOT}/${USERS}/${uid}/game_state"

        val HFS: String
            get() = "${ROOT}/${USERS}/${uid}/home_filter_state"

        val AFS: String
            get() = "${ROOT}/${USERS}/${uid}/analytics_filter_state"

        val FAV: String
            get() = "${ROOT}/${USERS}/${uid}/favorites"

        val ANALYTICS: String
            get() = "${ROOT}/${USERS}/${uid}/analytics"

        val SUBSCRIBED_TO_TOPICS: String
            get() = "${ROOT}/${USERS}/${uid}/subscribed_to_topics"

        val NEWS_HAS_READ: String
            get() = "${ROOT}/${USERS}/${uid}/news_has_read"

        val db: FirebaseDatabase = FirebaseDatabase.getInstance()

        val fs = FirebaseFirestore.getInstance()

        val storage = FirebaseStorage.getInstance()

        val auth = FirebaseAuth.getInstance()

        /**
         * Download URLs keyed by user id here and by chat message key in PHOTO_URLS; only
         * successful lookups are stored, so a missing file is looked up again on the next call.
         */
        val AVATAR_URLS = mutableMapOf<String, String>()

        val PHOTO_URLS = mutableMapOf<String, String>()
    }

    init {
        // The SDK accepts this only before the database is used for anything else; with it, data
        // and pending writes are kept on disk and sent once online.
        db.setPersistenceEnabled(true)
        dateFormatterISO8601.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Returns the cached URL, otherwise asks Storage for avatars/<userId>/avatar.jpg; any failure,
     * such as no uploaded avatar, yields an empty string that is not cached.
     */
    private suspend fun getAvatarUrl(userId: String): String {

        AVATAR_URLS[userId]?.let { return it }

        return try {
            storage.reference.child("avatars/${userId}/avatar.jpg").downloadUrl.await().let {
                AVATAR_URLS[userId] = it.toString()
                AVATAR_URLS.getOrDefault(userId, "")
            }
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Same scheme for photos/<id>/photo.jpg, where id is the chat message key that sendImage
     * uploads under, so a photo message shows "" until its upload has finished.
     */
    private suspend fun getPhotoUrl(id: String): String {
        PHOTO_URLS[id]?.let { return it }
        return try {
            storage.reference.child("photos/${id}/photo.jpg").downloadUrl.await().let {
                PHOTO_URLS[id] = it.toString()
                PHOTO_URLS.getOrDefault(id, "")
            }
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Reads Firebase's .info/connected flag once and runs block only when it is true; when the
     * flag is false or missing it returns null without running block.
     */
    private suspend fun <T> ifConnected(block: suspend () -> T?): T? {
        val isConnected = db.getReference(".info/connected").await(Boolean::class.javaObjectType) ?: false
        return if (isConnected) block() else null;
    }

    /**
     * A missing node yields a by-country state for the newest year in the local list data.
     */
    override suspend fun loadAnalyticsFilterState(): AnalyticsFilterState {
        return db.getReference(AFS).await(AnalyticsFilterState::class.java)
                ?: AnalyticsFilterState(AnalyticsState.BY_COUNTRY, appDb.dao.getMaxListYear(), Indicator.fromKey("36").key)
    }

    override suspend fun saveAnalyticsFilterState(analyticsFilterState: AnalyticsFilterState) {
        db.getReference(AFS).setValue(analyticsFilterState)
    }

    /**
     * Without a saved state, the default takes a continent from countryService, sorts by indicator
     * and uses the newest local year.
     */
    override suspend fun loadHomeFilterState(): HomeFilterState {
        return db.getReference(HFS).await(HomeFilterState::class.java)
                ?: HomeFilterState(countryService.getAnyContinent().continentId, null, Sort.INDICATOR, appDb.dao.getMaxListYear(), Indicator.fromKey("36").key)
    }

    override suspend fun saveHomeFilterState(homeFilterState: HomeFilterState) {
        db.getReference(HFS).setValue(homeFilterState)
    }

    override suspend fun loadGameState(): GameState {
        // An absent node gives a fresh GameState(), so callers get no null here.
        return db.getReference(GS).await(GameState::class.java) ?: GameState()
    }

    override suspend fun saveGameState(gameState: GameState) {
        db.getReference(GS).setValue(gameState)
    }

    /**
     * Writing null deletes the node, so the next loadGameState returns a fresh GameState.
     */
    override suspend fun deleteGameState() {
        db.getReference(GS).setValue(null)
    }

    /**
     * Overwrites the whole stored list, keeping the order the toggles build, newest first.
     */
    override suspend fun saveFavorites(ids: List<String>) {
        db.getReference(FAV).setValue(ids)
    }

    override suspend fun loadFavorites(): List<String> {
        return db.getReference(FAV).awaitList(String::class.java)
    }

    override suspend fun saveAnalytics(ids: List<String>) {
        db.getReference(ANALYTICS).setValue(ids)
    }

    override suspend fun loadAnalytics(): List<String> {
        return db.getReference(ANALYTICS).awaitList(String::class.java)
    }

    /**
     * Checking prepends the id unless present, unchecking removes it, and only a real change is
     * saved. It returns whether the list is non-empty afterwards: [a,b] plus c saves [c,a,b] and
     * returns true, while unchecking b from [b] saves [] and returns false.
     */
    override suspend fun changeAnalytics(id: String, checked: Boolean): Boolean {

        val list = firebaseService.loadAnalytics().toMutableList()

        val changed = if (checked) {
            if (!list.contains(id)) {
                list.add(0, id)
                true
            } else {
                false
            }
        } else {
            // remove returns true only if the id was there, so unchecking an absent id saves
            // nothing.
            list.remove(id)
        }

        if (changed) {
            firebaseService.saveAnalytics(list)
        }

        return list.isNotEmpty()
    }

    /**
     * Same rules as the single-id version over many ids, with one load and at most one save.
     */
    override suspend fun changeAnalytics(ids: Iterable<String>, checked: Boolean): Boolean {

        val list = firebaseService.loadAnalytics().toMutableList()

        var changed = false;

        for (id in ids) {
            // Boolean or is an ordinary function, not short-circuit, so the right side runs for
            // every id even after changed is already true.
            changed = changed or if (checked) {
                if (!list.contains(id)) {
                    list.add(0, id)
                    true
                } else {
                    false
                }
            } else {
                list.remove(id)
            }
        }

        if (changed) {
            firebaseService.saveAnalytics(list)
        }

        return list.isNotEmpty()
    }

    /**
     * Same toggle rules and return value as changeAnalytics, applied to the favorites list.
     */
    override suspend fun changeFav(id: String, checked: Boolean): Boolean {

        val list = firebaseService.loadFavorites().toMutableList()

        val changed = if (checked) {
            if (!list.contains(id)) {
                list.add(0, id)
                true
            } else {
                false
            }
        } else {
            list.remove(id)
        }

        if (changed) {
            firebaseService.saveFavorites(list)
        }

        return list.isNotEmpty()
    }

    /**
     * Loads the whole favorites list on every call.
     */
    override suspend fun isFav(id: String): Boolean {
        val list = loadFavorites()
        return id in list
    }

    /**
     * Keys are the leaderboard node keys; each entry awaits its avatar lookup in turn, and that
     * lookup is cached after the first success per user.
     */
    override suspend fun loadLeaderboard(): Map<String, LeaderboardData> {
        return db.getReference(LB).awaitMap(FBLeaderboardData::class.java).map {
            it.key to LeaderboardData(it.value.name, it.value.nickname, it.value.time, getAvatarUrl(it.value.userId))
        }.toMap()
    }

    /**
     * Anonymous users and users without an id are left out. updateChildren touches only this
     * user's key, so other entries stay, and the new time replaces any earlier one without
     * comparison.
     */
    override suspend fun sendToLeaderboard(time: Int) {

        val user = loadUser()

        if (user.isAnonymous) {
            return
        }

        if (user.id.isEmpty()) {
            return
        }

        val lbData = FBLeaderboardData(user.name, user.name, time, user.id)

        db.getReference(LB).updateChildren(mapOf(lbData.userId to lbData))
    }

    override suspend fun loadUser(): FBUser {

        // Google account details take priority over the Firebase user's, each falling back to an
        // empty string, and providers become a comma-separated list of provider ids.
        val user = auth.currentUser ?: return FBUser() // null if not sign-in

        val account = GoogleSignIn.getLastSignedInAccount(context)

        return FBUser(
                user.uid,
                account?.displayName ?: user.displayName ?: "",
                account?.email ?: user.email ?: "",
                user.providerData.joinToString(", ") { it.providerId },
                account?.photoUrl?.toString() ?: user.photoUrl?.toString() ?: ""
        )
    }

    /**
     * Skips users with no id or no photo URL to copy.
     */
    override suspend fun syncAvatar() {

        val user = loadUser()

        if (user.id.isEmpty()) {
            return
        }

        if (user.avatarUrl.isEmpty()) {
            return
        }

        // Copies the account photo into storage under the user's id. A failed download or an
        // error status ends quietly, and the upload is not awaited.
        val client = OkHttpClient()

        val newCall = client.newCall(Request.Builder()
                .url(user.avatarUrl)
                .build())

        val response = try {
            newCall.awaitResponse()
        } catch (e: Exception) {
            return
        }
        // Closing the failed response releases its connection before returning.
        if (!response.isSuccessful) {
            response.close()
            return
        }

        response.body()?.byteStream()?.let {
            storage.reference.child("avatars/${user.id}/avatar.jpg").putStream(it)
        }
    }

    /**
     * Rewrites only an entry that already exists: the stored time is kept, and name and nickname
     * take the current user name so a renamed user's entry follows.
     */
    override suspend fun syncLeaderboard() {

        val user = loadUser()

        if (user.id.isEmpty()) {
            return
        }

        val oldLbData = db
                .getReference(LB)
                .child(user.id)
                .await(FBLeaderboardData::class.java)

        oldLbData?.let {
            val newLbData = FBLeaderboardData(user.name, user.name, it.time, user.id)
            db.getReference(LB).updateChildren(mapOf(newLbData.userId to newLbData))
        }
    }

    override suspend fun syncMessages() {

        // Reads every chat under the locale's node and then each chat's items in turn, so the cost
        // grows with the total number of messages.
        val msg = if (context.isRus()) MSG_RU else MSG_EN

        val user = loadUser()

        if (user.id.isEmpty()) {
            return
        }

        // The user's messages take the user's current name, as the leaderboard entry does.
        db.getReference(msg).awaitMap(FBChat::class.java).keys.forEach { chatId ->
            val items = db.getReference(msg).child(chatId).child("items")
            // Only messages still carrying another name are rewritten, so a repeat run writes
            // nothing.
            items.awaitMap(FBChatMessage::class.java)
                    .filter { it.value.userId == user.id && it.value.name != user.name }
                    .forEach { items.child(it.key).setValue(it.value.copy(name = user.name, nickname = user.name)) }
        }
    }

    @SuppressLint("SimpleDateFormat")
    override suspend fun loadChatMessages(chatId: String): List<ChatMessage> {

        val msg = if (context.isRus()) MSG_RU else MSG_EN

        val user = loadUser()

        if (user.id.isEmpty()) {
            return listOf()
        }

        // keepSynced keeps this chat's node cached and updated locally, which together with
        // persistence lets it load while offline.
        db.getReference(msg).child(chatId).keepSynced(true)

        val messages = db.getReference(msg)
                .child(chatId)
                .child("items")
                .awaitMap(FBChatMessage::class.java)

        return messages.mapNotNull {

            val fbMsg = it.value

            // A date that fails to parse drops just that message instead of failing the whole
            // list.
            val date = try {
                dateFormatterISO8601.parse(fbMsg.date)
            } catch (e: Throwable) {
                return@mapNotNull null
            }

            // Photo messages look up their image by message key and other types get ""; only the
            // "message" type carries text.
            val photoUrl = if (fbMsg.type == "photo") getPhotoUrl(it.key) else ""
            val text = if (fbMsg.type == "message") fbMsg.message else ""

            ChatMessage(
                    fbMsg.userId,
                    fbMsg.name,
                    getAvatarUrl(fbMsg.userId),
                    photoUrl,
                    text,
                    date,
                    user.id == fbMsg.userId,
                    fbMsg.userId == "KEMOATwHf5PPVRIb5lruSkAx52n1"
            )

        }.sortedByDescending { it.date }
    }

    override suspend fun loadChat(chatId: String): Chat {

        val msg = if (context.isRus()) MSG_RU else MSG_EN

        return db.getReference(msg)
                .child(chatId)
                .await(FBChat::class.java)?.let { Chat(chatId, it.count, it.name) } ?: Chat(chatId, 0, chatId)
    }

    /**
     * A user without an id gets "", and an anonymous user gets an exception with localized text.
     * The date is formatted in UTC with the same pattern loadChatMessages parses.
     */
    @SuppressLint("SimpleDateFormat")
    override suspend fun sendMessageToChat(chatId: String, message: String): String {

        val msg = if (context.isRus()) MSG_RU else MSG_EN

        val user = loadUser()

        if (user.id.isEmpty()) {
            return ""
        }

        if (user.isAnonymous) {
            throw Throwable(context.getString(R.string.chat_send_message_auth_needed))
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

        sdf.timeZone = TimeZone.getTimeZone("UTC")

        val date = sdf.format(Date())

        val newMsg = FBChatMessage(date, message, user.name, user.name, "message", user.id)

        // push() makes the key on the client, so it is returned at once while setValue is not
        // awaited; "" comes back only if there is no key.
        return db.getReference(msg)
                .child(chatId)
                .child("items")
                .push().also { it.setValue(newMsg) }.key ?: ""
    }

    /**
     * Writes a "photo" message with empty text and returns its key; the image goes up afterwards
     * through sendImage under that key, which is where getPhotoUrl looks.
     */
    @SuppressLint("SimpleDateFormat")
    override suspend fun sendImageMessageToChat(chatId: String): String {

        val msg = if (context.isRus()) MSG_RU else MSG_EN

        val user = loadUser()

        if (user.id.isEmpty()) {
            return ""
        }

        if (user.isAnonymous) {
            throw Throwable(context.getString(R.string.chat_send_message_auth_needed))
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

        sdf.timeZone = TimeZone.getTimeZone("UTC")

        val date = sdf.format(Date())

        val newMsg = FBChatMessage(date, "", user.name, user.name, "photo", user.id)

        return db.getReference(msg)
                .child(chatId)
                .child("items")
                .push().also { it.setValue(newMsg) }.key ?: ""
    }

    override suspend fun sendImage(key: String, file: File) {
        // use closes the file stream after the upload task completes or fails.
        file.inputStream().use { storage.reference.child("photos/${key}/photo.jpg").putStream(it).await() }
    }

    /**
     * The topic is news_ru or news_en by locale. The flag is recorded only after Messaging
     * confirms, since a failed await throws before the write.
     */
    override suspend fun subscribeToNews() {
        val lang = if (context.isRus()) "ru" else "en"
        val topic = "news_${lang}"
        FirebaseMessaging.getInstance()
                .subscribeToTopic(topic)
                .await()
        db.getReference(SUBSCRIBED_TO_TOPICS).child(topic).setValue(true)
    }

    override suspend fun unsubscribeFromNews() {
        val lang = if (context.isRus()) "ru" else "en"
        val topic = "news_${lang}"
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(topic)
                .await()
        db.getReference(SUBSCRIBED_TO_TOPICS).child(topic).setValue(false)
    }

    /**
     * The topic joins the chat id and the language, so chat "general" in English gives general_en.
     */
    override suspend fun subscribeToChat(chatId: String) {
        val lang = if (context.isRus()) "ru" else "en"
        val topic = "${chatId}_${lang}"
        FirebaseMessaging.getInstance()
                .subscribeToTopic(topic)
                .await()
        db.getReference(SUBSCRIBED_TO_TOPICS).child(topic).setValue(true)
    }

    override suspend fun unsubscribeFromChat(chatId: String) {
        val lang = if (context.isRus()) "ru" else "en"
        val topic = "${chatId}_${lang}"
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(topic)
                .await()
        db.getReference(SUBSCRIBED_TO_TOPICS).child(topic).setValue(false)
    }

    /**
     * Returns null when the flag was never written, unlike the false an unsubscribe leaves.
     */
    override suspend fun isSubscribedToChat(chatId: String): Boolean? {
        val lang = if (context.isRus()) "ru" else "en"
        val topic = "${chatId}_${lang}"
        return db.getReference(SUBSCRIBED_TO_TOPICS).child(topic).await(Boolean::class.javaObjectType)
    }

    /**
     * A missing flag counts as unread.
     */
    override suspend fun isNewsRead(id: String): Boolean {
        return db.getReference(NEWS_HAS_READ).child(id).await(Boolean::class.javaObjectType) ?: false
    }

    override suspend fun markNewsAsRead(id: String, isRead: Boolean) {
        db.getReference(NEWS_HAS_READ).child(id).setValue(isRead)
    }

    private suspend fun mapNews(doc: DocumentSnapshot): ListItemNews {
        val text = (doc.getString("text") ?: "")
        val title = doc.getString("title") ?: ""
        // If the field is not a timestamp, getTimestamp throws and the raw value's string form is
        // used, or "" when the field is absent.
        val date = try {
            doc.getTimestamp("date").let { dateTimeFormatterShort.format(it?.toDate()) }
        } catch (e: Throwable) {
            doc.get("date")?.toString() ?: ""
        }
        // Each country entry becomes a string id with its logo from the local database, or "" when
        // none is found; a missing or non-list field gives an empty list.
        val countries = (doc.get("countries") as? List<*>)?.map {
            ListItemNewsCountry("${it}", appDb.dao.findListItemLogo("${it}") ?: "")
        } ?: listOf()
        val photos = (doc.get("photos") as? List<*>)?.map { "${it}" } ?: listOf()
        val thumbs = (doc.get("thumbs") as? List<*>)?.map { "${it}" } ?: listOf()
        val id = doc.id
        // The preview is the first 100 characters, so a 250-character text gives 100 and a
        // 40-character one stays whole. The read flag is looked up by the id formatNewsId builds
        // from the formatted date and title, not by the document id.
        return ListItemNews(
                id,
                title,
                text,
                text.substring(0, Math.min(text.length, 100)),
                doc.getString("source") ?: "",
                date,
                photos,
                thumbs,
                countries,
                firebaseService.isNewsRead(ListItemNews.formatNewsId(date, title))
        )
    }

    private suspend fun loadNewsDoc(newsCollectionName: String, newsId: String): DocumentSnapshot {
        return fs.collection(newsCollectionName).document(newsId).get().await()
    }

    /**
     * Looks in news-ru first and in news-en only when absent there, so an id in both yields the
     * Russian document; absent in both throws with a localized message.
     */
    override suspend fun loadNews(newsId: String): ListItemNews {
        val doc = loadNewsDoc("news-ru", newsId).let {
            if (it.exists()) {
                it
            } else {
                loadNewsDoc("news-en", newsId)
            }
        }
        if (doc.exists()) {
            return mapNews(doc)
        }
        throw Throwable(context.getString(R.string.news_not_found))
    }

    /**
     * Returns pages of 10 documents from the locale's collection, newest first.
     */
    override suspend fun loadNews(afterId: String, countryId: String): List<ListItemNews> {

        var newsRef = "news-${if (context.isRus()) "ru" else "en"}"

        var query = fs.collection(newsRef)
                .orderBy("date", Query.Direction.DESCENDING)
                .limit(10)

        // A numeric country id filters on the countries array as a Long, so "250" matches 250; a
        // non-numeric or empty id applies no filter.
        if (countryId.toLongOrNull() != null) {
            query = query.whereArrayContains("countries", countryId.toLong())
        }

        // afterId names the last document of the previous page; if that document no longer exists,
        // the query starts again from the top.
        if (afterId.isNotEmpty()) {
            val doc = fs.collection(newsRef).document(afterId).get().await()
            if (doc.exists()) {
                query = query.startAfter(doc)
            }
        }

        return query.get().await()
                .documents
                .map { mapNews(it) }
    }
}
