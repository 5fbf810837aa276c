/*
 * Eager singleton that logs in against the authentication server with a single GET. The reply is
 * read as a raw string. A success reply is split into name and guid; the account and GUID are
 * saved through OukDataManager, a token update is requested, and the name goes to the caller.
 * Every other outcome ends in onError with a fixed message.
 */
package tw.edu.zenlator.oukapp.data.remote.sasserver;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.utility.L;

public class SasServerDataManager {
    private static final SasServerDataManager instance = new SasServerDataManager();

    private SasServerDataManager() {
    }

    public static SasServerDataManager getInstance() {
        return instance;
    }

    /**
     * The Scalars converter hands the body back as the plain response text, with no JSON parsing.
     */
    SasServerService service = new Retrofit.Builder()
            .baseUrl(SasServerUrl.getDomain())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(SasServerService.class);

    public interface SasServerCallback<T>{
        void onError(String message);
        void onSuccess(T data);
    }

    public void login(String account, String password, SasServerCallback<Object> sasServerCallback){
        L.d("account="+account);

        // These become STDID and PWD query parameters on the GET URL.
        Map<String, String> fields = new HashMap<>();
        fields.put("STDID", account);
        fields.put("PWD", password);

        service.login(fields).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any exception in parsing becomes a generic login failure. That includes a null
                // body from a non-2xx reply, which fails at equals, and a reply without "|", which
                // fails at index 1.
                try{
                    String result = response.body();
                    L.d("result="+result);

                    // "N" is the rejection reply. Anything else is split on a regex-escaped "|",
                    // so "A|B" gives name "A" and guid "B".
                    if(!result.equals("N")){
                        // response is "name|guid"
                        String name = result.split("\\|")[0];
                        String guid = result.split("\\|")[1];
                        // Account and GUID are stored before updateTokenIfNeed is called, and
                        // onSuccess fires only after all three calls return.
                        OukDataManager.getInstance().setAccount(account);
                        OukDataManager.getInstance().setGUID(guid);
                        OukDataManager.getInstance().updateTokenIfNeed();
                        sasServerCallback.onSuccess(name);
                    } else {
                        sasServerCallback.onError("帳號或密碼錯誤");
                    }
                } catch (Exception e){
                    L.e(e);
                    sasServerCallback.onError("登入失敗，請稍後再試");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                L.d("OUK_DEBUG", "onFailure: "+t.getMessage());
                sasServerCallback.onError("連線失敗，請檢查網路(login)");
            }
        });

    }
}
