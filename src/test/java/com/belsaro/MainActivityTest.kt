/*
 * Checks what MainActivity does at start with the config's token and user token. No server reply
 * is queued, and each test asserts right after setup.
 */
package com.belsaro

import app.ApiError
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun withoutTokenTheUserTokenReachesTheViewModel() {
        TestSdk.configure(userToken = "user-token")

        assertEquals("user-token", startMainActivity().viewModel.userToken.value)
    }

    @Test
    fun aTokenWithUserIdRestoresTheSession() {
        // An unsigned three-part JWT, each part base64url without padding, whose payload holds
        // user_id u3.
        val jwt = listOf("""{"alg":"none"}""", """{"user_id":"u3"}""", "sig")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        TestSdk.configure(token = jwt)

        assertEquals(true, startMainActivity().viewModel.loggedIn.value)
    }

    @Test
    fun aTokenThatCannotBeRestoredIsClearedAndReportedThenLoginIsAsked() {
        val config = TestSdk.configure(token = "x", userToken = "user-token")

        val viewModel = startMainActivity().viewModel

        assertNull(config.token)
        // The errors are read without running the looper, so the error must be reported during the
        // activity's setup.
        assertEquals(listOf(ApiError.EXPIRED_TOKEN), TestSdk.errors)
        assertNull(viewModel.loggedIn.value)
        assertEquals("user-token", viewModel.userToken.value)
    }
}
