/*
 * Robolectric tests of the start sequence on a phone-sized screen. start launches MainActivity and
 * returns the UpdatingFragment it shows first. homeShowsCountries waits until the Home fragment is
 * visible and all six country names are on screen. Tests control the backend with startBackend and
 * stopBackend and reset sign-in with freshInstall. Service and database calls run through io, and
 * Firebase data written directly feeds the profile sync test.
 */
package com.zenvetro.icountries.jobs

import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.Api
import com.zenvetro.icountries.api.api
import com.zenvetro.icountries.coroutines.firebase.awaitMap
import com.zenvetro.icountries.coroutines.retrofit.await
import com.zenvetro.icountries.db.Db
import com.zenvetro.icountries.db.db
import com.zenvetro.icountries.service.FBChatMessage
import com.zenvetro.icountries.service.FirebaseServiceImpl
import com.zenvetro.icountries.service.UpdateServiceImpl
import com.zenvetro.icountries.service.deviceTokenService
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.service.updateService
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.ui.UpdatingFragment
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J1 and J2: the app's start from its launcher intent, sign-in, backend login and the data update. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp")
class StartJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    private val app = RuntimeEnvironment.getApplication()
    private val countries = listOf("France", "Japan", "Brazil", "Canada", "Kenya", "Australia")
    private lateinit var activity: MainActivity

    private fun start(): UpdatingFragment {
        activity = AppHarness.launch<MainActivity>().get()
        var updating: UpdatingFragment? = null
        // The wait stores whatever fragment holds the tag, cast to UpdatingFragment, so the return
        // has it once the wait passes.
        assertTrue(AppHarness.settle { activity.supportFragmentManager.findFragmentByTag(MainActivity.UPDATING_FRAGMENT_TAG)
            .also { updating = it as? UpdatingFragment } != null })
        return updating!!
    }

    /**
     * The settle result is returned so that callers assert it. Texts are read from the whole
     * window, so every country name must be on screen.
     */
    private fun homeShowsCountries() = AppHarness.settle {
        activity.supportFragmentManager.findFragmentByTag(MainActivity.HOME_FRAGMENT_TAG)?.isVisible == true &&
            AppHarness.visibleTexts(activity.window.decorView).containsAll(countries)
    }

    @Test
    fun j1NoStoredUserSignsInAnonymouslyAndLogsInToTheBackend() {
        AppHarness.freshInstall()
        // Clearing the header first means the non-null check below proves that this start logged
        // in again.
        Api.authHeader = null
        AppHarness.startBackend()
        start()
        assertTrue(AppHarness.settle { Api.authHeader != null })

        val user = FirebaseAuth.getInstance().currentUser!!
        // A provider list of only firebase means an anonymous account, and no Google account is
        // stored.
        assertEquals(listOf("firebase"), user.providerData.map { it.providerId })
        assertNull(GoogleSignIn.getLastSignedInAccount(activity))
        // The device token is the user's: made again for the same user, it stays the same.
        val token = deviceTokenService.deviceToken!!
        deviceTokenService.generateDeviceToken(user)
        assertEquals(token, deviceTokenService.deviceToken)
        // The backend answers auth only for a subscribed device token; the app keeps that answer as the header.
        assertEquals(io { api.auth(token).await() }, Api.authHeader)
        // The header the client actually sent is read from the network request behind a
        // countryVersions call. It must match the stored header.
        val sent = io { api.countryVersions().execute().raw().networkResponse()!!.request().header("X-User-Token") }
        assertEquals(Api.authHeader, sent)
    }

    @Test
    fun j2FirstLaunchCopiesThePackagedDatabaseAndOpensHome() {
        // Before any launch, the database file already equals the packaged asset byte for byte.
        assertArrayEquals(app.assets.open("db/${Db.DATABASE_NAME}").readBytes(), app.getDatabasePath(Db.DATABASE_NAME).readBytes())
        AppHarness.startBackend()
        start()
        // The bottom buttons stay hidden while the updating screen shows and appear once Home
        // lists the countries.
        assertEquals(View.GONE, activity.buttonsContainer.visibility)
        assertTrue(homeShowsCountries())
        assertEquals(View.VISIBLE, activity.buttonsContainer.visibility)
    }

    /** A device without the packaged database: nothing is stored before the first update. */
    @Test
    fun firstRunWithoutBackendShowsRetryAndRetryUpdates() {
        // With the backend stopped and the database deleted, the first run has no data and no way
        // to update.
        AppHarness.stopBackend()
        app.deleteDatabase(Db.DATABASE_NAME)
        val updating = start()
        assertTrue("Retry shows (no backend may answer on the port, not even one another sandbox left running)", AppHarness.settle { updating.retryButton.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.error_fail_to_update_for_first_run), ShadowToast.getTextOfLatestToast())

        AppHarness.startBackend()
        // Retry, now with the backend up, runs the update again and ends on Home.
        updating.retryButton.performClick()
        assertTrue(homeShowsCountries())
        assertEquals(100, updating.progress.progress)
        // Progress reaches 100, and the progress text names Mombasa, the last name it showed.
        assertEquals(activity.getString(R.string.updating_progress_text, "Mombasa"), updating.progressText.text.toString())

        // A later update fetches no id whose listed version is the stored one: the stored rows stay as they are.
        val stored = io { db.dao.findRawValues("101").map { it.UID } }
        io { (updateService as UpdateServiceImpl).update(null, null) }
        assertEquals(stored, io { db.dao.findRawValues("101").map { it.UID } })
    }

    /** J1's profile sync: the signed-in user's chat messages take the user's current name. */
    @Test
    fun profileSyncRenamesTheUsersMessages() {
        // The anonymous user's uid marks the first message below as this user's.
        val uid = FirebaseAuth.getInstance().signInAnonymously().result!!.user.uid
        val items = FirebaseDatabase.getInstance().getReference(FirebaseServiceImpl.MSG_EN).child("j9-sync").child("items")
        // Both messages start with stored names, and only the message carrying this uid must take
        // the user's name.
        items.child("mine").setValue(FBChatMessage("2019-01-01T00:00:00.000", "hi", "Old name", "Old name", "message", uid))
        items.child("other").setValue(FBChatMessage("2019-01-01T00:00:00.000", "hi", "Tom", "Tom", "message", "someone-else"))
        val name = io { firebaseService.loadUser() }.name
        io { firebaseService.syncMessages() }
        val stored = io { items.awaitMap(FBChatMessage::class.java) }
        // The user's message now carries the loaded name, while the other user's message keeps its
        // own.
        assertEquals(listOf(name, "Tom"), listOf(stored.getValue("mine").name, stored.getValue("other").name))
    }
}
