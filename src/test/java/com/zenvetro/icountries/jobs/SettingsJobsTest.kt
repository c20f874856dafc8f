/*
 * Robolectric tests of the Settings tab. openSettingsTab launches the app through GameTab.launch,
 * taps the settings button and keeps the SettingsFragment once it is visible and its name text is
 * filled. Outgoing intents are read from Robolectric's queue of started activities instead of
 * being run. Expected texts come from the app's own string resources through str.
 */
package com.zenvetro.icountries.jobs

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.firebase.iid.FirebaseInstanceId
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ui.AboutActivity
import com.zenvetro.icountries.ui.MainActivity
import com.zenvetro.icountries.ui.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J22 and J23: the Settings tab, opened from the app's own start. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @After fun closeWindows() = AppHarness.closeWindows()

    private lateinit var activity: MainActivity
    private lateinit var settings: SettingsFragment

    private fun str(id: Int) = activity.getString(id)

    private fun openSettingsTab() {
        activity = GameTab.launch()
        activity.settingsButtonContainer.performClick()
        // The fragment is captured inside the wait, so settings is assigned only once it is
        // visible and filled. A timeout fails the test.
        assertTrue(AppHarness.settle {
            (activity.supportFragmentManager.findFragmentByTag(MainActivity.SETTINGS_FRAGMENT_TAG) as? SettingsFragment)
                ?.takeIf { it.isVisible && it.nameText.text.isNotEmpty() }?.also { settings = it } != null
        })
    }

    @Test
    fun j22ProfileCardAndLinkWithGoogle() {
        // freshInstall runs before launch, so no account signed in by an earlier test shows on the
        // card.
        AppHarness.freshInstall()
        openSettingsTab()
        assertEquals(str(R.string.settings_anonymous), settings.nameText.text.toString())
        assertEquals(View.GONE, settings.emailText.visibility)
        assertEquals(View.GONE, settings.providerText.visibility)
        // Even for an anonymous user, the card shows an avatar drawable.
        assertNotNull(settings.avatarImage.drawable)
        assertEquals(View.VISIBLE, settings.linkWithGoogleButton.visibility)

        settings.linkWithGoogleButton.performClick()
        // Link starts the sign-in screen for a result. peek polls the queue without taking the
        // intent off it.
        AppHarness.settle(5000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The started intent is returned to the activity as its own RESULT_OK data, which
        // completes the link flow.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent)

        // After linking, the card shows the account's name, its email and a provider line
        // containing google.com, and the link button hides.
        assertTrue(AppHarness.settle { settings.providerText.visibility == View.VISIBLE })
        assertEquals("Test User", settings.nameText.text.toString())
        assertEquals("test.user@example.com", settings.emailText.text.toString())
        assertTrue(settings.providerText.text.contains("google.com"))
        assertEquals(View.GONE, settings.linkWithGoogleButton.visibility)
    }

    @Test
    fun j23AboutOutsideIntentsVersionAndToken() {
        openSettingsTab()
        // The version name 1.0 and code 1 fill the version_text format.
        assertEquals(activity.getString(R.string.version_text, "1.0", "1"), settings.versionText.text.toString())

        settings.aboutButton.performClick()
        val about = AppHarness.opened(activity, AboutActivity::class.java)
        assertEquals(listOf(R.string.about_text1, R.string.about_text2, R.string.about_text3, R.string.about_text4).map { str(it) },
            listOf(about.text1, about.text2, about.text3, about.text4).map { it.text.toString() })

        settings.feedbackButton.performClick()
        // Feedback starts a chooser. Its wrapped intent, read through EXTRA_INTENT, is the SENDTO
        // intent with the feedback address, subject and body.
        var chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(str(R.string.send_email_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(Uri.fromParts("mailto", str(R.string.settings_feedback_email), null), email.data)
        assertEquals(str(R.string.settings_feedback_subject), email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(str(R.string.settings_feedback_body), email.getStringExtra(Intent.EXTRA_TEXT))

        settings.shareButton.performClick()
        // Share also goes through a chooser, here wrapping a plain-text SEND intent.
        chooser = shadowOf(activity).nextStartedActivity
        assertEquals(str(R.string.share_using_text), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(str(R.string.settings_share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(str(R.string.settings_share_body), share.getStringExtra(Intent.EXTRA_TEXT))

        settings.rateButton.performClick()
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // Rate opens the store page for this package with ACTION_VIEW.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.packageName, rate.dataString)

        // Sixteen taps on the title request the instance token and copy it. The token arrives
        // later, so the clipboard is awaited.
        repeat(16) { settings.titleText.performClick() }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        AppHarness.settle(5000) { clipboard.hasPrimaryClip() }
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("FB token copied to the clipboard!", ShadowToast.getTextOfLatestToast())

        // A token that comes after the screen has gone is dropped.
        clipboard.clearPrimaryClip()
        // A single further tap starts another request. commitNow then removes the fragment before
        // that request can answer.
        settings.titleText.performClick()
        activity.supportFragmentManager.beginTransaction().remove(settings).commitNow()
        AppHarness.settle(1000)
        assertFalse(clipboard.hasPrimaryClip())
    }
}
