/*
 * Builds one shared Retrofit service against the configured base URL and runs asynchronous calls
 * that post user actions and fetch plugins. Each call is enqueued. Transport failures go to
 * handleError or to the caller's error callback. Received responses go through handleResponse,
 * which needs ErrorChecker.check to pass and a body to be present before it calls the success
 * lambda. An ExpiredTokenException is reported to the configured listener instead of the caller,
 * and for action requests the success lambda passes the returned token and user to the listener's
 * onTokenReceived.
 */
package app.api

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.ApiError
import app.api.request.ActionRequest
import app.api.model.PluginResponse
import app.api.model.RegisterResponse
import app.api.model.RegisterResponse.TokenResponse
import app.error.ErrorChecker
import app.error.ExpiredTokenException
import app.error.MissingBodyException
import app.session.event.Event
import app.session.event.JwtDecoder
import com.belsaro.Belsaro
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRequest {
    
    companion object {
        /**
         * Created when the class is first used, so Belsaro.getInstance().config must hold a usable base
         * URL by then.
         */
        val INSTANCE: ApiRequest = ApiRequest()
    }
    
    val service: ApiService

    val loadingState = MutableLiveData<Event<Boolean>>()

    init {
        // Connect, read and write each get 120 seconds before the call fails through onFailure.
        val client = OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build()

        val host = Belsaro.getInstance().config.baseUrl
        // Retrofit rejects a base URL whose path lacks a trailing slash, so such a config makes
        // this constructor throw.
        val retrofit = Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
        service = retrofit.create(ApiService::class.java)
    }

    private fun storeToken(response: RegisterResponse) {
    }

    private fun storePluginKey(name: String) {
    }

    fun exchangeWorkerToken(workerToken: String) {
        // The second JWT segment is parsed as a JSON object; a missing user_id makes get return
        // null and asString throw.
        val jwt = JwtDecoder.decode(workerToken)
        val jsonObject = GsonBuilder().create().fromJson(jwt, JsonObject::class.java)
        val token = Belsaro.getInstance().config.token
        val userToken = jsonObject.get("user_id").asString
        val output = TokenResponse(token, userToken)
    }

    fun fetchRequest(request: ActionRequest, onSuccess: (RegisterResponse) -> Unit, onError: ((Throwable) -> Unit)?) {
        val call = service.postUserAction(request)
        call.enqueue(object : Callback<RegisterResponse> {
            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                handleError(t, onError)
            }

            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>?) {
                response?.body()?.let { tokenResponse ->
                    storeToken(tokenResponse)
                }
                // This lambda runs inside handleResponse's try, so JSON without tokenResponse
                // leaves the lateinit unset, and the exception thrown on reading it reaches
                // onError.
                handleResponse(response, { resp ->
                    val accessToken = resp.tokenResponse.token
                    val userId = resp.tokenResponse.user
                    if (accessToken != null && userId != null) {
                        Belsaro.getInstance().config.listener!!.onTokenReceived(accessToken, userId)
                    }
                    onSuccess(resp)
                }, {
                    fetchRequest(request, onSuccess, onError)
                }, onError)
            }

        })
    }

    fun fetchPlugin(pluginKey: String, onSuccess: (PluginResponse) -> Unit, onError: ((Throwable) -> Unit)?) {
        val call = service.getPlugin(pluginKey)
        call.enqueue(object : Callback<PluginResponse> {
            override fun onFailure(call: Call<PluginResponse>, t: Throwable) {
                onError?.invoke(t)
            }

            override fun onResponse(call: Call<PluginResponse>, response: Response<PluginResponse>?) {
                response?.body()?.let { plugin ->
                    storePluginKey(plugin.name)
                }
                // A null response calls neither callback.
                if (response != null) {
                    handleResponse(response, onSuccess, {
                        fetchPlugin(pluginKey, onSuccess, onError)
                    }, onError)
                }
            }

        })
    }

    private fun <T> handleResponse(response: Response<T>?, onSuccess: (T) -> Unit,
                            onRetry: () -> Unit, onError: ((Throwable) -> Unit)?) {
        try {
            ErrorChecker.check(response)
            val body = response?.body()
            if (response != null && body != null) {
                onSuccess(body)
            } else {
                throw MissingBodyException()
            }
        } catch (e: Exception) {
            Log.e("Api", "throw exception: $e")
            // Only other exceptions, MissingBodyException included, reach the caller's onError,
            // and only if one was given.
            when (e) {
                is ExpiredTokenException -> {
                    Belsaro.getInstance().config.listener!!.onError(ApiError.EXPIRED_TOKEN)
                }
                else -> onError?.invoke(e)
            }
        }
    }

    /**
     * UnknownHostException, thrown when the host name can't be resolved, becomes NO_CONNECTION;
     * any other throwable becomes SERVER_ERROR.
     */
    private fun handleError(e: Throwable, onError: ((Throwable) -> Unit)?) {
        when (e) {
            is UnknownHostException -> Belsaro.getInstance().config.listener!!.onError(ApiError.NO_CONNECTION)
            else -> Belsaro.getInstance().config.listener!!.onError(ApiError.SERVER_ERROR)
        }
    }
}
