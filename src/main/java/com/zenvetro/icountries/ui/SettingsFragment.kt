/*
 * Shows the settings screen: the user's name, email, sign-in provider and avatar, the app version,
 * and buttons that open an about screen, an email draft, a share sheet and the store page. A
 * SettingsViewModel made in onCreate pushes user data through userData to updateUser.
 * onViewCreated sets fixed texts and empty placeholders and wires the clicks, and updateUser later
 * overwrites those placeholders. onLoadData resets the hidden title click counter and asks the
 * view model to load. Tapping the title fifteen or more times fetches the Firebase instance-ID
 * token and copies it to the clipboard.
 */
package com.zenvetro.icountries.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeAddOnClick
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.FBUser
import com.zenvetro.icountries.vm.SettingsViewModel
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

/**
 * The settings screen.
 */

@MockAppLayout(projectName = "icountries", layoutName = "page_settings")
class SettingsFragment : BaseFragment() {

    /**
     * A lambda, not a drawable, so each call builds a new instance; updateUser relies on this to
     * pass two separate drawables to the image loader.
     */
    val defaultAvatarDrawable = {
        IconicsDrawable(context!!)
            .icon(GoogleMaterial.Icon.gmd_person_outline)
            .sizeDp(24).paddingDp(6)
            .color(0x11000000)
    }

    /**
     * Set in onCreate; anything touching it earlier throws because it is lateinit.
     */
    lateinit var settingsViewModel: SettingsViewModel

    /**
     * The view fields below are lateinit and must be filled before onViewCreated reads them, or
     * access throws.
     */
    @MockAppView
    lateinit var titleText: TextView

    @MockAppView
    lateinit var nameContainer: View

    @MockAppView
    lateinit var avatarButton: View

    @MockAppView
    lateinit var avatarImage: ImageView

    @MockAppView
    lateinit var nameText: TextView

    @MockAppView
    lateinit var emailText: TextView

    @MockAppView
    lateinit var providerText: TextView

    @MockAppView
    lateinit var linkWithGoogleButton: TextView

    @MockAppView
    lateinit var aboutButton: View
    @MockAppView
    lateinit var feedbackButton: View
    @MockAppView
    lateinit var shareButton: View
    @MockAppView
    lateinit var rateButton: View

    @MockAppView
    lateinit var aboutText: TextView
    @MockAppView
    lateinit var feedbackText: TextView
    @MockAppView
    lateinit var shareText: TextView
    @MockAppView
    lateinit var rateText: TextView
    @MockAppView
    lateinit var versionText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
        // The observer is tied to the fragment's lifecycle, and LiveData only delivers while it is
        // started, which comes after onViewCreated has set up the views that updateUser writes to.
        settingsViewModel.userData.observe(this, Observer { u -> updateUser(u) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleText.text = getString(R.string.settings_title)

        aboutText.text = getString(R.string.settings_about)
        feedbackText.text = getString(R.string.settings_feddback)
        shareText.text = getString(R.string.settings_share)
        rateText.text = getString(R.string.settings_rate)
        // Clicks 1 to 9 do nothing visible; clicks 10 to 14 show a countdown, so the 12th shows
        // "Remains 3"; every click from the 15th on starts a new token request.
        titleText.safeAddOnClick {
            // Count hidden clicks to the title
            clickCounter++
            if (10 <= clickCounter && 15 > clickCounter) {
                // Cancelling the previous toast keeps countdown messages from queueing up behind
                // each other.
                toast?.cancel()
                toast = Toast.makeText(context, "Remains ${15 - clickCounter} click to get FB token", Toast.LENGTH_SHORT)
                toast?.show()
            }
            else if (15 <= clickCounter) {
                val instanceId = FirebaseInstanceId.getInstance()
                instanceId.getInstanceId()
                    .addOnCompleteListener(OnCompleteListener { task ->
                        // The token may come after the user has left the screen; there is nothing
                        // to show it on then.
                        if (activity == null) return@OnCompleteListener
                        // A failed request shows a message and stops, so nothing is copied.
                        if (! task.isSuccessful) {
                            Toast.makeText(context, "Fail to get FB token (((", Toast.LENGTH_LONG).show()
                            return@OnCompleteListener
                        }

                        // The token can still be null here, in which case a clip with no text is
                        // placed on the clipboard.
                        val token = task.result?.token
                        // Copy token to clipboard
                        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText(null, token)
                        clipboard.setPrimaryClip(clip)

                        // Show toast to user
                        toast?.cancel()
                        toast = Toast.makeText(context, "FB token copied to the clipboard!", Toast.LENGTH_LONG)
                        toast?.show()
                    })
            }
        }

        // Flag 0 asks only for basic package data; the version name and code are formatted into
        // the version string.
        val packageInfo: PackageInfo? = context?.packageManager?.getPackageInfo(context!!.packageName, 0)
        versionText.text = getString(R.string.version_text,
            packageInfo?.versionName,
            packageInfo?.versionCode.toString()
        )

        aboutButton.safeSetOnClick { showAbout() }
        feedbackButton.safeSetOnClick { sendFeedback() }
        shareButton.safeSetOnClick { shareWithFriend() }
        rateButton.safeSetOnClick { rateApp() }

        // Cleared until updateUser fills them, so no stale layout text shows while user data
        // loads.
        nameText.text = ""
        emailText.text = ""
        providerText.text = ""

        // The placeholder avatar stays if the user has no avatar URL, because updateUser only
        // loads an image when one is present.
        MockApp.setDrawable(avatarImage, defaultAvatarDrawable())
        // Hidden until updateUser learns whether the user is anonymous.
        linkWithGoogleButton.visibility = View.GONE
        linkWithGoogleButton.safeAddOnClick {
            sharedViewModel.onLinkWithGoogle()
        }
    }

    /**
     * Resetting here means the hidden title tap sequence restarts from zero each time data is
     * loaded.
     */
    override fun onLoadData() {
        clickCounter = 0
        settingsViewModel.onLoadData()
    }

    /**
     * Held so a newer message can cancel the one still on screen.
     */
    private var toast: Toast? = null
    private var clickCounter = 0

    /**
     * Empty name falls back to the anonymous label and an empty email hides its row. Anonymous
     * users see the link-with-Google button instead of a provider line, and others see the
     * provider with the button faded out.
     */
    fun updateUser(user: FBUser) {
        if (0 == user.name.length) {
            nameText.text = getString(R.string.settings_anonymous)
        }
        else {
            nameText.text = user.name
        }

        if (0 == user.email.length) {
            emailText.visibility = View.GONE
        }
        else {
            emailText.visibility = View.VISIBLE
            emailText.text = user.email
        }

        if (user.isAnonymous) {
            linkWithGoogleButton.animateShow(R.anim.fade_in)
            providerText.visibility = View.GONE
        } else {
            linkWithGoogleButton.animateHide(R.anim.fade_out, View.GONE)
            providerText.visibility = View.VISIBLE
            providerText.text = user.provider
        }
        // Center-crop is set only in the success callback, so the placeholder keeps its own
        // scaling.
        if (0 < user.avatarUrl.length) {
            apiImage.loadImage(user.avatarUrl, avatarImage,
                defaultAvatarDrawable(), defaultAvatarDrawable(),
                true, false,
                { avatarImage.scaleType = ImageView.ScaleType.CENTER_CROP })
        }
    }

    /**
     * Starts the about screen only while the fragment is attached to an activity.
     */
    fun showAbout() {
        if (null != activity) {
            activity?.let {
                val intent = Intent(it, AboutActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email, prefilled with
     * the address, subject and body from resources.
     */
    fun sendFeedback() {
        // Build email
        val emailIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts(
                "mailto",
                getString(R.string.settings_feedback_email), null
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback_subject))
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.settings_feedback_body))

        // Send email
        val chooserIntent = Intent.createChooser(emailIntent, getString(R.string.send_email_using))
        startActivity(chooserIntent)
    }

    /**
     * ACTION_SEND with text/plain lets any app that accepts plain text, not only email, take the
     * subject and body.
     */
    fun shareWithFriend() {
        val subject = getString(R.string.settings_share_subject)
        val body = getString(R.string.settings_share_body)

        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(
            Intent.createChooser(
                sharingIntent,
                resources.getString(R.string.share_using_text)
            )
        )
    }

    fun rateApp() {
        if (null != activity) {
            try {
                // Any failure to open the store page, for example no app able to view the URI, is
                // swallowed, so the tap just does nothing.
                val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + activity!!.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            } catch (e: Exception) {
                // Ignore
            }
        }
    }
}
