/*
 * Shows the details of one account transaction, taken entirely from string extras of the launching
 * Intent rather than from a request. onCreate reads every extra, then findViews binds the widgets
 * and setData fills them. setData turns the code strings for detail type, related account and
 * order status into fixed labels. The back button finishes the activity, and onStart and onStop
 * report the screen to Google Analytics through EasyTracker.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;

/**
 * 账户收支明细
 *
 */
public class AccountDetailsActivity extends Activity {
    TextView detailTye;// 详情类型（充值或者支付）
    TextView moneyTv;// 钱数
    TextView tradingName;// 交易对象
    TextView cardNum;// 卡号
    TextView relatedType;// 关联账户（学习卡充值、支付宝充值、资源消费、资源收入、报班消费、学费收入）
    TextView orderCard;// 交易订单号
    TextView orderAddTime;// 订单添加时间
    TextView orderTag;// 订单状态
    TextView orderEndTime;// 订单结束时间
    ImageView back;
    String detailType;// 详情类型（充值 0、支付 1）
    String tradingname;// 交易对象
    String money;// 钱数
    String cardnumber;// 卡号
    String relatedtype;// 关联账户类型（学习卡 0、支付宝 1、资源消费 2、资源收入 3、报班消费 4、学费收入 5）
    String addtime;// 添加时间
    String id;
    String status;// 订单状态（未付款 100、交易成功 101、付款失败 102、订单已关闭 103、交易未完成 0）
    String endTime;
    String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_details);
        // Each extra is read as a String, and a missing key gives null; setData then fails when it
        // calls equals on detailType, relatedtype or status.
        detailType = this.getIntent().getStringExtra("detailType");// 详情类型（充值 0、支付 1）
        tradingname = this.getIntent().getStringExtra("tradingname");// 交易对象
        money = this.getIntent().getStringExtra("money");// 钱数
        cardnumber = this.getIntent().getStringExtra("cardnumber");// 卡号
        relatedtype = this.getIntent().getStringExtra("relatedtype");// 关联账户类型（学习卡 0、支付宝 1、资源消费 2、资源收入 3、报班消费 4、学费收入 5）
        addtime = this.getIntent().getStringExtra("addtime");// 添加时间
        id = this.getIntent().getStringExtra("id");
        status = this.getIntent().getStringExtra("status");// 订单状态（未付款 100、交易成功 101、付款失败 102、订单已关闭 103、交易未完成 0）
        endTime = this.getIntent().getStringExtra("endtime");// 结束时间
        orderID = this.getIntent().getStringExtra("orderID");// 订单号
        // findViews must run before setData, because setData writes into the fields that findViews
        // assigns.
        findViews();
        setData();

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountDetailsActivity.this.finish();
            }
        });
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

    private void setData() {
        // Codes are compared as strings; a detailType other than "0" or "1" leaves the view with
        // its layout text.
        if (detailType.equals("0")) {
            detailTye.setText("充值");
        } else if (detailType.equals("1")) {
            detailTye.setText("支付");
        }
        moneyTv.setText(money);// 钱数
        tradingName.setText(tradingname);// 交易对象
        cardNum.setText(cardnumber);// 卡号
        // Maps related-account codes 0 to 5 to their labels; any other code leaves the field
        // unchanged.
        if (relatedtype.equals("0")) {
            relatedType.setText("学习卡充值");
        } else if (relatedtype.equals("1")) {
            relatedType.setText("支付宝充值");
        } else if (relatedtype.equals("2")) {
            relatedType.setText("资源消费");
        } else if (relatedtype.equals("3")) {
            relatedType.setText("资源收入");
        } else if (relatedtype.equals("4")) {
            relatedType.setText("报班消费");
        } else if (relatedtype.equals("5")) {
            relatedType.setText("学费收入");
        }
        // orderID and addtime are shown after fixed prefixes; a null extra appears as the text
        // null.
        orderCard.setText("本次交易的订单号：" + orderID);// 交易订单号
        orderAddTime.setText("订单交易时间：" + addtime);// 订单添加时间
        // Maps status codes 100 to 103 and 0 to labels; only code 0 hides the end-time line.
        if(status.equals("100"))
        {
            orderTag.setText("订单状态:未付款");
        }else if(status.equals("101"))
        {
            orderTag.setText("订单状态:交易成功");
        }else if(status.equals("102"))
        {
            orderTag.setText("订单状态:付款失败");
        }else if(status.equals("103"))
        {
            orderTag.setText("订单状态:订单已关闭");
        }else if(status.equals("0"))
        {
            orderTag.setText("订单状态:交易未完成");
            orderEndTime.setVisibility(View.GONE);
        }
        // The end-time text is set for every status, including 0, where the view has already been
        // hidden.
        orderEndTime.setText("班级圈服务已于" + endTime + "结束");// 订单结束时间
    }

    private void findViews() {
        // Every field assigned here is written by setData, and back gets its click listener in
        // onCreate.
        detailTye = (TextView) findViewById(R.id.fangshi_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        tradingName = (TextView) findViewById(R.id.jiaoyi_dx_tv);
        cardNum = (TextView) findViewById(R.id.card_leixing);
        relatedType = (TextView) findViewById(R.id.card_tv);
        orderCard = (TextView) findViewById(R.id.order_dingdanhao);
        orderAddTime = (TextView) findViewById(R.id.jiaoyi_time);
        orderTag = (TextView) findViewById(R.id.dingdan_zt);
        orderEndTime = (TextView) findViewById(R.id.endtim);
        back = (ImageView) findViewById(R.id.back);
    }

}
