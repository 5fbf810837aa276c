/*
 * Single entry point that forwards login and push calls to the two remote managers, keeps the
 * latest push list in memory, stores scanned QRCode URLs in a Room database, and reads and writes
 * local settings through LocalData. Login state is the stored GUID: logging out clears it and the
 * account, then re-registers the push token so the server gets the cleared account. Push messages
 * are copied into PushItem objects numbered by position, which getPushItemByNo later looks up. The
 * database opens on first use and needs MyApplication's context to be set by then.
 */
package tw.edu.zenlator.oukapp.data;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import tw.edu.zenlator.oukapp.application.MyApplication;
import tw.edu.zenlator.oukapp.data.database.AppDatabase;
import tw.edu.zenlator.oukapp.data.database.PushItem;
import tw.edu.zenlator.oukapp.data.database.QRCodeItem;
import tw.edu.zenlator.oukapp.data.local.LocalData;
import tw.edu.zenlator.oukapp.data.remote.newappserver.GetPushMessagesResponse;
import tw.edu.zenlator.oukapp.data.remote.newappserver.GetPushMessagesResponseItem;
import tw.edu.zenlator.oukapp.data.remote.newappserver.NewAppServerDataManager;
import tw.edu.zenlator.oukapp.data.remote.sasserver.SasServerDataManager;
import tw.edu.zenlator.oukapp.data.remote.sasserver.SasServerUrl;
import tw.edu.zenlator.oukapp.utility.L;
import tw.edu.zenlator.oukapp.utility.TextUtils;

/**
 * APP資料的統一入口: 本機設定(LocalData), 資料庫(QRCode紀錄), 遠端伺服器(校務系統, 推播)
 */
public class OukDataManager {
    /**
     * Eagerly created singleton, so every caller shares the same push list and database handle.
     */
    private static final OukDataManager instance = new OukDataManager();

    /**
     * Starts empty and is only ever replaced by a built list, so getPushItem never returns null.
     */
    private List<PushItem> pushItems = new ArrayList<>();
    private AppDatabase database;

    private OukDataManager() {
    }

    public static OukDataManager getInstance() {
        return instance;
    }

    // 校務系統登入
    public void login(String account, String password, NewAppServerDataManager.NewAppServerCallback<Object> callback) {
        // Only relays the result; nothing here stores the account or GUID.
        SasServerDataManager.getInstance().login(account, password, new SasServerDataManager.SasServerCallback<Object>() {
            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }

    public void doLogOut() {
        // Both values are cleared before the token update, so updateTokenIfNeed sends the cleared
        // account rather than the old one.
        setAccount("");
        setGUID("");
        updateTokenIfNeed();
    }

    public boolean isLogin() {
        // Logged in means a non-empty stored GUID; the account is not checked.
        return !TextUtils.isEmpty(getGUID());
    }

    public String getAcademicURL() {
        return SasServerUrl.getDomain() + "Main.aspx?GID=" + getGUID() + "-5C34D6D6";
    }

    // 有推播token時, 以目前帳號(未登入為空)向伺服器註冊
    public void updateTokenIfNeed() {
        String token = getToken();
        // Without a push token there is nothing to register, so the call is skipped; onNewToken in
        // the messaging service calls this again once a token arrives.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        NewAppServerDataManager.getInstance().token(token, getAccount(), new NewAppServerDataManager.NewAppServerCallback<Object>() {
            @Override
            public void onError(String message) {
                L.e(message);
            }

            @Override
            public void onSuccess(Object data) {
                L.d();
            }
        });
    }

    public void getPushMessages(String account, NewAppServerDataManager.NewAppServerCallback<GetPushMessagesResponse> callback) {
        NewAppServerDataManager.getInstance().getPushMessages(account, new NewAppServerDataManager.NewAppServerCallback<GetPushMessagesResponse>() {
            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(GetPushMessagesResponse response) {
                // A null response is reported as an error and leaves the previous pushItems in
                // place.
                if (response == null) {
                    callback.onError("讀取訊息失敗");
                    return;
                }
                List<PushItem> items = new ArrayList<>();
                if (response.items != null) {
                    for (GetPushMessagesResponseItem responseItem : response.items) {
                        PushItem item = new PushItem();
                        // Numbered by list position, so the first item gets 0 and the second 1;
                        // getPushItemByNo(2) then returns the third message of the latest fetch.
                        item.iNo = items.size();
                        item.group = responseItem.group;
                        item.category = responseItem.category;
                        item.display_date = responseItem.display_date;
                        item.title = responseItem.title;
                        item.body = responseItem.body;
                        item.text_color = responseItem.text_color;
                        items.add(item);
                    }
                }
                // Assigned after the whole list is built and before the caller's onSuccess, so the
                // callback can already read the new items.
                pushItems = items;
                callback.onSuccess(response);
            }
        });
    }

    public List<PushItem> getPushItem() {
        return pushItems;
    }

    public PushItem getPushItemByNo(int iNo) {
        for (PushItem item : pushItems) {
            if (item.iNo == iNo) {
                return item;
            }
        }
        // Also the result when nothing has been fetched yet.
        return null;
    }

    public void setQRCodeItem(String url) {
        QRCodeItem item = new QRCodeItem();
        item.url = url;
        getDatabase().qrCodeItemDao().insertAll(item);
    }

    public List<QRCodeItem> getQRCodeItems() {
        return getDatabase().qrCodeItemDao().getAll();
    }

    private AppDatabase getDatabase() {
        if (database == null) {
            // allowMainThreadQueries lets the synchronous insert and getAll above run from UI code
            // such as QRCodeHistoryActivity.onCreate.
            database = Room.databaseBuilder(MyApplication.getAppContext(), AppDatabase.class, "ouk.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    public String getToken() {
        return LocalData.getToken();
    }

    public void setToken(String token) {
        LocalData.setToken(token);
    }

    public String getAccount() {
        return LocalData.getAccount();
    }

    public void setAccount(String account) {
        LocalData.setAccount(account);
    }

    public String getGUID() {
        return LocalData.getGUID();
    }

    public void setGUID(String guid) {
        LocalData.setGUID(guid);
    }

    public int getTextSize() {
        return LocalData.getTextSize();
    }

    public void setTextSize(int size) {
        LocalData.setTextSize(size);
    }
}
