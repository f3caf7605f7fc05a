/*
 * Shows a coupon center screen in two steps: once the activity is created it requests the coupon
 * list and fills the upper list, and then it requests scrolling claim messages for the lower list.
 * Both replies arrive in onGetDataSuccess, which tells them apart by tag. The second request is
 * sent only after the first succeeds with a non-null list. With more than five messages, a shared
 * Timer runs a TimeTaskScroll that nudges the lower list through a Handler, and onDestroy cancels
 * both.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.ticket.GetTicketListAdapter;
import com.elrenix.custom.languagespace.adapter.ticket.GetTicketPersonListAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.GetTicketItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.MyListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe:领券中心
 */
public class GetTicketFragment extends BaseFragment implements DataView {

    /**
     * The generated view binder fills these fields from the ids given here, and its unbind resets
     * both to null.
     */
    @Bind(R.id.mlv_listview)
    MyListView mMyListView;
    @Bind(R.id.lv_listview)
    ListView mListView;
    /**
     * The argument bundle is empty, so the fragment takes no values from its caller.
     */
    public static GetTicketFragment newInstance() {
        GetTicketFragment fragment = new GetTicketFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_ticket, null);
        return view;
    }

    /**
     * 加载完布局的时候执行请求
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the coupon list is requested here. The scrolling messages follow from its success
        // branch.
        doGetTicketList();
    }

    /**
     * 获取优惠券列表
     */
    public static final String REQUEST_GET_TICKET_LIST_TAG = "get_ticket_list";

    private void doGetTicketList() {

        String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.store.example/customapp/api/1/voucher/getHomeIndexAndOfflinePromotion/%s", "512713");
        // The flags here are true, true, while the scrolling request uses false, false. Their
        // meaning lies in RequestUtils.
        RequestUtils.getDataFromUrl(mActivity, url, this, REQUEST_GET_TICKET_LIST_TAG, true, true);

    }

    /**
     * 获取滚动的领券信息
     */
    public static final String REQUEST_GET_GET_TICKET_LIST_TAG = "get_get_ticket_list";

    private void doGetGetTicketList() {
        String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.store.example/customapp/api/1/voucher/getScrollMessages/%s", "512713");
        RequestUtils.getDataFromUrl(mActivity, url, this, REQUEST_GET_GET_TICKET_LIST_TAG, false, false);
    }

    @Override
    public String getFragmentTitle() {
        return "";
    }

    @Override
    public void onGetDataFailured(String error, String tag) {

    }

    @Override
    public void onGetDataSuccess(String result, String tag) {
        // The reply is parsed twice: first as APIResult for the success flag and message, then as
        // the tag's own item type. A null parse or an unsuccessful result ends handling with
        // nothing shown.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult == null || !apiResult.success()) return;
        if (REQUEST_GET_TICKET_LIST_TAG.equals(tag)) {
            mActivity.showToast(apiResult.message);
            GetTicketItem item = GsonUtils.jsonToClass(result, GetTicketItem.class);
            if (item != null && item.list != null) {
                mMyListView.setAdapter(new GetTicketListAdapter(mActivity, item.list));
                // Chained here so the messages are asked for only after the coupon list is set. An
                // empty but non-null list still triggers the request.
                doGetGetTicketList();//继续请求获取滚动的领券信息
            }
        } else if (REQUEST_GET_GET_TICKET_LIST_TAG.equals(tag)) {
            GetTicketPersonListAdapter.GetTicketPersonItem item = GsonUtils.jsonToClass(result, GetTicketPersonListAdapter.GetTicketPersonItem.class);
            // An empty result leaves the lower list and any running scroll untouched.
            if (item != null && item.result != null && !item.result.isEmpty()) {
                showPersonList(item.result);
            }
        }

    }

    /**
     * Created lazily on the first long list and reused by later loads. Only onDestroy cancels and
     * clears it.
     */
    private Timer timer;
    private TimeTaskScroll taskScroll;

    private void showPersonList(List<GetTicketPersonListAdapter.GetTicketPersonItem.PersonItem> personItems) {
        if (personItems != null && !personItems.isEmpty()) {
            // With five or fewer entries the list stays still. The task is built only because its
            // constructor sets the adapter, and no timer starts. Each load replaces the task, which
            // holds the list view now shown, and cancels the one before.
            if (taskScroll != null) taskScroll.cancel();
            if (personItems.size() <= 5) {//不滚动
                taskScroll = new TimeTaskScroll(mListView, new GetTicketPersonListAdapter(mActivity, personItems));
            } else {
                if (timer == null) timer = new Timer();
                mListView.setFocusable(false);
                taskScroll = new TimeTaskScroll(mListView, new GetTicketPersonListAdapter(mActivity, personItems));
                // The first tick comes after 20 ms and then repeats every 20 ms. Each tick scrolls
                // one pixel, so the list moves about 50 pixels per second.
                timer.schedule(taskScroll, 20, 20);
            }
        }
    }

    /**
     * run executes on the Timer's background thread and only posts an empty message. The Handler,
     * built with the no-argument constructor, handles that message on the looper of the thread
     * that created the task. There smoothScrollBy moves the list one pixel over zero milliseconds.
     */
    public class TimeTaskScroll extends TimerTask {

        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                listView.smoothScrollBy(1, 0);
            }
        };
        private ListView listView;

        /**
         * Setting the adapter here is a side effect of construction, so creating the task is
         * enough to show the list even when it is never scheduled.
         */
        public TimeTaskScroll(ListView listView, BaseAdapter adapter) {
            this.listView = listView;
            listView.setAdapter(adapter);
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops its thread and every task scheduled on it. The separate task
        // cancel also covers a task that was built for five or fewer items and never scheduled.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (taskScroll != null) {
                taskScroll.cancel();
                taskScroll = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
