/*
 * Sends the two paged class-lesson requests: a teacher's lesson list, and one lesson's details for
 * a student. Each method builds form parameters and an empty header list, points a new
 * HttpConnectTask at its path, marks it as not cancelable, attaches the caller's PostExecute and
 * then runs it. The result goes to that callback. Page and page size pass through unchanged as
 * strings.
 */
package com.zalrorix.classcirle.student.module_mycirle.connection;

import android.content.Context;

import com.zalrorix.classcirle.student.module_https.task.HttpConnectTask;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CirleLessonConnection {
	public static final String CLASSROOMLIST = "/Classroom/List";
	public static final String CLASSROOMINFO = "/Classroom/ClassroomPlanning";
	public static final String PAGESIZE = "pagesize";
	public static final String PAGE = "page";
	public static final String STUDENTID = "StudentID";
	public static final String CLASSROOMID = "ClassroomID";
	public static final String TEACHERID = "TeacherID";
	private Context mContext;
	public CirleLessonConnection(Context context)
	{
		this.mContext=context;
	}
	
	//获取圈课程list
	public void requestCirleLessonList(String TeacherID,String page,String pagesize,
			PostExecute execute){
		// A new task is made for each request, and its path, cancel flag and callback are set
		// before execute.
		HttpConnectTask connectTask = new HttpConnectTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		List<NameValuePair> headerValues = new ArrayList<NameValuePair>();
		// Keys come from the constants above and are added in this order: TeacherID, page,
		// pagesize.
		nvps.add(new BasicNameValuePair(TEACHERID, TeacherID));
		nvps.add(new BasicNameValuePair(PAGE, page));
		nvps.add(new BasicNameValuePair(PAGESIZE, pagesize));
		connectTask.setTaskParams(mContext, CLASSROOMLIST);
		connectTask.CanCancel(false);
		connectTask.setPostExecute(execute);
		connectTask.execute(nvps,headerValues);
	}
	//圈课程详情
	public void requestCirleLessonInfoList(String ClassroomID,String StudentID,String page,String pagesize,
			PostExecute execute){
		HttpConnectTask connectTask = new HttpConnectTask();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		List<NameValuePair> headerValues = new ArrayList<NameValuePair>();
		// Adds ClassroomID, StudentID, page and pagesize, in that order.
		nvps.add(new BasicNameValuePair(CLASSROOMID, ClassroomID));
		nvps.add(new BasicNameValuePair(STUDENTID, StudentID));
		nvps.add(new BasicNameValuePair(PAGE, page));
		nvps.add(new BasicNameValuePair(PAGESIZE, pagesize));
		connectTask.setTaskParams(mContext, CLASSROOMINFO);
		connectTask.CanCancel(false);
		connectTask.setPostExecute(execute);
		connectTask.execute(nvps,headerValues);
	}
}
