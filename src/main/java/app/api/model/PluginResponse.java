/*
 * Holds a plugin's name from the response, exposed through getName.
 */
package app.api.model;

import org.jetbrains.annotations.NotNull;

public final class PluginResponse {
    @NotNull
    public String name;

    @NotNull
    public final String getName() {
        return this.name;
    }
}
