/*
 * Gson-mapped reply of getPushMessages.php: status, message text and the list of pushed items.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPushMessagesResponse {
    public String status;
    public String msg;

    @SerializedName("items")
    public List<GetPushMessagesResponseItem> items;
}
