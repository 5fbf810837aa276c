/*
 * Retrofit GET to Rauth.aspx, sending each map entry as a query parameter and returning the body
 * as String.
 */
package tw.edu.zenlator.oukapp.data.remote.sasserver;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SasServerService {
    @GET("Rauth.aspx")
    Call<String> login(
            @QueryMap Map<String, String> fields
    );
}
