/*
 * Eager singleton that wraps NewAppServerService calls in asynchronous Retrofit requests. Replies
 * are parsed by Gson and reported through NewAppServerCallback. Each public method enqueues
 * exactly one request. Its callback gets onSuccess with the parsed body for an HTTP 2xx reply, or
 * onError with a fixed message for a non-2xx reply or a transport failure. The JSON status and msg
 * fields are passed through unchecked, so callers must inspect them.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tw.edu.zenlator.oukapp.utility.L;

public class NewAppServerDataManager {
    /**
     * The instance is created when the class loads, and the service field initializer runs at that
     * moment too.
     */
    private static final NewAppServerDataManager instance = new NewAppServerDataManager();

    private NewAppServerDataManager() {
    }

    public static NewAppServerDataManager getInstance() {
        return instance;
    }

    /**
     * The base URL is read once, at construction, so the build stage fixes it for the life of the
     * process.
     */
    NewAppServerService service = new Retrofit.Builder()
            .baseUrl(NewAppServerUrl.getDomain())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NewAppServerService.class);

    /**
     * Retrofit on Android delivers these callbacks on the main thread by default. Exactly one of
     * the two methods fires per request.
     */
    public interface NewAppServerCallback<T>{
        void onError(String message);
        void onSuccess(T data);
    }

    /**
     * An empty account sends action "init", and any other value sends "login". A null account also
     * goes to "login", because "".equals(null) is false. The os field is always sent as "2".
     */
    public void token(String iTokenID, String iAccount, NewAppServerCallback<Object> newAppServerCallback){
        String iAction = "";
        if("".equals(iAccount)) {
            iAction = "init";
        } else {
            iAction = "login";
        }
        L.d("呼叫api 更新token action="+iAction+" account="+iAccount+" account="+iAccount+" token="+iTokenID);

        service.token(iAction, iTokenID, "2", iAccount).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // body() is null for a non-2xx reply. Only the success branch hands it on, so the
                // logged JSON may read "null".
                TokenResponse tokenResponse = response.body();
                L.d(new Gson().toJson(tokenResponse));

                // isSuccessful checks only the HTTP code (200–299), not the TokenResponse success
                // flag.
                if (response.isSuccessful()) {
                    newAppServerCallback.onSuccess(tokenResponse);
                } else {
                    newAppServerCallback.onError("伺服器錯誤(token)");
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // onFailure covers network errors and also Gson conversion errors on a 2xx reply.
                L.d("OUK_DEBUG", "onFailure: "+t.getMessage());
                newAppServerCallback.onError("連線失敗，請檢查網路(token)");
            }
        });
    }

    public void login(String iAccount, String iPassword, NewAppServerCallback<LoginResponse> newAppServerCallback){
        L.d();

        // The password is sent as a plain form field. Only the HTTP code decides success, so a
        // rejected login still reaches onSuccess with its status and msg.
        service.login(iAccount, iPassword).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();

                if (response.isSuccessful()) {
                    newAppServerCallback.onSuccess(loginResponse);
                } else {
                    newAppServerCallback.onError("伺服器錯誤(login)");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                L.d("OUK_DEBUG", "onFailure: "+t.getMessage());
                newAppServerCallback.onError("連線失敗，請檢查網路(login)");
            }
        });

    }

    public void getPushMessages(String account, NewAppServerCallback<GetPushMessagesResponse> newAppServerCallback){
        L.d();

        // An account of "" is still sent. Filtering is left entirely to the server.
        service.getPushMessages(account).enqueue(new Callback<GetPushMessagesResponse>() {
            @Override
            public void onResponse(Call<GetPushMessagesResponse> call, Response<GetPushMessagesResponse> response) {
                GetPushMessagesResponse getPushMessagesResponse = response.body();

                if (response.isSuccessful()) {
                    newAppServerCallback.onSuccess(getPushMessagesResponse);
                } else {
                    newAppServerCallback.onError("伺服器錯誤(getPushMessages)");
                }
            }

            @Override
            public void onFailure(Call<GetPushMessagesResponse> call, Throwable t) {
                L.d("OUK_DEBUG", "onFailure: "+t.getMessage());
                newAppServerCallback.onError("連線失敗，請檢查網路(getPushMessages)");
            }
        });


    }
}
