/*
 * Declares one Retrofit suspend GET returning app version data in ApiResponse.
 */
package tibet.dawa.lunar.data.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface AppApi {
    @GET("v1/app/version")
    Object version(Continuation<? super ApiResponse<AppVersionData>> cont);
}
