/*
 * Collects parameter-name strings in one interface, so classes that implement it or name it can
 * use the constants rather than repeating literals. Casing differs from one value to the next, and
 * the same text can appear under two constant names.
 */
package com.zalrorix.classcirle.student.module_https.network;

/**接口用的参数类**/
public interface UtilValuePairs {
	//====新========================================
	String PAGE="page";
	String ISMINE="isMine";
	String KEYWORD="keyword";
	String PHONEMAC="mobilemac";
	String PAGESIZE="pagesize";
	String FAQINFOID="faqinfoid";
	String MOBILEMODLE="mobilemodle";
	String COURSEINFOID="courseinfoID";
	String APPPATH		="Path";
	String APPSIZE		="Size";
	String APPTYPEID	="apptypeID";
	String APPVERSION	="appversion";
	String APPTYPE		="apptype";
	String APPVERSIONNO="VersionNo";
	String APPDESCRIPTION="Description";
	String APPVSERSIONNAME="VersionName";
	String PLANTASKID="PlanTaskID";
	String EDITORSAVE="editorsave";
	String CONTENT="content";
	String STUDENTID="studentId";
	String SOFTWAREID="softwareid";
	String RELATEDTYPE="RelatedType";
	String  RELATEDID="RelatedID";
	String TITLE="Title";
	String  CLASSROOMID="ClassroomID";
	String DOWNFROM="downfrom";
	String DESCRIPTION="description";
	//============老====================================================
	String sessionKey="sessionKey";//用户信息key
	String CURRENTVERSIONNAME="currentversion";//版本名字
	String TEACHERID="teacherid";//教师的ID
	
	String REGIST_CITY="city"; //验证码模块注册
	String REGIST_DISTRICT="district";//区
	String REGIST_EMAIL="email";//邮箱
	String REGIST_LEVEL="level";// 教学难度
	/**
	 * parentID, while PARENTID near the end is parentid in lower case.
	 */
	String REGIST_PARENTID="parentID";//家长的ID
	String REGIST_PARENTNAME="parentName";//家长的名字的手机号码
	/**
	 * Capital P, unlike PHONE below, whose value is phone in lower case.
	 */
	String REGIST_PHONE="Phone";//手机号码
	String REGIST_PROVINCE="province";//省的ID
	/**
	 * Same value as USERNAME further down; both constants produce the field username.
	 */
	String REGIST_USERNAME="username";//用户名
	String REGIST_VIPCARD="vipcardnumber";//VIP卡的ID
	String REGIST_PWD="password";//密码
	String REGIST_GRAD="Grade";//年级的ID
	String VERSIONTYPE="versiontype";//版本的ID
	String PROFILE="profile";//自我介绍
	String MARK="mark";//分数
	String PHONE="phone";//手机
	String STATUS="status";//问题使用保存问题或者解决问题
	String TASKANSWERID="taskanswerid";//主观题分数生成接口
	String FAQREPLYID="faqreplyid";//问题回复
	String PARENTID="parentid";
	//==手机端==
	String TASKINFOID="TaskinfoID";
	String TASKPARTID="Taskpartid";
	String TASKPARTQUESTIONID="TaskPartQuestionRID";
	String ANSWERJSON="answerjson";
	String ANSWER="Answer";
	
	String QUESTIONINFOID="QuestionInfoID";
	String COMMENT="comment";
	String TASKID="taskid";
	/**
	 * "userinfoID", unlike USERID's "userId".
	 */
	String USERINFOID="userinfoID";
	String USERNAME="username";
	String USERPWD="Pwd";
	String USERID="userId";

	
}
