/*
 * Extracts a JWT's payload by URL-safe Base64 decoding the second dot-separated segment into a
 * UTF-8 string.
 */
package app.session.event

import android.util.Base64
import java.io.UnsupportedEncodingException

object JwtDecoder {

    fun decode(JWTEncoded: String): String {
        return try {
            val split = JWTEncoded.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            String(Base64.decode(split[1], Base64.URL_SAFE), Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }
}
