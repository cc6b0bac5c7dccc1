/*
 * Builds and starts form requests against fixed server paths for login, student registration,
 * activation and area lookup. Every method follows the same order: collect the form fields as
 * name–value pairs, bind a new task to the stored context and a path, mark it non-cancellable,
 * attach the caller's PostExecute, then execute it with the field list and a header list that
 * stays empty. No reply handling happens here; the caller's PostExecute gets whatever the task
 * produces. Each call makes its own HttpConnectTask, so requests share no task state.
 */
package com.zalrorix.classcirle.student.module_login.connection;

import android.content.Context;

import com.zalrorix.classcirle.student.module_https.task.HttpConnectTask;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserLoginConnection
 {
		/**
		 * Paths are relative and start with a slash; the activation request uses its own literal
		 * path rather than one of these constants.
		 */
		public static final String USERREGIST = "/User/PerfectV1";
		public static final String USERLOGINON = "/Home/LoginOn";
		public static final String RESGITAREAHELP = "/home/AreaHelp";
		
		
		/**
		 * Context passed to every task this object starts.
		 */
		private Context mContext;

		public UserLoginConnection(Context context) {
			mContext = context;
		}

		
		
		/**
		 * The name goes out under key "username" and the password under "Pwd". Keys are sent
		 * exactly as spelled, and registration uses "password" instead, so copy them with care.
		 */
		public void requestTeacherUserLogin(String UserName, String UserPwd, PostExecute postExecute) {
			HttpConnectTask connectTask = new HttpConnectTask();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// Nothing is ever added to the header list, but it is still passed because execute
			// takes both lists.
			List<NameValuePair> headerNameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("username", UserName));
			nameValuePairs.add(new BasicNameValuePair("Pwd", UserPwd));
			
			connectTask.setTaskParams(mContext, USERLOGINON );
			System.out.println(USERLOGINON +"?UserName="+UserName);
			connectTask.CanCancel(false);
			connectTask.setPostExecute(postExecute);
			connectTask.execute(nameValuePairs, headerNameValuePairs);
		}
		
		
		
		/**
		 * Sends seven fields in argument order. grad goes out under key "Grade" and phone under
		 * "Phone", both capitalised; the other keys are lower case.
		 */
		public void requestStudentRegist( String grad,String username, String password,
				String phone, String province, String city, String district,
				PostExecute postExecute) {
			HttpConnectTask connectTask = new HttpConnectTask();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			List<NameValuePair> headerNameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair("Grade", grad));
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("Phone", phone));
			nameValuePairs.add(new BasicNameValuePair("province", province));
			nameValuePairs.add(new BasicNameValuePair("city", city));
			nameValuePairs.add(new BasicNameValuePair("district", district));
			
			connectTask.setTaskParams(mContext, USERREGIST );
			System.out.println(USERREGIST +"?"+"Grad="+grad+"&username="+username+"&phone="+phone+"&province="+province
					+"&city="+city+"&district="+district);
			connectTask.CanCancel(false);
			connectTask.setPostExecute(postExecute);
			connectTask.execute(nameValuePairs, headerNameValuePairs);
		}
		
		
		/**
		 * Same field set as registration, but with email in place of the grade and an extra
		 * vipcardnumber, posted to "/User/Perfect" rather than USERREGIST.
		 */
		public void requestStudentActivation( String email,String username, String password,String phone, String province, String city, String district,
				String vipcardnumber,	PostExecute postExecute) {
			HttpConnectTask connectTask = new HttpConnectTask();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			List<NameValuePair> headerNameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("Phone", phone));
			nameValuePairs.add(new BasicNameValuePair("province", province));
			nameValuePairs.add(new BasicNameValuePair("city", city));
			nameValuePairs.add(new BasicNameValuePair("district", district));
			nameValuePairs.add(new BasicNameValuePair("vipcardnumber", vipcardnumber));
			
			connectTask.setTaskParams(mContext, "/User/Perfect" );
			connectTask.CanCancel(false);
			connectTask.setPostExecute(postExecute);
			connectTask.execute(nameValuePairs, headerNameValuePairs);
		}
		
		

		
	/**
	 * Asks RESGITAREAHELP for areas at a level under a parent given by name and ID.
	 * Regist_AreaPopuWindow calls it with level "4" and parses the reply as JSON holding a list of
	 * areas.
	 */
	public void requestProvinceData(String level,String parentName,String  parentID,PostExecute postExecute) {
	  HttpConnectTask connectTask = new HttpConnectTask();
	  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	  List<NameValuePair> headerNameValuePairs = new ArrayList<NameValuePair>();
      
	  nameValuePairs.add(new BasicNameValuePair("level", level));
	  nameValuePairs.add(new BasicNameValuePair("parentName", parentName));
	  nameValuePairs.add(new BasicNameValuePair("parentID", parentID));
	  
	   connectTask.setTaskParams(mContext, RESGITAREAHELP);
	
		connectTask.CanCancel(false);
		connectTask.setPostExecute(postExecute);
		connectTask.execute(nameValuePairs, headerNameValuePairs);
	}		
		
		
}
