package com.belsaro

class BelsaroConfig {

    var token: String? = null
    set(value) {
        field = value
    }

    lateinit var baseUrl: String
    lateinit var clientId: String

    /**
     * Once cleared, checkSession routes to login instead of restore.
     */
    fun clearToken() {
        token = null
    }

}
