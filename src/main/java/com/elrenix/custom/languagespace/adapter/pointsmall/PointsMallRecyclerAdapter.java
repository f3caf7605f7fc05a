/*
 * Lists points-mall prizes as adapter rows and runs the redeem flow for each one. getView binds a
 * PoinsMallItem to a recycled row and colours its exchange label by comparing the price with
 * totalPoints and the remaining stock. A row tap is routed by the item's way value: way 1 opens a
 * confirmation with blank recipient fields, and way 2 opens a form that collects name, phone,
 * region and address. Both paths end in doExchange, which posts a JSON body and, on success,
 * lowers the local stock through updateNum, sends a broadcast and shows a result. The shared
 * awardDialog field holds whichever dialog was built last, and the form, result and failure
 * dialogs are all cancelled through it.
 */
package com.elrenix.custom.languagespace.adapter.pointsmall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.PoinsMallItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.RegexUtil;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.AlertDialogUI;
import com.elrenix.custom.languagespace.view.ChangeAddressDialog;
import com.elrenix.custom.languagespace.view.EditTextWithDel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds the caller's list directly, with no copy, so the stock changes that updateNum writes into
 * the items are visible to whoever owns the list.
 */
public class PointsMallRecyclerAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and dialogs, build toasts, look up colours, send the success broadcast
     * and start network requests.
     */
    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * One row per item; a null list yields zero rows through getCount.
     */
    private List<PoinsMallItem> poinsMallItems;
    /**
     * Fixed at construction and kept as passed in for the adapter's life; it decides which rows
     * can be redeemed and how their labels are coloured.
     */
    private long totalPoints;

    @Override
    public int getCount() {
        return poinsMallItems == null ? 0 : poinsMallItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the item, so code that needs the PoinsMallItem
        // must index poinsMallItems directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PointsMallRecyclerAdapter(BaseActivity mActivity, List<PoinsMallItem> poinsMallItems, long totalPoints) {
        this.mActivity = mActivity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        this.poinsMallItems = poinsMallItems;
        this.totalPoints = totalPoints;
    }

    /**
     * Caches a row's child views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        private ImageView imgIcon;
        private TextView txtName;
        private TextView txtPoints;
        private TextView txtNum;
        private TextView txtExchange;
        private LinearLayout llyItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row, which is inflated and given a holder; otherwise
        // the holder stored on the recycled row's tag is reused. Inflating with a null parent
        // means the root layout params from the XML are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_point_mall_list_item, null);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPoints = (TextView) convertView.findViewById(R.id.txtPoints);
            holder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
            holder.txtExchange = (TextView) convertView.findViewById(R.id.txtExchange);
            holder.llyItem = (LinearLayout) convertView.findViewById(R.id.llyItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PoinsMallItem poinsMallItem = poinsMallItems.get(position);
        ImageLoader.getInstance().displayImage(poinsMallItem.getImagePathStr(), holder.imgIcon);
        holder.txtName.setText(poinsMallItem.getName());
        // Appending an empty string hands the price to setText as text rather than as a number.
        holder.txtPoints.setText(poinsMallItem.getDenomination() + "");
        setNumTxt(poinsMallItem.getResidualQuantity(), holder.txtNum);

        // The padding is captured before the background changes so it can be put back afterwards.
        int bottom = holder.txtExchange.getPaddingBottom();
        int top = holder.txtExchange.getPaddingTop();
        int right = holder.txtExchange.getPaddingRight();
        int left = holder.txtExchange.getPaddingLeft();

        // The label is red only when the item is both affordable and in stock. Example: price 300
        // with a balance of 200 gives grey; price 100 with a balance of 200 and stock 3 gives red;
        // the same item with stock 0 gives grey.
        if (poinsMallItem.getDenomination() > totalPoints) {
            holder.txtExchange.setBackgroundResource(R.drawable.ui_txt_color_c8c8c8);
        } else {
            if (poinsMallItem.getResidualQuantity() > 0) {
                holder.txtExchange.setBackgroundResource(R.drawable.ui_txt_color_e22828);
            } else {
                holder.txtExchange.setBackgroundResource(R.drawable.ui_txt_color_c8c8c8);
            }
        }

        // setBackgroundResource resets padding, so restore it
        holder.txtExchange.setPadding(left, top, right, bottom);

        // A new listener is set on every bind, so a recycled row's tap always refers to the item
        // and holder it currently shows.
        holder.llyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when stock is zero and shows a toast when the balance is
                // below the price. Way 1 goes to the confirmation and way 2 to the address form;
                // any other way value is ignored.
                if (poinsMallItem.getResidualQuantity() > 0) {
                    if (totalPoints >= poinsMallItem.getDenomination()) {
                        if (poinsMallItem.getWay() == 1) {
                            checkExchange(poinsMallItem.getId(), poinsMallItem.getWay(), poinsMallItem.getName(), holder.txtNum,
                                    poinsMallItem.getResidualQuantity(), poinsMallItem.getDenomination());
                        } else if (poinsMallItem.getWay() == 2) {
                            writeMsg(poinsMallItem.getId(), poinsMallItem.getWay(), poinsMallItem.getName(), holder.txtNum,
                                    poinsMallItem.getResidualQuantity());
                        }
                    } else {
                        UIUtil.showToasts(mActivity, "积分不足");
                    }

                }
            }
        });

        return convertView;
    }

    /**
     * Builds a confirmation that states the price. Cancelling only dismisses it, and confirming
     * posts the exchange with empty recipient fields.
     */
    private void checkExchange(String prizeId, int type, String name, TextView numView, int num, long denomination) {
        final AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
        dialogUI.setTitle("提示");
        dialogUI.setMessage("您是否花费" + denomination + "积分兑换该奖品");
        dialogUI.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUI.dismiss();
            }
        });

        dialogUI.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUI.dismiss();
                // Uses the same four keys as writeMsg's form but with empty values, so both ways
                // send one body shape. Exceptions from put are swallowed.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("receiptorName", "");
                    obj.put("receiptorPhone", "");
                    obj.put("provinceCity", "");
                    obj.put("detailedAddress", "");
                } catch (Exception e) {
                }

                doExchange(prizeId, type, name, numView, num, obj.toString());

            }
        });
    }

    private void doExchange(String prizeId, final int type, String name, TextView numView, final int num, String bodyStr) {

        // The prize id fills the %s placeholder of the endpoint template through the APIURL
        // helper.
        String exchangeUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID("https://shop.example/customapp/api/1/scoreMall/saveScoreMallPrize/%s", prizeId);

        // Callback for the POST. A transport failure shows the getNone dialog. A reply is parsed
        // twice: once into APIResult for the success flag and message, and once as raw JSON to
        // read result.prizeCode.
        DataView dataView = new DataView() {
            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                getNone();
            }

            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                try {
                    if (apiResult != null) {
                        if (apiResult.success()) {
                            // Local stock is lowered and the broadcast sent before the reply is
                            // parsed for its code, so the row and any listeners update even if
                            // that parsing throws below.
                            updateNum(prizeId);

                            Intent intent = new Intent();
                            intent.setAction("com.elrenix.custom.points.mall");
                            mActivity.sendBroadcast(intent);


                            // getJSONObject and getString throw when result or prizeCode is
                            // missing. The empty catch then swallows the error, and no success
                            // message appears.
                            JSONObject obj = new JSONObject(result);
                            JSONObject resultJson = obj.getJSONObject("result");

                            // Way 1 shows a dialog containing the pick-up code; any other type
                            // gets only a toast.
                            if (type == 1) {
                                showHelp("恭喜！兑换成功！\n请凭兑换编号" + resultJson.getString("prizeCode") + "到店领取奖品");
                            } else {
                                UIUtil.showToasts(mActivity, "兑换成功");
                            }
                        } else {
                            UIUtil.showToasts(mActivity, apiResult.message);
                        }
                    } else {
                        // When the reply cannot be mapped to APIResult, showHelp has just assigned
                        // awardDialog, so the next line can find its title view and overwrite the
                        // success title that showHelp set with a failure title.
                        showHelp("sorry\n活动参与人数过多\n请重新兑换");
                        ((TextView) awardDialog.findViewById(R.id.tv_title)).setText("兑换失败");
                    }
                } catch (Exception e) {
                }
            }
        };
        RequestUtils.getDataFromUrlByPost(mActivity, exchangeUrl, bodyStr, dataView, "", true, true);
    }

    /**
     * Holds the dialog most recently built by showHelp, writeMsg, getSuccess or getNone. Each of
     * these methods replaces the reference without dismissing the dialog it held before.
     */
    private AlertDialog awardDialog;

    /**
     * show() runs before setContentView because an AlertDialog installs its own content when it is
     * created, and that would replace a view set earlier.
     */
    private void showHelp(String txt_help) {
        try {
            if (awardDialog != null) {
                awardDialog = null;
            }
            awardDialog = new AlertDialog.Builder(mActivity).show();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_award_help, null);
            awardDialog.setContentView(view);
            Window window = awardDialog.getWindow();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible, without the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
            TextView tv_help = (TextView) view.findViewById(R.id.tv_help);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("兑换成功");

            // A null or empty text leaves the layout's default help text in place.
            if (txt_help != null && !txt_help.equals("")) {
                tv_help.setText(txt_help);
            }
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });
            awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lowers residualQuantity by one for every item whose id matches, so duplicate ids each lose
     * one. notifyDataSetChanged then rebinds the rows: an item going from stock 1 to 0 turns grey,
     * and further taps on it are ignored.
     */
    private void updateNum(String id) {
        for (int i = 0; i < poinsMallItems.size(); i++) {
            if (poinsMallItems.get(i).getId().equals(id)) {
                poinsMallItems.get(i).setResidualQuantity(poinsMallItems.get(i).getResidualQuantity() - 1);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Region picker state. The last chosen names and ids persist on the adapter, so later forms
     * reopen the picker at the previous choice.
     */
    private ChangeAddressDialog mChangeAddressDialog = null;
    private String provinceStr;
    private String cityStr;
    private String areaStr;
    /**
     * Zero means no region has been picked yet, and editCity's handler then falls back to a fixed
     * default region and its ids.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int districtId = 0;

    /**
     * Form for way-2 prizes. It uses create() and setView() so the view sits inside the dialog's
     * own layout, with show() called after setView.
     */
    private void writeMsg(final String prizeId, final int type, final String name, final TextView numView, final int num) {
        if (awardDialog != null) {
            awardDialog = null;
        }
        awardDialog = new AlertDialog.Builder(mActivity).create();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_mall_msg, null);
        awardDialog.setView(view);
        awardDialog.show();

        Window window = awardDialog.getWindow();
        // An AlertDialog without text fields at creation blocks the input method. Clearing these
        // flags lets the EditTexts take focus, and the soft input mode asks for the keyboard when
        // the form opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button confirm = (Button) view.findViewById(R.id.btn_confirm);

        final EditTextWithDel editCity = (EditTextWithDel) view.findViewById(R.id.edit_city);
        final EditTextWithDel editName = (EditTextWithDel) view.findViewById(R.id.edit_name);
        final EditTextWithDel editPhone = (EditTextWithDel) view.findViewById(R.id.edit_phone);
        final EditTextWithDel editAddress = (EditTextWithDel) view.findViewById(R.id.edit_address);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that UIUtil.isfastdoubleClick reports are dropped, so one press does not
                // start two exchanges.
                if (!UIUtil.isfastdoubleClick()) {
                    if (awardDialog != null) {
                        // The first failing check shows its toast and stops, in this order: empty
                        // name, name over 8 characters, name rejected by RegexUtil.regexAwardName,
                        // empty phone, empty region, empty address, address over 50 characters. A
                        // 9-character name gets the length toast before the regex runs. Length
                        // checks use the untrimmed text, while the body uses trimmed values.
                        if (editName.getText().toString().equals("")) {
                            UIUtil.showToasts(mActivity, "请填写姓名！");
                        } else if (editName.getText().toString().length() > 8) {
                            UIUtil.showToasts(mActivity, "姓名长度为8字内");
                        } else if (!RegexUtil.regexAwardName(editName.getText().toString())) {
                            UIUtil.showToasts(mActivity, "姓名只能输入中文，英文，空格，·");
                        } else if (StringUtils.isEmpty(editPhone.getText().toString())) {
                            UIUtil.showToasts(mActivity, "请填写电话！");
                        } else if (editCity.getText().toString().equals("")) {
                            UIUtil.showToasts(mActivity, "选择省/市/区！");
                        } else if (editAddress.getText().toString().equals("")) {
                            UIUtil.showToasts(mActivity, "请填写详细地址！");
                        } else if (editAddress.getText().toString().length() > 50) {
                            UIUtil.showToasts(mActivity, "地址长度为50字内！");
                        } else {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("receiptorName", editName.getText().toString().trim());
                                obj.put("receiptorPhone", editPhone.getText().toString().trim());
                                obj.put("provinceCity", editCity.getText().toString().trim());
                                obj.put("detailedAddress", editAddress.getText().toString().trim());

                                // If building the JSON throws, the request is skipped, but the
                                // form still closes on the next step.
                                doExchange(prizeId, type, name, numView, num, obj.toString());
                            } catch (Exception e) {
                            }
                            // The form closes as soon as the request is issued, without waiting
                            // for the reply.
                            awardDialog.cancel();
                        }
                    }

                }
            }
        });

        editCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picker is built only when none exists. The dismiss listener below clears the
                // field, so the next tap on the region field creates a fresh picker.
                if (mChangeAddressDialog == null) {
                    mChangeAddressDialog = new ChangeAddressDialog(mActivity);
                    if (provinceId != 0) {
                        mChangeAddressDialog.setAddress(provinceStr, cityStr, areaStr,
                                provinceId, cityId, districtId);
                    } else {
                        mChangeAddressDialog.setAddress("北京市", "北京市", "西城区", 1, 3, 2748);
                    }

                    mChangeAddressDialog.show();
                    mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {

                        @Override
                        public void onClick(String province, String city, String area,
                                            int provinceid, int cityid, int districtid) {

                            // When the province and city names are equal, the city is left out to
                            // avoid repeating it: province X, city X and area Y give "X Y", while
                            // different names give "X C Y".
                            if (province.equals(city)) {
                                editCity.setText(province + " " + area);
                            } else {
                                editCity.setText(province + " " + city
                                        + " " + area);
                            }

                            // The names and ids are kept so the next picker opens at this
                            // selection instead of the default.
                            provinceStr = province;
                            cityStr = city;
                            areaStr = area;

                            provinceId = provinceid;
                            cityId = cityid;
                            districtId = districtid;
                        }
                    });

                    mChangeAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mChangeAddressDialog != null) {
                                mChangeAddressDialog = null;
                            }
                        }
                    });
                }

            }
        });

        awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });
    }

    /**
     * Shows the dialog_point_success layout with the same show-then-setContentView order and a
     * transparent window; only a cancel listener is attached.
     */
    private void getSuccess() {
        if (awardDialog != null) {
            awardDialog = null;
        }

        awardDialog = new AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_point_success, null);
        awardDialog.setContentView(view);
        Window window = awardDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });
    }

    /**
     * Failure dialog shown when the request fails. Both the close icon and the confirm button
     * cancel it through awardDialog.
     */
    private void getNone() {
        if (awardDialog != null) {
            awardDialog = null;
        }

        awardDialog = new AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_mall_none, null);
        awardDialog.setContentView(view);
        Window window = awardDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt);
        TextView txtMsg = (TextView) view.findViewById(R.id.tv_msg);
        TextView txtAgain = (TextView) view.findViewById(R.id.tv_again);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });
        awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });
    }

    /**
     * Writes the remaining-count text, and for five or fewer items colours only the count digits.
     * Any exception, such as a failed colour lookup, falls back to the same text without colour.
     */
    private void setNumTxt(int num, TextView txtNum) {
        try {
            String earnStrone = "剩余";
            String earnStrthree = "件";

            // highlight the count when few items remain
            if (num <= 5) {
                String earnStrtwo = UIUtil.subZeroAndDot("" + num);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(earnStrone + earnStrtwo + earnStrthree);
                ForegroundColorSpan visibleSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_e22828));

                // The span runs from the end of the prefix to the end of the digits. For num 3 the
                // text is 剩余3件, and the span covers [2, 3), which is just "3".
                stringBuilder.setSpan(visibleSpan, earnStrone.length(), (earnStrone + earnStrtwo).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                txtNum.setText(stringBuilder);
            } else {
                txtNum.setText("剩余" + num + "件");
            }

        } catch (Exception e) {
            // The fallback uses the raw number, not the subZeroAndDot form used in the coloured
            // branch.
            txtNum.setText("剩余" + num + "件");
        }
    }
}
