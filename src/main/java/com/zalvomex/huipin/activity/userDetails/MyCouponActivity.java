/*
 * Lists the signed-in user's coupons fetched from the server, either for viewing or for choosing
 * one to return to the caller. The launching intent picks the mode: without an "isHaveCoupon"
 * extra the full coupon list is only shown, and with "1" the coupons usable for the given
 * "fatherCardId" are loaded and a tap returns that coupon as the activity result. Any other
 * non-null value sends no request. The rows in list and the IDs in couponIdList are filled in the
 * same loop, so a position indexes both. The static KeepData.couponState holds the tapped position
 * across calls. The single subscription is cancelled on back, on selection and in onStop.
 */
package com.zalvomex.huipin.activity.userDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterActivity;
import com.zalvomex.huipin.adapter.MyCouponAdapter;
import com.zalvomex.huipin.bean.MyCouponData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class MyCouponActivity extends Activity{

    private ListView mListView;
    private List<MyCouponData> list;
    private MyCouponAdapter myCouponAdapter;
    private Subscription subscription;
    /**
     * Set to true only in picker mode; while false, taps on rows are ignored.
     */
    private boolean isCanOnclick = false;
    /**
     * Screen width in pixels, read once in initView and handed to every MyCouponData row.
     */
    private int width = 0;

    /**
     * Created only in seeMyCouponUse, so it stays null in view-only mode; the click handler reads
     * it only when isCanOnclick is true, which is set on that same path.
     */
    private List<String> couponIdList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // On API 19 and above the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        //初始化崩溃
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Registered with the application context rather than this activity.
        crashHandler.init(getApplicationContext());

        initView();
    }

    private void initView() {

        // 获取屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        //调用Activity来返回我们的分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must be set before either request runs, because each parsed row captures the width
        // current at that moment.
        width = dm.widthPixels;


        list = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.id_tools_listView);

        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The pending request is cancelled as the activity closes, so a late reply no
                // longer reaches these callbacks.
                if (subscription != null){
                    subscription.unsubscribe();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // couponState toggles on the tapped position. From -1, tapping row 2 gives 2;
                // tapping row 2 again gives -1; tapping row 3 then gives 3. In every case the
                // coupon is still returned and the activity closes.
                if (isCanOnclick){
                    //判断状态赋予 position
                    if (KeepData.couponState == -1){
                        KeepData.couponState = i;
                    }else {
                        if (KeepData.couponState == i){
                            KeepData.couponState = -1;
                        }else {
                            KeepData.couponState = i;
                        }
                    }


                    Intent intent = new Intent();
                    //根据position 拿到相对的 couponID
                    intent.putExtra("couponid", couponIdList.get(i));
                    intent.putExtra("couponPrice", list.get(i).getMoney());
                    // A row with no condition reports "1" as the minimum spend to the caller.
                    intent.putExtra("beyondprice", list.get(i).getCondition() == null ? "1" : list.get(i).getCondition());
                    // The result is set before finish so the caller receives RESULT_OK with these
                    // extras.
                    setResult(RESULT_OK, intent);
                    finish();
                    if (subscription != null)
                        subscription.unsubscribe();
                }
            }
        });

        getIntentData();

    }

    private void getIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra means view-only mode; only "1" turns on selection.
            if (intent.getStringExtra("isHaveCoupon") == null) {

                seeMyCoupon();

            } else if (intent.getStringExtra("isHaveCoupon").equals("1")) {
                //用户选择
                isCanOnclick = true;

                //搜索前置卡ID  获取可用的优惠券
                seeMyCouponUse(intent.getStringExtra("fatherCardId"));
            }
        }
    }

    private void seeMyCouponUse(String fatherCardId){

        couponIdList = new ArrayList<>();
        // Sends "2", the token and username read from the "tokenConfig" preferences (empty strings
        // when absent) and the parent card ID.
        subscription = HttpMethods.getInstance().checkCoupon(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(MyCouponActivity.this, "网络出了点小差错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // sta "1" fills the list, sta "2" sends the user to RegisterActivity and
                    // closes this screen, and any other value shows the server's msg.
                    if (jsonObject.optString("sta").equals("1")){
                        // Cleared so that a repeated reply does not append duplicate rows;
                        // couponIdList is already a fresh list from this method.
                        list.clear();

                        JSONArray resultAy = jsonObject.optJSONArray("result");
                        for (int i = 0; i < resultAy.length(); i++) {
                            JSONObject resultObj = resultAy.optJSONObject(i);

                            // The validity text joins createtime and coupontime around "至" and
                            // ends with "有效"; the current couponState is stored with each row.
                            list.add(new MyCouponData(width,
                                    resultObj.optString("reduceprice"),
                                    resultObj.optString("sellername")+ "优惠券",
                                    resultObj.optString("beyondprice"),
                                    resultObj.optString("createtime") + "至" + resultObj.optString("coupontime") + "有效",
                                    KeepData.couponState));

                            //保存ID
                            couponIdList.add(resultObj.optString("couponid"));
                        }

                        // A new adapter is built for every successful reply.
                        myCouponAdapter = new MyCouponAdapter(MyCouponActivity.this, list);
                        myCouponAdapter.notifyDataSetChanged();
                        mListView.setAdapter(myCouponAdapter);

                    }else if (jsonObject.optString("sta").equals("2")){
                        startActivity(new Intent(MyCouponActivity.this, RegisterActivity.class));
                        MyCouponActivity.this.finish();
                    }else {
                        Toast.makeText(MyCouponActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the list keeps its
                    // earlier content.
                    e.printStackTrace();
                }


            }
        },"2", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", ""),
                getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""),fatherCardId);

    }

    //查看我的优惠券
    private void seeMyCoupon() {

        // Same request shape as checkCoupon but without a card ID, listing all of the user's
        // coupons.
        subscription = HttpMethods.getInstance().seeMyCoupon(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(MyCouponActivity.this, "网络出了点小差错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {

               try {
                   JSONObject jsonObject = new JSONObject(s);

                   if (jsonObject.optString("sta").equals("1")){
                       JSONArray resultAy = jsonObject.optJSONArray("result");

                       //每次添加清空之前的数据
                       list.clear();

                       for (int i = 0; i < resultAy.length(); i++) {
                           JSONObject resultObj = resultAy.optJSONObject(i);

                           // -2 is passed in place of couponState, so view-only rows never carry a
                           // tapped position or the -1 value.
                           list.add(new MyCouponData(width,
                                   resultObj.optString("reduceprice"),
                                   resultObj.optString("sellername")+ "优惠券",
                                   resultObj.optString("beyondprice"),
                                   resultObj.optString("createtime") + "至" + resultObj.optString("coupontime") + "有效",
                                   -2));
                       }

                       myCouponAdapter = new MyCouponAdapter(MyCouponActivity.this, list);
                       myCouponAdapter.notifyDataSetChanged();
                       mListView.setAdapter(myCouponAdapter);

                   }else if (jsonObject.optString("sta").equals("2")){
                       startActivity(new Intent(MyCouponActivity.this, RegisterActivity.class));
                       finish();
                   }else {
                       Toast.makeText(MyCouponActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                   }

               }catch (JSONException e){
                   e.printStackTrace();}
            }
        },"2", MyCouponActivity.this.getSharedPreferences("tokenConfig",Context.MODE_PRIVATE).getString("token",""),
                MyCouponActivity.this.getSharedPreferences("tokenConfig",Context.MODE_PRIVATE).getString("username",""));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only a subscription that is still active is cancelled when the screen leaves view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }
}
