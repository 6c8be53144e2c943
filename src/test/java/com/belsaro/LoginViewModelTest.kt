/*
 * Checks the login paths that succeed against the mock server. Calling register posts the client
 * id and hands the returned token and user to the listener. A fetched plugin's name becomes the
 * client id of the register call that follows.
 */
package com.belsaro

import app.login.LoginViewModel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private val server = TestSdk.server

    @Test
    fun registerHandsTheTokenToTheListenerAndLogsIn() {
        TestSdk.configure()
        server.enqueue(MockResponse().setBody("""{"tokenResponse":{"token":"t1","user":"u1"}}"""))
        val viewModel = LoginViewModel()

        viewModel.register("client-1")
        idleUntil { viewModel.loggedIn.value == true }

        val request = server.takeRequest()
        assertEquals("POST /users/actions HTTP/1.1", request.requestLine)
        assertEquals("""{"action":"register","params":{"clientId":"client-1"}}""", request.body.readUtf8())
        assertEquals(listOf("t1" to "u1"), TestSdk.tokens)
        assertEquals(true, viewModel.loggedIn.value)
    }

    @Test
    fun aFetchedPluginsNameIsRegisteredAsTheClientId() {
        TestSdk.configure()
        server.enqueue(MockResponse().setBody("""{"name":"plugin-a"}"""))
        // The mock server answers in queue order: the plugin lookup first, then the register call
        // that comes after it.
        server.enqueue(MockResponse().setBody("""{"tokenResponse":{"token":"t2","user":"u2"}}"""))
        val viewModel = startMainActivity().viewModel

        viewModel.fetchPlugin("key-a")
        idleUntil { viewModel.loggedIn.value == true }

        // Requests are taken in the order they arrived, so the plugin GET comes before the
        // register POST.
        assertEquals("GET /plugins/key-a HTTP/1.1", server.takeRequest().requestLine)
        assertEquals("plugin-a", viewModel.pluginKey.value)
        assertEquals("""{"action":"register","params":{"clientId":"plugin-a"}}""", server.takeRequest().body.readUtf8())
        assertEquals(listOf("t2" to "u2"), TestSdk.tokens)
        assertEquals(true, viewModel.loggedIn.value)
    }
}
