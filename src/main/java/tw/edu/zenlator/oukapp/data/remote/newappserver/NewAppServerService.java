/*
 * Retrofit declarations of three form-encoded POST endpoints, resolved against the base URL. Each
 * @Field becomes one key in the request body.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewAppServerService {
    @FormUrlEncoded
    @POST("token.php")
    Call<TokenResponse> token(
            @Field("action") String action,
            @Field("token") String iTokenID,
            @Field("os") String os,
            @Field("account") String account
    );

    @FormUrlEncoded
    @POST("login.php")
    Call<LoginResponse> login(
            @Field("account") String account,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("getPushMessages.php")
    Call<GetPushMessagesResponse> getPushMessages(
            @Field("account") String account
    );
}
