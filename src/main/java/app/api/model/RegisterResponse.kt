/*
 * Gson model for the action response: a lateinit tokenResponse holding a nullable token and the
 * user read from JSON key user.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

class RegisterResponse {
    lateinit var tokenResponse: TokenResponse

    class TokenResponse(
       var token: String?,
       @SerializedName("user")
       var user: String?
    ) {
        override fun toString(): String {
            return "TokenResponse(token=$token, user=$user)"
        }
    }

}
