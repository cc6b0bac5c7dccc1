/*
 * Builds and starts one server request per public method for the student side of the app. Each
 * method creates a new HttpConnectTask and fills a list of name/value pairs from its arguments
 * under fixed key strings. It then sets the task's Context and relative path, its cancel flag and
 * the PostExecute callback, and only after that calls execute with the params and a header list.
 * Nothing is returned: the result reaches the caller only through the PostExecute it passed in.
 * The one piece of shared state is the Context given at construction, which every task receives.
 */
package com.zalrorix.classcirle.student.module_https.connection;

import android.content.Context;

import com.zalrorix.classcirle.student.module_https.task.HttpConnectTask;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 服务器连接类
 * 传入所需要的参数道请求任务中
 * 然后控制最后的结果显示
 */

public class UserForStudentConnection {

    /**
     * Context handed to each task through setTaskParams; it is set once in the constructor and
     * never replaced, so every request started from one instance uses the same Context.
     */
    private Context mContext;

    /**
     * Stores the Context exactly as given, with no null check; whatever is passed here is what
     * every later setTaskParams call receives.
     */
    public UserForStudentConnection(Context mContext) {
        this.mContext = mContext;
    }


    /***
     * 发送验证码
     * @param phone 发送目标手机号
     * @param pe 返回数据回调接口
     */
    public void requestVerification(String phone, PostExecute pe) {
        // Sends the phone number as the single pair Phone=<phone> to /User/SendCode; the method
        // returns nothing, so the outcome is seen only by pe.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // This header list stays empty here and in every other method of the class, but it is
        // still built and passed to execute next to the params.
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Phone", phone));

        task.setTaskParams(mContext, "/User/SendCode");
        // Prints the path with the phone appended as a query string to standard output, for
        // example phone 123 prints /User/SendCode?Phone=123; the task itself gets the phone only
        // through postParams.
        System.out.println("/User/SendCode?Phone=" + phone);
        // Passes false to CanCancel, as every method outside the Task, FAQ/Faq and CoursewareInfo
        // paths does; what the flag changes is decided inside HttpConnectTask.
        task.CanCancel(false);
        task.setPostExecute(pe);
        // Comes last so the path, cancel flag and callback set above are already on the task; each
        // call builds a new task, so no task object from this class is executed twice.
        task.execute(postParams, headers);
    }

    /**
     * 首页 附近门店  获取门店列表
     *
     * @param area
     * @param page
     * @param key
     * @param pe
     */
    public void getStoresInfo(String area, String page, String key, PostExecute pe) {
        // Posts area, page and partnerName to /Partner/List, with key sent under partnerName; for
        // area A, page "2" and key K the pairs are area=A, page=2, partnerName=K in that order.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("area", area));
        postParams.add(new BasicNameValuePair("page", page));
        postParams.add(new BasicNameValuePair("partnerName", key));

        task.setTaskParams(mContext, "/Partner/List");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 提交验证码
     *
     * @param studentId 学生用户ID
     * @param processCode     验证码
     * @param pe        请求任务
     */
    public void setProcesscode(String studentId,String processCode, PostExecute pe) {
        // Sends the student id and the code under StudentID and Code to /User/ProcessCode; both
        // arrive as text and this method makes no format check on either.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("StudentID", studentId));
        postParams.add(new BasicNameValuePair("Code", processCode));

        task.setTaskParams(mContext, "/User/ProcessCode");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 老师圈的获取
     *
     * @param userId
     * @param area
     * @param subject
     * @param grade
     * @param pe
     */

    public void getCircleInfo(String userId, String area, String subject, String grade, PostExecute pe) {
        // Queries /TeacherExt/List with four pairs and no page or Keyword pair; getStoresNextInfo,
        // getSelectInfo and getClassCircleInfo use the same path with different key sets.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Userid", userId));
        postParams.add(new BasicNameValuePair("area", area));
        postParams.add(new BasicNameValuePair("subject", subject));
        postParams.add(new BasicNameValuePair("grade", grade));

        task.setTaskParams(mContext, "/TeacherExt/List");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 老师圈下一页
     * @param userId 用户id
     * @param partnerId 分区
     * @param subject 科目
     * @param grade 年级
     * @param key 关键字
     * @param page 页码
     * @param pe 任务
     */
    public void getStoresNextInfo(String userId, String partnerId, String subject, String grade, String key, String page, PostExecute pe) {
        // Same path and six keys as getSelectInfo except that the second pair is partnerID instead
        // of area, so the server receives a partner id in place of an area value.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Userid", userId));
        postParams.add(new BasicNameValuePair("partnerID", partnerId));
        postParams.add(new BasicNameValuePair("subject", subject));
        postParams.add(new BasicNameValuePair("grade", grade));
        postParams.add(new BasicNameValuePair("Keyword", key));
        postParams.add(new BasicNameValuePair("page", page));

        task.setTaskParams(mContext, "/TeacherExt/List");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 设置通知状态
     *
     * @param touserID
     * @param idlist
     * @param pe
     */

    public void setNoticeStatus(String touserID, String idlist, PostExecute pe) {
        // idlist goes out as one string value, so when several ids are meant the caller must join
        // them into that single string before calling.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("touserID", touserID));
        postParams.add(new BasicNameValuePair("idlist", idlist));
        task.setTaskParams(mContext, "/User/SetNoticeStatus");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);

    }

    /***
     * 首页 附近优质老师 获取老师列表
     *
     * @param userId    用户id
     * @param area      老师所在区域
     * @param subject   老师科目
     * @param grade     老师适应年级
     * @param key       查询关键字/
     * @param page      下一页开始页码
     * @param pe
     */
    public void getSelectInfo(String userId, String area, String subject, String grade, String key, String page, PostExecute pe) {
        // Builds six pairs for /TeacherExt/List in the order Userid, area, subject, grade,
        // Keyword, page; the page number travels as text, so page "2" becomes page=2.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Userid", userId));
        postParams.add(new BasicNameValuePair("area", area));
        postParams.add(new BasicNameValuePair("subject", subject));
        postParams.add(new BasicNameValuePair("grade", grade));
        postParams.add(new BasicNameValuePair("Keyword", key));
        postParams.add(new BasicNameValuePair("page", page));

        task.setTaskParams(mContext, "/TeacherExt/List");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 班级圈列表获取
     *
     * @param userId    用户id
     * @param studentId 学生id
     * @param status    状态
     * @param page      开始页数
     * @param pe
     */
    public void getClassCircleInfo(String userId, String studentId, String status, String page, PostExecute pe) {
        // Also targets /TeacherExt/List, but sends StudentID and Status where the other
        // teacher-list calls send area, subject and grade filters.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Userid", userId));
        postParams.add(new BasicNameValuePair("StudentID", studentId));
        postParams.add(new BasicNameValuePair("Status", status));
        postParams.add(new BasicNameValuePair("page", page));
        task.setTaskParams(mContext, "/TeacherExt/List");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 同学圈获取
     *
     * @param userId   用户id
     * @param pageSize 每页数据的条数
     * @param pe
     */
    public void getClassMatesInfo(String userId, String pageSize, PostExecute pe) {
        // Sends only userId and pageSize to /User/studentlist; no page index pair is built, so the
        // request carries a size but no position.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("userId", userId));
        postParams.add(new BasicNameValuePair("pageSize", pageSize));
        task.setTaskParams(mContext, "/User/studentlist");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 获取个人信息
     *
     * @param userId
     * @param pe
     */
    public void getUserInfo(String userId, PostExecute pe) {
        // A single userId pair for /User/UserInfo; the key spelling differs across methods
        // (userId, Userid, userID, userid), and because the literal string is what goes into the
        // pair, each must be kept exactly as written.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("userId", userId));

        task.setTaskParams(mContext, "/User/UserInfo");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 获取通知列表
     *
     * @param userId
     * @param fromUserId
     * @param pageSize
     * @param pe
     */
    public void getNoticeInfo(String userId, String fromUserId, String pageSize, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // userId is sent under touserID, the same key setNoticeStatus uses, and fromUserId under
        // Fromuserid, with pageSize under lowercase pagesize.
        postParams.add(new BasicNameValuePair("touserID", userId));
        postParams.add(new BasicNameValuePair("Fromuserid", fromUserId));
        postParams.add(new BasicNameValuePair("pagesize", pageSize));
        task.setTaskParams(mContext, "/User/NoticeInfoList");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 获取作业列表
     *
     * @param userId
     * @param keyword
     * @param studentId
     * @param status
     * @param pageIndex
     * @param pageSize
     * @param pe
     */
    public void getWorkList(String userId, String keyword, String studentId, String status, String pageIndex,
                            String pageSize, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // userId goes out under teacherid and pageIndex under page; the headers list is created
        // after the params here, yet it is still empty when execute runs.
        postParams.add(new BasicNameValuePair("teacherid", userId));
        postParams.add(new BasicNameValuePair("keyword", keyword));
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("status", status));
        postParams.add(new BasicNameValuePair("page", pageIndex));
        postParams.add(new BasicNameValuePair("pagesize", pageSize));

        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Task/Tasklist");
        // Passes true to CanCancel, as each Task, FAQ/Faq and CoursewareInfo request in this class
        // does, unlike the User, Partner, TeacherExt and Home requests.
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 获取作业详情
     *
     * @param taskinfoID
     * @param userId
     * @param pe         获取作业详情
     */
    public void getWorkInfosDo(String userId, String taskinfoID, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // userId is the first argument but is sent under studentId, and taskinfoID under taskid,
        // for /Task/StudentTaskInfo.
        postParams.add(new BasicNameValuePair("studentId", userId));
        postParams.add(new BasicNameValuePair("taskid", taskinfoID));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Task/StudentTaskInfo");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 获取作业信息
     *
     * @param userId
     * @param taskinfoID
     * @param studentId
     * @param pageIndex
     * @param pageSize
     * @param pe         获取题目
     */
    public void getWorkInfos(String userId, String taskinfoID, String studentId, String pageIndex, String pageSize, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Sends userId and studentId as two separate pairs plus taskid, page and pagesize to
        // /Task/taskinfo; for page 1 and size 10 the last two pairs are page=1, pagesize=10.
        postParams.add(new BasicNameValuePair("userId", userId));
        postParams.add(new BasicNameValuePair("taskid", taskinfoID));
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("page", pageIndex));
        postParams.add(new BasicNameValuePair("pagesize", pageSize));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Task/taskinfo");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 保存作业
     *
     * @param studentId
     * @param userId
     * @param taskinfoID
     * @param planTaskID
     * @param answerjson
     * @param pe
     */

    public void saveHomework(String studentId, String userId, String taskinfoID, String planTaskID
            , String answerjson, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // answerjson is passed as one string value, so the caller must serialise the answers
        // before calling; this class neither builds nor checks its contents.
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("teacherid", userId));
        postParams.add(new BasicNameValuePair("TaskinfoID", taskinfoID));
        postParams.add(new BasicNameValuePair("PlanTaskID", planTaskID));
        postParams.add(new BasicNameValuePair("answerjson", answerjson));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Task/Dohomework");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /***
     * 提交作业
     *
     * @param studentId
     * @param userId
     * @param taskinfoID
     * @param planTaskID
     * @param pe
     */
    public void submitHomework(String studentId, String userId, String taskinfoID, String planTaskID, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Same four pairs as saveHomework minus answerjson, posted to /Task/Submint, so a save and
        // a later submit for one task send matching ids.
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("teacherid", userId));
        postParams.add(new BasicNameValuePair("TaskinfoID", taskinfoID));
        postParams.add(new BasicNameValuePair("PlanTaskID", planTaskID));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Task/Submint");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 我的账户
     *
     * @param userId
     * @param roleType 角色类型
     * @param pe
     */

    public void getUserAccountInfo(String userId, String roleType, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Pairs userID with roleType under lowercase roletype for /User/MyAccount.
        postParams.add(new BasicNameValuePair("userID", userId));
        postParams.add(new BasicNameValuePair("roletype", roleType));
        task.setTaskParams(mContext, "/User/MyAccount");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /***
     * 获取订单列表
     *
     * @param studentID
     * @param page
     * @param pe
     */

    public void getOrderListInfo(String studentID, String page, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Pages through /User/OrderList with StudentID and page; the page value is whatever text
        // the caller supplies.
        postParams.add(new BasicNameValuePair("StudentID", studentID));
        postParams.add(new BasicNameValuePair("page", page));
        task.setTaskParams(mContext, "/User/OrderList");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);

    }

    /***
     * 明细列表
     *
     * @param studentID
     * @param pageNum
     * @param pe
     */

    public void getAccountListInfo(String studentID, String pageNum, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Same two keys as getOrderListInfo, with pageNum sent under page, but posted to
        // /User/AccountList.
        postParams.add(new BasicNameValuePair("StudentID", studentID));
        postParams.add(new BasicNameValuePair("page", pageNum));
        task.setTaskParams(mContext, "/User/AccountList");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 订单详情（查看剩余课时）
     *
     * @param orderID
     * @param orderDetailID
     * @param pe
     */
    public void getOrderInfo(String orderID, String orderDetailID, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Picks one order line by OrderID together with OrderDetailID; no user or student id is
        // sent with it.
        postParams.add(new BasicNameValuePair("OrderID", orderID));
        postParams.add(new BasicNameValuePair("OrderDetailID", orderDetailID));
        task.setTaskParams(mContext, "/User/OrderInfo");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * @param level
     * @param parentName
     * @param parentID
     * @param pe         获取地区的帮助
     *
     */

    public void getAreaInfo(String level, String parentName, String parentID, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Sends level, parentName and parentID to /home/AreaHelp, the one path here that starts
        // with lowercase home; the path string reaches setTaskParams unchanged.
        postParams.add(new BasicNameValuePair("level", level));
        postParams.add(new BasicNameValuePair("parentName", parentName));
        postParams.add(new BasicNameValuePair("parentID", parentID));
        task.setTaskParams(mContext, "/home/AreaHelp");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 修改密码
     *
     * @param userId
     * @param Oldpassword
     * @param Newpassword
     * @param pe
     */
    public void getPassword(String userId, String Oldpassword, String Newpassword, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // userId is sent under StudentID, and the old and new passwords go in as plain pair
        // values, unchanged by this class.
        postParams.add(new BasicNameValuePair("StudentID", userId));
        postParams.add(new BasicNameValuePair("Oldpassword", Oldpassword));
        postParams.add(new BasicNameValuePair("Newpassword", Newpassword));
        task.setTaskParams(mContext, "/User/PasswordSet");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 反馈意见
     *
     * @param userId
     * @param content
     * @param pe
     */
    public void getFeedBack(String userId, String content, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Posts the feedback text under content with the user under lowercase userid to
        // /Home/feedback.
        postParams.add(new BasicNameValuePair("userid", userId));
        postParams.add(new BasicNameValuePair("content", content));
        task.setTaskParams(mContext, "/Home/feedback");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 修改个人设置
     *
     * @param studentId
     * @param photo
     * @param realName
     * @param email
     * @param sex
     * @param birthday
     * @param provice
     * @param city
     * @param district
     * @param pe
     */
    public void getStudentInfoSet(String studentId, String photo, String realName, String email, String sex,
                                  String birthday, String provice, String city, String district, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Nine pairs in a fixed order, with the provice argument sent under Province;
        // getStudentInfo builds exactly the same pairs for the same /User/StudentinfoSet path.
        postParams.add(new BasicNameValuePair("StudentID", studentId));
        postParams.add(new BasicNameValuePair("Photo", photo));
        postParams.add(new BasicNameValuePair("Realname", realName));
        postParams.add(new BasicNameValuePair("Email", email));
        postParams.add(new BasicNameValuePair("Sex", sex));
        postParams.add(new BasicNameValuePair("Birthday", birthday));
        postParams.add(new BasicNameValuePair("Province", provice));
        postParams.add(new BasicNameValuePair("City", city));
        postParams.add(new BasicNameValuePair("District", district));
        task.setTaskParams(mContext, "/User/StudentinfoSet");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 检查应用版本更新
     *
     * @param versionType
     * @param appTypeId
     * @param pe
     */
    public void requestAppUpdate(String versionType, String appTypeId, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Sends versiontype and apptypeID to /Home/SendVersion; whatever the server answers about
        // an update is seen only by pe.
        postParams.add(new BasicNameValuePair("versiontype", versionType));
        postParams.add(new BasicNameValuePair("apptypeID", appTypeId));
        task.setTaskParams(mContext, "/Home/SendVersion");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 获取收藏老师信息列表
     *
     * @param studentID
     * @param page
     * @param pe
     */
    public void getFavorite(String studentID, String page, PostExecute pe) {
        // Pages the saved-teacher list of one student at /TeacherExt/FavoriteList.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("StudentID", studentID)); //学生id
        postParams.add(new BasicNameValuePair("page", page)); //页码
        task.setTaskParams(mContext, "/TeacherExt/FavoriteList");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 删除我的收藏
     *
     * @param studentID
     * @param teacherID
     * @param pe
     */

    public void getDelFavorite(String studentID, String teacherID, PostExecute pe) {
        // Removes a saved teacher by StudentID and TeacherID via /TeacherExt/DelFavorite;
        // getCollectionFavorite sends identical pairs to the same path.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("StudentID", studentID)); //学生id
        postParams.add(new BasicNameValuePair("TeacherID", teacherID)); //老师id
        task.setTaskParams(mContext, "/TeacherExt/DelFavorite");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 取消收藏老师
     *
     * @param studentID
     * @param teacherID
     * @param pe
     */

    public void getCollectionFavorite(String studentID, String teacherID, PostExecute pe) {
        // Builds the same two pairs, task settings and path as getDelFavorite, so calling either
        // one sends the same request.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("StudentID", studentID));//学生id
        postParams.add(new BasicNameValuePair("TeacherID", teacherID)); //老师id
        task.setTaskParams(mContext, "/TeacherExt/DelFavorite");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 收藏老师
     *
     * @param studentID
     * @param teacherID
     * @param pe
     */
    public void getCollection(String studentID, String teacherID, PostExecute pe) {
        // Mirrors getDelFavorite but posts to /TeacherExt/AddFavorite, so adding and removing a
        // saved teacher take the same StudentID and TeacherID pairs.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("StudentID", studentID));//学生id
        postParams.add(new BasicNameValuePair("TeacherID", teacherID)); //老师id
        task.setTaskParams(mContext, "/TeacherExt/AddFavorite");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 获取老师详细信息
     *
     * @param teacherID
     * @param studentID
     * @param pe
     */
    public void getTeacherExtinfo(String teacherID, String studentID, PostExecute pe) {
        // Sends the student id together with the teacher id, so the teacher lookup is made on
        // behalf of a given student.
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("TeacherID", teacherID));//老师id
        postParams.add(new BasicNameValuePair("StudentID", studentID)); //用户id
        task.setTaskParams(mContext, "/TeacherExt/TeacherExtinfo");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /**
     * 获取问题列表
     *
     * @param userId
     * @param studentId
     * @param keyword
     * @param isMine
     * @param status
     * @param pageIndex
     * @param pageSize
     * @param pe
     */

    public void getQuesList(String userId, String studentId, String keyword, String isMine, String status, String pageIndex,
                            String pageSize, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // userId again goes out under teacherid; isMine and status are passed as text with no
        // value check, so isMine "1" simply becomes isMine=1.
        postParams.add(new BasicNameValuePair("teacherid", userId));
        postParams.add(new BasicNameValuePair("keyword", keyword));
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("isMine", isMine));
        postParams.add(new BasicNameValuePair("status", status));
        postParams.add(new BasicNameValuePair("page", pageIndex));
        postParams.add(new BasicNameValuePair("pagesize", pageSize));

        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/FAQ/FAQlist");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /**
     * 修过个人基本信息
     *
     * @param studentId 用户id
     * @param photo
     * @param realName
     * @param email
     * @param sex
     * @param birthday
     * @param province
     * @param city
     * @param district
     * @param pe
     */
    public void getStudentInfo(String studentId, String photo, String realName, String email,
                               String sex, String birthday, String province, String city, String district, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Same nine keys, order, cancel flag and path as getStudentInfoSet, so the two methods
        // produce the same request for the same arguments.
        postParams.add(new BasicNameValuePair("StudentID", studentId));
        postParams.add(new BasicNameValuePair("Photo", photo));
        postParams.add(new BasicNameValuePair("Realname", realName));
        postParams.add(new BasicNameValuePair("Email", email));
        postParams.add(new BasicNameValuePair("Sex", sex));
        postParams.add(new BasicNameValuePair("Birthday", birthday));
        postParams.add(new BasicNameValuePair("Province", province));
        postParams.add(new BasicNameValuePair("City", city));
        postParams.add(new BasicNameValuePair("District", district));
        task.setTaskParams(mContext, "/User/StudentinfoSet");
        task.CanCancel(false);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /***
     * 问题所有回复广场的获取
     *
     * @param faqinfoId
     * @param studentId
     * @param pageIndex
     * @param pageSize
     * @param pe
     */

    public void getQuestionReply(String faqinfoId, String studentId, String pageIndex, String pageSize, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // The path starts with Faq while getQuesList uses FAQ; each string is passed to
        // setTaskParams unchanged, so both spellings must be kept as written.
        postParams.add(new BasicNameValuePair("faqinfoid", faqinfoId));
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("page", pageIndex));
        postParams.add(new BasicNameValuePair("pagesize", pageSize));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Faq/StudentFAQinfo");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /**
     * 问题回复的提交
     *
     * @param faqinfoId
     * @param userId
     * @param content
     * @param pe
     */
    public void uploadQuestion(String faqinfoId, String userId, String content, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Posts a reply to one question: faqinfoid, userId and content go to /Faq/AddFAQReply.
        postParams.add(new BasicNameValuePair("faqinfoid", faqinfoId));
        postParams.add(new BasicNameValuePair("userId", userId));
        postParams.add(new BasicNameValuePair("content", content));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Faq/AddFAQReply");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /***
     * 问题回复其他评论获取
     *
     * @param faqinfoId
     * @param faqreplyId
     * @param pageIndex
     * @param pageSize
     * @param pe
     */
    public void getQuesOtherInfos(String faqinfoId, String faqreplyId, String pageIndex, String pageSize, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Pages the comments under one reply, identified by both faqinfoid and faqreplyid, from
        // /Faq/FAQCommentList.
        postParams.add(new BasicNameValuePair("faqinfoid", faqinfoId));
        postParams.add(new BasicNameValuePair("faqreplyid", faqreplyId));
        postParams.add(new BasicNameValuePair("page", pageIndex));
        postParams.add(new BasicNameValuePair("pagesize", pageSize));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Faq/FAQCommentList");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /***
     * 提交问题回复的评论
     *
     * @param faqinfoId
     * @param userId
     * @param content
     * @param faqreplyid
     * @param parendtid
     * @param pe
     */

    public void uploadQuesForComment(String faqinfoId, String userId, String content, String faqreplyid, String parendtid, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("faqinfoid", faqinfoId));
        postParams.add(new BasicNameValuePair("userId", userId));
        postParams.add(new BasicNameValuePair("content", content));
        postParams.add(new BasicNameValuePair("faqreplyid", faqreplyid));
        // The argument spelled parendtid is sent under the key parentid, which ties this comment
        // to an earlier one.
        postParams.add(new BasicNameValuePair("parentid", parendtid));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Faq/AddFAQComment");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /***
     * 提交问题
     *
     * @param studentId
     * @param userId
     * @param title
     * @param desc
     * @param classRoomID
     * @param relatedType
     * @param relatedID
     * @param pe
     */

    public void submitQuestion(String studentId, String userId, String title, String desc,
                               String classRoomID, String relatedType, String relatedID, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // userId is sent under teacherid and desc under description, next to studentId, Title and
        // the classroom and related-item ids.
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("teacherid", userId));
        postParams.add(new BasicNameValuePair("Title", title));
        postParams.add(new BasicNameValuePair("description", desc));
        postParams.add(new BasicNameValuePair("ClassroomID", classRoomID));
        postParams.add(new BasicNameValuePair("RelatedType", relatedType));
        postParams.add(new BasicNameValuePair("RelatedID", relatedID));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/FAQ/AddFAQInfo");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }

    /***
     * 解决问题功能
     *
     * @param faqinfoId
     * @param studentId
     * @param pe
     */
    public void submitResolve(String faqinfoId, String studentId, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Arguments arrive as faqinfoId then studentId, but the pairs are added studentId first,
        // so the list order follows the add calls, not the signature.
        postParams.add(new BasicNameValuePair("studentId", studentId));
        postParams.add(new BasicNameValuePair("faqinfoid", faqinfoId));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/Faq/SolevedFAQInfo");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


    /**
     * 记录课程观看
     *
     * @param userinfoID
     * @param courseinfoID
     * @param pe
     */
    public void submitWatchCourse(String userinfoID, String courseinfoID, PostExecute pe) {
        HttpConnectTask task = new HttpConnectTask();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Sends userinfoID and courseinfoID to /CoursewareInfo/InsertCourseInfoLog with the cancel
        // flag set to true.
        postParams.add(new BasicNameValuePair("userinfoID", userinfoID));
        postParams.add(new BasicNameValuePair("courseinfoID", courseinfoID));
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        task.setTaskParams(mContext, "/CoursewareInfo/InsertCourseInfoLog");
        task.CanCancel(true);
        task.setPostExecute(pe);
        task.execute(postParams, headers);
    }


}
