package com.belsaro

import android.os.Looper
import app.ApiError
import app.api.ApiRequest
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the embedding app does in the tests: fills the config, records what reaches its listener.
 * One server serves the whole run, as ApiRequest.INSTANCE keeps the base URL it first reads.
 */
object TestSdk {

    val server = MockWebServer().apply { start() }

    val tokens = mutableListOf<Pair<String, String>>()
    val errors = mutableListOf<ApiError>()

    fun configure(token: String? = null, userToken: String? = null): BelsaroConfig {
        tokens.clear()
        errors.clear()
        val config = BelsaroConfig()
        config.baseUrl = server.url("/").toString()
        config.token = token
        config.userToken = userToken
        config.listener = object : BelsaroListener {
            override fun onTokenReceived(token: String, userId: String) {
                tokens.add(token to userId)
            }

            override fun onError(error: ApiError) {
                errors.add(error)
            }
        }
        Belsaro.getInstance().config = config
        // made now with the server's URL, before a test builds another ApiRequest
        ApiRequest.INSTANCE
        return config
    }
}

fun startMainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Runs the main looper, where Retrofit answers, until done() holds or five seconds pass. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
