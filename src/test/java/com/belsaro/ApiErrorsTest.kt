/*
 * Checks which ApiError reaches the listener when a call fails: HTTP 401, another HTTP error, a
 * success with no body, or no connection. Each test resets TestSdk, queues the shared mock
 * server's reply, starts a call and waits on the main looper.
 */
package com.belsaro

import app.ApiError
import app.api.ApiRequest
import app.api.request.ActionRequest
import app.login.LoginViewModel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiErrorsTest {

    private val server = TestSdk.server

    /**
     * Waits up to five seconds for the listener's first error; if none arrives, the empty list
     * comes back and the assertion fails.
     */
    private fun awaitError(): List<ApiError> {
        idleUntil { TestSdk.errors.isNotEmpty() }
        return TestSdk.errors
    }

    @Test
    fun http401ReportsAnExpiredToken() {
        TestSdk.configure()
        server.enqueue(MockResponse().setResponseCode(401))
        LoginViewModel().fetchPlugin("key-a")

        assertEquals(listOf(ApiError.EXPIRED_TOKEN), awaitError())
        // Takes the recorded request so it does not stay queued for a later test on the shared
        // server.
        server.takeRequest()
    }

    @Test
    fun anotherHttpErrorReachesTheListenerAsServerError() {
        TestSdk.configure()
        server.enqueue(MockResponse().setResponseCode(404))
        val viewModel = startMainActivity().viewModel
        viewModel.fetchPlugin("unknown")

        assertEquals(listOf(ApiError.SERVER_ERROR), awaitError())
        assertNull(viewModel.pluginKey.value)
        server.takeRequest()
    }

    @Test
    fun aSuccessWithoutBodyIsAnErrorEvent() {
        TestSdk.configure()
        server.enqueue(MockResponse().setResponseCode(204))
        val viewModel = LoginViewModel()
        viewModel.register("client-1")
        idleUntil { viewModel.errorEvent.value != null }

        // Reading the content uses up the one-shot event, so it gives true only this once.
        assertEquals(true, viewModel.errorEvent.value?.getContent())
        assertNull(viewModel.loggedIn.value)
        server.takeRequest()
    }

    @Test
    fun transportFailuresOnRegister() {
        for ((baseUrl, error) in listOf(
            "http://belsaro.invalid/" to ApiError.NO_CONNECTION,
            "http://127.0.0.1:1/" to ApiError.SERVER_ERROR,
        )) {
            // configure() clears the errors on each pass, so the assertion sees only this URL's
            // error.
            TestSdk.configure().baseUrl = baseUrl
            ApiRequest().fetchRequest(ActionRequest("register", ActionRequest.Params("client-1")), {}, null)

            assertEquals(listOf(error), awaitError())
        }
    }
}
