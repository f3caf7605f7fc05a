/*
 * Shows the saved call history as a list. onActivityCreated sets a linear layout manager and calls
 * doGetPhoneContact. That call shows a progress dialog and starts a worker thread, which parses
 * the JSON list stored under the "call_record" preference into mCallRecordItems. The worker then
 * messages mHandler, which on the main thread closes the dialog and either sets an adapter over
 * the list or shows a toast when the list is empty. The handler reads mCallRecordItems only after
 * the worker has finished filling it.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.contact.CallRecordRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.model.ActivityItem;
import com.elrenix.custom.languagespace.mvp.model.CallRecordItem;
import com.elrenix.custom.languagespace.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class CallRecordFragment extends BaseFragment {

    @Bind(R.id.rv_recycler_view)
    RecyclerView mRecyclerView;

    private LinkedList<CallRecordItem> mCallRecordItems = new LinkedList<>();
    private LinkedList<ActivityItem> mActivityItems;

    /**
     * Built with no looper argument, so it handles messages on the thread that created the
     * fragment. It ignores the message's contents and treats any message as "loading finished".
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mActivity.dismissProgressDialog();
            if (!mCallRecordItems.isEmpty()) {
                // A new adapter is created on each load and wraps the same LinkedList that the
                // worker filled.
                CallRecordRecyclerAdapter callRecordRecyclerAdapter = new CallRecordRecyclerAdapter(mActivity, mCallRecordItems);
                mRecyclerView.setAdapter(callRecordRecyclerAdapter);
            } else {
                mActivity.showToast("通话记录为空！");
            }
        }

    };

    public static CallRecordFragment newInstance() {
        CallRecordFragment fragment = new CallRecordFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        doGetPhoneContact();
    }

    @Override
    public String getFragmentTitle() {
        return "首页";
    }

    private void doGetPhoneContact() {
        mActivity.showProgressDialog();
        // Each call starts a new thread that appends to mCallRecordItems, emptied first, so a view
        // made again shows each record once.
        mCallRecordItems.clear();
        new Thread(new CallRecordRunnable()).start();
    }

    private class CallRecordRunnable implements Runnable {

        @Override
        public void run() {
            // A missing or empty preference, or a parse that yields null or an empty list, leaves
            // mCallRecordItems empty, so the handler shows the empty-list toast.
            String oldCallRecordJson = mActivity.getPreferences().getString("call_record", null);
            if (!TextUtils.isEmpty(oldCallRecordJson)) {
                Type type = new TypeToken<List<CallRecordItem>>() {
                }.getType();
                List<CallRecordItem> tmp = GsonUtils.jsonToList(oldCallRecordJson, type);

                if ((tmp != null) && !tmp.isEmpty()) {
                    mCallRecordItems.addAll(tmp);
                }
            }

            // Sending message 0 after the list is filled is what ends the load; the message
            // carries no data.
            mHandler.sendEmptyMessage(0);
        }

    }

}
