/*
 * Plain holder for one push message, filled from a server response and kept only in memory.
 */
package tw.edu.zenlator.oukapp.data.database;

public class PushItem {
    public int iNo;

    public String group;

    public String category;

    public String display_date;

    public String title;

    public String body;

    public String text_color;
}
