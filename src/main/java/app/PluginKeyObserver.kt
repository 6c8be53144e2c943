/*
 * Passes each new client id string it observes to activity.viewModel.register.
 */
package app

import androidx.lifecycle.Observer
import com.belsaro.MainActivity

class PluginKeyObserver(private val activity: MainActivity) : Observer<String> {

    override fun onChanged(clientId: String) {
        activity.viewModel.register(clientId)
    }
}
