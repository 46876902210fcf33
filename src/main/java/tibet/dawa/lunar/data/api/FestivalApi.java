package tibet.dawa.lunar.data.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Festival bundle, queried by an optional `since` cursor and `royalYear`.
 */
public interface FestivalApi {

    /**
     * Both parameters are boxed so that either can be null. Retrofit omits a query parameter whose
     * value is null.
     */
    @GET("v1/festivals")
    Object fetch(
            @Query("since") Long since,
            @Query("royalYear") Integer royalYear,
            Continuation<? super ApiResponse<FestivalBundleData>> cont
    );

    final class DefaultImpls {
    }
}
