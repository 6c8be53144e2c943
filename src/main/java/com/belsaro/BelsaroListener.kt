/*
 * Implemented by the app that embeds the SDK, which hands it in through BelsaroConfig.listener.
 */
package com.belsaro

import app.ApiError

interface BelsaroListener {

    fun onTokenReceived(token: String, userId: String)

    fun onError(error: ApiError)
}
