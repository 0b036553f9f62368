package com.app.wantoutiao.config;

import android.text.TextUtils;

import com.app.utils.util.AppInfo;
import com.app.utils.util.CodecUtil;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.util.AppMetaUtil;

/**
 * Only static members are declared, so code reads the fields and calls getClientInfo on the class
 * itself.
 */
public class ApiConstants {
	/** 域名 */
	 private static final String API_DOMAIN = "api.newsfeed.example";
	 /**
	  * Web page host used by the task page addresses and by wappBaseUrl; signUrl writes the same
	  * host out as a literal, so it does not follow a change to this field.
	  */
	 private static final String WAPP_DOMAIN = "web.portal.example";

	/**
	 * Cached result of getClientInfo, shared by all callers; it stays null until the first call
	 * and is then reused for the life of the process.
	 */
	private static String clientInfo;


	/** 客户端信息，编码后作为请求头 ms 使用 */
	public static String getClientInfo() {
		// TextUtils.isEmpty treats null and the empty string alike, so an empty encoded result is
		// not kept and is rebuilt on the next call.
		if (TextUtils.isEmpty(clientInfo)) {
			// Seven fields joined by '#' in a fixed order: the literal 1, version name, version
			// code, channel, device id, OS version and model, giving six separators. The channel
			// lookup receives the application instance and the text "no_channel". A field that
			// itself contains '#' would shift the positions of every field after it.
			clientInfo = "1#"
					+ AppInfo.getVersionName()
					+ "#"
					+ AppInfo.getVersionCode()
					+ "#"
					+ AppMetaUtil.getChannel(AppApplication
					.getInstance(), "no_channel") + "#" + AppConfig.getDeviceId()
					+ "#" + AppInfo.getOsVersion()
					+ "#" + AppInfo.getModel();
			// The plain '#' string is replaced by its encoded form and trimmed before caching, so
			// callers only ever get the encoded text, which GsonRequest sends as the ms header.
			clientInfo = CodecUtil.encode(clientInfo).trim();
		}
		// The inputs are read only on the first call, so later changes to values such as the
		// device id are not reflected until the process restarts.
		return clientInfo;
	}

	/**
	 * Complete address on its own host, not built from API_DOMAIN or WAPP_DOMAIN, so it must be
	 * edited here directly if that host changes.
	 */
	public static final String promoteIndexUrl = "http://promo.portal.example/promote/index.html";

	/**
	 * Static image address on another host, likewise written out in full.
	 */
	public static final String iconUrl = "http://static.portal.example/web/wtt/icon.png";

	/** 首次启动接口 */
	public static final String appStartUpUrl = "http://" + API_DOMAIN
			+ "/sys/appStartUp";

	/** 版本检测 */
	public static final String versionInfoUrl = "http://" + API_DOMAIN
			+ "/sys/versionInfo";

	/** 热词接口 */
	public static final String hotwordsUrl = "http://"+ API_DOMAIN + "/news/hotWords";
	/*** 获取新闻搜索 */
	public static final String newssearchUrl = "http://"+ API_DOMAIN + "/news/newsSearch";
	
	/** 首页编辑推荐 */
	public static final String editorCommendUrl = "http://" + API_DOMAIN
			+ "/news/editorCommend";

	/*** 编辑推荐分类 */
	public static final String newEditorCmdUrl = "http://" + API_DOMAIN
			+ "/news/newEditorCmd";
	
	/** 栏目列表 */
	public static final String navListUrl = "http://" + API_DOMAIN
			+ "/news/navList";

	/** 新闻列表 */
	public static final String newsListUrl = "http://" + API_DOMAIN
			+ "/news/newsList";

	/** 文章详情 */
	public static final String newArcDetailUrl = "http://" + API_DOMAIN
			+ "/news/newArcDetail";

	/*** 推送 */
	public static final String pushUrl = "http://" + API_DOMAIN
			+ "/news/pushNews";

	/*** 分享 */
	public static final String shareUrl = "http://" + API_DOMAIN
			+ "/my/share";

	/*** 专题列表 */
	public static final String specialListUrl = "http://" + API_DOMAIN
			+ "/news/specialList";

	/*** 删除评论 */
	public static final String delCommentUrl = "http://" + API_DOMAIN
			+ "/my/delComment";
	
	/*** 新评论列表 */
	public static final String newCmtListUrl = "http://" + API_DOMAIN
			+ "/comment/newCmtList";

	/** 评论列表 */
	public static final String commentListUrl = "http://" + API_DOMAIN
			+ "/comment/commentList";

	/** 评论详情 */
	public static final String commentDetailUrl = "http://" + API_DOMAIN
			+ "/comment/commentDetail";

	/** 点赞列表 */
	public static final String praiseListUrl = "http://" + API_DOMAIN
			+ "/comment/praiseList";

	/** 点赞 */
	public static final String praiseUrl = "http://" + API_DOMAIN
			+ "/comment/praise";

	/** 举报评论 */
	public static final String reportUrl = "http://" + API_DOMAIN
			+ "/comment/report";

	/** 提交评论 */
	public static final String publishCommentUrl = "http://" + API_DOMAIN
			+ "/comment/publishComment";

	/** 收藏夹添加 */
	public static final String addFavoriteUrl = "http://" + API_DOMAIN
			+ "/my/addFavorite";

	/** 收藏夹删除 */
	public static final String delFavoritesUrl = "http://" + API_DOMAIN
			+ "/my/delFavorites";

	/** 图集详情 */
	public static final String galleryDetailUrl = "http://" + API_DOMAIN
			+ "/news/galleryDetail";

	/** 图集 */
	public static final String galleryListUrl = "http://" + API_DOMAIN
			+ "/news/galleryList";

	/** 视频资讯详情 */
	public static final String videoDetailUrl = "http://" + API_DOMAIN
			+ "/news/videoDetail";

	/** 视频专栏 */
	public static final String videoColumnUrl = "http://" + API_DOMAIN
			+ "/video/videoColumn";

	/** 短视频列表 */
	public static final String svideoListUrl = "http://" + API_DOMAIN
			+ "/video/svideoList";

	/** 视频列表 */
	public static final String videoListUrl = "http://" + API_DOMAIN
			+ "/video/videoList";
	
	/** 推荐话题列表 */
	public static final String recommendTopicUrl = "http://" + API_DOMAIN
			+ "/topic/recommendTopic";
	
	/** 话题列表 */
	public static final String topicListUrl = "http://" + API_DOMAIN
			+ "/topic/topicList";
	
	/** 我关注的话题 */
	public static final String myFollowTopicUrl = "http://" + API_DOMAIN
			+ "/my/myFollowTopic";
	
	/***话题详情*/
	public static final String topicDetailUrl = "http://" + API_DOMAIN
			+ "/topic/topicDetail";
	
	/***话题评论详情*/
	public static final String cmtDetailUrl = "http://" + API_DOMAIN
			+ "/topic/cmtDetail";
	
	/***话题新评论详情*/
	public static final String newCmtDetailUrl = "http://" + API_DOMAIN
			+ "/topic/newCmtDetail";
	
	/***话题一级评论详情*/
	public static final String firstCmtDetailUrl = "http://" + API_DOMAIN
			+ "/topic/firstCmtDetail";
	
	/***话题二级评论详情*/
	public static final String secondCmtDetailUrl = "http://" + API_DOMAIN
			+ "/topic/secondCmtDetail";
	
	/***话题评论列表*/
	public static final String cmtListUrl = "http://" + API_DOMAIN
			+ "/topic/cmtList";
	
	/***章友留言详情*/
	public static final String topicScmtDetailUrl = "http://" + API_DOMAIN
			+ "/topic/topicScmtDetail";
	
	/***话题留言*/
	public static final String leaveMsgUrl = "http://" + API_DOMAIN
			+ "/topic/leaveMsg";
	
	/***话题留言列表*/
	public static final String leaveWordsUrl = "http://" + API_DOMAIN
			+ "/topic/leaveWords";
	
	/***关注话题*/
	public static final String attentionTopicUrl = "http://" + API_DOMAIN
			+ "/topic/attentionTopic";
	
	
	public static final String userPath = "/user";
	/** 验证码相关 */
	public static final String captchaPath = "/captcha";
	public static final String taskCenterPath = "/taskcenter";


	/**
	 * Personal-centre segment. Only the fields that reference it (the three below plus
	 * inviteFriendsUrl) follow a change to it, while many other /my/ addresses write the segment
	 * out as text.
	 */
	public static final String myPath = "/my";   //个人中心的相关url

	/** 系统相关 */
	public static final String sysPath = "/sys";

	/** 评论我的 */
	public static final String commentOnMeUrl = "http://" + API_DOMAIN
			+ myPath +"/CommentOnme";
	/***我的评论列表*/
	public static final String myCommentListUrl = "http://" + API_DOMAIN
			+ myPath + "/myCommentList";
	/** 收藏列表 */
	public static final String collectionListUrl = "http://" + API_DOMAIN
			+ myPath + "/collectionList";

	/**
	 * Scheme plus API host with no trailing slash, so each path appended to it must start with
	 * '/'. GsonRequest also sends this value as the referer header.
	 */
	public static final String baseUrl = "http://" + API_DOMAIN;

	/** 默认头像*/
	public static final String defaultHeadListUrl = baseUrl + userPath
			+ "/defaultHeadList";

	/***修改头像*/
	public static final String changeHeadUrl = baseUrl + userPath
			+ "/changeHead";


	/** 赚钱界面 */
	public static final String fightCenterUrl = baseUrl + taskCenterPath
			+ "/fightCenter";


	/** 签到奖励*/
	public static final String daySignUrl = baseUrl + taskCenterPath
			+ "/daySign";

	 /** 随机公告*/
	public static final String randTaskMsgUrl = baseUrl + taskCenterPath
			+ "/randTaskMsg";


	/** 宝箱和金钱翻倍*/
	public static final String getRewardUrl = baseUrl + taskCenterPath
			+ "/getReward";

	/***邀请好友*/
	public static final String inviteFriendsUrl = baseUrl + myPath
			+ "/inviteFriends";

	/** 微信邀请界面*/
	public static final String wxInviteCodeUrl = baseUrl + taskCenterPath
			+ "/wxInviteCode";

	public static final String taskPath = "/app/task";
	/**
	 * Ends with an empty uid query parameter, so the value is completed by appending to it; the
	 * host is written literally rather than taken from WAPP_DOMAIN.
	 */
	public static final String signUrl = "http://web.portal.example/mc/sign?uid=";


	/** 关于我们 */
	public static final String taskAboutUrl = "http://" + WAPP_DOMAIN + taskPath + "/about";
	/** 用户协议 */
	public static final String taskAgreementUrl = "http://" + WAPP_DOMAIN + taskPath + "/agreement";
	/** 常见问题 */
	public static final String taskProblemUrl = "http://" + WAPP_DOMAIN + taskPath + "/problem";
	/** 关于资讯加微信 */
	public static final String taskWechatUrl = "http://" + WAPP_DOMAIN + taskPath + "/wechat";
	/** 对游戏进行评价 */
	public static final String taskGradeUrl = "http://" + WAPP_DOMAIN + taskPath + "/grade";
	/** 邀请好友任务 */
	public static final String taskInviteUrl = "http://" + WAPP_DOMAIN + taskPath + "/invite";
	/** 分享资讯任务 */
	public static final String taskShareUrl = "http://" + WAPP_DOMAIN + taskPath + "/share";
	/** 资讯下进行评论 */
	public static final String taskReplyUrl = "http://" + WAPP_DOMAIN + taskPath + "/reply";
	/** 每日签到 */
	public static final String taskSignUrl = "http://" + WAPP_DOMAIN + taskPath + "/sign";
	/** 到访APP任务 */
	public static final String taskLoginUrl = "http://" + WAPP_DOMAIN + taskPath + "/login";
	/** 新手任务-连登七天 */
	public static final String taskSevenDayUrl = "http://" + WAPP_DOMAIN + taskPath + "/sevenday";
	/** 连续签到30天 */
	public static final String taskThirtyDayUrl = "http://" + WAPP_DOMAIN + taskPath + "/thirtyday";
	/** 成功邀请10个好友 */
	public static final String taskInviteTenUrl = "http://" + WAPP_DOMAIN + taskPath + "/inviteten";

	/** 攻略列表 */
	public static final String strategyListUrl = "http://" + API_DOMAIN
			+ "/game/strategyList";

	/** 游戏中心 */
	public static final String gameCenterUrl = "http://" + API_DOMAIN
			+ "/game/gameCenter";

	/** 游戏攻略 */
	public static final String gameStrategyUrl = "http://" + API_DOMAIN
			+ "/game/gameStrategy";

	/** 游戏详情 */
	public static final String gameDetailUrl = "http://" + API_DOMAIN
			+ "/news/gameDetail";


	/** 游戏分级接口 */
	public static final String gradeScaleUrl = "http://" + API_DOMAIN
			+ "/game/gradeScale";

	/** 点赞排行榜 */
	public static final String rankListUrl = "http://" + API_DOMAIN
			+ "/game/rankList";



	/** 获取登录用户信息 */
	public static final String personalHomeUrl = "http://" + API_DOMAIN
			+ "/my/personalHome";

	/** 我的动态 */
	public static final String topicDynamicUrl = "http://" + API_DOMAIN
			+ "/my/topicDynamic";

	/**  黑名单操作 */
	public static final String operateBlackUrl = "http://" + API_DOMAIN
			+ "/my/operateBlack";

	/** 黑名单列表 */
	public static final String blackListUrl = "http://" + API_DOMAIN
			+ "/my/blackList";

	/**他的主页*/
	public static final String authorArcListUrl = "http://" + API_DOMAIN
			+ "/my/authorArcList";

	/**发送留言*/
	public static final String informMsgUrl = "http://" + API_DOMAIN
			+ "/my/informMsg";

	/***获取消息数量*/
	public static final String myMsgNumUrl = "http://" + API_DOMAIN
			+ "/my/myMsgNum";

	/***获取系统通知*/
	public static final String sysInformUrl = "http://" + API_DOMAIN
			+ "/my/sysInform";
	/***清除和后台的相关消息*/
	public static final String clearSysInformUrl = "http://" + API_DOMAIN
			+ "/my/clearSysInform";
	/***获取留言列表*/
	public static final String msgPageUrl = "http://" + API_DOMAIN
			+ "/my/msgPage";

	/*** 我的关注 */
	public static final String myAttentionUrl =  "http://" + API_DOMAIN
			+ "/my/myAttention";

	/*** 关注/取消关注 */
	public static final String followUrl =  "http://" + API_DOMAIN
			+ "/my/follow";

	/*** 红点数量 */
	public static final String redHotUrl =  "http://" + API_DOMAIN
			+ "/my/redHot";

    /** 登录 */
	public static final String loginUrl  = baseUrl + userPath + "/login";

    /** 注册 */
	public static final String registerUrl = baseUrl + userPath + "/register";

    /** 修改密码 */
	public static final String changePasswordUrl = baseUrl + userPath + "/changePassword";

    /** 换绑手机号 */
	public static final String changeMobileUrl = baseUrl + userPath + "/changeMobile";

    /** 绑定手机号 */
	public static final String boundMobileUrl = baseUrl + userPath + "/boundMobile";

    /** 修改昵称 */
	public static final String editNicknameUrl = baseUrl + userPath + "/editNickname";

	/** 修改簽名 */
	public static final String editSignUrl = baseUrl + userPath + "/editSign";

    /** 一键注册 */
	public static final String quickLoginUrl = baseUrl + userPath + "/quickLogin";

    /** 微信登录 */
	public static final String weiLoginUrl = baseUrl + userPath + "/weiLogin";

	/** 发送验证码 */
	public static final String sendCodeUrl = baseUrl + userPath + "/sendCode";

	/** 验证验证码 */
	public static final String checkCaptchaUrl = baseUrl + userPath + "/checkCaptcha";
	/** 验证是否已经注册过 */
	public static final String checkMobileUrl = baseUrl + userPath + "/checkMobile";
	
	/***上传文件*/
	public static final String upFileUrl = baseUrl + userPath + "/upFile";
	

	/**
	 * Same prefix that the task addresses above build inline from WAPP_DOMAIN. The host a field
	 * below reaches depends on whether it starts from wappBaseUrl or baseUrl, not on its position:
	 * editAliPayUrl, adLogUrl and the task-centre entries go to the API host.
	 */
	public static final String wappBaseUrl = "http://" + WAPP_DOMAIN;
	
	/** 收徒赚钱 */
	public static final String shareMasterUrl = wappBaseUrl + "/apps/apprentice/shareMaster";

	/** 邀請好友 */
	public static final String inviteUrl = wappBaseUrl + "/apps/my/invite";

	/** 金币明细 */
	public static final String sChangeListUrl = wappBaseUrl + "/apps/my/sChangeList";

	/** 提现 */
	public static final String withdrawalsInformationUrl = wappBaseUrl + "/apps/my/withdrawalsInformation";

	/** 规则说明 */
	public static final String rulerUrl = wappBaseUrl + "/apps/my/ruler";

	/** 我的收益 */
	public static final String myEarnUrl = wappBaseUrl + "/apps/my/myearn";

	/** 修改提现账号 */
	public static final String editAliPayUrl = baseUrl + userPath + "/editAliPay";
	
	/** 广告日志 */
	public static final String adLogUrl = baseUrl + sysPath + "/adLog";

	/** 上报用户行为 */
	public static final String userShareUrl = baseUrl + taskCenterPath + "/userShare";

	/** 晒礼包接口 */
	public static final String baskUrl = wappBaseUrl + taskPath + "/bask";
	/** 任务列表 */
	public static final String taskListUrl = baseUrl + taskCenterPath + "/taskList";

	/** 文章阅读任务领取奖励 */
	public static final String getReadRewardUrl = baseUrl + taskCenterPath + "/getReadReward";

	/** 签到宝箱试好运 */
	public static final String treasureBoxUrl = baseUrl + taskCenterPath + "/treasureBox";
}
