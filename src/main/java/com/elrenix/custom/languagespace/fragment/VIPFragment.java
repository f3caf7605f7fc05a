/*
 * Shows a membership-grade table for a store and reloads it when the refresh text is tapped. Once
 * the activity is created, doGetInfo posts a request, and the result comes back through the
 * DataView callbacks. onGetDataSuccess first checks the response envelope, then parses the same
 * JSON into a MemberGradeVO. genUserGridAdapter then turns that into a grid with one title column
 * plus one column per grade. The back icon defers to the host activity's back handling, and failed
 * requests are ignored.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.user.UserVIPGridAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.MemberGrade;
import com.elrenix.custom.languagespace.mvp.model.MemberGradeVO;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.CustomGridView;

import java.util.LinkedList;
import java.util.List;

public class VIPFragment extends BaseFragment implements DataView, View.OnClickListener {
    /**
     * Package-private so VIPFragment$$ViewBinder can assign these fields on bind and null them on
     * unbind.
     */
    @Bind(R.id.gv_custom_gridview)
    CustomGridView gv_custom_gridview;
    @Bind(R.id.txtRefresh)
    TextView txtRefresh;

    public static VIPFragment newInstance(){
        VIPFragment fragment = new VIPFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after the activity exists, because both the request and the
        // adapter use mActivity.
        doGetInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_back)
    void onBack(){
        mActivity.onBackPressed();
    }

    @OnClick(R.id.txtRefresh)
    void onRefresh(){
        doGetInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 会员等级表格：每行首格为标题，其后为各等级的对应值
     *
     * @return 会员等级为空时返回 null
     */
    private ListAdapter genUserGridAdapter(MemberGradeVO memberGradeVO) {
        ListAdapter adapter = null;
        List<UserVIPGridAdapter.GridIconTextItem> data = new LinkedList<>();
        List<MemberGrade> memberGrades = memberGradeVO.getCustomAppMemberGradeList();
        if (memberGrades != null) {
            // The column count is the grade count plus one, for the title cell. Sizes other than 1
            // to 4 (including 0) leave the grid's current column count unchanged.
            switch (memberGrades.size()) {
                case 1:
                    gv_custom_gridview.setNumColumns(2);
                    break;
                case 2:
                    gv_custom_gridview.setNumColumns(3);
                    break;
                case 3:
                    gv_custom_gridview.setNumColumns(4);
                    break;
                case 4:
                    gv_custom_gridview.setNumColumns(5);
                    break;
            }
            // Title cells use dark gray at size 14. The grade codes in this row use the accent
            // color at 14, and the later rows use mid gray at 12.
            data.add(new UserVIPGridAdapter.GridIconTextItem("等级", this.getResources().getColor(R.color.txt_gray_dark), 14));
            for (int i = 0; i < memberGrades.size(); i++) {
                MemberGrade memberGrade = memberGrades.get(i);
                data.add(new UserVIPGridAdapter.GridIconTextItem(memberGrade.getCode(), this.getResources().getColor(R.color.color_e22828), 14));
            }

            data.add(new UserVIPGridAdapter.GridIconTextItem("名称", this.getResources().getColor(R.color.txt_gray_dark),  14));
            for (int i = 0; i < memberGrades.size(); i++) {
                MemberGrade memberGrade = memberGrades.get(i);
                data.add(new UserVIPGridAdapter.GridIconTextItem(memberGrade.getName(), this.getResources().getColor(R.color.txt_gray_mid),  12));
            }

            data.add(new UserVIPGridAdapter.GridIconTextItem("折扣", this.getResources().getColor(R.color.txt_gray_dark),  14));
            for (int i = 0; i < memberGrades.size(); i++) {
                MemberGrade memberGrade = memberGrades.get(i);
                data.add(new UserVIPGridAdapter.GridIconTextItem(memberGrade.getDisCount(), this.getResources().getColor(R.color.txt_gray_mid),  12));
            }

            data.add(new UserVIPGridAdapter.GridIconTextItem("充值金额", this.getResources().getColor(R.color.txt_gray_dark),  14));
            for (int i = 0; i < memberGrades.size(); i++) {
                MemberGrade memberGrade = memberGrades.get(i);
                data.add(new UserVIPGridAdapter.GridIconTextItem(memberGrade.getChargeAmount(), this.getResources().getColor(R.color.txt_gray_mid),  12));
            }

            data.add(new UserVIPGridAdapter.GridIconTextItem("赠送金额", this.getResources().getColor(R.color.txt_gray_dark),  14));
            for (int i = 0; i < memberGrades.size(); i++) {
                MemberGrade memberGrade = memberGrades.get(i);
                data.add(new UserVIPGridAdapter.GridIconTextItem(memberGrade.getGiveAmount(), this.getResources().getColor(R.color.txt_gray_mid),  12));
            }


            // data holds 5 × (grades + 1) items, in the same order the grid lays them out.
            adapter = new UserVIPGridAdapter(mActivity,data);
        }
        return adapter;
    }


    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_vip);
    }

    private void doGetInfo(){
        // The store id is passed along with the URL template to APIURLUtils, which builds the
        // final request URL.
        String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.example/customapp/api/1/storeinfo/memberGrade/%s","512713");
        // The body is empty, and this fragment receives the response as the DataView.
        RequestUtils.getDataFromUrlByPost(mActivity, url, "", this, null,true);
    }
    /**
     * On failure the grid keeps whatever adapter it already had, so a failed refresh leaves the
     * old table in place.
     */
    @Override
    public void onGetDataFailured(String msg, String requestTag) {

    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The raw JSON is parsed twice: once as the generic APIResult to check success, then as
        // MemberGradeVO for the grade list.
        APIResult apiResult = GsonUtils.jsonToClass(result,APIResult.class);
        if(apiResult!=null&&apiResult.success() == true){
            MemberGradeVO memberGradeVO = GsonUtils.jsonToClass(result,MemberGradeVO.class);
            if(memberGradeVO!=null){
                // Each successful response replaces the adapter, which is how a refresh redraws
                // the table; a null adapter clears it.
                gv_custom_gridview.setAdapter(genUserGridAdapter(memberGradeVO));
            }
        }
    }
}
