/*
 * Adapts a list of PushItem rows for a RecyclerView. Each cell shows the category followed by " |
 * ", then the title and the body, and the category and title share a colour chosen from
 * text_color. The adapter holds the caller's list by reference, so changes made to that list show
 * up on the next bind.
 */
package tw.edu.zenlator.oukapp.ui.main.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.database.PushItem;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {
    private Context mContext;
    private List<PushItem> mData;

    public MyMessageAdapter(Context context, List<PushItem> data) {
        mContext = context;
        mData = data;
    }

    /**
     * This only swaps the list reference and does not notify the view, so the caller must call
     * notifyDataSetChanged afterwards, as MyMessageFragment.updateRecycleData does.
     */
    public void setData(List<PushItem> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the layout for cells
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_mymessage, parent, false);
        ViewHolder vh = new ViewHolder(view);

        // The three views are looked up once per holder, so binding a recycled cell does not call
        // findViewById again.
        vh.category = view.findViewById(R.id.category);
        vh.title = view.findViewById(R.id.title);
        vh.body = view.findViewById(R.id.body);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Bind data to the UI
        PushItem item = mData.get(position);
        holder.category.setText(item.category+" | ");
        holder.title.setText(item.title);
        holder.body.setText(item.body);
        // 依text_color設定顯示顏色
        int resId = R.color.colorTextOrange;
        if ("2".equals(item.text_color)) {
            resId = R.color.colorPrimary;
        }
        holder.category.setTextColor(mContext.getColor(resId));
        holder.title.setTextColor(mContext.getColor(resId));
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView category;
        public TextView title;
        public TextView body;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // mData must be non-null, because its size is read directly.
        return mData.size();
    }
}
