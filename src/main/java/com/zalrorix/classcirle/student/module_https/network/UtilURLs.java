/*
 * String constants, most of them slash-led paths of the form doConnection appends to BaseUrl,
 * which this interface inherits from Configurations; HttpConnectHelper implements it, so every
 * constant is also reachable there by simple name.
 */
package com.zalrorix.classcirle.student.module_https.network;

/**接口地址类，下级地址以接口名称开头**/
public interface UtilURLs extends Configurations{
	/**
	 * A full address with scheme and port rather than a path; doConnection prefixes BaseUrl, never
	 * this value.
	 */
	String HTTPHEAD_PATH="http://192.168.2.254:9004";
	//==手机端==
	String INSTALLAPK="/Home/AppInstallation";//app安装情况统计
	String CIRCLE_INFO="/TeacherExt/List";//老师圈
	String CIRCLE_LESSON_INFO="/Classroom/List";//圈内课程列表
	/**
	 * Casing varies across paths, such as /FAQ/ here and /Faq/ elsewhere, and each string is sent
	 * exactly as written.
	 */
	String QUES_LIST="/FAQ/FAQlist";//问题列表
	String QUESTIONINFOS="/Faq/FAQinfo";//提问详情
	String SUBMIT_ASK="/FAQ/AddFAQInfo";//提问
	String SUBMIT_RESOLVE="/Faq/SolevedFAQInfo";//标记以解决
	String AREA_INFO="/home/AreaHelp";//地区获取
	String STORES_INFO="/Partner/List";//门店地址
	String ORDERINFO = "/User/OrderInfo";// 订单二维码
	String ORDERLIST = "/User/OrderList";// 获取订单列表
	String QUSEPINGLUN="/";//订单评论
	String PROCESSCODE= "/User/ProcessCode";//兑换

	//=====新=======================================


	String VERSION="/Home/SendVersion";//版本更新
	/**
	 * Some values repeat, so these pairs reach one endpoint: VERSION and HOMESENDVERSION, FEEDBACK
	 * and HOMEFEEDBACK, WORKCORRECT and SUBMITCOMMENT, SUBMITCOMMENTS and ZONGPING,
	 * USERISREADMESSAGE and SETNOTICESTATUS, USERACCOUNT and USER_ACCOUNT_INFO, GETUSERINFO and
	 * USERINFO.
	 */
	String HOMESENDVERSION="/Home/SendVersion";//版本更新


	//============老====================================================
	String LOGININFO_CHANGE="com.tsingda.classcirleforteacher.logininfo.change";
	String GETUSERINFO="/User/UserInfo";//获取用户信息
	
		String USERACCOUNT="/User/MyAccount";//获取老师的余额情况
		String USERINFO="/User/UserInfo";//获取用户信息
		String TEACHEREXTINFO="/TeacherExt/TeacherExtinfo";//圈子的更新老师更新信息
		String COLLECTIONFAVORITE="/TeacherExt/AddFavorite";//添加一个课程到收藏夹里
	    String DELFAVORITE="/TeacherExt/DelFavorite";//从收藏夹里删除一个课程 
	    String FAVORITE="/TeacherExt/FavoriteList";//广场用户老师的课程
		String WATCHCOUSEWARE="/CoursewareInfo/InsertCourseInfoLog";//点击课件插入课程学习日志
		
	    String STUDENTWORK = "/task/list";//学生作业列表任务主题
	    String WORKINFOLIST= "/Task/taskinfo";//作业问题列表
	    String WORKCOMMENT= "/Task/TaskPartAnswer";//主观批卷时的评分
	    String WORKCORRECT= "/Task/CheckTaskQuestion";//老师主观 、客观的批卷
	    String  STUDENTQUESTION= "/faq/list";//学生问题列表
	    String QUESHUIFU="/Faq/AddFAQReply";//回复问题列表的问题
	    String FEEDBACK="/Home/feedback";//反馈
	    String TASK_INFOS="/Task/StudentTaskInfo";//老师端的任务信息备用
	    String USERMODIFY="/User/Modify";//修改个人信息
	    String SAVE_HOMEWORK="/Task/Dohomework";//保存做功课的作业
	    /**
	     * Submint is the path as sent; respelling it changes which endpoint is called.
	     */
	    String SUBMIT_HOMEWORK="/Task/Submint";//提交做功课的作业
	    String TASK_LIST="/Task/Tasklist";//学生端的任务列表接口
	    String USERREGIST="/User/Perfect";//完善信息
	    String PASSWORD="/User/PasswordSet";//修改密码
	    String STUDENTINFOSET="/User/StudentinfoSet";//完善信息
	    String ACCOUNTLIST="/User/AccountList";//系統邊際列表
	    String QUESCOMMENT="/Faq/FAQCommentList";//获得评论问题列表
	    String USERSTUDENTLIST="/User/studentlist";//获得学生列表
	    String USERSTUDENTINFO="/user/studentinfo";//获得学生信息
		String QUESFORCOMMENT="/Faq/AddFAQComment";//提问添加评论
		String USERISREADMESSAGE="/User/SetNoticeStatus";//设置提醒已经读取
		String HOMEFEEDBACK="/Home/feedback";//客户反馈
		String SENDCODE="/User/SendCode";//验证码设置
		String SUBMITCOMMENT="/Task/CheckTaskQuestion";//评论老师
		String USERNOTICESYSTEMLIST="/User/NoticeSystemList";//系统消息列表
		String USERNOTICECOUNTLIST="/User/NoticeCountList";//问题回复列表
		String USERGET="/User/Get";//获取用户信息
		String USERLOGINON="/Home/LoginOn";//上传登录验证
		String SUBMITCOMMENTS="/Task/CheckTaskInfo";//老师给学生打的总评论
		String ZONGPING="/Task/CheckTaskInfo";//总评
		String SOFTWAREUPDATE="/Software/Update";//软件更新
		String SETNOTICESTATUS="/User/SetNoticeStatus";//设置通知已读
		String USERINVITATIONCODE="/User/SendInvitationCode";//发送邀请码
		String NOTICEINFOLIST="/User/NoticeInfoList";//通知列表
		String QUES_REPLY="/Faq/StudentFAQinfo";//问题回复
		String FILEUPLOADMESSAGE="/Upload/File";
	
		String USER_ACCOUNT_INFO="/User/MyAccount";

		

	
	
}
