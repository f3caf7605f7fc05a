/*
 * Shows one bargain campaign, meaning its goods, prices, stock and countdown, beside a scrolling
 * list of bargain records, and lets a logged-in user buy at the current price or share an invite.
 * Data comes first from the intent extra "Bargain" and then from the server in doGetBargain. Each
 * server reply, success or failure, ends by fetching the records, which showBargained hands to a
 * timed scroller. The bargainActivity field is the state nearly every method reads, and list is
 * shared by reference with the scroller. Ended, sold-out or status-2 campaigns disable buy and
 * share and reveal the matching MB views.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.BargainFeedbackAct;
import com.elrenix.custom.languagespace.GoodsDetailActivity;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BargainActivity;
import com.elrenix.custom.languagespace.mvp.model.BargainRecored;
import com.elrenix.custom.languagespace.mvp.model.BargainRecoredVO;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.TimeTaskScroll;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.TimerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class BargainFragment extends BaseFragment implements DataView,
		OnClickListener {
	@Bind(R.id.lstBargain)
	ListView lstBargain;

	@Bind(R.id.btnBuy)
	TextView btnBuy;

	@Bind(R.id.btnBuyMB)
	TextView btnBuyMB;

	@Bind(R.id.btnShare)
	TextView btnShare;

	@Bind(R.id.btnShareMB)
	TextView btnShareMB;

	@Bind(R.id.txtLave)
	TextView txtLave;

	@Bind(R.id.txtNowMoney)
	TextView txtNowMoney;

	@Bind(R.id.txtBargainMoney)
	TextView txtBargainMoney;

	@Bind(R.id.txtTitle)
	TextView txtTitle;

	@Bind(R.id.txtContext)
	TextView txtContext;

	@Bind(R.id.txtTopTitle)
	TextView txtTopTitle;
	@Bind(R.id.rlyStoreDetial)
	RelativeLayout rlyStoreDetial;

	@Bind(R.id.txtLastTime)
	TimerTextView txtLastTime;

	@Bind(R.id.txtmyBargain)
	TextView txtmyBargain;

	@Bind(R.id.txtAttentionValue)
	TextView txtAttentionValue;

	@Bind(R.id.scrView)
	ScrollView scrView;

	/**
	 * Filled from the intent in onActivityCreated, then overwritten by each successful
	 * doGetBargain parse, including with null when parsing yields null. The goods-row and share
	 * branches of onClick guard against null for that reason.
	 */
	BargainActivity bargainActivity;

	/**
	 * Stays null until more than three records arrive. While it is null, showBargained rebuilds
	 * the scroller; once it is set, nothing replaces it until onDestroy cancels it.
	 */
	Timer timer = null;

	TimeTaskScroll taskScroll = null;
	/**
	 * Passed by reference to TimeTaskScroll. Each getBargainRecoreds replaces its content.
	 */
	private List<BargainRecored> list = new ArrayList<>();

	public static BargainFragment newInstance() {
		BargainFragment fragment = new BargainFragment();
		return fragment;
	}

	public BargainFragment() {
		// Required empty public constructor
	}

	/**
	 * The first five labels are set outside the try, so a missing nested object there throws to
	 * the caller. Everything after them sits inside a try with an empty catch that stops at the
	 * first failure. For example, a date that fails to parse leaves the button states, the
	 * description and the personal line unchanged.
	 */
	public void showViewData() {
		txtLave.setText("仅剩" + bargainActivity.activity.actity.currentInventory
				+ "件");
		txtNowMoney.setText("当前价" + bargainActivity.activity.currentPrice + "元");
		txtBargainMoney.setText("已砍" + bargainActivity.activity.bargainPrice
				+ "元");
		txtTitle.setText(bargainActivity.activity.actity.commodityName);
		txtContext.setText("活动商品数量为"
				+ bargainActivity.activity.actity.inventory + "件，原价为¥"
				+ bargainActivity.activity.actity.originalPrice + "，最低可砍至¥"
				+ bargainActivity.activity.actity.minPrice + "!\n" + "大家可以通过分享邀请朋友帮你砍价。");
		String Strone = bargainActivity.activity.actity.commodityName
				+ "\n砍价大战，最低砍至";
		String Strtwo = bargainActivity.activity.actity.minPrice + "元";
		try {
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
					Strone + Strtwo);
			// Colours only the price part. If Strone is 12 characters and Strtwo is "9.9元" (4
			// characters), the span covers indices 12 to 16.
			stringBuilder.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.color_f03f37)), Strone.length(),
					(Strone + Strtwo).length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			txtTopTitle.setText(stringBuilder);

			// Only the leading yyyy-MM-dd is read. A longer string with a time after the date
			// still parses, and that time is ignored.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date todayDate = dateFormat.parse(bargainActivity.activity.actity.createTimeStr);
			Date endDate = dateFormat.parse(bargainActivity.activity.actity.endDateStr);
			// Only a creation day strictly after the end day counts as ended; equal days fall to
			// the else branch and start the countdown.
			if (todayDate.getTime() > endDate.getTime()) {
				UIUtil.showToasts(mActivity, "来晚了，活动已结束");
				txtLastTime.setText("0天0时0分0秒");
				btnBuy.setEnabled(false);
				btnBuyMB.setVisibility(View.VISIBLE);
				btnShare.setEnabled(false);
				btnShareMB.setVisibility(View.VISIBLE);
			} else {
				// The countdown spans createTimeStr to endDateStr. onDestroyView passes false to
				// the same setRun switch.
				txtLastTime.setTimes(bargainActivity.activity.actity.endDateStr,bargainActivity.activity.actity.createTimeStr);
				txtLastTime.setRun(true);
				if (bargainActivity.activity.actity.currentInventory <= 0) {
					btnBuy.setEnabled(false);
					btnBuyMB.setVisibility(View.VISIBLE);
					btnShare.setEnabled(false);
					btnShareMB.setVisibility(View.VISIBLE);
				}
			}
			// Status 2 disables both actions whatever the dates or stock are; onClick treats the
			// same value as already joined.
			if (bargainActivity.activity.status == 2) {
				btnBuy.setEnabled(false);
				btnBuyMB.setVisibility(View.VISIBLE);
				btnShare.setEnabled(false);
				btnShareMB.setVisibility(View.VISIBLE);
			}
			//滚动文字公告
			txtAttentionValue.setText(bargainActivity.activity.actity.description);
			//自己砍价成功后显示的提示弹窗
			if(!StringUtils.isEmpty(bargainActivity.record.amount) && bargainActivity.activity.bargained) {
				showShareDialog(bargainActivity.record.amount);
			}
			String barStrone = "你砍去";
			String barStrtwo = bargainActivity.record.amount + "元";
			String barStrthree = "，快找人帮着砍吧！";
			SpannableStringBuilder stringBarBuilder = new SpannableStringBuilder(
					barStrone + barStrtwo + barStrthree);
			// Same span rule: "你砍去" is 3 characters, so an amount of "5" colours indices 3 to 5,
			// covering "5元".
			stringBarBuilder.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.color_f03f37)), barStrone.length(),
					(barStrone + barStrtwo).length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			txtmyBargain.setText(stringBarBuilder);
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when currentPrice is empty. Otherwise it shows a confirm dialog whose sure
	 * button is the only route to doSubmitBargain; close and cancel only dismiss.
	 */
	private void showBargainDialog() {
		try {
			if (!StringUtils.isEmpty(bargainActivity.activity.currentPrice)) {
				// show() runs before setContentView, so the inflated layout replaces the builder's
				// content on a window that is already visible. The transparent drawable removes
				// the window's default background.
				final AlertDialog mAlertDialog = new AlertDialog.Builder(
						mActivity).show();
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_bargain_get_tip_dialog, null);
				mAlertDialog.setContentView(view);
				Window window = mAlertDialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView bargainMoney = (TextView) view
						.findViewById(R.id.bargainMoney);
				TextView faceValue = (TextView) view.findViewById(R.id.faceValue);
				String barStrone = "是否确认以";
				String barStrtwo = "¥" + bargainActivity.activity.currentPrice;
				String barStrthree = "入手\"" + bargainActivity.activity.actity.commodityName
						+ "\"";
				faceValue.setText("最低入手价为 ¥" + bargainActivity.activity.actity.minPrice);
				SpannableStringBuilder stringBarBuilder = new SpannableStringBuilder(
						barStrone + barStrtwo + barStrthree);
				// barStrone is 5 characters, so a price of "20" colours indices 5 to 8, covering
				// "¥20".
				stringBarBuilder.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.color_f03f37)), barStrone.length(),
						(barStrone + barStrtwo).length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				bargainMoney.setText(stringBarBuilder);
				view.findViewById(R.id.btnSure).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
						doSubmitBargain();
					}
				});
				view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
				view.findViewById(R.id.btnCancle).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
							}
						});
			}
		} catch (Exception e) {

		}

	}

	//砍价成功后提示砍去金额的弹窗
	private void showShareDialog(String tip){
		// Informational only: both buttons just dismiss, and tip goes into the sentence unchanged.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(
				mActivity).show();
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_bargain_tip_dialog, null);
		mAlertDialog.setContentView(view);
		Window window = mAlertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView faceValue = (TextView) view.findViewById(R.id.faceValue);
		faceValue.setText("轻轻松松一刀下去就砍了"+tip+"元");
		view.findViewById(R.id.btnSure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}

	/**
	 * Stops only the countdown; the record scroller's timer keeps running until onDestroy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		txtLastTime.setRun(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.fragment_bargain, null);
		return view;
	}

	/**
	 * Posts page 1 with a page size of 100 and replaces list's content with the returned records.
	 * Other requests call this when they finish, whether they succeed or fail.
	 */
	private void getBargainRecoreds() {
		try {
			String requestUrl = APIURL.APIURLUtils
					.bargainRecord(bargainActivity.activity.id);
			DataView dataView = new DataView() {

				@Override
				public void onGetDataFailured(String msg, String requestTag) {
					// list keeps its last content, so on failure any earlier records are shown
					// again.
					if (list.size() > 0) {
						showBargained();
					}
				}

				@Override
				public void onGetDataSuccess(String result, String requestTag) {
					System.out.println("result = " + result);
					try {
						// The APIResult parse only gates on a parsable reply; its success flag is
						// not checked before the record list is read.
						APIResult apiResult = GsonUtils.jsonToClass(result,
								APIResult.class);
						if (apiResult != null) {
							BargainRecoredVO recoreds = GsonUtils
									.jsonToClass(result,
											BargainRecoredVO.class);
							if (recoreds != null) {
								// Clearing and then adding keeps the same list object the scroller
								// holds. If getRecordList returns null, addAll throws after the
								// clear, leaving list empty and nothing shown.
								list.clear();
								list.addAll(recoreds.getRecordList());
							}
						}
					} catch (Exception e) {

					} finally {
						if (list.size() > 0) {
							showBargained();
						}

					}
				}
			};
			// The POST body from initParams asks for the first page of up to 100 records.
			RequestUtils.getDataFromUrlByPost(mActivity, requestUrl,
					initParams(), dataView, "", true, false);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取到活动信息
	 */
	private void doGetBargain() {
		String url = "http://api.shop.example/customapp/api/1/bargainActivity/myActivity/512713";
		// Every outcome ends in exactly one getBargainRecoreds call: on failure, on a null
		// APIResult, or in the finally after success handling.
		DataView dataView = new DataView() {

			@Override
			public void onGetDataFailured(String msg, String requestTag) {
				getBargainRecoreds();
			}

			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
				if (apiResult != null) {
					try {
						if (apiResult.success()) {

							try {
								// A null parse result replaces bargainActivity with null. The id
								// is saved under bargain_id with a synchronous commit before the
								// views are redrawn.
								bargainActivity = GsonUtils.jsonToClass(
										result, BargainActivity.class);
								if (bargainActivity != null) {
									//保存砍价活动id
									mActivity.getPreferences()
											.edit()
											.putString("bargain_id", bargainActivity.activity.id + "")
											.commit();
									showViewData();
								}

							} catch (Exception e) {
							}

						}
					} catch (Exception e) {
					} finally {
						getBargainRecoreds();
					}
				} else {
					getBargainRecoreds();
				}
			}
		};
		RequestUtils.getDataFromUrl(mActivity, url, dataView, null, true, false);
	}

	/**
	 * 提交砍价
	 */
	private void doSubmitBargain() {
		// Needs bargainActivity to be non-null, because its id is read while building the URL
		// outside any try.
		String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID(
				"http://api.shop.example/customapp/api/1/bargainActivity/confirm/buy/%s",
				bargainActivity.activity.id);
		DataView dataView = new DataView() {

			@Override
			public void onGetDataFailured(String msg, String requestTag) {
				getBargainRecoreds();
			}

			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				APIResult apiResult = GsonUtils
						.jsonToClass(result, APIResult.class);
				if (apiResult != null) {
					try {
						// The server message is toasted for every parsed reply, whether it
						// succeeded or not.
						UIUtil.showToasts(mActivity, apiResult.message);
						if (apiResult.success()) {

							try {
								JSONObject obj = new JSONObject(result);
								// getString throws when bargainCode is absent, and the catch
								// swallows it. Only a reply with a non-empty code disables both
								// actions and opens the feedback screen with the price, name, code
								// and image path.
								if (!StringUtils.isEmpty(obj
										.getString("bargainCode"))) {
									btnBuy.setEnabled(false);
									btnBuyMB.setVisibility(View.VISIBLE);
									btnShare.setEnabled(false);
									btnShareMB.setVisibility(View.VISIBLE);
									loadNext(BargainFeedbackAct.class,
											new String[]{"faceMoney",
													obj.getString("price")},
											new String[]{"goodsName",
													obj.getString("commodityName")},
											new String[]{"bargainCode",
													obj.getString("bargainCode")},
											new String[]{"commodityImagePath",
													bargainActivity.activity.actity.commodityImagePath});
								}
							} catch (Exception e) {

							}

						} else {
							// A refused confirm reloads the campaign. Because doGetBargain also
							// ends by fetching records and the finally below fetches them too,
							// this path requests the records twice.
							doGetBargain();
						}
					} catch (Exception e) {

					} finally {
						getBargainRecoreds();
					}

				} else {
					getBargainRecoreds();
				}
			}
		};
		// Sent as a POST with an empty body; the campaign id travels in the URL.
		RequestUtils.getDataFromUrlByPost(mActivity, url, "", dataView, null,
				true, false);

	}

	/**
	 * Both values are strings, not numbers, so the body is {"page":"1","pageSize":"100"}.
	 */
	private String initParams() {
		JSONObject jbody = new JSONObject();
		try {
			jbody.put("page", "1");
			jbody.put("pageSize", "100");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return jbody.toString();
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The intent copy is drawn at once, so the page is filled before any reply. doGetBargain
		// runs regardless, and its reply redraws over that copy.
		bargainActivity = (BargainActivity) mActivity.getIntent()
				.getSerializableExtra("Bargain");
		if (bargainActivity != null) {
			showViewData();
		}
		doGetBargain();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listeners are set again on every start; the MB views get none here.
		btnBuy.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		rlyStoreDetial.setOnClickListener(this);
	}

	private HLCustomPlatform mPlatform;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlyStoreDetial:
				// Until the activity has come, from the intent or the server, there is no goods to open.
				if (bargainActivity == null) {
					break;
				}
				GoodsDetailActivity.actionGoodsDetail(mActivity,
						bargainActivity.activity.actity.commodityId);

				break;
			case R.id.btnBuy:
				// A null bargainActivity throws inside this try and the empty catch swallows it,
				// so the tap does nothing. Stock is checked before status, so a sold-out campaign
				// reports ended even when status is 2. Each refusal disables buy only and leaves
				// share as it was.
				try {
					if (MMApplication.mIsLogin) {
						if (bargainActivity.activity.actity.currentInventory > 0) {
							if (bargainActivity.activity.status == 2) {
								UIUtil.showToasts(mActivity, "您已经参与过此活动");
								btnBuy.setEnabled(false);
								btnBuyMB.setVisibility(View.VISIBLE);

							} else {
								showBargainDialog();
							}

						} else {
							UIUtil.showToasts(mActivity, "来晚了，活动已结束");
							btnBuy.setEnabled(false);
							btnBuyMB.setVisibility(View.VISIBLE);

						}
					} else {
						LoginActivity.actionLogin(mActivity);
					}

				} catch (Exception e) {

				}

				break;
			case R.id.btnShare:
				// Login is checked before the null guard, so a logged-out user goes to login even
				// with no campaign loaded.
				if (MMApplication.mIsLogin) {
					// Nor is there anything to share until it has come.
					if (bargainActivity == null) {
						break;
					}
					if (bargainActivity.activity.actity.currentInventory > 0) {
						if (bargainActivity.activity.status == 2) {
							UIUtil.showToasts(mActivity, "您已经参与过此活动");
							btnShare.setEnabled(false);
							btnShareMB.setVisibility(View.VISIBLE);
						} else {
							doShareFlag();
						}

					} else {
						UIUtil.showToasts(mActivity, "来晚了，活动已结束");
						btnShare.setEnabled(false);
						btnShareMB.setVisibility(View.VISIBLE);

					}
				} else {
					LoginActivity.actionLogin(mActivity);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Asks the server whether sharing is allowed. Only a successful reply with shareFlag true
	 * opens the share sheet; otherwise the server message is shown. A missing shareFlag key throws
	 * and is swallowed. Every outcome ends with one records fetch.
	 */
	private void doShareFlag() {
		String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID(
				"http://api.shop.example/customapp/api/1/bargainActivity/shareFlag/%s",
				"512713");
		DataView dataView = new DataView() {

			@Override
			public void onGetDataFailured(String msg, String requestTag) {
				getBargainRecoreds();
			}

			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
				if (apiResult != null) {
					try {
						if (apiResult.success()) {
							JSONObject object = null;
							try {
								object = new JSONObject(result);
								boolean flag = object.getBoolean("shareFlag");
								if (flag) {
									doShare();
								} else {
									UIUtil.showToasts(mActivity,
											apiResult.message);
								}

							} catch (Exception e) {

							}

						}
					} catch (Exception e) {
					} finally {
						getBargainRecoreds();
					}
				} else {
					getBargainRecoreds();
				}
			}
		};
		RequestUtils.getDataFromUrl(mActivity, url, dataView, null, true, false);
	}

	private void doShare() {
		// Needs both user info and bargainActivity. Any null along the way is caught and printed,
		// and no share opens.
		try {
			// The platform object is created on the first share and reused for later ones, so each
			// setter here overwrites the previous share's values.
			if (mPlatform == null) {
				mPlatform = new HLCustomPlatform();
			}
			mPlatform.setType(1);
			mPlatform.setShareTitleInfo(("砍！砍！砍！"
					+ mActivity.getUserInfoItem().customAppMemberVO.nickname
					+ "找你帮忙砍价"));
			mPlatform.setShareContentInfo(
					bargainActivity.activity.actity.commodityName + ",最低砍至"
							+ bargainActivity.activity.actity.minPrice
							+ "元，兄弟姐妹们快来帮忙砍价！");

			mPlatform.setDrawid(R.mipmap.bargainshare_icon);
			// inviteCode stays null unless the member has an openid.
			String inviteCode = null;
			if (mActivity.getUserInfoItem().customAppMemberVO.openid != null
					&& mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
				inviteCode = mActivity.getUserInfoItem().customAppMemberVO.openid;
			}
			String url = "http://api.shop.example/jktouch/share/bargain?storeId=512713&activityMemberId="
					+ bargainActivity.activity.id
					+ "&inviterType=4&inviterOpenid=" + inviteCode;

			mPlatform.setShareWebUrl(url);
			mPlatform.openShare(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three or fewer records: the scroller gets count list.size() and no timer is scheduled. More
	 * than three: the count is Integer.MAX_VALUE and the task runs every 20 ms after an initial 20
	 * ms delay, scheduled once, by the call that makes the timer. Until then each call builds the
	 * scroller again, so its count follows the records read last. The list is made unfocusable in
	 * both cases.
	 */
	private void showBargained() {
		if (list.size() <= 3) {
			lstBargain.setFocusable(false);
			// Built again while no ticker runs, so a cut read later is shown too.
			if (timer == null) {
				taskScroll = new TimeTaskScroll(mActivity, lstBargain,
						list, list.size());
			}

		} else {
			lstBargain.setFocusable(false);
			if (timer == null) {
				taskScroll = new TimeTaskScroll(mActivity, lstBargain,
						list, Integer.MAX_VALUE);
				// Created only here and only once. While it is non-null, later calls leave the
				// running scroller alone; the scroller holds the same list object, whose content
				// later fetches replace.
				timer = new Timer();
				// 每20毫秒滚动一次
				timer.schedule(taskScroll, 20, 20);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer and the task are cancelled and nulled together, so a later showBargained would
		// schedule a fresh pair.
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

	@Override
	public String getFragmentTitle() {
		return getString(R.string.activity_bargain_bang);
	}

	@Override
	public void onGetDataFailured(String msg, String requestTag) {

	}

	@Override
	public void onGetDataSuccess(String result, String requestTag) {
		APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
		if (apiResult != null) {
			if (apiResult.success()) {

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
