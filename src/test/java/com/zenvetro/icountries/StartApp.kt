/*
 * Runs the app once as a start command. It copies saved state into the app's data directory,
 * starts the backend, and launches from the launcher intent. It waits up to a minute for the
 * screen's texts to hold still for 3 seconds, then saves a screenshot and prints those texts.
 * Before the state is copied back, the activity is stopped and the database closed, and the
 * backend is stopped last.
 */
package com.zenvetro.icountries

import android.app.Activity
import com.zenvetro.icountries.db.Db
import com.zenvetro.icountries.db.db
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn test -Pstart`): runs the app from its launcher intent with the
 * backend stand-in up, waits for the screen to settle, writes target/screen.png and prints the
 * screen's texts. The app's state (database, settings) is kept in target/app-state between runs.
 * With -Dexport.db=FILE it also writes the updated database there (the packaged asset is made so).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val dataDir = app.dataDir
        val state = File("target/app-state")
        // With no saved state, as on the first run, the app starts empty.
        if (state.isDirectory) state.copyRecursively(dataDir, overwrite = true)
        AppHarness.startBackend()
        val controller = AppHarness.launch<Activity>()
        val activity = controller.get()
        val last = AppHarness.settleScreen(activity, quietMs = 3000, timeoutMs = 60000)
        AppHarness.screenshot(activity, File("target/screen.png"))
        println("=== visible texts ===")
        last.forEach { println(it) }
        controller.pause().stop()
        db.close()
        System.getProperty("export.db")?.let { app.getDatabasePath(Db.DATABASE_NAME).copyTo(File(it), overwrite = true) }
        // The old state is deleted first, so files the app removed don't come back on the next
        // run.
        state.deleteRecursively()
        listOf("databases", "shared_prefs").forEach { File(dataDir, it).takeIf { it.exists() }?.copyRecursively(File(state, it)) }
        AppHarness.stopBackend()
    }
}
