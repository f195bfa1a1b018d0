/*
 * Lists messages for the signed-in user. onCreate sets the layout, then initView calls setTextTip,
 * which lowers the stored "havePush" count by the intent's "textTip", and then getMyMessageData.
 * That method sends readMessage with "2", the token and username from the "tokenConfig"
 * preferences, and the intent's "position" value. A reply whose "sta" is "1" becomes MessageData
 * items shown through a MessageAdapter, and the subscription field lets the back button and
 * onDestroy cancel a pending request.
 */
package com.zalvomex.huipin.activity.systemMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.adapter.MessageAdapter;
import com.zalvomex.huipin.bean.MessageData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

//消息
public class MessageActivity extends Activity {
    private ListView mListView;
    /**
     * Created once in initView and filled only by onNext; nothing clears it.
     */
    private List<MessageData> list;
    private MessageAdapter messageAdapter;
    /**
     * The pending readMessage request, set once by getMyMessageData.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        //透明状态栏和导航栏
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        initView();
    }

    private void initView() {
        //设置textview消息提示修改
        setTextTip();

        list = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.id_tools_list_view);
        ImageView back = (ImageView) findViewById(R.id.re_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the request is also cancelled here to keep
                // onNext from touching a closing screen.
                finish();
                if (subscription != null){
                    subscription.unsubscribe();
                }
            }
        });

       getMyMessageData();
    }

    //设置textview消息提示修改
    private void setTextTip() {
        Intent intent = getIntent();
        if (intent != null){
            // The stored count is adjusted only when "textTip" is present and non-empty and a count
            // has been stored; with none stored there is nothing to lower.
            if (intent.getStringExtra("textTip") != null && !intent.getStringExtra("textTip").equals("") && !getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("havePush","").equals("")){
                SharedPreferences preferences = getSharedPreferences("tokenConfig", Context.MODE_PRIVATE);
                String havePush = preferences.getString("havePush","");
                // Both values must be integer strings. With havePush "5" and textTip "2", "3" is
                // passed on.
                int count = Integer.parseInt(havePush) - Integer.parseInt(intent.getStringExtra("textTip"));
                // The new count is stored as a string; a textTip larger than the stored value
                // gives a negative count, for example "2" minus "5" gives "-3".
                Shared.interfce().isHavePush(this,count+"");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only at destroy: getMyMessageData is only called from onCreate, so nothing
        // would restart a request dropped when the screen stops.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    //网络获取数据
    private void getMyMessageData() {
        String rtype = "2";
        // A missing token or username is sent as an empty string rather than stopping the request.
        String token = getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token","");
        String username = getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username","");
        // The "position" extra is passed as the request's last argument and is null when the
        // intent lacks it.
        String type = getIntent().getStringExtra("position");
        subscription = HttpMethods.getInstance().readMessage(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String sta = jsonObject.optString("sta");
                    // A missing "sta" reads as "" through optString, so it falls in with any other
                    // value: nothing is shown and no adapter is set.
                    if (sta.equals("1")){
                        JSONArray resultAy = jsonObject.optJSONArray("result");
                        // If "result" is missing or not an array, optJSONArray gives null and the
                        // screen stays empty.
                        if (resultAy != null ){
                            for (int i = 0 ; i < resultAy.length(); i++){
                                JSONObject resultObj = resultAy.optJSONObject(i);
                                // Each message keeps only createtime and content; a missing field
                                // becomes "".
                                list.add(new MessageData(resultObj.optString("createtime"),resultObj.optString("content")));
                            }
                            // The adapter is set once after all items are added, so the messages
                            // appear together.
                            messageAdapter = new MessageAdapter(MessageActivity.this,list);
                            mListView.setAdapter(messageAdapter);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },rtype,token,username,type);
    }
}
