/*
 * Adapts a list of QRCodeItem entries for a RecyclerView, with each cell showing one item's url in
 * a single TextView. The adapter keeps the caller's list by reference. setData swaps that
 * reference without notifying the view.
 */
package tw.edu.zenlator.oukapp.ui.qrcode_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.database.QRCodeItem;

public class QRCodeHistoryAdapter extends RecyclerView.Adapter<QRCodeHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<QRCodeItem> mData;

    public QRCodeHistoryAdapter(Context context, List<QRCodeItem> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Callers must call notifyDataSetChanged after this, or the visible rows keep showing the old
     * list.
     */
    public void setData(List<QRCodeItem> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the layout for cells
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_qrcode_history, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The TextView is looked up once per holder and then reused on every bind.
        vh.url = view.findViewById(R.id.url);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Bind data to the UI
        QRCodeItem item = mData.get(position);
        // The stored url is shown exactly as saved, with no conversion.
        holder.url.setText(item.url);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView url;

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
