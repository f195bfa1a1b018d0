/*
 * Collects a suggestion or complaint from the user and sends it to the server. The two tab views
 * set isComplaint and swap their colours and the hint text. The commit button checks the "token"
 * value in the "tokenConfig" preferences: if it is empty it opens the login screen, if the text is
 * empty it shows a toast, and otherwise it starts comSugCon on a new thread. comSugCon keeps its
 * Subscription in a field so that the back button and onStop can cancel the request.
 */
package com.zalvomex.huipin.activity.userDetails.mineService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class SuggestActivity extends Activity {
	/**建议*/
	private TextView suggest;
	/**投诉*/
	private TextView complaint;
	/**标志是否投诉或建议*/
	private boolean isComplaint = false;
	/**建议或投诉内容*/
	private EditText tvContent;
	/**管理网络请求*/
	private Subscription subscription;
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);//布局
		// The translucent status and navigation bar flags exist only from API 19 (KitKat) onward,
		// so older devices keep opaque bars.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		CrashHandler crashHandler = CrashHandler.getInstance();
		//注册crashHandler
		crashHandler.init(getApplicationContext());
		initView();//初始化控件
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		tvContent = (EditText) findViewById(R.id.id_tools_tv_content);
		// Focusing the content box on entry lets the user start typing at once without tapping it
		// first.
		tvContent.requestFocus();
		tvContent.setFocusable(true);
		tvContent.setFocusableInTouchMode(true);
		suggest = (TextView) findViewById(R.id.id_suggest);
		suggest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two tab listeners mirror each other: the chosen tab turns orange with white
				// text and the other turns grey with black text. The isComplaint value set here
				// becomes the type argument "1" in comSugCon.
				complaint.setTextColor(Color.parseColor("#000000"));
				complaint.setBackgroundColor(Color.parseColor("#EEEEEE"));
				suggest.setBackgroundColor(Color.parseColor("#FA8C35"));
				suggest.setTextColor(Color.parseColor("#FFFFFF"));
				isComplaint = false;
				tvContent.setHint("您的反馈是我们前进的动力。");
			}
		});
		complaint = (TextView) findViewById(R.id.id_complaint);
		complaint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				suggest.setBackgroundColor(Color.parseColor("#EEEEEE"));
				complaint.setBackgroundColor(Color.parseColor("#FA8C35"));
				complaint.setTextColor(Color.parseColor("#FFFFFF"));
				suggest.setTextColor(Color.parseColor("#000000"));
				// A complaint is sent as type "2" in comSugCon.
				isComplaint = true;
				tvContent.setHint("您的投诉我们会尽快核实处理。");
			}
		});
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		//返回
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling the pending request after finishing means a late response no longer
				// reaches onNext and this screen's views.
				SuggestActivity.this.finish();
				if (subscription!=null) {
					subscription.unsubscribe();
				}
			}
		});
		//提交数据
		Button commit = (Button) findViewById(R.id.id_user_commit);
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty stored token is treated as not logged in. The login screen opens on top
				// of this one and nothing is sent.
				if (getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "").equals("")||getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "")==null) {
					startActivity(new Intent(SuggestActivity.this, RegisterLoginActivty.class));
					if (subscription!=null) {
						subscription.unsubscribe();
					}
				}else{
					// Only an exactly empty string is rejected, so text made only of spaces is
					// still submitted.
					if (tvContent.getText().toString().equals("")) {
						Toast.makeText(SuggestActivity.this, "亲，内容不能为空哟", Toast.LENGTH_SHORT).show();
					}else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								comSugCon();
							}
						}).start();
					}
				}
			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
		// This stops an unfinished request whenever the screen leaves view. The isUnsubscribed
		// check skips a request that is already done or cancelled.
		if (subscription!=null&&!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
	/**提交建议或投诉
	 * */
	private void comSugCon() {
		// The arguments are a fixed "2", the stored token, the stored username, the type ("1" for
		// a suggestion, "2" for a complaint) and the typed text. The returned Subscription is kept
		// so it can be cancelled later.
		subscription = 
				HttpMethods.getInstance().comSugCon(new Subscriber<String>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
					}
					@Override
					public void onNext(String s) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(s);
							// A reply with "sta" of "2" shows the server's "msg". A reply of "1"
							// confirms success and clears the box. Any other value, unparseable
							// JSON, or a network error (onError is empty) shows nothing.
							if (jsonObject.optString("sta").equals("2")) {
								Toast.makeText(SuggestActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
							}else if (jsonObject.optString("sta").equals("1")) {
								Toast.makeText(SuggestActivity.this, "亲，我们会尽快回复您的", Toast.LENGTH_SHORT).show();
								tvContent.setText("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},"2",getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", ""),getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", ""),isComplaint?"2":"1",tvContent.getText().toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session starts here and ends in onPause, so each pair of calls brackets
		// the time the screen is in front.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
