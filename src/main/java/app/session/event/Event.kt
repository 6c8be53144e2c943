/*
 * Wraps one value that is handed out once, so a LiveData that delivers it again (to an activity
 * made anew) does not repeat the event.
 */
package app.session.event

class Event<out T>(private val content: T) {

    private var handled = false

    /**
     * Returns the content the first time and null after that.
     */
    fun getContent(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}
