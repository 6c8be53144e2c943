/*
 * Keeps login state in LiveData for the screen. checkSession reads the token in the shared Belsaro
 * config and either posts navigateToLogin or calls restoreSession. restoreSession sets loggedIn on
 * success. On any exception it clears the token, reports EXPIRED_TOKEN to the listener and
 * requests login. register and fetchPlugin pass success and failure callbacks to ApiRequest, and
 * both route failures to errorEvent.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ApiError
import app.api.ApiRequest
import app.api.model.PluginResponse
import app.api.model.RegisterResponse
import app.api.request.ActionRequest
import app.session.event.Event
import com.belsaro.Belsaro

class LoginViewModel : ViewModel() {

    val errorEvent = MutableLiveData<Event<Boolean>>()

    val navigateToLogin = MutableLiveData<Event<Boolean>>()
    val loggedIn = MutableLiveData<Boolean>()

    val pluginKey = MutableLiveData<String>()

    val userToken = MutableLiveData<String?>()

    /**
     * The throwable is dropped, so every failure only posts Event(true) to errorEvent.
     */
    private fun handleError(error: Throwable) {
        errorEvent.value = Event(true)
    }

    fun register(clientId: String) {
        val request = ActionRequest("register", ActionRequest.Params(clientId))
        ApiRequest.INSTANCE.fetchRequest(request, { _: RegisterResponse ->
            loggedIn.value = true
        }, {
            handleError(it)
        })
    }

    fun fetchPlugin(pluginKey: String) {
        ApiRequest.INSTANCE.fetchPlugin(pluginKey, { response: PluginResponse ->
            this.pluginKey.value = response.name
        }, {
            handleError(it)
        })
    }

    fun updateUserToken(token: String?) {
        userToken.value = token
    }

    fun requestLogin() {
        navigateToLogin.value = Event(true)
    }

    fun checkSession() {
        if (Belsaro.getInstance().config.token == null) {
            requestLogin()
        } else {
            restoreSession()
        }
    }

    /**
     * Does nothing when no token is stored. On failure the token is cleared first, so a later
     * checkSession goes straight to requestLogin.
     */
    fun restoreSession() {
        Belsaro.getInstance().config.token?.let {
            try {
                ApiRequest.INSTANCE.exchangeWorkerToken(it)
                loggedIn.value = true
            } catch (e: Exception) {
                Belsaro.getInstance().config.clearToken()
                Belsaro.getInstance().config.listener?.onError(ApiError.EXPIRED_TOKEN)
                requestLogin()
            }
        }
    }
}
