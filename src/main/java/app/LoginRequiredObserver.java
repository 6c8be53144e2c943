/*
 * Links a session event to a refresh of the user token on the main activity's view model.
 */
package app;

import androidx.lifecycle.Observer;

import com.belsaro.Belsaro;
import com.belsaro.MainActivity;

import app.session.event.Event;

// When the event carries content, reads the user token from the SDK config and hands it to the activity's view model.
public final class LoginRequiredObserver implements Observer<Event<? extends Boolean>> {
    public final MainActivity activity;

    public LoginRequiredObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Event<? extends Boolean> event) {
        // Null content skips the update, so the view model keeps its previous token.
        if (event.getContent() != null) {
            // The token is read when the event arrives, so it reflects the shared Belsaro
            // instance's config at that moment.
            String token = Belsaro.Companion.getInstance().getConfig().getUserToken();
            activity.getViewModel().updateUserToken(token);
        }
    }
}
