/*
 * Builds the user-center page: profile header, gold and cash totals, daily sign-in, a timed
 * treasure box, a message dot and links to tasks and web pages. Four requests feed it, and their
 * callbacks write into the package-private fields here. The box reply sets countdownSeconds and
 * calls refreshChestCountdown. The task refresh updates the shared user info and calls
 * refreshUserInfo and setLoadingState. The message count toggles msgDot, and sign-in updates the
 * totals. Reloads run on first view creation, on resume, on onStart after any hide change, and
 * when a header pull ends.
 */
package com.app.wantoutiao.view.main.usercenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.wantoutiao.R;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.app.wantoutiao.network.HttpClient;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;
import com.app.wantoutiao.view.main.ShareWebActivity;
import com.app.wantoutiao.view.main.activity.UserMsgActivity;
import com.app.wantoutiao.view.set.AliFeedBackActivity;
import com.app.wantoutiao.view.set.SetActivity;
import com.app.wantoutiao.view.set.WebNativeShareActivity;
import com.app.wantoutiao.view.user.userinfo.activity.UserInforActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;
import com.app.wantoutiao.view.user.usertask.TaskActivity;

import java.util.Timer;

@SuppressLint("JavascriptInterface")
public class UserCenterFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and then reused, so listeners and view fields are bound only on the first
	 * onCreateView.
	 */
	View rootView;

	/**
	 * Package-private so that the callbacks in this package can update these views directly.
	 */
	TextView goldText;
	TextView cashText;

	/**
	 * Doubles as a failure marker: loadFightCenter re-requests the box while this view holds
	 * ChestCallback's failure text.
	 */
	TextView chestCountdownText;
	TextView claimText;

	private CustomImageView avatarView;
	private TextView userNameText;
	private TextView settingsText;
	TextView signInText;

	private View inviteView;
	private RelativeLayout bonusLayout;

	private View redDot;
	View msgDot;

	private View loadProgress;
	private TextView loadText;

	// 判断是否切出在切回来
	private String hiddenFlag = "";
	private View userMsgHead;

	ProgressDialog progressDialog;
	AlertDialog  alertDialog;
	/**
	 * True while the fight-center request is in flight; FightCenterCallback sets it and hands it
	 * to setLoadingState.
	 */
	boolean refreshing;

	Handler handler = new RefreshHandler(this);
	/**
	 * Remaining wait before the box opens, computed by ChestCallback; refreshChestCountdown clamps
	 * it to zero or above.
	 */
	int countdownSeconds;
	/**
	 * Non-null only while a countdown runs. Every cancel in this class sets it back to null, so
	 * refreshChestCountdown never starts a second timer.
	 */
	Timer countdownTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		// A kept root view is returned as it is, without re-binding. The first inflate uses no
		// parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_userpage, null);
			rootView.findViewById(R.id.option_task_yaoqing)
					.setOnClickListener(this);
			rootView.findViewById(R.id.option_task_zhuanqian)
					.setOnClickListener(this);

			// 受徒分钱
			rootView.findViewById(R.id.option_task_shoutu)
					.setOnClickListener(this);
			rootView.findViewById(R.id.option_guanfangQQ).setOnClickListener(this);
			rootView.findViewById(R.id.option_sun_income).setOnClickListener(this);
			rootView.findViewById(R.id.rl_huilv).setOnClickListener(this);

			inviteView = rootView.findViewById(R.id.view_yaoqing);
			bonusLayout = (RelativeLayout) rootView
					.findViewById(R.id.option_task_shoutu_list);
			bonusLayout.setOnClickListener(this);
			rootView.findViewById(R.id.option_task_tixian).setOnClickListener(
					this);

			// 积分排行榜
			rootView.findViewById(R.id.option_task_jifenpaihangbang)
					.setOnClickListener(this);

			rootView.findViewById(R.id.option_task_baidu).setOnClickListener(
					this);

			rootView.findViewById(R.id.option_task_yijianfankui)
					.setOnClickListener(this);

			rootView.findViewById(R.id.ll_user_shoucang).setOnClickListener(
					this);
			rootView.findViewById(R.id.ll_user_shouyi).setOnClickListener(this);
			goldText = (TextView) rootView.findViewById(R.id.tv_user_shoucang);
			cashText = (TextView) rootView.findViewById(R.id.tv_user_shouyi);
			chestCountdownText = (TextView) rootView
					.findViewById(R.id.daojishi);
			claimText = (TextView) rootView.findViewById(R.id.lingqu);

			avatarView = (CustomImageView) rootView
					.findViewById(R.id.user_avatar);
			userNameText = (TextView) rootView.findViewById(R.id.user_name);
			settingsText = (TextView) rootView.findViewById(R.id.user_shezhi_head);
			
			signInText = (TextView) rootView.findViewById(R.id.option_qiandao);
			avatarView.setOnClickListener(this);
			userNameText.setOnClickListener(this);
			settingsText.setOnClickListener(this);
			signInText.setOnClickListener(this);
			claimText.setOnClickListener(this);
			redDot = rootView.findViewById(R.id.reddot);
			msgDot = rootView.findViewById(R.id.msg_dot);
			userMsgHead = rootView.findViewById(R.id.user_msg_head);
			userMsgHead.setOnClickListener(this);

			loadProgress = rootView.findViewById(R.id.login_load_pro);
			loadText = (TextView) rootView.findViewById(R.id.login_load_text);

			PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView
					.findViewById(R.id.scroll_view);

			// When a pull on the header ends, ZoomListener reloads task data and the message
			// count.
			scrollView.setOnPullZoomListener(new ZoomListener(this));

			// Starts the cash display and the box and message requests only on first inflation.
			showCash();

		}
		return rootView;
	}

	/**
	 * Cash comes from the cached task of the logged-in user, which must already be present; a
	 * logged-out user sees zero.
	 */
	private void showCash() {
		// 显示收入元钱
		if (UserManager.getInstance().isLogin()) {
			cashText.setText("零钱：" + UserManager.getInstance().getUserInfo().getTask().getCash());
		} else {
			cashText.setText("零钱：0.00");
		}

		// 刷新宝箱时间 消息数量
		loadTreasureBox();
	}

	/**
	 * Sends type 1 and, when logged in, the uid; ChestCallback handles the reply. Chaining
	 * loadMsgNum means every box refresh also refreshes the message dot.
	 */
	void loadTreasureBox() {
		HttpParams params = new HttpParams();
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		}
		params.put("type", "1");
		HttpClient.addCommonParams(params);

		ChestCallback callback = new ChestCallback(this);

		HttpClient.get("http://api.headlines.example/taskcenter/treasureBox",
				new ChestTypeToken(this).getType(), "", params,
				callback);

		loadMsgNum();
	}

	/**
	 * Unlike the box request, a uid is always sent: "0" when nobody is logged in.
	 */
	final void loadMsgNum() {
		HttpParams params = new HttpParams();
		if (UserManager.getInstance().isLogin()) {
			params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		} else {
			params.put("uid", "0");
		}
		HttpClient.addCommonParams(params);
		
		MsgNumCallback callback = new MsgNumCallback(this);
		
		HttpClient.get("http://api.headlines.example/my/myMsgNum",
				new MsgNumTypeToken(this).getType(), "", params,
				callback);
	}

	/**
	 * At zero, the claim button is selected, enabled and white, and any timer is stopped. Above
	 * zero, the button is disabled and grey, and one Timer fires CountdownTask after 1000 ms and
	 * then every 1000 ms.
	 */
	final void refreshChestCountdown() {
		// A next-open time already past gives a negative count, such as -5, which is treated as
		// zero.
		if (countdownSeconds < 0) {
			countdownSeconds = 0;
		}
		if (countdownSeconds == 0) {
			if (chestCountdownText != null) {
				chestCountdownText.setText("开启宝箱时刻到了>>");
			}
			if (claimText != null) {
				claimText.setSelected(true);
				claimText.setEnabled(true);
				claimText.setTextColor(getResources()
						.getColor(R.color.white));
			}
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		} else {
			if (claimText != null) {
				claimText.setSelected(false);
				claimText.setEnabled(false);
				claimText.setTextColor(getResources().getColor(
						R.color.common_font_color_5));
			}

			if (countdownTimer == null) {
				countdownTimer = new Timer();
				countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
			}
		}
	}

	/**
	 * Routes each bound view id to its action. Several ids open WebActivity through openWebPage,
	 * and some send logged-out users to login instead.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			ToastUtil.showLong("程序异常,请重新打开");
			return;
		}

		switch (v.getId()) {
		case R.id.option_task_yaoqing: {
			// 我的收徒
			Intent intent = new Intent(getActivity(),
					WebNativeShareActivity.class);
			intent.putExtra("url",
					"http://wap.rewards.example/apps/apprentice/shareMaster");
			intent.putExtra("title", "收徒");
			getActivity().startActivity(intent);
			return;
		}
		case R.id.lingqu:{
			claimTreasure();
			return;
		}
		case R.id.option_task_zhuanqian: {
			// Started through the activity with request code 1, so any result goes to the
			// activity's onActivityResult. Opening the task page also hides the red dot.
			getActivity().startActivityForResult(
					new Intent(getActivity(), TaskActivity.class),1);
			if(redDot!=null){
				if(redDot.getVisibility()==View.VISIBLE){
					redDot.setVisibility(View.GONE);
				}
			}
			return;
		}
		case R.id.option_task_shoutu_list: {
			// 输入邀请码
			openWebPage("输入邀请码", "http://wap.rewards.example/apps/my/invite");
			return;
		}
		case R.id.option_task_shoutu: {
			// 零钱汇总
			openWebPage("零钱排行榜",
					"http://wap.rewards.example/apps/my/sChangeList");
			return;
		}

		case R.id.option_task_jifenpaihangbang: {
			// 明细收入
			openWebPage("收入明细",
					"http://wap.rewards.example/apps/my/myearn");
			return;
		}
		// The income-share URL carries the uid, so a logged-out user is sent to login instead.
		case R.id.option_sun_income: { 
			//晒收入
			if (UserManager.getInstance().isLogin()) {
				Intent intent=new Intent(getActivity(), ShareWebActivity.class);
				intent.putExtra("url", "http://wap.rewards.example/app/task/bask?uid="
						+ UserManager.getInstance().getUserInfo().getUid() + "&version=2");
				intent.putExtra("title", "晒收入");
				intent.putExtra("encryption", false);
				getActivity().startActivity(intent);
			} else {
				UserManager.getInstance().startLogin(getActivity());
			}
			return;
		}
		case R.id.option_task_tixian: {
			openWebPage("提现",
					"http://wap.rewards.example/apps/my/withdrawalsInformation");
			return;
		}
		case R.id.rl_huilv: {
			openWebPage("今日汇率",
					"http://wap.rewards.example/apps/my/ruler");
			return;
		}

		case R.id.option_task_yijianfankui:
			getActivity().startActivity(
					new Intent(getActivity(), AliFeedBackActivity.class));
			return;

		
		// The boolean result is not used; a failure is already toasted inside openQqChat.
		case R.id.option_guanfangQQ:
			openQqChat();
			break;
		case R.id.user_avatar:
		case R.id.user_name: {
			if (UserManager.getInstance().isLogin()) {
				getActivity().startActivity(new Intent(getActivity(),UserInforActivity.class));
			} else {
				getActivity().startActivity(new Intent(getActivity(),PhoneLoginNewActivity.class));
			}
			return;
		}
		case R.id.user_shezhi_head:{
			getActivity().startActivityForResult(new Intent(getActivity(),SetActivity.class),1);
			return;
		}
		case R.id.user_msg_head: {
			if (UserManager.getInstance().isLogin()) {
				if (msgDot != null) {
					msgDot.setVisibility(View.GONE);
				}

				Intent intent = new Intent(getActivity(), UserMsgActivity.class);
				getActivity().startActivity(intent);
			} else {
				UserManager.getInstance().startLogin(getActivity());
			}
			return;
		}
		case R.id.option_qiandao: {
			if (!UserManager.getInstance().isLogin()) {
				ToastUtil.show(getString(R.string.user_expired));
				return;
			}
			// The cached task decides: the request is sent only when it reads as not signed.
			if (UserManager.getInstance().getUserInfo().getTask().getSignIn()) { 
				ToastUtil.show("已签到");
			} else {
				signIn();
			}
			return;
		}
		// Both total areas open the same income-detail page as option_task_jifenpaihangbang.
		case R.id.ll_user_shoucang:
		case R.id.ll_user_shouyi: {
			openWebPage("收入明细", "http://wap.rewards.example/apps/my/myearn");
			return;
		}
		default:
			break;
		}
	}

	/**
	 * Calls the treasure-box endpoint with type 2 and a ClaimCallback, where loadTreasureBox sends
	 * type 1.
	 */
	private void claimTreasure() {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().startLogin(getActivity());
		} else {
			HttpParams params = new HttpParams();
			if (UserManager.getInstance().isLogin()) {
				params.put("uid", UserManager.getInstance().getUserInfo().getUid());
			}
			params.put("type", "2");
			HttpClient.addCommonParams(params);
			ClaimCallback callback = new ClaimCallback(this);
			HttpClient.get("http://api.headlines.example/taskcenter/treasureBox",
					new ClaimTypeToken(this).getType(), "", params,
					callback);
		}
	}

	// 呼起手Q客服会话，成功返回true
	public boolean openQqChat() {
		// When no installed app handles this URI, startActivity throws ActivityNotFoundException.
		// The catch then toasts, and false is returned.
		String chatNumber = "10001";
		boolean isOpened = false;

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + chatNumber
						+ "&version=1"));
		try {
			startActivity(intent);
			isOpened = true;
		} catch (Exception e) {
			ToastUtil.showLong("当前QQ版本不支持直接跳转");
		}
		return isOpened;
	}

	/**
	 * Sends the request only when the view exists, a user is logged in and the cached task reads
	 * as not signed. If it reads as signed, the text and cached task are set to the signed state.
	 */
	private void signIn() {
		if (signInText != null) {
			if (UserManager.getInstance().isLogin()) {
				if (!UserManager.getInstance().getUserInfo().getTask().getSignIn()) {
					requestSignIn();
				} else {
					signInText.setText("已签到");
					UserManager.getInstance().getUserInfo().getTask()
							.setSignIn("1/1");
				}
			}
		}
	}

	/**
	 * Posts the uid to the daily sign-in endpoint. A logged-out caller gets the expired-session
	 * toast and no request.
	 */
	private void requestSignIn() {
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.showLong(getString(R.string.user_expired));
			return;
		}
		HttpParams params = new HttpParams();
		params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		HttpClient.addCommonParams(params);
		SignInCallback callback = new SignInCallback(this);
		HttpClient.post("http://api.headlines.example/taskcenter/daySign",
				new SignInTypeToken(this).getType(), "", params,
				callback);
	}

	/**
	 * An empty or null url does nothing; title and url travel to WebActivity as intent extras.
	 */
	private void openWebPage(String title, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			getActivity().startActivity(intent);
		}
	}

	//加载刷新 刷新个人中心数据
	@Override
	public void onResume() {
		super.onResume();
		// Each resume with a logged-in user refreshes task data and the message count. The box is
		// re-requested only through the failure check in loadFightCenter.
		if (UserManager.getInstance().isLogin()) {
			loadFightCenter();
			loadMsgNum();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// hiddenFlag stays empty until onHiddenChanged first fires, so this reload needs at least
		// one hide change.
		if (!TextUtils.isEmpty(hiddenFlag) && UserManager.getInstance().isLogin()) {
			loadFightCenter();
			loadMsgNum();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread from running the countdown task after the fragment is
		// destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		hiddenFlag = "already";
	}

	/**
	 * Dereferences the view fields without null checks, so it must run only after onCreateView has
	 * bound them.
	 */
	final void refreshUserInfo() {
		if (UserManager.getInstance().isLogin()) {
			UserInfor userInfo = UserManager.getInstance().getUserInfo();

			ImageLoader.getInstance().displayImage(avatarView, userInfo.getHeadPic());
			userNameText.setText(userInfo.getNickName());

			goldText.setText("金币：" + userInfo.getTask().getGold());
			cashText.setText("零钱：" + userInfo.getTask().getCash());
			if (userInfo.getTask().getSignIn()) {
				signInText.setText("已签到");
			} else {
				signInText.setText("签到");
			}

			// A true bonus flag hides bonusLayout and inviteView together, and a false flag shows
			// them. Visibility changes only when it differs from the target.
			if (userInfo.getTask().getIsBbonus()) {
				if (bonusLayout.getVisibility() == View.VISIBLE) {
					bonusLayout.setVisibility(View.GONE);
					inviteView.setVisibility(View.GONE);
				}
			} else {
				if (bonusLayout.getVisibility() == View.GONE) {
					bonusLayout.setVisibility(View.VISIBLE);
					inviteView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			userNameText.setText("点击登录");
			goldText.setText("金币：0.00");
			cashText.setText("零钱：0.00");
			signInText.setText("签到");
			ImageLoader.getInstance().displayResource(avatarView, 0, true);
			if (bonusLayout.getVisibility() == View.GONE) {
				bonusLayout.setVisibility(View.VISIBLE);
				inviteView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * While loading, the message is ignored and a fixed refreshing text is shown. Otherwise the
	 * message replaces it, and "" after a good refresh clears it. Nothing happens until both views
	 * are bound.
	 */
	void setLoadingState(boolean isLoading, String loadErrorMsg) {
		if (loadProgress != null && loadText != null) {
			if (isLoading) {
				loadProgress.setVisibility(View.VISIBLE);
				loadText.setText("正在刷新中...");
			} else {
				loadProgress.setVisibility(View.GONE);
				loadText.setText(loadErrorMsg);
			}
		}

	}

	/**
	 * Posts the uid to the fight-center endpoint and hands the reply to FightCenterCallback. A
	 * logged-out caller only gets a toast.
	 */
	final void loadFightCenter() {
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.showLong(getString(R.string.user_expired));
			return;
		}
		HttpParams params = new HttpParams();
		params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		HttpClient.addCommonParams(params);

		FightCenterCallback callback = new FightCenterCallback(this);

		HttpClient.post("http://api.headlines.example/taskcenter/fightCenter",
				new FightCenterTypeToken(this).getType(),
				"", params, callback);

		// Retries the treasure box when ChestCallback left its failure text. The comparison needs
		// exactly the string set there.
		if (chestCountdownText != null
				&& TextUtils.equals(chestCountdownText.getText().toString(),
						"刷新失败,请下拉刷新")) {
			loadTreasureBox();
		}
	}

	/**
	 * Creates the dialog lazily and reuses it. If show throws, the field is cleared so the next
	 * call builds a new dialog.
	 */
	private void showBindingDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle(getResources().getString(
					R.string.public_dialog_title));
			progressDialog.setMessage("正在绑定请稍后");
		}
		try {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}
	}

	/**
	 * A failed dismiss is only logged, and the dialog field is kept.
	 */
	private void dismissBindingDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
