/*
 * One pushed message as Gson fills it, with field names matching the JSON keys.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

public class GetPushMessagesResponseItem {
        public String group;

        public String category;

        public String display_date;

        public String title;

        public String body;

        public String text_color;

}
