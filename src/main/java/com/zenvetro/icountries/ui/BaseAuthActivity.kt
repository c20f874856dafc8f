/*
 * Makes sure a Firebase user exists each time an activity built on this base starts. It reuses the
 * current Firebase user, or else tries a silent Google sign-in and exchanges that account for a
 * Firebase credential, falling back to an anonymous Firebase account. Those sign-in paths end in
 * finishProcessUser, which passes the result to the overridable hooks changeDeviceToken,
 * syncUserProfile and reloadData. Subclasses can call onFirebaseLinkWithGoogle to attach a Google
 * account to the current user, opening the interactive Google screen when no silent account is
 * found; its result returns through onActivityResult. The signInActivityStarted flag, shared by
 * these paths, keeps onStart from starting a new sign-in while that screen is open.
 */
package com.zenvetro.icountries.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.zenvetro.icountries.R

abstract class BaseAuthActivity: BaseActivity() {
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Set only when the interactive Google sign-in screen is launched and cleared when its result
     * arrives. While it is true, signIn does nothing, because onStart runs again on return from
     * that screen, before the result is delivered.
     */
    private var signInActivityStarted = false
    /**
     * Request code matched in onActivityResult to recognise the Google sign-in result; other codes
     * are ignored.
     */
    private val RC_SIGN_IN = 2000

    companion object {
        private var TAG = BaseAuthActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before signIn reads it from onStart; Android calls onCreate first.
        firebaseAuth = FirebaseAuth.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so the user check repeats each time the
        // activity becomes visible.
        signIn()
    }

    open fun changeDeviceToken(firebaseUser: FirebaseUser?) {}
    open fun syncUserProfile() {}
    open fun reloadData() {}

    private fun signIn() {
        if (signInActivityStarted) {
            return
        }
        // An existing Firebase user only triggers changeDeviceToken, without syncUserProfile or
        // reloadData. Otherwise the silent Google result decides: an account leads to a Firebase
        // Google sign-in, and no account leads to an anonymous sign-in. Both then call
        // finishProcessUser.
        val currentUser = firebaseAuth.currentUser
        if (currentUser != null) {
            changeDeviceToken(currentUser)
            return
        }
        signInSilent(
            onSuccess = { account->
                firebaseAuthWithGoogle(account = account, onDone = {finishProcessUser()})
            },
            onFail = {
                firebaseSignInAnonymously(onDone = {finishProcessUser()})
            })

    }

    internal fun finishProcessUser() {
        // Reads the user from FirebaseAuth again instead of taking it from a callback, so it
        // reflects whichever sign-in finished last. A null user still reaches changeDeviceToken,
        // with null, but skips the profile sync and the reload.
        val currentUser = firebaseAuth.currentUser
        if (currentUser == null) {
            Log.i(TAG, "finishProcessUser. firebase auth fails")
            changeDeviceToken(null)
        } else {
            Log.i(TAG, "finishProcessUser. firebase user auth success. user = " + currentUser.email + " (" + currentUser.uid + ")")
            changeDeviceToken(currentUser)
            syncUserProfile()
            reloadData()
        }
    }

    protected fun onFirebaseLinkWithGoogle() {
        // Tries the cached or silent Google account first; only when that fails is the interactive
        // screen opened, and its result continues in onActivityResult.
        signInSilent(
            onSuccess = { account->
                firebaseLinkWithGoogle(account = account)
            },
            onFail = {
                signInToGoogleUI()
            })
    }

    private fun buildGoogleSignInClient(): GoogleSignInClient {
        // Configure sign-in get ID_TOKEN, request email & profile
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.firebase_client_id))
            .requestEmail()
            .requestProfile()
            .build()

        // Build a GoogleSignInClient with the options specified by gso.
        return GoogleSignIn.getClient(this, gso)
    }

    // sign in to google silently (without open google account showing dialog)
    private fun signInSilent(onSuccess: (account: GoogleSignInAccount)->Unit, onFail: ()->Unit) {
        val gap = GoogleApiAvailability.getInstance()
        // Without Play services no Google account can be obtained, so the fail path runs at once;
        // in signIn that means an anonymous Firebase account.
        if (gap.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
            Log.w(TAG, "signInSilent. isGooglePlayServicesAvailable = false")
            onFail()
            return
        }
        // A cached account is used without a network call; otherwise silentSignIn asks Google
        // asynchronously and answers in the listener.
        val googleAccount = GoogleSignIn.getLastSignedInAccount(this)
        if (googleAccount != null) {
            Log.i(TAG, "signInSilent. last google account = " + googleAccount.email)
            onSuccess(googleAccount)
        } else {
            buildGoogleSignInClient().silentSignIn()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result!= null) {
                        Log.i(TAG, "signInSilent. silentSignIn to google account = " + task.result)
                        onSuccess(task.result!!)
                    } else {
                        Log.w(TAG, "signInSilent. no silentSignIn")
                        onFail()
                    }
                }
        }
    }

    private fun signInToGoogleUI() {
        // Set before launching so that the onStart following the return does not begin a second
        // sign-in.
        signInActivityStarted = true
        val client = buildGoogleSignInClient()
        val signInIntent = client.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_SIGN_IN -> {
                // Cleared for any outcome, so a cancelled or failed sign-in lets the next onStart
                // try again. On failure only a log is written and finishProcessUser is not called.
                signInActivityStarted = false
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (task.isSuccessful && task.result != null) {
                    Log.i(TAG, "sign in to google success " + task.result!!.email)
                    firebaseLinkWithGoogle(account = task.result!!)
                } else {
                    Log.e(TAG, "sign in to google fails " + task.exception)
                }
            }
            else -> {}
        }
    }

    internal fun firebaseSignInAnonymously(onDone: ()->Unit) {
        // sign in to firebase using anonymous account
        firebaseAuth.signInAnonymously().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                Log.i(TAG, "firebaseSignInAnonymously success")
            } else {
                Log.e(TAG, "firebaseSignInAnonymously fails " + task.exception)
            }
            // Runs on success and failure alike; finishProcessUser then decides from whatever
            // current user results.
            onDone()
        }
    }

    // link the current firebase user with google account, or sign in with it if linking fails
    protected fun firebaseLinkWithGoogle(account: GoogleSignInAccount) {
        // The access token is passed as null, so only the ID token requested in
        // buildGoogleSignInClient identifies the account.
        val userCredentials = GoogleAuthProvider.getCredential(account.idToken, null)
        val currentUser = firebaseAuth.currentUser
        // With no current Firebase user nothing happens, not even a direct Google sign-in.
        if (currentUser != null) {
            currentUser.linkWithCredential(userCredentials)
                ?.addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        Log.i(TAG, "firebaseLinkWithGoogle success")
                        finishProcessUser()
                    } else {
                        Log.e(TAG, "firebaseLinkWithGoogle fails " + task.exception)
                        // When linking fails, the same Google credential is used to sign in
                        // directly, which replaces the current user with the one tied to that
                        // account.
                        firebaseAuthWithGoogle(
                            account = account,
                            onDone = { finishProcessUser() })
                    }
                }
        }
    }

    protected fun firebaseAuthWithGoogle(account: GoogleSignInAccount, onDone: ()->Unit = {}) {
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        // Unlike the other listeners, this one is not bound to the activity, so onDone can still
        // run after the activity has stopped. The default onDone does nothing.
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    Log.i(TAG, "firebaseAuthWithGoogle success")
                } else {
                    Log.e(TAG, "firebaseAuthWithGoogle fails " + it.exception)
                }
                onDone()
            }
    }
}
