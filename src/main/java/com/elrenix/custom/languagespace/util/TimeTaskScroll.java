/*
 * TimerTask that sets a ListAdapter on the list once at construction and, on each run, posts a
 * message whose handler scrolls the list by one pixel; repeated runs add up to a steady crawl.
 */
package com.elrenix.custom.languagespace.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.elrenix.custom.languagespace.adapter.bargain.ListAdapter;
import com.elrenix.custom.languagespace.mvp.model.BargainRecored;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
    private ListView listView;
    public TimeTaskScroll(Context context, ListView lv, List<BargainRecored> allrecords, int page) {
        listView = lv;

        listView.setAdapter(new ListAdapter(context,allrecords,page));
    }
    /**
     * Created by a field initializer during construction, so it binds to the constructing thread's
     * Looper; run() only posts here, keeping the scroll on that thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            listView.smoothScrollBy(1,0);
        }
    };

    @Override
    public void run() {
        Message message=handler.obtainMessage();
        handler.sendMessage(message);
    }
}
