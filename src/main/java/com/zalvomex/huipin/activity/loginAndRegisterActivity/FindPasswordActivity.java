/*
 * Drives a password-reset screen: the user asks for an SMS code for a phone number, waits out a
 * sixty-second countdown, then submits the phone, a new password and the code to the server. Taps
 * reach onClick, which calls getCode or isCanFindPassword after a double-tap guard. getCode posts
 * on a new thread and hands the reply to JsonCode, which stores the returned code in messageCode
 * and starts the Handler countdown. isCanFindPassword checks the form against messageCode before
 * uploadData posts, and jsonFindPasswordData stores the session and opens HomeActivity on success.
 * The Handler and these methods share codecount and the getcode button.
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

public class FindPasswordActivity extends Activity implements View.OnClickListener{

	/**
	 * Bound in initView, so they stay null until onCreate has run it; the click and network code
	 * reads them only after that.
	 */
	private EditText mphone,mpassword,mcode;
	private Button getcode;
	/**
	 * Holds only the latest IsPhone.isMobileNO result, and each check overwrites it before reading
	 * it.
	 */
	private boolean IsPhoneBoolean;
	/**
	 * Set by JsonCode from the server reply. The submit check compares the typed code with its
	 * decimal text, so a reply code of 4821 accepts only "4821".
	 */
	private int messageCode = 0;//验证码
	/**
	 * Seconds left in the countdown. It is set back to 60 when it reaches zero, so every new
	 * countdown starts full.
	 */
	private int codecount = 60;//验证码倒计时时间
	private EditText mpasswordAgain;

	/**
	 * As a field initializer it is created with the Activity and tied to the looper of the thread
	 * that builds it. Message 1001 drives the countdown by re-posting itself one second later.
	 */
	Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what){
			case 1001://验证码倒计时方法
				// Trace: the first 1001 shows 60秒 and leaves 59. Sixty seconds later a tick sees
				// 0, restores the label and makes the button clickable again.
				if (codecount == 0){
					codecount = 60;
					getcode.setClickable(true);
					myHandler.sendEmptyMessage(1002);
					getcode.setText("获取验证码");
				}else{
					getcode.setText(codecount + "秒");
					// Clickability is set on every tick, so the button stays disabled for the
					// whole countdown.
					getcode.setClickable(false);
					codecount -= 1;
					myHandler.sendEmptyMessageDelayed(1001, 1000);
				}
				break;
			}

			// Returning false lets the Handler's own handleMessage run as well; the base Handler
			// does nothing there.
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		// Translucent bars are requested only on API 19 and later, where these flags exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		initView();

	}

	private void initView() {

		getcode=(Button)findViewById(R.id.re_getcode);
		getcode.setOnClickListener(this);

		Button findpassword=(Button)findViewById(R.id.register_btn);
		findpassword.setOnClickListener(this);

		ImageView  mback=(ImageView)findViewById(R.id.find_back);
		mback.setOnClickListener(this);

		mphone =(EditText)findViewById(R.id.main_phone);
		mpassword =(EditText)findViewById(R.id.main_password);
		mcode =(EditText)findViewById(R.id.main_email);
		mpasswordAgain=(EditText)findViewById(R.id.main_password_two);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_back://返回
			// Each button is gated by KeepData.isFastDoubleClick, so a tap it flags does nothing
			// at all.
			if(!KeepData.isFastDoubleClick()){
				finish();
			}
			break;
		case R.id.re_getcode://获取验证码
			if(!KeepData.isFastDoubleClick()){
				getCode();
			}
			break;
		case R.id.register_btn://找回密码
			if(!KeepData.isFastDoubleClick()){
				isCanFindPassword();//判断是否可以进行找回密码
			}
			break;
		}
	}

	private void isCanFindPassword() {
		// Checks run in a fixed order and stop at the first failure, each with one Toast: empty
		// phone, phone format, code match, empty password, length under 6, then a mismatch with
		// the repeat field.
		if("".equals(mphone.getText().toString())){//判断电话号码是否为空
			Toast.makeText(FindPasswordActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// The emptiness test uses the raw text but the format test trims it, so a number with
			// spaces around it can pass here.
			IsPhoneBoolean=IsPhone.isMobileNO(mphone.getText().toString().trim());

			if(IsPhoneBoolean){
				// Compared as strings against the code from the last JsonCode reply; messageCode
				// is 0 before any reply.
				if(mcode.getText().toString().equals(Integer.toString(messageCode))){
					if("".equals(mpassword.getText().toString())||mpassword.getText().toString().length()==0){
						Toast.makeText(FindPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}else if(mpassword.getText().length()<6){
						Toast.makeText(FindPasswordActivity.this, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
					}else if(!mpassword.getText().toString().equals(mpasswordAgain.getText().toString())){
						Toast.makeText(FindPasswordActivity.this, "两次密码不同", Toast.LENGTH_SHORT).show();
					}else{
						uploadData();//上传数据
					}
				}else{
					Toast.makeText(FindPasswordActivity.this, "验证码无效或者错误", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(FindPasswordActivity.this, "请正确输入您的手机号", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 上传用户信息
	private void uploadData() {
		
		// The request runs on a new thread and its reply goes to jsonFindPasswordData. A network
		// error shows no message and leaves the form as it is.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 初始化okhttpUtils
				LecoOkHttpUtil okhttpUtils = new LecoOkHttpUtil(FindPasswordActivity.this);
				LecoOkHttpUtil.post()
						.url("https://app.example/index.php/home/User/updatePwd")
						.addParams("username", mphone.getText().toString())
						.addParams("password",mpassword.getText().toString())
						.addParams("rtype","2")
						.addParams("registerid",getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("RegistrationID", ""))
						.addParams("code", mcode.getText().toString())
						.build()
						.execute(okhttpUtils, new StringCallback() {

							@Override
							public void onError(Call call, Exception e) {
							}
							@Override
							public void onResponse(String response) {
								jsonFindPasswordData(response);
							}
						});
			}
		}).start();
	}

	// 解析找回密码返回的数据
	private void jsonFindPasswordData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optString gives an empty string for a missing sta, which matches neither branch, so
			// such a reply changes nothing visible.
			String status=jsonObject.optString("sta");
			String backmessage=jsonObject.optString("msg");
			JSONObject result=jsonObject.optJSONObject("result");
			if(status.equals("1")){
				// 保存返回token值
				Toast.makeText(FindPasswordActivity.this, backmessage, Toast.LENGTH_SHORT).show();
				// Token, user id and user name come from result, while the stored phone is the one
				// the user typed.
				Shared.interfce().savaToken(FindPasswordActivity.this,
						result.optString("token"),
						result.optString("userid"),
						result.optString("username"),
						mphone.getText().toString());
				// The session is saved before HomeActivity starts, and this screen then finishes,
				// so Back does not return to it.
				Shared.interfce().messageIsShow(FindPasswordActivity.this, "1");
				startActivity(new Intent(FindPasswordActivity.this, HomeActivity.class));
				FindPasswordActivity.this.finish();
			}else if(status.equals("3")){
				Toast.makeText(FindPasswordActivity.this,backmessage, Toast.LENGTH_SHORT).show();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	private void JsonCode(String data) {//验证码获取
		try {
			JSONObject jsonObject=new JSONObject(data);
			String status=jsonObject.optString("sta");

			// optInt yields 0 if code is absent or not numeric. The value is stored before the
			// status is tested, so any reply that parses replaces the previous code.
			messageCode=jsonObject.optInt("code");
			String errormessage=jsonObject.optString("msg");
			// The server message is shown whatever the status.
			Toast.makeText(FindPasswordActivity.this, errormessage, Toast.LENGTH_SHORT).show();
			if(status.equals("1")){
				myHandler.sendEmptyMessage(1001);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	private void getCode() {//获取验证码
		if("".equals(mphone.getText().toString())){//判断电话号码是否为空
			Toast.makeText(FindPasswordActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else {

			// Unlike the submit check, the phone text is not trimmed here.
			IsPhoneBoolean = IsPhone.isMobileNO(mphone.getText().toString());

			if(IsPhoneBoolean){

				new Thread(new Runnable() {
					@Override
					public void run() {
						// 初始化okhttpUtils
						LecoOkHttpUtil okhttpUtils = new LecoOkHttpUtil(FindPasswordActivity.this);
						LecoOkHttpUtil.post()
								.url("https://app.example/index.php/home/User/getCode")
								.addParams("username", mphone.getText().toString())
								.addParams("type", 0+"")
								.addParams("rtype", 1+"")
								.build()
								.execute(okhttpUtils, new StringCallback() {

									@Override
									public void onError(Call call, Exception e) {
									}

									@Override
									public void onResponse(String response) {
										JsonCode(response);
									}
								});
					}
				}).start();

			}else{
				Toast.makeText(FindPasswordActivity.this, "请正确输入您的手机号", Toast.LENGTH_SHORT).show();
			}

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
