/*
 * Shows and edits the logged-in user's profile: nickname, address, gender, birthday and avatar.
 * onActivityCreated fills the views from the activity's cached UserInfoItem and from preferences,
 * and onResume refreshes nickname and address from preferences when the screen returns. Gender and
 * birthday edits are posted to the profile endpoint. An avatar edit is uploaded first, and the
 * returned path is then posted. Every reply comes back through onGetDataSuccess or
 * onGetDataFailured and is routed by the REQUEST_*_TAG string sent with its request. Logout
 * revokes the WeChat authorization, removes the stored login keys, clears application data and
 * closes the activity.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.elrenix.custom.languagespace.ModifyUserNameActivity;
import com.elrenix.custom.languagespace.ProvinceActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.OkHttpUtils;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.ImageUploadResultItem;
import com.elrenix.custom.languagespace.mvp.model.PostUserInfoModifyItem;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.BitmapUtils;
import com.elrenix.custom.languagespace.util.DataCleanManager;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.LoginUtils;
import com.elrenix.custom.languagespace.util.PhotoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.community.login.UMLoginServiceFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UserInfoFragment extends BaseFragment implements DataView{

	@Bind(R.id.tv_name)
	TextView mTvName;
	
	@Bind(R.id.tv_address)
	TextView mTvAddress;
	
	@Bind(R.id.tv_sex)
	TextView mTvSex;
	
	@Bind(R.id.tv_birthday)
	TextView mTvBirthday;
	
	@Bind(R.id.civ_photo)
	CircularImageView mCircularImageView;
	
	/**
	 * Kept so OnSexClickListenerImpl can dismiss the dialog that onSexClcik opened. Each
	 * onSexClcik call replaces it.
	 */
	private AlertDialog mAlertDialog;
	
	/**
	 * These tag values must match the branches in onGetDataSuccess. A reply whose tag matches none
	 * of them is ignored after the success check.
	 */
	public static final String REQUEST_MODIFY_PHOTO_TAG="modify_photo";
	
	public static final String REQUEST_GET_USER_INFO_TAG="get_user_info";
	
	public static final String REQUEST_MODIFY_SEX_TAG="modify_sex";
	
	public static final String REQUEST_MODIFY_BIRTHDAY_TAG="modify_birthday";
	
	public static final String REQUEST_TEL_SERVER_MODIFY_PHOTO_SUCCESS_TAG="tel_server_modify_photo_success";
	
	/**
	 * "1" and "2" check the first two options. Any other value, including this default "0" and
	 * null, selects the ctv_secret option and its label.
	 */
	private String mGenderId="0";
	
	/**
	 * Held as year-month-day with zero-padded month and day. onBirthdayClcik parses it back into
	 * the picker's start date, and onDateSet rewrites it before the request is sent.
	 */
	private String mBirthday="1970-01-01";
	
	private String mNickname;
	
	private String mAddress;
	
	@Override
	public String getFragmentTitle() {
		
		return getString(R.string.activity_user_info);
	}

	public static UserInfoFragment newInstance(){
		
		UserInfoFragment userInfoFragment=new UserInfoFragment();
		
		return userInfoFragment;
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.fragment_user_info, null);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// When not logged in, nothing is read and the views keep their layout defaults.
		if (mActivity.getMMApplication().mIsLogin) {
		
			initUserInfo(mActivity.getUserInfoItem());
			
			// An exception anywhere here, for example a null customAppMemberVO, skips the
			// remaining reads. The show calls below still run with whatever values were reached by
			// then.
			try {
				
				// A value saved in preferences after a successful edit takes priority. The cached
				// server field is used only when the key is absent.
				mGenderId=mActivity.getPreferences().getString("gender", mActivity.getUserInfoItem().customAppMemberVO.sex);
				
				if (TextUtils.isEmpty(mGenderId)) {
					mGenderId=mActivity.getPreferences().getString("gender", null);
				}
				
				mBirthday=mActivity.getPreferences().getString("birthday", mActivity.getUserInfoItem().customAppMemberVO.birthdayStr);
				
				if (TextUtils.isEmpty(mBirthday)) {
					mBirthday=mActivity.getPreferences().getString("birthday", mBirthday);
				}
				
				mNickname=mActivity.getPreferences().getString("nickname",mActivity.getUserInfoItem().customAppMemberVO.nickname);
				
				if (TextUtils.isEmpty(mNickname)) {
					mNickname=mActivity.getPreferences().getString("nickname", mNickname);
				}
				
				if (!TextUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.province)) {
					
					// Example: province "A" and city "B" give "A-B". When province and city are
					// equal, the single name is shown instead.
					mAddress=mActivity.getUserInfoItem().customAppMemberVO.province+"-"+mActivity.getUserInfoItem().customAppMemberVO.city;
					
					if (mActivity.getUserInfoItem().customAppMemberVO.province.equals(mActivity.getUserInfoItem().customAppMemberVO.city)) {
						
						mAddress=mActivity.getUserInfoItem().customAppMemberVO.province;
					}
					
					mTvAddress.setText(mAddress);
				}
				
			} catch (Exception e) {
			}
			
			// A null or unknown gender id still shows the ctv_secret label.
			showSexInfo(mGenderId);
			
			showBirthday(mBirthday);
			
			showNickname(mNickname);
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// The current field value is the default, so a missing key keeps the earlier value, and an
		// empty value leaves the view as it was. Because this runs after onActivityCreated, a
		// saved "address" replaces the text built there from province and city.
		mNickname=mActivity.getPreferences().getString("nickname", mNickname);
		
		if (!TextUtils.isEmpty(mNickname)) {
			showNickname(mNickname);
		}
		
		mAddress=mActivity.getPreferences().getString("address", mAddress);
		
		if (!TextUtils.isEmpty(mAddress)) {
			mTvAddress.setText(mAddress);
		}
	}
	
	private void showNickname(String name){
		
		mTvName.setText(name);
	}
	
	private void showBirthday(String birthday){
		
		mTvBirthday.setText(birthday);
	}
	
	/**
	 * Does nothing when the item or its member data is null. Name, avatar and birthday are each
	 * set only when non-empty, and any exception stops the rest silently. The avatar URL is read
	 * from mActivity.getUserInfoItem(), not from the argument.
	 */
	private void initUserInfo(UserInfoItem userInfoItem){
		
		if (userInfoItem!=null) {
			
			if (userInfoItem.customAppMemberVO!=null) {
				
				try {
					
				String userName=userInfoItem.customAppMemberVO.nickname;
				
				if (!TextUtils.isEmpty(userName)) {
					
					mTvName.setText(userName);
				}
				
				String img=mActivity.getUserInfoItem().customAppMemberVO.headimgurl;
				
				if (!TextUtils.isEmpty(img)) {
					
					// ImageLoader fetches the image in the background and sets it on the view when
					// it arrives.
					ImageLoader.getInstance().displayImage(img, mCircularImageView);
				}
				
				String birthday=mActivity.getPreferences().getString("birthday", userInfoItem.customAppMemberVO.birthdayStr);
				
				if (!TextUtils.isEmpty(birthday)) {
					mTvBirthday.setText(birthday);
				}
				
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * mController comes from BaseFragment and gets a new login service in both branches. All local
	 * logout steps run inside deleteOauth's onComplete, whatever status it reports, so nothing is
	 * cleared until the revoke call returns.
	 */
	@OnClick(R.id.tv_logout)
	void onLogoutClick(){
	
		if (mController != null) {
			mController = null;
		    mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		} else {
		    mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		}
		
		mController.deleteOauth(mActivity, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SocializeClientListener() {
					
					@Override
					public void onStart() {
						
						
					}
					
					@Override
					public void onComplete(int status, SocializeEntity entity) {
						
						// The result of this token upload is not awaited. The clearing below
						// proceeds at once.
						mController.uploadToken(mActivity, null, new SocializeListeners.SocializeClientListener() {
							
							@Override
							public void onStart() {
								
								
							}
							
							@Override
							public void onComplete(int status, SocializeEntity entity) {
								
								
							}
						});
						
					

						// Clears the in-memory login flag, then removes each stored profile and
						// login key with its own commit, so the next onActivityCreated skips the
						// profile fill.
						mActivity.getMMApplication().mIsLogin=false;
						
						mActivity.getPreferences().edit().remove("user_info").commit();
						
						mActivity.getPreferences().edit().remove("access_token").commit();
						
						mActivity.getPreferences().edit().remove("address").commit();
						
						mActivity.getPreferences().edit().remove("birthday").commit();
						
						mActivity.getPreferences().edit().remove("gender").commit();
						
						mActivity.getPreferences().edit().remove("nickname").commit();
						
						mActivity.getPreferences().edit().remove("login_name").commit();
						
						DataCleanManager.cleanApplicationData(mActivity.getApplication());
					
						ActivityManager activityMgr= (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
			
						activityMgr.killBackgroundProcesses(mActivity.getPackageName());  
						
						System.gc();
						
						jumpBack();
						
						mActivity.finish();
						
						}
					});
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Opens the name editor. Any nickname later saved under "nickname" is shown by onResume when
	 * this screen returns.
	 */
	@OnClick({R.id.tv_name,R.id.linear_name})
	void onNameClcik(){
		
		ModifyUserNameActivity.actionModifyUsername(mActivity);
	}
	
	/**
	 * The dialog is shown first, and then its content is replaced with the custom layout, whose
	 * background is made transparent. The checked option comes from mGenderId using the same "1",
	 * "2" or other rule as showSexInfo.
	 */
	@OnClick({R.id.tv_sex,R.id.linear_sex})
	void onSexClcik(){
		
		mAlertDialog=new AlertDialog.Builder(mActivity).show();
		
		View view=LayoutInflater.from(mActivity).inflate(R.layout.layout_sex_dialog, null);
		
		mAlertDialog.setContentView(view);
		
		Window window=mAlertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		CheckedTextView cTvMan=(CheckedTextView) view.findViewById(R.id.ctv_man);
		CheckedTextView cTvWoman=(CheckedTextView) view.findViewById(R.id.ctv_woman);
		CheckedTextView cTvSecret=(CheckedTextView) view.findViewById(R.id.ctv_secret);
		
		OnSexClickListenerImpl onSexClickListener=new OnSexClickListenerImpl();
		
		cTvMan.setOnClickListener(onSexClickListener);
		cTvWoman.setOnClickListener(onSexClickListener);
		cTvSecret.setOnClickListener(onSexClickListener);
		
		if ("1".equals(mGenderId)) {
			
			cTvMan.setChecked(true);
			cTvWoman.setChecked(false);
			cTvSecret.setChecked(false);
		}else if ("2".equals(mGenderId)) {
			
			cTvMan.setChecked(false);
			cTvWoman.setChecked(true);
			cTvSecret.setChecked(false);
		}else {
			
			cTvMan.setChecked(false);
			cTvWoman.setChecked(false);
			cTvSecret.setChecked(true);
		}
	}
	
	/**
	 * The chosen image returns through onActivityResult with one of PhotoUtils' request codes.
	 */
	@OnClick({R.id.civ_photo,R.id.linear_photo})
	void onPhotoClcik(){
		
		PhotoUtils.showSelectDialog(mActivity);
	}
	
	@OnClick({R.id.tv_address,R.id.linear_address})
	void onAddressClcik(){
		
		ProvinceActivity.actionProvince(mActivity);
	}
	
	/**
	 * DatePicker months run from 0 to 11, so parsing subtracts one and onDateSet adds one.
	 * Example: "1990-03-05" opens at 1990, month index 2, day 5; choosing 7 September 2001 gives
	 * monthOfYear 8 and "2001-09-07". mBirthday changes before the server answers, while the view
	 * and preference change only on success.
	 */
	@OnClick({R.id.tv_birthday,R.id.linear_birthday})
	void onBirthdayClcik(){
		
		OnDateSetListener callback=new OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view,
			                                int year, int monthOfYear,
			                                int dayOfMonth) {
			          
			          
			          	int monthValue=monthOfYear+1;
			          
			          	String month="";
			          	
			          	if (monthValue<10) {
			          		
			          		month="0"+monthValue;
						}else{
							
							month=monthValue+"";
						}
			          	
			          	String day="";
			          	
			          	if (dayOfMonth<10) {
			          		
				          	day="0"+dayOfMonth;
						}else{
							
							day=dayOfMonth+"";
						}
			          	
			          	mBirthday=year+"-"+month+"-"+day;
			          	
			          	doModifyBirthday(mBirthday);
			}
		};
		
		int year=1970;
		
		int month=1;
		
		int day=1;
		
		// A parse error partway through keeps the values already parsed. For "1990-xx-05", the
		// year becomes 1990 and the month and day keep their defaults.
		try {
		     if (!TextUtils.isEmpty(mBirthday)) {
		    	if (mBirthday.contains("-")) {
		    		
		    		String[] tmp=mBirthday.split("-");
		    		
		    		if (tmp.length==3) {
		    		    year=Integer.parseInt(tmp[0]);
		    			month=Integer.parseInt(tmp[1])-1;
		    			day=Integer.parseInt(tmp[2]);
					}
				}
			 }
			
		} catch (Exception e) {
		}
		
		DatePickerDialog datePickerDialog=new DatePickerDialog(mActivity, callback, year, month, day);
		datePickerDialog.show();
	}
	
	/**
	 * Used for every request tag: it closes any progress dialog and shows the message.
	 */
	@Override
	public void onGetDataFailured(String msg, String requestTag) {
		
		mActivity.dismissProgressDialog();
		
		mActivity.showToast(msg);
	}

	@Override
	public void onGetDataSuccess(String result, String requestTag) {
		
		// Every reply is first read as APIResult. A null result or success() false only closes the
		// progress dialog and shows the message, as onGetDataFailured does.
		final APIResult apiResult=GsonUtils.jsonToClass(result, APIResult.class);
		
		if (apiResult!=null && apiResult.success()) {
			
			// Changing the avatar is a chain: the upload returns a path, the path is sent as
			// headimgurl, then the user info is fetched again and cached. The later steps, or a
			// failure at any step, dismiss the progress dialog opened in doUploadModifyPhoto.
			if (REQUEST_MODIFY_PHOTO_TAG.equals(requestTag)) {
				
				final ImageUploadResultItem imageUploadResultItem=GsonUtils.jsonToClass(result, ImageUploadResultItem.class);
				
				if (imageUploadResultItem!=null && !TextUtils.isEmpty(imageUploadResultItem.path)) {
					
					System.out.println("imageUploadResultItem.path = " + imageUploadResultItem.path);
					
					doTelServerModifyPhotoSuccess(imageUploadResultItem.path);
				}else {
					
					mActivity.dismissProgressDialog();
				}
			}else if(REQUEST_TEL_SERVER_MODIFY_PHOTO_SUCCESS_TAG.equals(requestTag)){
				
				mActivity.showToast(apiResult.message);
				
				mActivity.dismissProgressDialog();
				
				// Fetches the profile again so that the cached UserInfoItem picks up the new
				// avatar. The reply is handled in the REQUEST_GET_USER_INFO_TAG branch below.
				LoginUtils.doGetUserInfo(mActivity, this, REQUEST_GET_USER_INFO_TAG);
			}else if (REQUEST_MODIFY_SEX_TAG.equals(requestTag)) {
				
				mActivity.showToast(apiResult.message);
				
				// mGenderId already holds the value that was sent, so showing and saving it here
				// records what the server accepted.
				showSexInfo(mGenderId);
				
				mActivity.getPreferences().edit().putString("gender", mGenderId).commit();
			}else if (REQUEST_MODIFY_BIRTHDAY_TAG.equals(requestTag)) {
				
				mActivity.showToast(apiResult.message);
				
				showBirthday(mBirthday);
				
				mActivity.getPreferences().edit().putString("birthday", mBirthday).commit();
			}else if (REQUEST_GET_USER_INFO_TAG.equals(requestTag)) {
				
				mActivity.dismissProgressDialog();
				
				if (apiResult!=null && apiResult.success()) {
					
					final UserInfoItem userInfoItem=GsonUtils.jsonToClass(result, UserInfoItem.class);
					
					if (userInfoItem!=null) {
						
						mActivity.saveUserInfoItem(userInfoItem);
					}
				}
			}
		}else {
			
			mActivity.dismissProgressDialog();
			
			if (apiResult!=null) {
				mActivity.showToast(apiResult.message);
			}
		}
	}
	
	/**
	 * Each option sets mGenderId, closes the dialog and sends an update, even when the already
	 * checked option is tapped. An unknown id resends the current value unchanged.
	 */
	private class OnSexClickListenerImpl implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			switch (view.getId()) {
			case R.id.ctv_man:
				
				mGenderId="1";
				
				break;
			case R.id.ctv_woman:
				
				mGenderId="2";
				
				break;
			case R.id.ctv_secret:
				
				mGenderId="0";
				
				break;
				
			default:
				break;
			}
			
			mAlertDialog.dismiss();
			
			doModifySex(mGenderId);
		}
	}
	
	/**
	 * Any exception from setText is dropped, so a missing view leaves the label unchanged.
	 */
	private void showSexInfo(String genderId){
		
		try {
			if ("1".equals(genderId)) {
				
				mTvSex.setText("男");
			}else if ("2".equals(genderId)) {
				
				mTvSex.setText("女");
			}else {
				
				mTvSex.setText("保密");
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Opens the progress dialog that the avatar chain in onGetDataSuccess, or onGetDataFailured,
	 * closes later.
	 */
	private void doUploadModifyPhoto(String imagePath){
		
		String modifyPhothoUrl="https://api.server.example/customapp/api/1/oauth/avatar";
	
		mActivity.showProgressDialog();
		
		OkHttpUtils.TheadUtils.ModifyPhoto(mActivity, modifyPhothoUrl, imagePath, true, this, REQUEST_MODIFY_PHOTO_TAG);
	}
	
	/**
	 * The body is the JSON of a PostModifySexItem with only sex set. The reply is routed by
	 * REQUEST_MODIFY_SEX_TAG.
	 */
	private void doModifySex(String genderId){
		
		String modifySexUrl="https://api.server.example/customapp/api/1/oauth/profile/update";
		
		final PostUserInfoModifyItem.PostModifySexItem postModifySexItem=new PostUserInfoModifyItem.PostModifySexItem();
		
		postModifySexItem.sex=genderId;
		
		final String postBody=GsonUtils.toJson(postModifySexItem);
		
		RequestUtils.getDataFromUrlByCustomMethod(RequestUtils.METHOD_POST, mActivity, modifySexUrl, postBody, this, REQUEST_MODIFY_SEX_TAG, true, true);
	}
	
	/**
	 * Uses the same profile update endpoint as doModifySex, with a body that carries only the
	 * birthday string.
	 */
	private void doModifyBirthday(String birthday){
		
		String modifyBirthdayUrl="https://api.server.example/customapp/api/1/oauth/profile/update";
		
		final PostUserInfoModifyItem.PostModifyBirthdayItem postModifyBirthdayItem=new PostUserInfoModifyItem.PostModifyBirthdayItem();
		
		postModifyBirthdayItem.birthday=birthday;
		
		final String postBody=GsonUtils.toJson(postModifyBirthdayItem);
		
		RequestUtils.getDataFromUrlByCustomMethod(RequestUtils.METHOD_POST, mActivity, modifyBirthdayUrl, postBody, this, REQUEST_MODIFY_BIRTHDAY_TAG, true, true);
	}
	
	/**
	 * Second step of the avatar chain: sends the uploaded path as headimgurl to the profile update
	 * endpoint.
	 */
	private void doTelServerModifyPhotoSuccess(String path){
		
		System.out.println("path = " + path);
		
		final PostUserInfoModifyItem.PostModifyPhotoItem item=new PostUserInfoModifyItem.PostModifyPhotoItem();
		
		item.headimgurl=path;
		
		String modifyPhothoUrl="https://api.server.example/customapp/api/1/oauth/profile/update";
		
		final String postBody=GsonUtils.toJson(item);
		
		RequestUtils.getDataFromUrlByCustomMethod(RequestUtils.METHOD_POST, mActivity, modifyPhothoUrl, postBody, this, REQUEST_TEL_SERVER_MODIFY_PHOTO_SUCCESS_TAG, true, false);
	}

	/**
	 * First passes the result to the social login's SSO handler for this request code and ignores
	 * any error it raises. Then, on RESULT_OK from the album or camera code, it resolves a file
	 * path, shows a scaled preview and starts the upload. A cancelled result or an empty path does
	 * nothing further.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
	        UMSsoHandler ssoHandler = UMLoginServiceFactory.getLoginService()
	                .getConfig().getSsoHandler(requestCode);
	        if (ssoHandler != null) {
	            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
        } catch (Exception e) {
		}
		
		if (resultCode == Activity.RESULT_OK) {

			String imagePath=null;
			
			if (PhotoUtils.REQUEST_ALBUM == requestCode) {
				// 从相册返回的数据
				if (data != null && data.getData() != null) {

					// 得到图片的全路径
					Uri uri = data.getData();

					imagePath = PhotoUtils.getFinalPhotoImagePath(mActivity,uri);
				}

			} else if (PhotoUtils.REQUEST_CAMERA == requestCode) {
				 imagePath = PhotoUtils.getFinalCameraImagePath();
			}
			
			if (!TextUtils.isEmpty(imagePath)) {
				
				// The preview is set before the upload is confirmed, and a null bitmap keeps the
				// old image while the upload still goes ahead.
				final Bitmap bitmap=BitmapUtils.scaleBitmap(imagePath);
				
				if (bitmap!=null) {
					mCircularImageView.setImageBitmap(bitmap);
				}
				
				doUploadModifyPhoto(imagePath);
			}
		}
	}
}
