/*
 * Lets a student edit their profile (avatar, name, email, sex, birthday, province, city and
 * district) and send it to the server. onCreate restores the saved province and city, wires the
 * views and listeners, then fetches the user's current data, which the network callback writes
 * into the fields. The region popups report choices back through registHandler, and the commit
 * button validates the form before saving. When a local picture path is set, the upload runs on a
 * worker thread and mHandler then sends the save request on the main thread; otherwise the save is
 * sent at once. Picture results arrive through onActivityResult and are keyed by request code.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.ClassCirleApplication;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;
import com.zalrorix.classcirle.student.module_login.pop.Regist_AreaPopuWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_CityPopuWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_ProvincePopupWindow;
import com.zalrorix.classcirle.student.module_personalcenter.entity.CollectionEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.UserInfoEntity;
import com.zalrorix.classcirle.student.module_personalcenter.popwindow.SelectPicPopupWindow;
import com.zalrorix.classcirle.student.module_utils.FileUploadUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_utils.imageUtil.PicUtil;
import com.zalrorix.classcirle.student.module_views.CircularImage;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑数据
 *
 */
public class EditDataActivity extends Activity {
	RelativeLayout layout;
	//绘制出来
	CircularImage showImageView;
	SelectPicPopupWindow menuWindow;
	private PicUtil picUtil;
	TextView sex_tv;
	String sexTag;
	int selectSexTag;
	LinearLayout sexLayout;
	LinearLayout birthLayout;
	DatePickerDialog.OnDateSetListener dateListener;
	Calendar calendar ;
	TextView birth_tv;
	
	TextView province_tv, city_tv, area_tv;
	private Regist_ProvincePopupWindow provincePopupWindow;
	private Regist_CityPopuWindow cityPopuWindow;
	private Regist_AreaPopuWindow areaPopuWindow;
	private String province = "北京", city = "北京", district = "石景山";
	Button cancellation;
	AlertDialog submit_dialog;
	ImageView back ,commit;
	private Calendar now;
	
	private SharedPerUtils domicilePreference;
	private String provinceId;
	private String cityId;
	private String districtId;
	
	EditText name,email;
	Uri uri; 
	
	CollectionEntity bean ;
	UserInfoEntity userData;
	Bitmap bitmap;
	  /**
	   * 省市区 处理
	   */
	  public Handler registHandler = new Handler() {   
		  // Popups given this handler through setHandler post a Message whose what gives the level
		  // (0 district, 1 city, 2 province) and whose bundle carries "areaname" and "id". The
		  // stored name and id are what the next popup down is built from.
		  public void handleMessage(Message msg) {   
		   super.handleMessage(msg);   
		   switch(msg.what){   
		    case 0:
		    	Bundle bundle01 = msg.getData(); 
		    	district = bundle01.getString("areaname");
		    	districtId = bundle01.getString("id");
		    	
		    	area_tv.setText(district);
		    	break;   
		    case 1:
		    	Bundle bundle02 = msg.getData(); 
		    	city = bundle02.getString("areaname");
				cityId = bundle02.getString("id");
				
				// The city is persisted, so onCreate can restore city and cityId on the next
				// visit.
				domicilePreference.setCity(city, cityId);
		    	// The district is cleared only when the city actually changes, so an old district
		    	// never stays under a different city.
		    	if (!city_tv.getText().toString().equals(city)) {
		    		city_tv.setText(city);
					area_tv.setText("");
				}
		    	break;   
		    case 2:
		    	Bundle bundle03 = msg.getData(); 
		    	province = bundle03.getString("areaname");	    	
				provinceId = bundle03.getString("id");
				domicilePreference.setProvince(province, provinceId);
				
				province_tv.setText(province);
				// Choosing a province clears city and district, because both belonged to the
				// earlier province.
				if (province_tv.getText().toString().equals(province)) {
					city_tv.setText("");
					area_tv.setText("");
				}
		    	break;
		   }   
		  }   
		 };
		 AsyncImageLoader loader = new AsyncImageLoader(this);;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editdata);
		now = Calendar.getInstance();
		// The ids restored here let the city and area popups open before the user picks anything.
		// The district and its id are not restored.
		domicilePreference = SharedPerUtils.getInstanse(this);
		province = domicilePreference.getProvinceName();
		provinceId = domicilePreference.getProvinceId();
		city = domicilePreference.getCityName();
		cityId = domicilePreference.getCityId();
		// findViews must run before setClick, which attaches listeners to those views, and before
		// requestUserInfo, whose callback writes into them.
		findViews();
		
		setClick();
		
		// The exit dialog is built up front, so the cancel button only has to show it.
		initDialog();
		
		// 获取当前用户ID
		currentUserId = SharedPerUtils.getInstanse(this).getCurrentUserId();
		// requestUserInfo is asynchronous. The fields keep their layout defaults until the server
		// reply arrives.
		requestUserInfo(currentUserId);
	            
	}
	 @Override
	    protected void onStart() {
	        super.onStart();
	        EasyTracker.getInstance(this).activityStart(this);
	    }
	    
	    @Override
	    protected void onStop() {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	    }

	

	private void setClick() {
		// 点击展示对话框
		layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The keyboard is hidden first so it does not cover the picture picker
						// that opens next.
						InputMethodManager imm = (InputMethodManager)getSystemService(EditDataActivity.INPUT_METHOD_SERVICE); 
						imm.hideSoftInputFromWindow(layout.getWindowToken(),0);
						layout.setBackgroundResource(R.drawable.edit_bg);
						// PicUtil shows the picker anchored on the root view. The chosen or
						// captured image comes back through onActivityResult.
						picUtil.showPicturePicker(findViewById(R.id.main));
					}

				});

		// 选择性别
		sexLayout.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(EditDataActivity.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(layout.getWindowToken(),0);
				new AlertDialog.Builder(EditDataActivity.this)
				        .setTitle("性别")
				        .setSingleChoiceItems(new String[] {"男","女"}, selectSexTag, new DialogInterface.OnClickListener() {
				            // which is the index into {"男","女"}. It is stored in selectSexTag so
				            // the dialog reopens with the current choice checked.
				            public void onClick(DialogInterface dialog, int which) {
				            	dialog.dismiss();
				                switch(which){
				                case 0:
				                	sex_tv.setText("男");
				                	selectSexTag=0;
				                	break;
				                case 1:
				                	sex_tv.setText("女");
				                	selectSexTag=1;
				                	break;
				                }
				                  
				            }
				        })
				        .setNegativeButton("取消", null)
				        .show();

			}
		});

		// 选择出生日期
		birthLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(EditDataActivity.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(layout.getWindowToken(),0);
				 showDatePicker();
			}
		});

		// 点击出现省级列表
		province_tv.setOnClickListener(new OnClickListener()
		 {
		 @Override
		 public void onClick(View v) {
				// City and district are cleared as soon as the popup opens, even if the user
				// dismisses it without choosing.
				provincePopupWindow = new Regist_ProvincePopupWindow(EditDataActivity.this, "1");
				provincePopupWindow.setHandler(registHandler);
				provincePopupWindow.showAtLocation(province_tv, Gravity.BOTTOM,
						10, 10);
				city_tv.setText("");
				area_tv.setText("");
		 }
		 });

		// 点击出现市级列表
		city_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches open the same popup built from the province label and provinceId.
				// The else branch also clears the district because the city is about to change.
				province = province_tv.getText().toString();
				if (city_tv.getText().toString().equals("")) {
					cityPopuWindow = new Regist_CityPopuWindow(
							EditDataActivity.this, province, provinceId);
					cityPopuWindow.setHandler(registHandler);
					cityPopuWindow
							.showAsDropDown(city_tv);
				} else {
					cityPopuWindow = new Regist_CityPopuWindow(
							EditDataActivity.this, province, provinceId);
					cityPopuWindow.setHandler(registHandler);
					cityPopuWindow
							.showAsDropDown(city_tv);
					area_tv.setText("");
				}

			}
		});

		// 点击出现区级列表
		area_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only these four names, with the 市 suffix, count as municipalities. For them a
				// tap on the district label does nothing.
				if (province_tv.getText().toString().equals("北京市")
						|| province_tv.getText().toString().equals("上海市")
						|| province_tv.getText().toString().equals("天津市")
						|| province_tv.getText().toString().equals("重庆市")) {
					// 直辖市不弹出区级列表
				} else if (city_tv.getText().toString().equals("")) {
					RoastView.show(EditDataActivity.this, "请选择市");
				} else if (area_tv.getText().toString().equals("")) {
					// The popup is built from the city and cityId fields, which come from the city
					// choice or from the values onCreate restored.
					areaPopuWindow = new Regist_AreaPopuWindow(
							EditDataActivity.this, city, cityId);
					areaPopuWindow.setHandler(registHandler);
					areaPopuWindow
							.showAsDropDown(area_tv);
				} else {
					areaPopuWindow = new Regist_AreaPopuWindow(
							EditDataActivity.this, city, cityId);
					areaPopuWindow.setHandler(registHandler);
					areaPopuWindow
							.showAsDropDown(area_tv);
				}

			}
		});
		
		//取消按钮
		cancellation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 对话框接口
				submit_dialog.show();
			}
		});
		//点击提交
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String emails = email.getText().toString();
				// The part before @ is letters or digits with single "-", "_", "|" or "." between.
				String str=
					    "^[a-z0-9A-Z]([-_|\\.]?[a-z0-9A-Z])*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				Pattern p2 = Pattern.compile(str);
			    Matcher m = p2.matcher(emails);
			    if(emails.equals("")||m.matches()){
					// The birthday label holds "year-month-day" in digits, as written by the date
					// picker or the server, or nothing when no birthday is set.
					String[] returnDate = splitDate();

					// An empty label splits into one empty element, so the length check skips the
					// date tests. Calendar.MONTH counts from 0, and the +1 puts it on the same
					// 1–12 scale that onDateSet writes. So a birthday month of 5 is rejected in
					// the current year only when the current MONTH index is 3 or lower.
					if (returnDate.length < 3) {
						// No birthday set: there is no date to check.
					} else if (now.get(Calendar.YEAR) < Integer
							.parseInt(returnDate[0])) {
						RoastView.show(EditDataActivity.this,
								"选择日期不正确");
						return;
					} else if (now.get(Calendar.YEAR) == Integer
							.parseInt(returnDate[0])
							&& (now.get(Calendar.MONTH) + 1) < Integer
							.parseInt(returnDate[1])) {
						RoastView.show(EditDataActivity.this,
								"选择日期不正确");
						return;
					} else if (now.get(Calendar.YEAR) == Integer
							.parseInt(returnDate[0])
							&& (now.get(Calendar.MONTH) + 1) == Integer
							.parseInt(returnDate[1])
							&& now.get(Calendar.DATE) < Integer
							.parseInt(returnDate[2])) {
						RoastView.show(EditDataActivity.this,
								"选择日期不正确");
						return;
					}
					// A city is required. The district may be empty and is replaced by a
					// placeholder below.
					if(city_tv.getText().toString().equals("")){
						RoastView.show(EditDataActivity.this, "请选择市");
						return;
					}
					// PicUtil.picPath is static and becomes non-empty once a picture has been
					// taken or picked. In that case the avatar is uploaded before the profile is
					// saved.
					if(PicUtil.picPath!=null&&!PicUtil.picPath.equals("")){
						// The upload is network I/O, so it runs off the main thread. Its result
						// goes into the webPath field, and an empty message to mHandler brings the
						// save back to the main thread.
						new Thread(){
							public void run(){
								//判断有图片或者更改图片则上传
								FileUploadUtil fUtil = new FileUploadUtil();
								webPath = fUtil.uploadFile(PicUtil.picPath);
								// When uploadFile returns null or blank, no message is posted and
								// no save request is sent.
								if(webPath!=null&&!webPath.trim().equals("")){
									Message message = mHandler.obtainMessage();
									mHandler.sendMessage(message);
								}
								}
							
						}.start();
					}else{
						// Without a new picture, webPath keeps whatever value an earlier upload in
						// this activity left, which is null if there was none.
						String userName = name.getText().toString();
						String userEmail = email.getText().toString();
						String userSex = sex_tv.getText().toString();
						// The label maps to "1" for 女 and "0" for 男. Any other text leaves sexTag
						// at its previous value.
						if(userSex.equals("女")){
							sexTag = "1";
						}else if(userSex.equals("男")){
							sexTag = "0";
						}
						String userBirth = birth_tv.getText().toString();
						String userPro = province_tv.getText().toString();
						String userCity = city_tv.getText().toString();
						String userDis = area_tv.getText().toString();
						// An empty district is sent as the placeholder "县/地区" rather than as an
						// empty string.
						if(userDis.equals("")){
							requestStudentInfo(currentUserId, webPath, userName, userEmail,
									sexTag, userBirth, userPro, userCity, "县/地区");
						}else{
							requestStudentInfo(currentUserId, webPath, userName, userEmail,
									sexTag, userBirth, userPro, userCity, userDis);
						}
						
					}
			    }else{
			    	RoastView.show(EditDataActivity.this, "邮箱格式不正确");
			    }
				
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		name.addTextChangedListener(new TextWatcher() {
			private int selectionStart = 0;
			private int selectionEnd = 0;
			private CharSequence textBefore = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				textBefore = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = name.getSelectionStart();
				selectionEnd = name.getSelectionEnd();
				// The 10-character limit is applied after each edit. Everything from index 9 on is
				// removed, so 9 are left wherever the cursor is. The delete and setText call this
				// watcher again, which changes nothing under the limit but reads the cursor of the
				// shorter text into selectionEnd before setSelection uses it.
				if (name.length() > 10) {
					RoastView.show(EditDataActivity.this, "姓名最长字符不超过10个");
					s.delete(9, s.length());
					int tempSelection = selectionEnd;
					name.setText(s);
					name.setSelection(tempSelection);
				}
			}
		});

	}

	private void findViews() {
		layout = (RelativeLayout) findViewById(R.id.edit_image_linear);
		showImageView = (CircularImage) findViewById(R.id.edit_image);
		sex_tv = (TextView) findViewById(R.id.genderET);
		sexLayout = (LinearLayout) findViewById(R.id.gender_linear);
		birth_tv = (TextView) findViewById(R.id.birth_dataET);
		birthLayout = (LinearLayout) findViewById(R.id.birth_data_linear);

		province_tv = (TextView) findViewById(R.id.province);
		city_tv = (TextView) findViewById(R.id.city);
		area_tv = (TextView) findViewById(R.id.area);
		
		cancellation = (Button) findViewById(R.id.cancellation);
		commit = (ImageView) findViewById(R.id.commit_btn);
		
		name = (EditText) findViewById(R.id.name_et);
		email = (EditText) findViewById(R.id.emailET);
		back = (ImageView)findViewById(R.id.imageView1);
		// picUtil is created here, so the avatar click listener works only after findViews has
		// run.
		picUtil = new PicUtil(this, this);

	}
	 /**
	  * webPath is written by the upload thread and read by mHandler on the main thread once the
	  * message arrives.
	  */
	 String webPath;
	  //获取拍照的本地图片uri
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	  super.onActivityResult(requestCode, resultCode, data); 
	  // A cancelled or failed result is ignored.
	  if(resultCode!=RESULT_OK)  { 
	  return; 
	  } 
	  // Code 2 is the gallery pick; its file is then cropped to 300x300 with result code 3. Both 3
	  // and 22 load the file at picPath into the avatar view.
	  switch (requestCode) { 
	  case 2:
	   if(PicUtil.picPath!=null){ 
	    uri = Uri.parse("file://"+PicUtil.picPath);
	         // 裁剪图片
	    picUtil.cropImage(uri, 300, 300, 3); 
	   }
	   break; 
	  case 3://显示裁剪后的图片
		   try {
			    uri = Uri.parse("file://"+PicUtil.picPath); 
			    ContentResolver resolver = getContentResolver();
				// If reading the file fails, the exception is printed and the previous avatar
				// stays on screen.
				bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
			    if(bitmap!=null){
			    	showImageView.setImageBitmap(bitmap);
			    }
		   }catch(Exception e){
			   e.printStackTrace();
		   }
	   break;  
	  case 22:
	   if(PicUtil.picPath!=null){ 
		   try {
			    uri = Uri.parse("file://"+PicUtil.picPath); 
			    ContentResolver resolver = getContentResolver();
				bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
			    if(bitmap!=null){
			    	showImageView.setImageBitmap(bitmap);
			    }
		   }catch(Exception e){
			   e.printStackTrace();
		   }
	   } 
	   break;  
	  } 
	    
	  } 
	
	/**
	 * The form fields are read when the message is handled, after the upload, not when commit was
	 * tapped. An empty district is sent as it is on this path, without the placeholder.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String userName = name.getText().toString();
			String userEmail = email.getText().toString();
			String userSex = sex_tv.getText().toString();
			if(userSex.equals("女")){
				sexTag = "1";
			}else if(userSex.equals("男")){
				sexTag = "0";
			}
			String userBirth = birth_tv.getText().toString();
			String userPro = province_tv.getText().toString();
			String userCity = city_tv.getText().toString();
			String userDis = area_tv.getText().toString();
			requestStudentInfo(currentUserId, webPath, userName, userEmail,
					sexTag, userBirth, userPro, userCity, userDis);
		}
	};

	//选择图片弹出框的点击事件
	private OnClickListener itemsOnClick = new OnClickListener() {

		// The gallery intent uses request code 2, the code onActivityResult answers by starting
		// the crop step.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_pick_photo:
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, 2);
				break;
			}
		}
	};

	/**
	 * The dialog opens on today's date, not on the birthday already shown.
	 */
	private void showDatePicker() {
		dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int years, int month, int days) {
				// onDateSet gives a 0-based month, hence +1. Parts are not zero-padded, so month
				// index 4 and day 7 give "year-5-7", the format splitDate and the commit check
				// expect.
				String birthday = years+"-"+(month+1)+"-"+days;
				birth_tv.setText(birthday);
				
			}
		};
		calendar = Calendar.getInstance();
		 DatePickerDialog dialog = new DatePickerDialog(this, dateListener,
				 calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		 dialog.show();
	}
	//初始退出弹出框
	public void initDialog(){
		// The dialog cannot be closed by back or by an outside touch. Confirming starts
		// LoginActivity and then calls the application's exitDouApplication, while 取消 only closes
		// the dialog.
		submit_dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(
				"确定要退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								EditDataActivity.this,
								LoginActivity.class);
						EditDataActivity.this
								.startActivity(intent);
						ClassCirleApplication.getBaseApplication().exitDouApplication();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		submit_dialog.setCanceledOnTouchOutside(false);
	}
	private String currentUserId;
	/**
	 * 设置学生个人信息
	 * @param StudentID 学生ID
	 * @param Photo 学生头像
	 * @param Realname 真实姓名
	 * @param Email 邮箱
	 * @param Sex 性别
	 * @param Birthday 出生日期
	 * @param Province 省
	 * @param City 市
	 * @param District 区
	 */
	public void requestStudentInfo(String StudentID,String Photo,String Realname,String Email,String Sex,
			String Birthday,String Province,String City,String District) {

			PostExecute pe = new PostExecute() {
	
				@Override
				public void onPostExecute(Object obj) {
					// The reply JSON is parsed into CollectionEntity. Code "0" shows success and
					// stores the name and photo path in the "details" preferences, code "1" shows
					// a retry message, and any other code shows nothing.
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					Gson gson = new Gson();
					Log.d("result", result.s);
					Type type = new TypeToken<CollectionEntity>() {
					}.getType();
					bean = (CollectionEntity) gson.fromJson(result.s,
							type);
					if (bean.getCode().equals("0")) {
						RoastView.show(EditDataActivity.this, "保存成功");
						SharedPreferences sp = getSharedPreferences("details",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("username", Realname);
						editor.putString("photo", Photo);
						editor.commit();
						
					} else if (bean.getCode().equals("1")) {
						RoastView.show(EditDataActivity.this, "保存失败，请重试");

					}

				}
			};
			UserForStudentConnection conn = new UserForStudentConnection(
					EditDataActivity.this);
			// getStudentInfo is the call that sends the edited profile to the server.
			conn.getStudentInfo(StudentID, Photo, Realname, Email, Sex, Birthday, Province, City, District,pe);

	}
	//获取个人信息  更新UI
	public void requestUserInfo(String userId){

		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				// The reply is parsed into UserInfoEntity and copied into the form fields.
				// provinceId and cityId are not updated from it, so popups still use the restored
				// or chosen ids.
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<UserInfoEntity>() {
				}.getType();
				userData = (UserInfoEntity) gson.fromJson(result.s,
						type);
				String url = userData.getPhoto();
				// An empty photo URL shows the bundled default avatar instead of loading a remote
				// image.
				if(!url.equals("")){
					showImage(url, showImageView);
				}else{
					showImageView.setImageResource(R.drawable.user_student);
				}
				name.setText(userData.getRealName());
				email.setText(userData.getEmail());
				// Server sex "0"/"1" maps to 男/女, the reverse of the sexTag mapping, and also sets
				// the dialog's checked item.
				if(userData.getSex().equals("0")){
					sex_tv.setText("男");
					selectSexTag = 0;
				}else if(userData.getSex().equals("1")){
					sex_tv.setText("女");
					selectSexTag =1;
				}
				requestProvice =userData.getProvince();		
				province_tv.setText(userData.getProvince());
				city_tv.setText(userData.getCity());
				area_tv.setText(userData.getDistrict());
				birth_tv.setText(userData.getBirthday());
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(
				EditDataActivity.this);
		conn.getUserInfo(userId, pe);
	}
	String requestProvice;
	private void showImage(String url, final CircularImage image) {
		// loadDrawable returns a bitmap it can hand over at once; otherwise it returns null and
		// the callback sets the image once it has loaded.
		Bitmap bitmap = loader.loadDrawable(url,
				new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap imageDrawable, String url) {
						image.setImageBitmap(imageDrawable);

					}
				});
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
	}
	private String[] splitDate() {
		// A label such as "year-5-7" gives three parts, and an empty label gives a single empty
		// string.
		return birth_tv.getText().toString().split("-");
	}
	
}
