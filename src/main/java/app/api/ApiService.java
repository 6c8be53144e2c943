/*
 * Declares the Retrofit endpoints: one posts a user action and returns a registration response,
 * and one fetches a plugin by its key.
 */
package app.api;

import app.api.model.PluginResponse;
import app.api.model.RegisterResponse;
import app.api.request.ActionRequest;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    @POST("users/actions")
    @NotNull
    public Call<RegisterResponse> postUserAction(@Body @NotNull ActionRequest actionRequest);

    /**
     * Retrofit puts pluginKey into the URL path, so each call fetches one plugin.
     */
    @GET("plugins/{pluginKey}")
    @NotNull
    public Call<PluginResponse> getPlugin(@Path("pluginKey") @NotNull String pluginKey);
}
