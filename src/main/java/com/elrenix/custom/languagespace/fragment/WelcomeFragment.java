/*
 * Runs the startup splash screen. After a 1.5 s delay it moves on through loadingNext, which waits
 * another second, launches WXPayEntryActivity's main entry, and finishes the host activity.
 * checkUpgrade posts the installed version for this store. The response goes through
 * onGetDataSuccess, which compares the server's version with the installed one. If they differ, it
 * builds an update dialog. Depending on the mandatory flag and the user's choice, the dialog
 * downloads the new package through DownloadManager, continues to the main screen, or closes the
 * activity.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.model.APPVersion;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.AlertDialogUI;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeFragment extends BaseFragment implements DataView {

    /**
     * Set only when the user accepts an update.
     */
    private DownloadManager downloadManager;
    public static final String ENVIROMENT_DIR_CACHE = "/sdcard/customapp/";

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    /**
     * 版本升级检测
     */
    private void checkUpgrade() {
        String appUpgradeUrl = "http://api.example/customapp/api/1/version/store/%s/os/android";
        // A JSONException here leaves the body with whichever fields were already put, and the
        // request is still sent.
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("type", "0");
            jbody.put("version", UIUtil.getVersionName(mActivity));
            jbody.put("appTag", "0");
            jbody.put("storeId", "512713");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.getDataFromUrlByPost(mActivity, appUpgradeUrl, jbody.toString(), this,
                null, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // new Handler() attaches to the calling thread's looper, so loadingNext runs on the main
        // thread after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingNext();
            }
        }, 1500);
    }

    @Override
    public String getFragmentTitle() {
        return "启动界面";
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // A failed version check still continues, so startup never stalls on the network.
        loadingNext();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        try {
            APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
            // If the envelope is missing or unsuccessful, this callback neither continues nor
            // shows a dialog.
            if (apiResult != null && apiResult.success()) {
                JSONObject upgrade_json;
                upgrade_json = new JSONObject(result);
                // The "upgrade" member is read as a string and parsed again. If it is missing,
                // getString throws, and the catch below continues startup.
                APPVersion version = GsonUtils.jsonToClass(upgrade_json.getString("upgrade"), APPVersion.class);
                if (version != null){
                    // Any difference triggers the dialog, not only a newer server version. For
                    // example, server "1.2.0" against installed "1.3.0" still prompts.
                    if (!version.getVersion().equals(UIUtil.getVersionName(mActivity))) {
                        upVersion(version);
                    }else {
                        loadingNext();
                    }
                }else {
                    loadingNext();
                }
            }
        } catch (Exception e) {
            loadingNext();
        }
    }

    /**
     * 版本升级
     */
    private void upVersion(final APPVersion version) {
        try {
            final AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
            dialogUI.setTitle("版本更新");
            // Taps outside the dialog don't close it, so the user has to pick one of the two
            // buttons.
            dialogUI.setCanceledOnTouchOutside(false);
            dialogUI.setCancleAble(false);
            if (version.getMandatoryFlag()) {
                dialogUI.setMessage("检测到新版本:" + version.getVersion()+"\n当前版本不可用,请及时更新！");
            } else {
                dialogUI.setMessage("检测到新版本:" + version.getVersion()+"\n"+"您是否要更新？");
            }

            // Accepting creates the cache folder and queues the download with a notification on
            // completion. Only a non-mandatory update then moves on; a mandatory one stays on this
            // screen.
            dialogUI.setPositiveButton("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUI.dismiss();
                    isExist(ENVIROMENT_DIR_CACHE);
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse("https://downloads.example/customapp.apk"));
                    request.setDestinationInExternalPublicDir(ENVIROMENT_DIR_CACHE, "customapp.apk");
                    request.setTitle(getString(R.string.app_name));
                    request.setDescription(getString(R.string.app_name));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                    if (version.getMandatoryFlag() == false) {
                        loadingNext();
                    }
                }
            });

            // Declining a mandatory update closes the activity. Declining an optional one
            // continues normally.
            dialogUI.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUI.dismiss();
                    if (version.getMandatoryFlag()) {
                        getActivity().finish();
                    } else {
                        loadingNext();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadingNext();
        }
    }

    public void isExist(String path) {
        // mkdir creates only the last folder, so its parent must already exist, and its result is
        // not checked.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void loadingNext(){
        try {
            // Finishing after the launch keeps the splash screen out of the back stack. The catch
            // path does the same without the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WXPayEntryActivity.actionMain(mActivity);
                    mActivity.finish();
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
            WXPayEntryActivity.actionMain(mActivity);
            mActivity.finish();
        }
    }
}
