/*
 * Declares one Retrofit GET whose suspend-style call returns the almanac bundle wrapped in
 * ApiResponse.
 */
package tibet.dawa.lunar.data.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Per-day lunar almanac for the `from..to` range.
 */
public interface AlmanacApi {
    @GET("v1/almanac")
    Object fetch(
            @Query("from") String from,
            @Query("to") String to,
            Continuation<? super ApiResponse<AlmanacBundleData>> cont
    );
}
