/*
 * Holds the app's fixed settings: a developer flag, a server base address, a long list of endpoint
 * paths, a page size and a few string keys. Most endpoint paths are relative and carry no host, so
 * they must be joined to a host such as URL.HOST1 before use. A handful are already joined with
 * HOST1 here, when URL is first loaded. Every member is static and is reached as Constant.URL.X,
 * Constant.PAGE.UNITPAGE and so on, and HOST1 is the only field that is not final.
 */
package com.galteza.kl.tools;

public class Constant {
	/**
	 * DEVELOPER_MODE is a compile-time constant, so its value is copied into each class that reads
	 * it, and a change takes effect only in classes compiled again afterwards.
	 */
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * Paths come in three shapes: ending in a slash, ending in an open query ('?' or '='), or
	 * plain, and the shape decides what can be appended directly; for instance JOB_DETAIL + "42"
	 * gives "job/getone?jid=42".
	 */
	public static class URL {

		/**
		 * Read once, when URL is initialised, from the system property kl.host, with the built-in
		 * address as fallback. The default ends with a slash, so a relative path joins by plain
		 * concatenation: HOST1 + LOGIN gives the default host followed by auth/login. The field is
		 * not final and can be reassigned, but the constants below that already contain HOST1 keep
		 * the value it had at initialisation.
		 */
		public static String HOST1 = System.getProperty("kl.host", "http://api.jobs.example/");
		
		
		public static final String VERSION = "config/version"; // 版本更新信息

		/**
		 * Letter case is kept exactly as written, such as the capital V here or get-Info and
		 * get-Job-List further down; nothing in this class changes it.
		 */
		public static final String VERSION_CHECK = "Version/check"; // 版本检查

		public static final String IMAGE_AD = "config/advertise";// 注册欢迎页推广广告

		public static final String VALIDATE = "auth/send-sms";// 验证短信

		public static final String STYLE = "user/checkUserMode/";// 切换用户

		public static final String REGISTER = "user/change-resume";// 注册

		public static final String LOGIN = "auth/login";// 登录

		public static final String LOGIN_SMS = "auth/check-sms-code";// 短信验证码登录

		public static final String LOCK_PSW = "auth/pwd";// 密码

		/**
		 * Holds the same path as LOGIN_SMS; they are separate constants, so editing one leaves the
		 * other on the old path.
		 */
		public static final String LOCK_SMS = "auth/check-sms-code";// 短信验证码

		public static final String FORGETPW = "auth/forget-pwd-send-code";// 忘记密码发送验证码

		public static final String SQL_UPDATE = "config/category";// 配置

		public static final String SQL_UPDATE2 = "config/get-province-and-city";// 配置

		public static final String TOTAL_APPLY_JOB = "company/job-comment-remark-total";// 应聘总数

		public static final String CITYAREA = "config/get-area";// 城市区县地址

		public static final String JOBSEARCH = "job/searchjobtypeslist/";// 配置

		public static final String JOB_SEARCHTYPE = "job/search";// 配置

		public static final String MORE_JOBS = "job/searchjoball/";// 取出所有筛选的职位

		public static final String HOTJOBS = "job/gethots";// 取出所有热门职位

		public static final String JOB_LIST = "job/highsalarylist/";// 高薪职位列表

		public static final String URL_APPLYJOBAGAIN = "job/apply-job-again";// 重新申请稍后申请

		public static final String COMPANY = "mask/list/";// 取出所有公司

		public static final String SELECTOR_COMPANY = "company/companylike/";// 关注的公司

		public static final String COMPANY_ALLJOBS = "job/bycompany/";// 看公司所有的职位

		/**
		 * Relative form of the praise endpoint, with a fixed aid value and an open sign= parameter
		 * at the end, so appended text becomes the sign value; URL_COMPANYPRAISE below is this
		 * same text with HOST1 in front.
		 */
		public static final String URL_COMPANYPRAISEFORALL = "company/add-praise?aid=100&sign=";// 公司赞一下

		//公司点赞
		public static final String URL_COMPANYPRAISE = HOST1
		+ "company/add-praise?aid=100&sign=";// 公司赞一下

		public static final String COMAPNY_ISFOCUS = "follow/isfollow/";// 判断是否关注

		public static final String CANCEL_FOCUS = "follow/followdel/";// 取消关注

		public static final String CANCEL_FOCUSM = "follow/batchdel/";// 取消关注多个

		public static final String FOCUS_COMPANY = "follow/list/";// 关注的公司

		public static final String SAVE_FOCUS = "follow/batchadd/";// 保存关注公司

		/**
		 * Same path string as SELECTOR_COMPANY, while SHIELDING_COMPANYM differs; the names here
		 * do not follow the paths, so go by the string.
		 */
		public static final String SHIELDING_COMPANY = "company/companylike/";// 屏蔽的公司

		public static final String SHIELDING_COMPANYM = "company/companynotinlikemask/";// 屏蔽的公司

		public static final String SHIELDING = "mask/batchadd/";// 屏蔽

		public static final String UNSHIELDING = "mask/batchdel/";// 取消屏蔽

		public static final String CHANGE_KEY = "user/resetPassword/";
																				// 更改密码

		public static final String SELECT_KEY = "user/checkResetPasswordStatus/";// 提示更改密码状态

		public static final String JOBTYPES = "common/jobs/";// 更换行业

		public static final String SCORE = "user/creditPoint/";// 我的积分

		public static final String MYSCORETYPE = "integral/my";// 积分交易明细

		public static final String MYSCOREROLE = "integral/get-rule";// 积分获取规则

		public static final String FANS = "xmember/get-fans";// 粉丝数

		public static final String FOCUS = "xmember/focus";// 关注

		public static final String XMEMBER = "xmember/get-focus";// 关注数

		/**
		 * JOB_PUSH ends with '?', and JOB_DETAIL and COMPANY_DETAIL end with jid= and cid=, so
		 * parameters or an id appended to them land in the query string.
		 */
		public static final String JOB_PUSH = "job/push?";// 获取职位列表

		public static final String JOB_DETAIL = "job/getone?jid=";// 获取职位详情

		public static final String COMPANY_DETAIL = "company/get-Info?cid=";// 获取公司详情

		public static final String COMPONY_JOBS = "company/get-Job-List";// 获取公司的职位列表

		public static final String COMMENT_LIST = "company/get-comment-list";// 获取印象

		public static final String MEMBER_COMMENT_LIST = "company/member-comment-list";// 获取印象详情

		public static final String URL_QUESTION = "company/add-comment";// 提问

		/**
		 * Same path as URL_QUESTION; URL_QUESTIONTOCOMPANY further down is that path again with
		 * HOST1 and the aid and sign query added.
		 */
		public static final String ADD_COMMENT = "company/add-comment";

		public static final String DETAIL_COMMENT = "company/del-comment";// 删除印象详情

		public static final String GET_COMMENT_REMARK = "company/get-comment-remark";// 获取印象留言

		public static final String ADD_DETAIL = "company/add-comment-remark";// 添加留言

		public static final String REPORT = "company/report";// 举报

		public static final String SCORELIST = "integral/list";// 积分列表

		public static final String SCORE_EXCHANGE = "integral/exchange";// 积分兑换

		public static final String SCORE_PAYFOR = "integral/buy";// 积分购买

		public static final String SCORECHANGE_EVERYDAY = "integral/signin";// 每日签到

		public static final String JOIN_WORK = "qrcode/join-work";// 二维码加入公司

		public static final String TO_WORK = "qrcode/to-pay";// 二维码上岗

		public static final String WEB_LOGIN = "qrcode/login";// 二维码登录

		public static final String OUT = "auth/login-out";// 退出登录
		
		public static final String XBEXP= "/config/xbexp";//价值说明

		public static final String NOTIFY_READY = "qrcode/to-interview";// 二维码通知面试

		public static final String NOTIFY_TAG = "/job/interview";// 判断是否需要弹出嘟嘟框

		public static final String NOTIFY_TAG1 = "msg/get-Interview-One";// 获取单条面试通知

		public static final String PUSH_DETAIL = "user/bdy";// 获取小秘书首页内容

		public static final String ISFIST = "user/initialize";// 统计用户信息

		/**
		 * Built by concatenation with HOST1, so it is computed when URL is initialised and is not
		 * a compile-time constant. The same holds for URL_COMPANYPRAISE, URL_GETCOMPANYASK,
		 * URL_LIKENESSJOBS, URL_COMPANYQUESTIONS, URL_COMPANYPIC, URL_COMPANYCOMMENT,
		 * URL_APPLYLIST, URL_URGE and URL_QQLOGIN. These are already full addresses, so putting
		 * HOST1 in front of them again would repeat the host.
		 */
		public static final String URL_QUESTIONTOCOMPANY = HOST1
				+ "company/add-comment?aid=100&sign=";// 提问公司

		public static final String URL_GETCOMPANYASK = HOST1
				+ "company/get-comment-ask";// 获取提问

		public static final String USER = "user/userupdate";// 更新用户信息

		public static final String PUSH_SIGN = "msg/get-all-list";// 获取小秘书所有通知

		public static final String PUSH_DEL = "msg/delmsg";// 删除通知

		public static final String PUSH_TAG = "push/readinfo/";// 是否有新消息

		public static final String PUSH_TOTAL = "push/newpushnum/";// 未读消息

		public static final String PUSH_NEW = "msg/sys";// 获取新的系统消息

		public static final String PUSH_RESTART = "msg/sysone";// 获取新one的系统消息

		public static final String PUSH_TOTAL_DEL = "push/delnewpushnum/";// 清空未读消息
		public static final String PUSH_NUM = "push/readnum/";// 消息状态

		public static final String PUSH_DELETE = "push/delpushinfo/";// 删除消息

		public static final String PUSH_SSTTING = "push/ruleupdate/";// 设置推送
		
		public static final String PUSH_ = "push/recommendlist/";// 推荐职位
		
		public static final String PUSH_CONNECTION = "push/pushnum/";// 推送状态

		/**
		 * GET_SUBSCRIPTION, GET_SUBSCRIPTION_LIST and NEW_SUBSCRIPTION sit under subscribe/, but
		 * DELETE_SUBSCRIPTION below uses rss/.
		 */
		public static final String GET_SUBSCRIPTION = "subscribe/ruledetail/";// 获取订阅规则

		public static final String GET_SUBSCRIPTION_LIST = "subscribe/joblist/";// 获取订阅职位列表

		public static final String NEW_SUBSCRIPTION = "subscribe/updaterule/";// 更新订阅规则

		public static final String DELETE_SUBSCRIPTION = "rss/rssdel/";// 删除订阅
		
		public static final String URL_LIKENESSJOBS = HOST1 + "job/search-similar-position";// 类似职位
		
		public static final String CLICK = "job/jobviews";// 热点统计

		// 找朋友内容

		public static final String HOTWORD = "job/get-Hot-Keyword";// 加载热点词

		public static final String DELETE_FRIENDS = "user/del-resume";// 删除朋友简历

		public static final String SELECT_FRIENDS = "user/my-Friends-Resume-List";// 获取朋友简历

		public static final String JPUSH_TAG = "user/set-user-tags";// 设置推送关键字

		public static final String APPLY_JOB = "user/send-resume";// 投递简历

		public static final String APPLY_LIST = "apply/list/";// 应聘列表

		public static final String SETTING = "xmember/setting";// 设置接口

		public static final String HELP_FRIENDS_SAVE = "resume/update/";// 找朋友申请

		public static final String FRIEND_JOB = "friend/apply/";// 找朋友职位

		/**
		 * The absolute form of COMMENT_LIST's path, fixed to the host that HOST1 had when URL was
		 * initialised.
		 */
		public static final String URL_COMPANYQUESTIONS = HOST1
				+ "company/get-comment-list"; // 公司问题

		public static final String URL_WORDSLIST = "comment/commentlists/"; // 留言

		public static final String URL_COMPANYPIC = HOST1
				+ "company/get-company-presence";// 获取公司照片

		public static final String URL_COMPANYCOMMENT = HOST1
				+ "company/add-impression";// 公司评论印象

		/**
		 * Despite the similar name, this is a different path from APPLY_LIST, which is relative
		 * and under apply/.
		 */
		public static final String URL_APPLYLIST = HOST1
				+ "company/get-member-apply-job-list";// 应聘列表

		public static final String URL_URGE = HOST1 + "job/send-issued-to-hr";// 催一催

		public static final String URL_QQLOGIN = HOST1 + "auth/union-login";// 第三方登录

		public static final String URL_SENDPICTOSERVER = "user/avatar-up"; // 引导页上传图片

		public static final String KEY = "API_KEY_PLACEHOLDER";

		public static final String PLATFORM = "360";// 渠道

		/************************* 钥匙接口 *******************************/

		// 职位模块

		public static final String GETRESUME = "user/myresume";

		public static final String SELECT_RESUME = "user/get-resume";// 获取简历

		/**
		 * Ends in the uid/ segment, so text appended directly becomes the value after uid.
		 */
		public static final String EVERYDAY_JOBS = "resume/goodjoblist/uid/";// 大咖

		public static final String EVERYDAY_JOBTYPE = "user/yxchange";  //好工作搜索切换职能

		public static final String SETTING_TYPE_UP = "user/push-change"; // 消息推送

		public static final String SETTING_TYPE_DOWN = "user/push"; // 消息获取

		public static final String PHONE_LIST = "railway/get-phone-list";// 点播电话

		public static final String BETTERJOB = "user/youxuan"; // 找优选

		/**
		 * AVATAR is under xmember/, while MY_PIC and MY_TYPE further down both hold user/avatar.
		 */
		public static final String AVATAR = "xmember/avatar"; // 修改头像

		public static final String BLACKLIST = "xmember/to-blacklist"; // 拉黑聊天

		public static final String COMPLAIN = "xmember/complain"; // 投诉

		public static final String REMOVE_BLACKLIST = "xmember/remove-blacklist"; // 移除黑名单

		/**
		 * REMOVE_FOCUS and FOCUS hold the same strings as XGAMBIT_REMOVE_FOCUS and XGAMBIT_FOCUS
		 * in the block below, but each is its own constant.
		 */
		public static final String REMOVE_FOCUS = "xmember/remove-focus"; // 移除关注

		public static final String CHANGE = "xmember/change";

		public static final String INFORMATION = "xmember/information"; // 根据城市占位问题

		public static final String NOTIFY_PUSH = "job/userpushinterview/"; // 接受聊天推广信息

		public static final String INFO = "xmember/info"; // 获取聊天人信息

		public static final String CHANGE_PHONE = "railway/change-phone"; // 改变手机号

		public static final String SEND_SMS = "railway/send-sms";// 发送验证码

		public static final String CHANGE_PW = "auth/forget-pwd";// 改

		public static final String CONFIRM = "railway/confirm-info";// 确认绑定手机号

		public static final String IS_PERMIT = "xmember/is-permit"; // 验证权限

		public static final String IS_HAS_NEW_CHAT = "xmember/is-has-new-chat"; // 是否有新信息

		public static final String SHARE = "Xhall/share";// 分享Xhall

		public static final String XGAMBIT_SIGN = "xtheme/sign";// 签到

		public static final String XGAMBIT_LIST = "xtheme/list";// 话题列表

		public static final String DEL_CHAT = "/xmember/del-chat";

		public static final String NOTITY = "job/interview";

		public static final String NOTIFY_MESSAGE = "msg/interview";// 面试通知

		public static final String NOTIFY_REPLY_YES = "msg/agree-interview";// 同意面试

		public static final String NOTIFY_REPLY_NO = "msg/refuse-interview";// 拒绝面试

		// 短信验证码确认
		public static final String CHECK_SMS_CODE = "railway/check-sms-code";

		// 获取线路
		public static final String GETLINE = "railway/getline";

		// 获取赢取记录列表
		public static final String WIN_INFO = "railway/get-win-info";

		// 获取赢取记录详细
		public static final String WIN_INFO2 = "railway/get-Win-Info2";

		// 免费送快递时投票请求
		public static final String VOTE = "railway/vote";

		// 免费送快递时游戏完成请求
		public static final String GOTOVOTE = "railway/gotovote";

		// 微信或歪分享成功请求
		public static final String TUI = "railway/tuiguang";

		// 放弃领取或放弃填写
		public static final String GIVEUP = "railway/giveup";

		// 欢迎页图片展示
		public static final String WELCOME = "railway/welcome";

		// 暗号
		public static final String GAMBIT = "xmember/get-gambit";

		/*************** FAQ *******************/

		public static final String XGAMBIT_DEL = "xmember/del-gambit";

		// 举报问答内容

		public static final String XGAMBIT_REMARK_PRAISE = "xgambit/remark-praise";

		// 赞话题评论

		public static final String XGAMBIT_PRAISE = "xgambit/praise";

		// 赞话题

		public static final String XGAMBIT_FOCUS = "xmember/focus";

		// 关注问答圈人员

		public static final String XGAMBIT_REMOVE_FOCUS = "xmember/remove-focus";

		// 取消关注问答圈人员

		public static final String XGAMBIT_INFO = "xmember/get-gambit-info";

		// 获取话题详情

		public static final String XGAMBIT_CHAT_SAVE = "xmember/save-chat-info";

		// 保存问答圈头像至通讯录

		public static final String XGAMBIT_REMARK = "xgambit/remark";

		// 评论话题

		public static final String XGAMBIT_DELPIC = "xgambit/delpic";

		// 删除话题图片

		public static final String XGAMBIT_GETREMARK = "xgambit/get-remark";

		// 根据id获取话题评论

		public static final String XGAMBIT_OPEN = "Xhall/open";

		// 用钥匙开门

		public static final String XGAMBIT_NEW = "xgambit/new";

		// 加载最新话题

		public static final String XGAMBIT_HOT = "xgambit/hot";

		// 加载最热话题

		public static final String XGAMBIT_NEAR = "xgambit/nearby";

		// 加载附近

		public static final String XMEMBER_MSG = "xmember/get-manage-send-msg";
		
		// 获取发话人图像地址

		public static final String XMEMBER_GET_MSG = "Xmember/get-msg";
		
		/**
		 * Despite the XGAMBIT prefix, this path and the next two are under xtheme/, and
		 * XMEMBER_ADDPIC below is under xgambit/; the prefix of a name does not tell which module
		 * the path belongs to.
		 */
		public static final String XGAMBIT_GET_GAMBIT = "xtheme/get-gambit";// 获取单个圈子详情
		
		public static final String XGAMBIT_GET_HOT_GAMBIT = "xtheme/get-hot-gambit";// 获取热门圈子列表
		
		public static final String XGAMBIT_GET_MY_GAMBIT = "xtheme/get-my-gambit";// 获取我关注的圈子列表
		
		public static final String XGAMBIT_ADD = "xgambit/add";// 新增问答
		
		public static final String XMEMBER_ADDPIC = "xgambit/addpic";// 上传问答图片
		
		public static final String XGAMBIT_LOVE = "xtheme/love-city";// 获取心仪城市
		public static final String XMEMBER_REMARK_DEL="xmember/del-remark";//删除评论
		public static final String CLOSE_APP="xmember/exit-log-date";//APP后台关闭
		public static final String JOB_FREEFOOD = "job/baochizhu";// 包吃住
		public static final String JOB_ISAPPLY="user/isapply";//是否已投递简历
		public static final String CHANGE_USER_MAP="user/change-user-map";//修改个人定位
		public static final String MY_PIC="user/avatar";//我的头像
		public static final String JOB_NO_EXP="job/not-experience";//无经验
		/**
		 * Ends with '?', so a query string is appended right after it.
		 */
		public static final String ALL_JOB="job/get?";//所有职位
		public final static String MY_TYPES="user/info";//我的资料
		public static final String JOB_NEARBY="job/nearby";//查询附近的职业
		
		public static final String ADD_BUDDY="qrcode/add-buddy";//创建群聊
		
		//关于用户
		public static final String DOWNLOAD="user/downloadURL/";//发现用户
	 	public static final String CODE_TYPE="user/channel";//渠道码
	 	public static final String GRID_JOBTYTPE="job/hotjobtype/";//我的标签
		public static final String BIND="user/bindMobile/";//绑定手机号
	    public static final String MY_TYPE="user/avatar";//个人头像更改
		public static final String LOCK="user/switchUser/";//个人身份切换

		//提问回复
		public static final String GET_REPLY = "xmember/get-reply";
		/**
		 * Same path as GET_REPLY.
		 */
		public static final String REPLY = "xmember/get-reply";
}
	
	/**
	 * Declared as an inner, non-static final class, but its only member is a static compile-time
	 * constant, so Constant.PAGE.UNITPAGE is read without any instance of Constant or PAGE.
	 */
	public final class PAGE {
		/**
		 * At 12 rows a page, 30 rows fill two full pages and leave 6 for a third; the value is
		 * copied into the classes that read it when they are compiled.
		 */
		public final static int UNITPAGE = 12;// 每页显示的条数
	}

	/**
	 * Same shape as PAGE: string constants reached as Constant.FILE.X without an instance, and
	 * copied into the classes that read them when those are compiled.
	 */
	public final class FILE {
		public final static String FILESIGN = "tag";
		public final static String ISFIST = "isfist";
		public final static String VIBRATION = "cb1";
	}
}
