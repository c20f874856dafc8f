/*
 * Runs job J21, the Game chat room, end to end, along with a ContentProvider that answers for the
 * gallery's media store. Each test signs in anonymously, launches the app through GameTab and
 * opens the room from the Game tab's chat button. The first test goes from a refused anonymous
 * send, through linking Google, to sending text and two images: one with a file path and one only
 * as a content stream. The second test toggles the room's subscription and checks that
 * firebaseService agrees.
 */
package com.zenvetro.icountries.jobs

import android.app.Activity
import com.zenvetro.icountries.AppHarness
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.google.firebase.auth.FirebaseAuth
import com.zenvetro.icountries.AppHarness.settle
import com.zenvetro.icountries.AppHarness.visibleTexts
import com.zenvetro.icountries.R
import com.zenvetro.icountries.jobs.HomeJobs.rows
import com.zenvetro.icountries.service.firebaseService
import com.zenvetro.icountries.ui.ChatActivity
import com.zenvetro.icountries.ui.ChatAdapter
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.vm.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The gallery's media store: a picked image's row names its file in the DATA column; an image it has no file for, only its name. */
class GalleryProvider : ContentProvider() {
    /**
     * Maps picked URIs to real files; a test fills it after the provider is registered.
     */
    val files = mutableMapOf<Uri, File>()
    override fun onCreate() = true
    /**
     * A URI in files gets one DATA row with the file's path; any other URI gets only a
     * DISPLAY_NAME of shared.png, which is the case the second pick relies on.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        files[uri]?.let { MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA)).apply { addRow(arrayOf(it.path)) } }
            ?: MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME)).apply { addRow(arrayOf("shared.png")) }
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** J21: the game's chat room, opened from the Game tab of the app started from its launcher intent. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    private lateinit var main: MainActivity

    /** A first start of the app (a new anonymous user), then the Game tab's chat button. */
    @Before fun openGameRoom() {
        // The app then starts with a user who must link an account before sending.
        FirebaseAuth.getInstance().signInAnonymously()
        main = GameTab.launch()
    }

    private fun openRoom() = GameTab.open(main, GameTab.tap(main).chatButton, ChatActivity::class.java)

    private fun rows(chat: ChatActivity) = chat.recyclerView.rows()

    @Test fun anAnonymousUserIsToldToSignInAndAGoogleUserSendsTextAndAnImage() {
        val chat = openRoom()
        // Two messages are already in the room when it opens.
        assertTrue(settle { chat.recyclerView.childCount == 2 })
        assertEquals("Game", chat.titleText.text.toString())
        assertEquals(listOf("Tom Baker", "Me, the flag questions are the hardest."), visibleTexts(rows(chat)[0]).take(2))
        assertEquals(listOf("Anna Petrova", "Who got to master level already?"), visibleTexts(rows(chat)[1]).take(2))
        assertTrue(visibleTexts(rows(chat)[1]).size == 3)

        chat.messageEditText.setText("Hello from the quiz")
        chat.sendButton.performClick()
        // An anonymous send is refused with a toast and adds nothing to the adapter.
        assertTrue(settle { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.chat_send_message_auth_needed) })
        assertEquals(2, chat.chatAdapter.itemCount)

        GameTab.linkWithGoogle(main)
        chat.messageEditText.setText("Hello from the quiz")
        chat.sendButton.performClick()
        assertTrue(settle { chat.chatAdapter.itemCount == 3 })
        assertEquals("Hello from the quiz", visibleTexts(rows(chat)[0])[0])
        // The newest message sits in row 0 and is held by a ViewHolderMy.
        assertTrue(chat.recyclerView.getChildViewHolder(rows(chat)[0]) is ChatAdapter.ViewHolderMy)

        chat.attachFileButton.performClick()
        // The attach button asks for a permission first; granting it and reporting the grant lets
        // the picker start.
        val asked = shadowOf(chat).lastRequestedPermission
        shadowOf(chat.application).grantPermissions(*asked.requestedPermissions)
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Started activities are drained up to the ACTION_PICK one; the sequence ends at null, so
        // first throws if no pick was started.
        val pick = generateSequence { shadowOf(chat).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_PICK }
        assertEquals("image/*", pick.intent.type)

        // A real 40 by 30 PNG, so the later byte comparison is meaningful.
        val picked = File(chat.filesDir, "picked.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        val uri = Uri.parse("content://media/external/images/media/7")
        // Registers the provider under the media authority and maps the picked URI to the file.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media").files[uri] = picked
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Looked up anew on each call, since row 0 changes as messages arrive.
        val image = { rows(chat)[0].findViewWithTag<ImageView>("messageImage:ImageView") }
        assertTrue(settle { chat.chatAdapter.itemCount == 4 && image().isShown && image().drawable is BitmapDrawable })
        assertEquals("Hello from the quiz", visibleTexts(rows(chat)[1])[0])
        // The first adapter item's image URL must name a local copy with identical bytes.
        val stored = { File(Uri.parse(chat.chatAdapter.data[0].messageImageUrl).path!!) }
        assertTrue(stored().readBytes().contentEquals(picked.readBytes()))

        // An image without a file path is sent from a copy of its content.
        chat.attachFileButton.performClick()
        val pickAgain = generateSequence { shadowOf(chat).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_PICK }
        val shared = Uri.parse("content://media/picker/8")
        // The bytes are served as a content stream for a URI that the provider has no file for.
        shadowOf(chat.contentResolver).registerInputStream(shared, picked.inputStream())
        shadowOf(chat).receiveResult(pickAgain.intent, Activity.RESULT_OK, Intent().setData(shared))
        assertTrue(settle { chat.chatAdapter.itemCount == 5 && image().isShown && image().drawable is BitmapDrawable })
        assertTrue(stored().readBytes().contentEquals(picked.readBytes()))
    }

    @Test fun subscribingAndUnsubscribingChangeTheRoomsTopics() {
        val chat = openRoom()
        val subscribed = { io { firebaseService.isSubscribedToChat("game") } }
        assertTrue("a room is subscribed by default", settle { chat.unsubscribeFromChatButton.isShown })
        assertEquals(true, subscribed())

        chat.unsubscribeFromChatButton.performClick()
        assertTrue(settle { chat.subscribeToChatButton.isShown && !chat.unsubscribeFromChatButton.isShown })
        assertEquals(false, subscribed())

        chat.subscribeToChatButton.performClick()
        assertTrue(settle { chat.unsubscribeFromChatButton.isShown && !chat.subscribeToChatButton.isShown })
        assertEquals(true, subscribed())
        // Once settled, the progress indicator is left invisible.
        assertEquals(View.INVISIBLE, chat.subscribingProgress.visibility)
    }
}
