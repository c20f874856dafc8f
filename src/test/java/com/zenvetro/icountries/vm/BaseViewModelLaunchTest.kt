/*
 * Tests BaseViewModel.launch through ProbeViewModel.run. They cover the offline path, backend
 * login failures, error messages tagged with request codes, and progress reporting. The block
 * stores Api.authHeader in seen, so a test can tell whether the block ran and whether a login
 * header existed when it did. Api.authHeader is global and the backend is shared, so both are
 * reset before and after every test.
 */
package com.zenvetro.icountries.vm

import android.net.ConnectivityManager
import com.zenvetro.icountries.AppHarness
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.Api
import com.zenvetro.icountries.service.deviceTokenService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.concurrent.CountDownLatch

/** BaseViewModel.launch: offline, backend login, error message and progress paths. */
@RunWith(RobolectricTestRunner::class)
class BaseViewModelLaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var vm: ProbeViewModel

    /** Api.authHeader as the block saw it; "-" until the block runs. */
    @Volatile private var seen: String? = "-"

    @Before fun setUp() {
        Api.authHeader = null
        // Each test starts with no backend; tests that need it start it themselves.
        AppHarness.stopBackend()
        vm = ProbeViewModel(app)
    }

    @After fun tearDown() {
        Api.authHeader = null
        AppHarness.stopBackend()
    }

    private fun runAndSee(offline: Boolean) {
        // runAndSee waits until the block has run; a block that never runs fails the test.
        vm.run(offline = offline) { seen = Api.authHeader }
        assertTrue("block ran", settle { seen != "-" })
    }

    @Test fun offlineSkipsLogin() {
        // A device token exists, so being offline is the only reason left for skipping login.
        deviceTokenService.generateDeviceToken(null)
        AppHarness.startBackend()

        runAndSee(offline = true)
        // The backend is running and a token exists, yet offline=true leaves the header unset.
        assertNull(seen)
        assertNull(Api.authHeader)
    }

    @Test fun loginFailuresLetTheBlockRunWithoutHeader() {
        deviceTokenService.generateDeviceToken(null)
        // Backend down: subscribe fails, is only logged.
        runAndSee(offline = false)
        // The block still ran, only without a header.
        assertNull(seen)
        // No network: no request at all.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AppHarness.startBackend()
        // The sentinel is reset so the second wait detects the second run.
        seen = "-"
        runAndSee(offline = false)
        assertNull(seen)
        // Neither login failure is reported as an error message.
        assertNull(vm.errorMessage.value)
    }

    @Test fun errorsReachErrorMessageWithTheirRequestCode() {
        // No device token: the login throws and the block never runs.
        vm.run(offline = false, requestCode = 4) { seen = "ran" }
        assertTrue(settle { vm.errorMessage.value != null })
        assertEquals(app.getString(R.string.error_device_token_not_ready), vm.errorMessage.value!!.value)
        assertEquals(4, vm.errorMessage.value!!.requestCode)
        assertEquals("-", seen)

        // offline defaults to true here, so no login is tried and the exception's message becomes
        // the error.
        vm.run(requestCode = 3) { throw IllegalStateException("boom") }
        assertTrue(settle { vm.errorMessage.value!!.value == "boom" })
        assertEquals(3, vm.errorMessage.value!!.requestCode)

        vm.run(sendErrorMessage = false) { seen = "quiet"; throw IllegalStateException("quiet") }
        settle { seen == "quiet" }
        // This only lets 300 ms pass, so a late message from the quiet run would be seen; "boom"
        // must remain.
        settle(300) { false }
        assertEquals("boom", vm.errorMessage.value!!.value)
    }

    @Test fun progressIsCountedPerRequestCode() {
        val states = mutableListOf<Pair<ProgressState, Int>>()
        // The first entry, IDLE for code 0, is the value the observer receives on registering.
        vm.progressState.observeForever { states += it.value to it.requestCode }
        val gate = CountDownLatch(1)
        // The latch keeps both code-7 blocks running. The second one adds no new LOADING, and the
        // third run, without progress, adds nothing.
        vm.run(sendProgress = true, requestCode = 7) { gate.await() }
        vm.run(sendProgress = true, requestCode = 7) { gate.await() }
        vm.run { }
        settle(500) { false }
        assertEquals(listOf(ProgressState.IDLE to 0, ProgressState.LOADING to 7), states)

        gate.countDown()
        assertTrue(settle { states.size == 3 })
        settle(300) { false }
        // A single IDLE for code 7 appears only after both gated blocks are released.
        assertEquals(listOf(ProgressState.IDLE to 0, ProgressState.LOADING to 7, ProgressState.IDLE to 7), states)

        // A failing block still ends its progress.
        vm.run(sendProgress = true) { throw IOException("x") }
        assertTrue(settle { states.size == 5 })
        assertEquals(listOf(ProgressState.LOADING to 0, ProgressState.IDLE to 0), states.drop(3))
    }
}
