/*
 * Declares a suspending GET whose relative URL is passed in whole; it sends a cookie header and
 * returns the raw string response.
 */
package ellevex.android.retrofit;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface EnvRetrofitApi {

    /**
     * Because encoded = true, path is inserted without escaping, so a value like "a/b" keeps its
     * slash.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @GET("{path}")
    Object getUnreadMessagesCount(
            @Path(encoded = true, value = "path") String path,
            @Header("Cookie") String cookie,
            Continuation<? super Response<String>> continuation);
}
