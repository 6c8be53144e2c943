/*
 * Body of POST users/actions: an action name and its params, written by Gson as
 * {"action":…,"params":{"clientId":…}}.
 */
package app.api.request

class ActionRequest(val action: String, val params: Params) {

    class Params(val clientId: String)
}
