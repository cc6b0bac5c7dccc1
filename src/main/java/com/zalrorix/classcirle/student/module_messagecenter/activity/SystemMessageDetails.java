/*
 * Shows one system notice. It reads the textDetails and messageTime extras from the launching
 * intent, puts them into two text views, and closes when the back area is tapped.
 */
package com.zalrorix.classcirle.student.module_messagecenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;

public class SystemMessageDetails extends Activity{
    private TextView tv_showsystemmessage,tv_showtime;
    private LinearLayout ll_back;
    private String content,addTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.systemmessagedetalis);
        
        // These keys must match the ones SystemMessageActivity puts on the intent; a missing extra
        // gives null.
        content = getIntent().getStringExtra("textDetails");
        addTime = getIntent().getStringExtra("messageTime");
        
        // findViews must run before initData, which writes into the views it looks up.
        findViews();
        initData();
        setClicks();
    }

    private void findViews() {
        tv_showsystemmessage = (TextView) findViewById(R.id.tv_showsystemmessage);
        tv_showtime = (TextView) findViewById(R.id.tv_showtime);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void initData() {
        tv_showsystemmessage.setText(content);
        tv_showtime.setText(addTime);
    }

    private void setClicks() {
        ll_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
