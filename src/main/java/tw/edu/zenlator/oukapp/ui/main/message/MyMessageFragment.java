/*
 * Lists push messages held in the OukDataManager singleton, and tapping a row opens
 * MyMessageDetailActivity for that row's iNo. The list is fetched from the server with
 * getPushMessages when the view is created and again each time the fragment is shown after being
 * hidden. On success, a new adapter is built over getPushItem() and updateRecycleData refreshes
 * the rows and the empty-state label. onFragmentResume redraws from the cached list without
 * fetching. The callbacks use recyclerView, so they depend on onCreateView having run first.
 */
package tw.edu.zenlator.oukapp.ui.main.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.data.remote.newappserver.GetPushMessagesResponse;
import tw.edu.zenlator.oukapp.data.remote.newappserver.NewAppServerDataManager;
import tw.edu.zenlator.oukapp.ui.main.BaseFragment;
import tw.edu.zenlator.oukapp.ui.mymessage_detail.MyMessageDetailActivity;
import tw.edu.zenlator.oukapp.utility.L;

public class MyMessageFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView textNoMessage;
    MyMessageAdapter adapter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a refetch; hiding the fragment does nothing.
        if (hidden) {
            return;
        }

        OukDataManager.getInstance().getPushMessages(OukDataManager.getInstance().getAccount(), new NewAppServerDataManager.NewAppServerCallback<GetPushMessagesResponse>() {
            @Override
            public void onSuccess(GetPushMessagesResponse response) {
                L.d();
                adapter = new MyMessageAdapter(getContext(), OukDataManager.getInstance().getPushItem());
                recyclerView.setAdapter(adapter);
                updateRecycleData();
            }

            @Override
            public void onError(String errMsg) {
                L.e(errMsg);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mymessage, container, false);
        recyclerView = view.findViewById(R.id.rv);
        textNoMessage = view.findViewById(R.id.textNoMessage);

        // Before the network reply arrives, this first adapter shows whatever the manager already
        // has cached.
        adapter = new MyMessageAdapter(getContext(), OukDataManager.getInstance().getPushItem());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The tapped row is looked up in the manager's current list rather than the
                // adapter's, so the two lists must match for the right message to open.
                int iNo = OukDataManager.getInstance().getPushItem().get(position).iNo;
                L.d("select iNo="+iNo+" position="+position);
                MyMessageDetailActivity.start(getContext(), iNo);
            }

            // Long presses are deliberately ignored.
            @Override public void onLongItemClick(View view, int position) {

            }
        }));

        // 初始讀取遠端的push message資訊
        OukDataManager.getInstance().getPushMessages(OukDataManager.getInstance().getAccount(), new NewAppServerDataManager.NewAppServerCallback<GetPushMessagesResponse>() {
            @Override
            public void onSuccess(GetPushMessagesResponse response) {
                L.d();
                adapter = new MyMessageAdapter(getContext(), OukDataManager.getInstance().getPushItem());
                recyclerView.setAdapter(adapter);
                updateRecycleData();
            }

            @Override
            public void onError(String errMsg) {
                L.e(errMsg);
            }
        });

        return view;
    }

    /**
     * Shows the "no message" label when the cached list is empty and hides it otherwise. It then
     * points the adapter at the latest list and rebinds every row.
     */
    private void updateRecycleData() {
        // 如果沒有資料就顯示無訊息
        if (OukDataManager.getInstance().getPushItem().size() == 0) {
            textNoMessage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the label but keeps its space in the layout.
            textNoMessage.setVisibility(View.INVISIBLE);
        }

        adapter.setData(OukDataManager.getInstance().getPushItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        updateRecycleData();
        L.d();
    }

}
