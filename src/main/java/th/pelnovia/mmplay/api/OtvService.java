/*
 * Retrofit interface that fetches a Hilight model for a given app id and app version.
 */
package th.pelnovia.mmplay.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import th.pelnovia.mmplay.model.Hilight;

public interface OtvService {
    @GET("/Hilight/index/{app_id}/{app_version}")
    Call<Hilight> getHilight(@Path("app_id") String appId, @Path("app_version") String appVersion);
}
