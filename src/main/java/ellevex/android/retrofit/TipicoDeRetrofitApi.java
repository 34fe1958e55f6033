/*
 * A Retrofit service with one suspending call, written in its Java form: the trailing Continuation
 * receives the result, a Response holding a CountryDataResponse array, and the Object return
 * stands for suspension.
 */
package ellevex.android.retrofit;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import ellevex.android.model.CountryDataResponse;
import ellevex.android.model.DataRequest;

public interface TipicoDeRetrofitApi {

    /**
     * GraphQL geo lookup; the absolute URL overrides the Retrofit base URL.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST
    Object getCountryData(
            @Url String url,
            @Body DataRequest[] request,
            Continuation<? super Response<CountryDataResponse[]>> continuation);
}
