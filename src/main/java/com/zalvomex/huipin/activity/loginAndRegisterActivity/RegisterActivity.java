/*
 * Runs the sign-up screen: the user requests an SMS code for a phone number, waits out a
 * sixty-second countdown, then submits the phone, password, code and nickname to the server.
 * onClick sends each tap, behind a double-tap guard, to getCode, isCanRegister, finish or the
 * terms screen. getCode posts on a new thread and passes the reply to JsonCode, which stores the
 * returned code in messageCode and starts the Handler countdown. The countdown shares codecount
 * and the getcode button with these methods. isCanRegister validates the form against messageCode,
 * registerNumber checks the nickname and posts, and jsonRegisterData stores the session and opens
 * HomeActivity on success.
 */
package com.zalvomex.huipin.activity.loginAndRegisterActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.http.LecoOkHttpUtil;
import com.zalvomex.huipin.tools.IsPhone;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener{

	private EditText mpassword,mcode,mphone;
	/**
	 * Overwritten by each validation before it is read; it starts false.
	 */
	private boolean IsPhoneBoolean=false;
	private Button getcode;
	/**
	 * Counts down one step per second from 60 to 0 and is set back to 60 when it reaches 0.
	 */
	private int codecount = 60;//设置获取验证码时间
	/**
	 * Set by JsonCode and 0 until a code reply arrives. The submit check compares the typed code
	 * with its decimal text.
	 */
	private int messageCode;
	private EditText userNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent bars are requested only on API 19 and later, where these flags exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// The layout is set after the crash handler is installed and before initView, which looks
		// up views in it.
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {

		mpassword =(EditText)findViewById(R.id.main_password);
		mphone =(EditText)findViewById(R.id.main_phone);
		mcode =(EditText)findViewById(R.id.main_email);

		TextView terms=(TextView)findViewById(R.id.tv_terms);
		terms.setOnClickListener(this);

		getcode=(Button)findViewById(R.id.re_getcode);
		getcode.setOnClickListener(this);
		Button register=(Button)findViewById(R.id.register_btn);
		register.setOnClickListener(this);

		ImageView  mback=(ImageView)findViewById(R.id.re_back);
		mback.setOnClickListener(this);
		mcode =(EditText)findViewById(R.id.main_email);

		userNick=(EditText)findViewById(R.id.user_nick);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_getcode://获取验证码
			if(!KeepData.isFastDoubleClick()){
				getCode();
			}
			break;
		case R.id.register_btn://点击注册
			if(!KeepData.isFastDoubleClick()){
				isCanRegister();
			}
			break;
		case R.id.re_back://返回
			if(!KeepData.isFastDoubleClick()){
				finish();
			}
			break;
		case R.id.tv_terms://点击条款查看
			// The terms screen starts on top of this one, so Back returns to the filled form.
			if(!KeepData.isFastDoubleClick()){
				// 点击进入用户使用协议界面
				startActivity(new Intent(this,HuiPinDealActivity.class));
			}
		}
	}

	private void getCode() {
		if("".equals(mphone.getText().toString())){//判断电话号码是否为空
			Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// The phone is checked here without trimming, unlike in isCanRegister.
			IsPhoneBoolean=IsPhone.isMobileNO(mphone.getText().toString());
			if(IsPhoneBoolean){
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 初始化okhttpUtils
						LecoOkHttpUtil okhttpUtils = new LecoOkHttpUtil(RegisterActivity.this);
						LecoOkHttpUtil.post()
								.url("https://app.example/index.php/home//User/getCode")
								.addParams("username", mphone.getText().toString())
								.addParams("type", 1+"")
								.addParams("rtype", 2+"")
								.build()
								.execute(okhttpUtils, new StringCallback() {

									@Override
									public void onError(Call call, Exception e) {
									}

									@Override
									public void onResponse(String response) {
										// A null reply is skipped, so JsonCode never builds a
										// JSONObject from null.
										if(response!=null){
											JsonCode(response);
										}
									}
								});
					}
				}).start();

			}else{
				Toast.makeText(getApplication(), "请正确输入您的手机号",Toast.LENGTH_SHORT).show();
			}

		}


	}

	private void JsonCode(String data) {//解析验证码
		try {
			JSONObject jsonObject=new JSONObject(data);

			String status=jsonObject.optString("sta");//状态码
			// optInt returns 0 for a missing or non-numeric code. It is stored before the status
			// test, so any reply that parses replaces the code.
			messageCode=jsonObject.optInt("code");
			String errormessage=jsonObject.optString("msg");
			Toast.makeText(RegisterActivity.this, errormessage, Toast.LENGTH_SHORT).show();
			if(status.equals("1")){
				myHandler.sendEmptyMessage(1001);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * A field initializer, so it exists before onCreate even though it sits below the methods that
	 * use it, and it binds to the looper of the thread that builds the Activity. Message 1001
	 * re-posts itself every second.
	 */
	Handler myHandler = new  android.os.Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what){
			case 1001://验证码倒计时
			// Trace: the first 1001 shows 60秒 and stores 59. After sixty ticks codecount is 0, and
			// the next tick sets it to 60, restores the label and re-enables the button.
			if (codecount == 0){
				codecount = 60;
				getcode.setClickable(true);
				myHandler.sendEmptyMessage(1002);
				getcode.setText("获取验证码");
			}else{
				getcode.setText(codecount + "秒");
				getcode.setClickable(false);
				codecount -= 1;
				myHandler.sendEmptyMessageDelayed(1001, 1000);
			}
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, and the base Handler does
		// nothing there.
		return false;
	}
	});


	// 点击注册按钮后
	public void isCanRegister() {
		// Stops at the first failure with one Toast: empty phone, phone format, code mismatch,
		// empty password, then length under 6. The nickname is checked later, in registerNumber.
		if("".equals(mphone.getText().toString())){//判断电话号码是否为空

			Toast.makeText(getApplication(), "手机号码不能为空",Toast.LENGTH_SHORT).show();
		}else{
			IsPhoneBoolean=IsPhone.isMobileNO(mphone.getText().toString().trim());
			if(IsPhoneBoolean){
				// String comparison: a server code of 4821 accepts only the text "4821".
				if(mcode.getText().toString().equals(Integer.toString(messageCode))){

					if("".equals(mpassword.getText().toString())||mpassword.getText().toString().length()==0){
						Toast.makeText(getApplication(), "密码不能为空",Toast.LENGTH_SHORT).show();
					}else if(mpassword.getText().length()<6){
						Toast.makeText(getApplication(), "请输入6-12位密码",Toast.LENGTH_SHORT).show();
					}
					else{
						registerNumber();
					}
				}else{
					Toast.makeText(getApplication(), "验证码无效或者错误",Toast.LENGTH_SHORT).show();
				}
			}else{

				Toast.makeText(getApplication(), "请正确输入您的手机号",Toast.LENGTH_SHORT).show();
			}
		}
	}



	private void registerNumber() {

		// A nickname made only of spaces is not empty, so it passes this test.
		if(userNick.getText().toString().length()==0||"".equals(userNick.getText().toString())){
			Toast.makeText(this, "请认真填写您的昵称", Toast.LENGTH_SHORT).show();
		}else{
			// The post runs on a new thread and jsonRegisterData handles its reply. A network
			// error shows no message.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 初始化okhttpUtils
					LecoOkHttpUtil okhttpUtils = new LecoOkHttpUtil(RegisterActivity.this);
					LecoOkHttpUtil.post()
							.url("https://app.example/index.php/home/User/phoneRegister")
							.addParams("username", mphone.getText().toString())
							.addParams("password", mpassword.getText().toString())
							.addParams("rtype", 2 + "")
							.addParams("code", mcode.getText().toString())
							.addParams("nick", userNick.getText().toString())
							.addParams("registerid",getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("RegistrationID", ""))
							.build()
							.execute(okhttpUtils, new StringCallback() {

								@Override
								public void onError(Call call, Exception e) {
								}

								@Override
								public void onResponse(String response) {
									jsonRegisterData(response);
								}
							});
				}
			}).start();

		}
	}



	private void jsonRegisterData(String data) {
		try {
			JSONObject jsonObject=new JSONObject(data);

			String status = jsonObject.optString("sta");
			String registerMessage = jsonObject.optString("msg");
			// result may be missing on failure; it is read only in the status 1 branch.
			JSONObject result=jsonObject.optJSONObject("result");

			//显示返回信息
			Toast.makeText(RegisterActivity.this, registerMessage, Toast.LENGTH_SHORT).show();
			// Only status 1 stores a session. Status 3 shows the message a second time, and any
			// other status ends after the first Toast.
			if(status.equals("1")){
				// 保存返回token值

				Shared.interfce().savaToken(RegisterActivity.this,
						result.optString("token"),
						result.optString("userid"),
						result.optString("username"),
						mphone.getText().toString());
				Shared.interfce().messageIsShow(RegisterActivity.this, "1");

				Intent  mintent=new Intent(this, HomeActivity.class);
				startActivity(mintent);
				// Finishing removes the sign-up screen, so Back from HomeActivity does not land
				// here.
				this.finish();
			}else if(status.equals("3")){

				Toast.makeText(RegisterActivity.this, registerMessage, Toast.LENGTH_SHORT).show();
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MobclickAgent gets matching onResume and onPause calls, one pair for each period the screen
	 * is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
