/*
 * Checks a Retrofit response before its body is read: HTTP 401 means the token has expired, and
 * any other unsuccessful code fails the call.
 */
package app.error

import retrofit2.HttpException
import retrofit2.Response

object ErrorChecker {

    /**
     * A null or successful response passes.
     */
    fun check(response: Response<*>?) {
        if (response == null || response.isSuccessful) {
            return
        }
        if (response.code() == 401) {
            throw ExpiredTokenException()
        }
        throw HttpException(response)
    }
}

class ExpiredTokenException : Exception("The token has expired")

class MissingBodyException : Exception("The response has no body")
