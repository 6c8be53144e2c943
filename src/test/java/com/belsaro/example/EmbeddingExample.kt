/*
 * The embedding app's part, run on its own (the test command leaves it out): fills the config from
 * -Dbelsaro.baseUrl, .token, .userToken, prints what reaches the listener, starts MainActivity and,
 * given -Dbelsaro.pluginKey, fetches that plugin. The README has the command.
 */
package com.belsaro.example

import app.ApiError
import com.belsaro.Belsaro
import com.belsaro.BelsaroConfig
import com.belsaro.BelsaroListener
import com.belsaro.idleUntil
import com.belsaro.startMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmbeddingExample {

    @Test
    fun run() {
        val pluginKey = System.getProperty("belsaro.pluginKey")
        var answered = pluginKey == null
        val config = BelsaroConfig()
        config.baseUrl = System.getProperty("belsaro.baseUrl", "http://127.0.0.1:8080/")
        config.token = System.getProperty("belsaro.token")
        config.userToken = System.getProperty("belsaro.userToken")
        config.listener = object : BelsaroListener {
            override fun onTokenReceived(token: String, userId: String) {
                println("onTokenReceived token=$token user=$userId")
                answered = true
            }

            override fun onError(error: ApiError) {
                println("onError $error")
                answered = true
            }
        }
        Belsaro.getInstance().config = config

        val viewModel = startMainActivity().viewModel
        pluginKey?.let { viewModel.fetchPlugin(it) }
        idleUntil { answered }

        println("loggedIn=${viewModel.loggedIn.value} userToken=${viewModel.userToken.value} pluginKey=${viewModel.pluginKey.value}")
    }
}
