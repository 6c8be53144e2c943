/*
 * Reports a failed call to the SDK config's listener. The view model drops the cause, so the
 * listener learns only that the server call failed.
 */
package app

import androidx.lifecycle.Observer
import app.session.event.Event
import com.belsaro.Belsaro

object ErrorObserver : Observer<Event<Boolean>> {

    override fun onChanged(event: Event<Boolean>) {
        if (event.getContent() != null) {
            Belsaro.getInstance().config.listener?.onError(ApiError.SERVER_ERROR)
        }
    }
}
