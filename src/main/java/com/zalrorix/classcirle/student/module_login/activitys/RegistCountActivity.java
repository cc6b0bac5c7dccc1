/*
 * Collects a student's registration details on one screen and submits them to the server. onCreate
 * binds the views, shows the phone number passed in the launching Intent, and wires the click
 * listeners. The region and grade pickers are popup windows that report each choice back through
 * registHandler, which updates both the stored fields and the on-screen text. The register button
 * runs validateRegister first and calls requestRegistData only when it passes. The request's
 * callback parses the JSON reply into RegistEntity, and on code 0 it saves the credentials,
 * broadcasts a login-info change and closes the screen.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.connection.UserLoginConnection;
import com.zalrorix.classcirle.student.module_login.pop.GradePopupWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_AreaPopuWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_CityPopuWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_ProvincePopupWindow;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class RegistCountActivity extends Activity{

    private TextView tvReadProtocol;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvCounty;
    private TextView tvBack;
    private EditText etUserName;
    private EditText etPassword;
    private EditText etGrad;
    private CheckBox cbRead;
    private TextView tvRegistPhoneNumber;
    private ImageView ivOk;
    private Button btnRegist;

    /**
     * Default names used before any picker reports a choice. The matching ids stay null until
     * registHandler receives a selection.
     */
    private String county = "石景山" ;
    private String city = "北京";
    private String province = "北京";
    private String grad = "";
    private String countyId;
    private String cityId;
    private String provinceId;

    private Regist_ProvincePopupWindow provincePopupWindow;  //selectProvince 窗口实体类
    private Regist_CityPopuWindow cityPopuWindow;   //selectCity窗口实体类
    private Regist_AreaPopuWindow countyPopuWindow;  //selectCounty 窗口实体类
    /**
     * Grade picker; a new instance is created on every click of etGrad.
     */
    private GradePopupWindow menuWindow;
    private String phoneNumber;
    private SharedPerUtils domicilePreference;

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * once content has been added. findViews must run before initData and setClickListener, since
     * both use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist);
        findViews();
        initData();
        setClickListener();
    }

    private void findViews(){
        tvReadProtocol = (TextView) findViewById(R.id.tv_read_protocol);
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCounty = (TextView) findViewById(R.id.tv_country);
        tvBack = (TextView) findViewById(R.id.tv_back);
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etGrad = (EditText) findViewById(R.id.et_grad);
        cbRead = (CheckBox) findViewById(R.id.cb_read);
        tvRegistPhoneNumber = (TextView) findViewById(R.id.tv_registPhoneNumber);
        btnRegist = (Button) findViewById(R.id.btn_regist);
        ivOk = (ImageView) findViewById(R.id.iv_ok);
    }

    private void initData(){
        domicilePreference = SharedPerUtils.getInstanse(this);
        tvReadProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvReadProtocol.setTextColor(Color.BLACK);
        // The same phoneNumber is later sent as the phone field of the registration request. The
        // number and the ivOk mark are shown only when it is non-empty.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (!phoneNumber.equals("")){
            tvRegistPhoneNumber.setText(phoneNumber);
            ivOk.setVisibility(View.VISIBLE);
        }

    }

    private void setClickListener(){
        tvReadProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegistCountActivity.this, ReUserAgreementActivity.class);
                startActivity(intent);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each click and given registHandler, whose case 2
                // stores a province choice and resets the city and county text.
                provincePopupWindow = new Regist_ProvincePopupWindow(RegistCountActivity.this,"1");
                provincePopupWindow.setHandler(registHandler);
                provincePopupWindow.showAtLocation(tvProvince, Gravity.BOTTOM,10,10);
            }
        });

        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city can be picked only after the province text is non-empty. The popup
                // receives the province and provinceId fields, which hold the latest handler
                // values or the defaults.
                if (tvProvince.getText().toString().equals("")) {
                    RoastView.show(RegistCountActivity.this,"请选择省");
                } else{
                    cityPopuWindow = new Regist_CityPopuWindow(RegistCountActivity.this, province,provinceId);
                    cityPopuWindow.setHandler(registHandler);
                    cityPopuWindow.showAsDropDown(tvCity);
                }
            }
        });

        tvCounty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the province text equals one of the four listed names, the click does
                // nothing and no county popup opens. For any other province, both province and
                // city must be filled before the county popup is shown.
                if(tvProvince.getText().toString().equals("北京市")
                        ||tvProvince.getText().toString().equals("上海市")
                        ||tvProvince.getText().toString().equals("天津市")
                        ||tvProvince.getText().toString().equals("重庆市")){
                }else{
                    if (tvProvince.getText().toString().equals("")) {
                        RoastView.show(RegistCountActivity.this,"请选择省");
                    } else {
                        if (tvCity.getText().toString().equals("")) {
                            RoastView.show(RegistCountActivity.this,"请选择市");
                        } else {
                            countyPopuWindow = new Regist_AreaPopuWindow(RegistCountActivity.this, city,cityId);
                            countyPopuWindow.setHandler(registHandler);
                            countyPopuWindow.showAsDropDown(tvCounty);
                        }
                    }
                }
            }
        });

        etGrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard so that the grade comes from the popup list rather than
                // from typing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etGrad.getWindowToken(), 0);
                menuWindow = new GradePopupWindow(RegistCountActivity.this);
                menuWindow.setHandler(registHandler);
                menuWindow.showAsDropDown(etGrad);
            }
        });

        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the displayed views, not from the fields. The local
                // variables grad, province, city and county shadow the fields of the same names.
                if (validateRegister()) {
                    String userName = etUserName.getText().toString();
                    String password = etPassword.getText().toString();
                    String grad = etGrad.getText().toString();
                    String province = tvProvince.getText().toString();
                    String city = tvCity.getText().toString();
                    String county = tvCounty.getText().toString();
                    requestRegistData(grad,userName, password, phoneNumber, province,city,county);
                }
            }
        });
    }

    /**
     * 用户注册验证
     */
    private boolean validateRegister(){

        // Checks run in order, and the first failure shows a toast and returns false. Examples:
        // "abc" fails the 4–20 length rule. "13812345678" passes the length rule but then matches
        // the phone pattern. County and grade are never checked.
        String userName = etUserName.getText().toString();
        if ("".equals(userName)) {
            RoastView.show(RegistCountActivity.this,"用户名不能为空");
        } else if (userName.length() < 4 || userName.length() > 20) {
            RoastView.show(RegistCountActivity.this,"用户名为4-20个字符(中文/英文/数字)");
        } else if(userName.matches("^(1(([35][0-9])|(47)|[8][0126789]))\\d{8}$")){
            RoastView.show(RegistCountActivity.this, "用户名不能为手机号");
        } else if ("".equals(etPassword.getText().toString())) {
            RoastView.show(RegistCountActivity.this,"密码不能为空");
        } else if (tvProvince.getText().toString().equals("")) {
            RoastView.show(RegistCountActivity.this,"请选择省");
        } else if (tvCity.getText().toString().equals("")) {
            RoastView.show(RegistCountActivity.this,"请选择市");
        } else if(cbRead.isChecked() == false ){
            RoastView.show(RegistCountActivity.this,"请阅读协议，并勾选");
        }else {
            return true;
        }
        return false;
    }

    private void requestRegistData(String grad,String username, String password, String phone,String province,String city,String district){
        // Without a network connection no request is built; only a toast is shown.
        if (HttpConnectHelper.isNetWorkAvailable(this)){

            PostExecute pe = new PostExecute() {
                @Override
                public void onPostExecute(Object obj) {
                    HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                    Log.d("requestRegistData", result.s);
                    Gson gson = new Gson();
                    Type type = new TypeToken<RegistEntity>() {
                    }.getType();
                    RegistEntity root = gson.fromJson(result.s, type);
                    // The code string is parsed as an integer. Codes other than 0, 1 and -1 match
                    // no case, so the user gets no feedback.
                    switch (Integer.valueOf(root.getCode())){
                        case 0:
                            RoastView.show(RegistCountActivity.this,"注册成功");
                            Intent intent = new Intent(RegistCountActivity.this, LoginActivity.class);
                            intent.putExtra("username",etUserName.getText().toString().trim());
                            intent.putExtra("password",etPassword.getText().toString().trim());
                            // Stores the trimmed username and password through SharedPerUtils so
                            // the login screen can pick them up.
                            SharedPerUtils.getInstanse(RegistCountActivity.this).storageLoginInfo(etUserName.getText().toString().trim(),etPassword.getText().toString().trim());
                            // Broadcasts the login-info change with extra UpDateLoginInfo set to 1
                            // before finish closes this screen.
                            Intent it = new Intent("com.tsingda.classcirleforteacher.logininfo.change");
                            it.putExtra("UpDateLoginInfo", 1);
                            sendBroadcast(it);
                            finish();
                            break;
                        case 1:
                            RoastView.show(RegistCountActivity.this,"注册失败");
                            break;
                        case -1:
                            // For code -1 the server's own msg text is shown instead of a fixed
                            // message.
                            RoastView.show(RegistCountActivity.this,root.getMsg());
                            break;
                    }

                }

            };
            UserLoginConnection pubConn = new UserLoginConnection(this);
            // The request runs through UserLoginConnection, and pe's onPostExecute is invoked with
            // an HttpConnectTaskResult whose s field holds the reply body.
            pubConn.requestStudentRegist(grad,username, password, phone, province,city,district, pe);
        } else {
            RoastView.show(RegistCountActivity.this, "请检查网络");
        }
    }

    /**
     * Receives picker results keyed by msg.what: 0 is county, 1 is city, 2 is province and 4 is
     * grade. Cases 0 to 2 read "areaname" and "id" from the message Bundle. Because the handler is
     * created as the activity is constructed, it is bound to that thread's looper.
     */
    public Handler registHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Bundle bundleCounty = msg.getData();
                    county = bundleCounty.getString("areaname");
                    countyId = bundleCounty.getString("id");
                    tvCounty.setText(county);
                    break;

                case 1:
                    Bundle bundleCity = msg.getData();
                    city = bundleCity.getString("areaname");
                    cityId = bundleCity.getString("id");
                    // The chosen city and its id are persisted through SharedPerUtils before the
                    // display is updated.
                    domicilePreference.setCity(city,cityId);
                    // Re-selecting the city already shown keeps the county. Choosing a different
                    // city clears the county text, since that county belonged to the old city.
                    if (tvCity.getText().toString().equals(city)) {
                    } else {
                        tvCity.setText(city);
                        tvCounty.setText("");
                    }
                    break;
                case 2:
                    Bundle bundleProvince = msg.getData();
                    province = bundleProvince.getString("areaname");
                    provinceId = bundleProvince.getString("id");
                    // The chosen province and its id are persisted through SharedPerUtils.
                    domicilePreference.setProvince(province,provinceId);

                    // A different province clears both the city and county text. Validation then
                    // demands a new city, and the city popup opens from the new provinceId.
                    if (tvProvince.getText().toString().equals(province)) {
                    } else {
                        tvProvince.setText(province);
                        tvCity.setText("");
                        tvCounty.setText("");
                    }
                    break;

                case 4:
                    // The grade is taken from the static field GradePopupWindow.grade, not from
                    // the message Bundle.
                    grad = GradePopupWindow.grade;
                    etGrad.setText(grad);
                    break;
            }

        }
    };

    /**
     * Gson target for the registration reply. code is kept as a String and converted to an integer
     * only in the callback's switch.
     */
    class RegistEntity{
        String code;
        String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
