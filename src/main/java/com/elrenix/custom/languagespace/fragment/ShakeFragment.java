/*
 * Plays a shake activity for the id passed in. It loads the activity's text and shakes left, then
 * listens to the accelerometer from onResume to onPause. When the acceleration is strong enough,
 * shakes remain and no shake is in flight, it posts one shake request. The award reply is shown
 * and the activity is loaded again to update the shakes left, which also decides whether shaking
 * stays allowed. mShaking is reset on every shake reply and on any failure, so a lost shake reply
 * cannot block later shakes.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.ShakeAwardItem;
import com.elrenix.custom.languagespace.mvp.model.ShakeOnProcessItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

/**
 * 摇一摇: shows a shake activity and, each time the phone is shaken, asks the server for an award
 * of that activity and shows it.
 */
public class ShakeFragment extends BaseFragment implements DataView, SensorEventListener {

    private static final String ARG_ACTIVITY_ID = "activity_id";

    public static final String REQUEST_INIT = "shake_init";
    public static final String REQUEST_SHAKE = "shake";

    /**
     * An acceleration beyond twice gravity counts as a shake; holding the phone still reads about
     * one gravity.
     */
    private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;

    private String mActivityId;
    private SensorManager mSensorManager;
    private TextView mTvDesc;
    private TextView mTvTimes;
    private TextView mTvAward;

    /**
     * Shakes count only once the activity is known to have shakes left, and not while a shake's
     * reply is still out: the sensor reports many readings for one shake.
     */
    private boolean mCanShake;
    private boolean mShaking;

    /**
     * The reply to the init request: the activity with the member's shakes left.
     */
    private static class ShakeInitItem extends APIResult {
        /**
         * Only the activity field is read; the success fields come from APIResult.
         */
        ShakeOnProcessItem.OnProcessShakeActItem activity;
    }

    public static ShakeFragment newInstance(String activityId) {
        ShakeFragment fragment = new ShakeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getArguments().getString(ARG_ACTIVITY_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shake, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvTimes = (TextView) view.findViewById(R.id.tv_times);
        mTvAward = (TextView) view.findViewById(R.id.tv_award);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBack();
            }
        });
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // mSensorManager is set here, before onResume first uses it.
        doGetShakeInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Devices with no accelerometer register nothing, so shaking does nothing there.
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering while paused stops readings, and shakes, when the screen is not in front.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Length of the acceleration vector, gravity included: a still phone gives about 9.8,
        // which stays below the threshold.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && mCanShake && !mShaking) {
            // Set before the request, so the burst of readings from one shake sends only one
            // request.
            mShaking = true;
            doShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    private void doGetShakeInit() {
        RequestUtils.getDataFromUrl(mActivity, APIURL.shakeInitMsg + mActivityId, this, REQUEST_INIT, true, true);
    }

    private void doShake() {
        RequestUtils.getDataFromUrlByPost(mActivity, APIURL.shake + mActivityId, "", this, REQUEST_SHAKE, true, false);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Any failure, whatever its tag, allows the next shake.
        mShaking = false;
        UIUtil.showToasts(mActivity, msg);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (REQUEST_SHAKE.equals(requestTag)) {
            // Cleared before parsing, so a shake reply that cannot be parsed still frees the next
            // shake.
            mShaking = false;
        }
        if (apiResult == null) {
            return;
        }
        if (!apiResult.success()) {
            UIUtil.showToasts(mActivity, apiResult.message);
        } else if (REQUEST_INIT.equals(requestTag)) {
            ShakeInitItem initItem = GsonUtils.jsonToClass(result, ShakeInitItem.class);
            if (initItem != null && initItem.activity != null) {
                mTvDesc.setText(initItem.activity.activityDescription);
                mTvTimes.setText("剩余" + initItem.activity.leftParticipateTimes + "次");
                // Shakes left arrive as a string; only exactly "0" stops shaking, so "3" allows
                // it.
                mCanShake = !"0".equals(initItem.activity.leftParticipateTimes);
            }
        } else if (REQUEST_SHAKE.equals(requestTag)) {
            ShakeAwardItem awardItem = GsonUtils.jsonToClass(result, ShakeAwardItem.class);
            if (awardItem != null && awardItem.award != null) {
                // Type "0" is the "nothing this time" award.
                if ("0".equals(awardItem.award.awardType)) {
                    // The miss text is shown for type "0"; any other type shows the award's name.
                    mTvAward.setText("很遗憾，没有摇中");
                } else {
                    mTvAward.setText("恭喜获得 " + awardItem.award.awardName);
                }
            }
            // The shakes left come from the server again.
            doGetShakeInit();
        }
    }
}
