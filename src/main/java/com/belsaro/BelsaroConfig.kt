/*
 * Holds shared settings, and clearToken nulls only token, leaving every other field as it was.
 */
package com.belsaro

class BelsaroConfig {

    var token: String? = null

    lateinit var baseUrl: String
    lateinit var clientId: String
    var userToken: String? = null
    var listener: BelsaroListener? = null

    fun clearToken() {
        token = null
    }

}
