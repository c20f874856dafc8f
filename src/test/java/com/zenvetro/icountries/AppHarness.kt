/*
 * Helpers that run the real app under Robolectric: one backend server per JVM, a reset of the
 * sign-in state that outlives tests, a launch from the launcher intent, and waits on the main
 * looper. settle is the waiting loop the others build on; opened and settleScreen wait through it,
 * while visibleTexts and assertTextsWhole walk the view tree. StartApp calls startBackend before
 * launch and stopBackend at its end.
 */
package com.zenvetro.icountries

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as Android does: the manifest's launcher intent names the activity, which Robolectric
 * creates in CountryApplication, with the backend stand-in running on this machine.
 */
object AppHarness {
    /** The running server's stop, kept in the JVM's properties: each Robolectric sandbox loads this object anew. */
    private const val SERVER = "icountries.backend.stop"

    /** The backend stand-in on the port of the `icountries.apiUrl` setting (see the pom), one for the JVM. */
    fun startBackend() {
        // The server is already started in this JVM, so later sandboxes reuse it.
        if (System.getProperties()[SERVER] != null) return
        // The port is read from the icountries.apiUrl system property; a URL that names no port
        // gives -1.
        val server = backend.BackendServer.start(java.net.URI(System.getProperty("icountries.apiUrl")).port)
        // The stop is stored as a Runnable, a JDK type that every sandbox shares, because a class
        // loaded by one sandbox's loader would not cast in another.
        System.getProperties()[SERVER] = Runnable { server.stop() }
    }

    /**
     * Removes and runs the stop in one step, so a second call does nothing and a later
     * startBackend starts afresh.
     */
    fun stopBackend() {
        (System.getProperties().remove(SERVER) as Runnable?)?.run()
    }

    /** The sign-in service and the Google account outlive a test in this JVM: start as a fresh install does. */
    fun freshInstall() {
        // Clears FirebaseAuth's private currentUser by reflection, so the next launch finds no
        // signed-in user.
        com.google.firebase.auth.FirebaseAuth::class.java.getDeclaredField("currentUser").apply { isAccessible = true }
            .set(com.google.firebase.auth.FirebaseAuth.getInstance(), null)
        com.google.android.gms.auth.api.signin.GoogleSignIn::class.java.getDeclaredField("lastAccount").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Takes the windows of the activities a test opened off the screen; run after each test, or their late
     * layout passes run inside the next test's set-up.
     */
    fun closeWindows() {
        val windows = android.view.WindowManagerGlobal.getInstance()
        windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let { windows.removeView(it, true) } }
    }

    fun <T : Activity> launch(): ActivityController<T> {
        val app = RuntimeEnvironment.getApplication()
        // FileProvider keeps its roots for the JVM, while each test's app gets its own cacheDir.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Waits for the activity [from] starts, checks it is a [cls] and builds it from its intent, as Android would. */
    fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        // peek leaves the intent queued for the next line to take, so the wait and the read see
        // the same start.
        assertTrue("${cls.simpleName} started", settle(5000) { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper while background work goes on, until [done] holds or the time is up. */
    fun settle(timeoutMs: Long = 20000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        // Each round runs the due main-looper tasks, checks done, sleeps 20 ms of real time for
        // background threads, then moves the looper clock 100 ms so delayed posts come due. With
        // the default done, it runs the full timeout and returns false.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        return done()
    }

    /** Waits until the shown texts stay the same for [quietMs]; returns them. */
    fun settleScreen(activity: Activity, quietMs: Long = 500, timeoutMs: Long = 15000): List<String> {
        var last = emptyList<String>()
        var since = System.currentTimeMillis()
        // The quiet timer restarts on each change; with quietMs 500, the wait ends at the first
        // check more than 500 ms after the last change. Otherwise the latest texts come back at
        // the timeout.
        settle(timeoutMs) {
            val texts = visibleTexts(activity.window.decorView)
            if (texts != last) { last = texts; since = System.currentTimeMillis() }
            System.currentTimeMillis() - since > quietMs
        }
        return last
    }

    /** The texts of the shown text views, in the order of the view tree. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // A hidden view ends the walk of its whole subtree, and blank texts are left out.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** Every shown text under [root] is laid out whole: with a size, no ellipsis, all its lines inside the view. */
    fun assertTextsWhole(root: View) {
        if (!root.isShown) return
        if (root is TextView && root.text.isNotBlank()) {
            val layout = root.layout
            // For example, a view 100 px tall with 10 px padding at the top and bottom passes only
            // if its text layout is at most 80 px tall.
            assertTrue("'${root.text}' laid out whole", root.width > 0 && root.height > 0 && layout != null &&
                    (0 until layout.lineCount).all { layout.getEllipsisCount(it) == 0 } &&
                    layout.height <= root.height - root.totalPaddingTop - root.totalPaddingBottom)
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) assertTextsWhole(root.getChildAt(i))
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size when the window has no
        // layout yet.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
