/*
 * Shows one shop's customer comments: the shop name, a five-star rating built from the
 * "starNumber" intent extra, and a list of comments fetched from the server. onCreate sets up the
 * window and layout, then initView binds the views and calls getSellComment. getSellComment first
 * calls getShopId, which fills the header and stars as a side effect, and then subscribes to
 * HttpMethods.seeComment with "2" and the shop id. The reply is parsed into SellCommentData items
 * in list, which then backs the ListView's adapter. The subscription field is shared with the back
 * button and onStop so a pending request is dropped when the screen goes away, and onRestart asks
 * again only if no adapter was made yet.
 */
package com.zalvomex.huipin.activity.sellMessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.adapter.SellCommentAdapter;
import com.zalvomex.huipin.bean.SellCommentData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

//商家评论
public class SellCommentActivity extends Activity {
    private ListView mListView;
    private TextView shopName;
    /**
     * Created once in initView and never cleared; onNext appends to it in reply order before
     * handing it to the adapter.
     */
    private List<SellCommentData> list;
    /**
     * Stays null until a reply has been parsed to the end; onRestart uses that null to decide
     * whether the comments still need fetching.
     */
    private SellCommentAdapter sellCommentAdapter;
    private ImageView starOne,starTwo,starThree,starFour,starFive;
    /**
     * The pending seeComment request, replaced on each getSellComment call; the back button and
     * onStop unsubscribe it.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏和导航栏
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            // These translucent window flags exist only from API 19 (KITKAT), hence the version
            // check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // The layout must be set before initView, which looks views up by id and at once starts
        // the request that writes into them.
        setContentView(R.layout.activity_sellcomment);
        initView();
    }

    private void initView() {
       list = new ArrayList<>();
        shopName = (TextView) findViewById(R.id.id_tools_shopName);
        mListView = (ListView) findViewById(R.id.id_tools_sell_list);
        ImageView back = (ImageView) findViewById(R.id.id_tools_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules the close, so the request is also cancelled here to keep
                // onNext from filling a screen that is closing.
                if (subscription != null){
                    subscription.unsubscribe();
                }
            }
        });
        //评论星星
        starOne = (ImageView) findViewById(R.id.id_tools_image_one);
        starTwo = (ImageView) findViewById(R.id.id_tools_image_two);
        starThree = (ImageView) findViewById(R.id.id_tools_image_three);
        starFour = (ImageView) findViewById(R.id.id_tools_image_four);
        // The five star views must be found before getSellComment runs, because getShopId, called
        // from it, sets their images.
        starFive = (ImageView) findViewById(R.id.id_tools_image_five);
        //网络获取
        getSellComment();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onRestart sends the request again when its reply had not come yet.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-null adapter means a reply was already shown, so only a screen that stopped before
        // its reply was parsed fetches again.
        if (sellCommentAdapter == null){
            getSellComment();
        }
    }

    //获取评论数据
    private void getSellComment() {
        // getShopId also fills the shop name, star images and score text, so the header is drawn
        // before the request goes out; with no intent it returns null and that is sent as the id.
        String id = getShopId();
        // The reply body arrives as one JSON string in onNext; onCompleted and onError do nothing,
        // so a failed request leaves the list empty and no adapter set.
        subscription = HttpMethods.getInstance().seeComment(new Subscriber<String>() {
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
                    // Expects a body shaped like {"result":{"commentinfo":[...]}}, one object per
                    // comment.
                    JSONArray commentinfoAy = jsonObject.optJSONObject("result").optJSONArray("commentinfo");
                    for (int i = 0 ; i < commentinfoAy.length(); i++){
                        JSONObject resultObj = commentinfoAy.optJSONObject(i);
                        JSONObject userinfoObj = resultObj.optJSONObject("userinfo");
                        JSONArray commetimageAy = resultObj.optJSONArray("commetimage");
                        // Each comment takes photo and nick from userinfo, createtime, commetscore
                        // and commentmsg from the comment itself, and three image slots from
                        // commetimage; org.json's optString gives "" for a missing index, so a
                        // comment with one image gets that URL and two empty strings.
                        list.add(new SellCommentData(userinfoObj.optString("photo"),userinfoObj.optString("nick"),resultObj.optString("createtime"),resultObj.optString("commetscore"),
                                resultObj.optString("commentmsg"),
                                commetimageAy.optString(0) == null ? "" : commetimageAy.optString(0),
                                commetimageAy.optString(1) == null ? "" : commetimageAy.optString(1),
                                commetimageAy.optString(2) == null ? "" : commetimageAy.optString(2)));
                    }
                    // The adapter is built once after the loop, so all comments appear together; a
                    // JSONException partway leaves the items added so far in list but sets no
                    // adapter.
                    sellCommentAdapter = new SellCommentAdapter(SellCommentActivity.this,list);
                    mListView.setAdapter(sellCommentAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"2",id);
    }
    //获取shopId
    private String getShopId() {
        Intent intent = getIntent();
        // Stays null when there is no intent, and no header or star is set in that case.
        String shopId = null;
        if (intent != null){
            shopName.setText(intent.getStringExtra("shopName"));
            //求出星级综合
            if ( Float.parseFloat(intent.getStringExtra("starNumber"))>=5){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.shxx);
                starFour.setImageResource(R.mipmap.shxx);
                starFive.setImageResource(R.mipmap.shxx);
            }else if (4.4<Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<5){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.shxx);
                starFour.setImageResource(R.mipmap.shxx);
                starFive.setImageResource(R.mipmap.sjby);

            }else if (4.0<=Float.parseFloat(intent.getStringExtra("starNumber")) &&Float.parseFloat(intent.getStringExtra("starNumber")) <=4.4){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.shxx);
                starFour.setImageResource(R.mipmap.shxx);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (3.4<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<4){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.shxx);
                starFour.setImageResource(R.mipmap.sjby);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (3.0<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<=3.4){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.shxx);
                starFour.setImageResource(R.mipmap.shxxk);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (2.4<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<3.0){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.sjby);
                starFour.setImageResource(R.mipmap.shxxk);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (2.0<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<=2.4){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxx);
                starThree.setImageResource(R.mipmap.shxxk);
                starFour.setImageResource(R.mipmap.shxxk);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (1.4<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<2.0){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.sjby);
                starThree.setImageResource(R.mipmap.shxxk);
                starFour.setImageResource(R.mipmap.shxxk);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (1.0<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<=1.4){
                starOne.setImageResource(R.mipmap.shxx);
                starTwo.setImageResource(R.mipmap.shxxk);
                starThree.setImageResource(R.mipmap.shxxk);
                starFour.setImageResource(R.mipmap.shxxk);
                starFive.setImageResource(R.mipmap.shxxk);

            }else if (0.4<=Float.parseFloat(intent.getStringExtra("starNumber")) && Float.parseFloat(intent.getStringExtra("starNumber"))<1.0){
                starOne.setImageResource(R.mipmap.sjby);
                starTwo.setImageResource(R.mipmap.shxxk);
                starThree.setImageResource(R.mipmap.shxxk);
                starFour.setImageResource(R.mipmap.shxxk);
                starFive.setImageResource(R.mipmap.shxxk);

            }

            // The raw extra string is shown, not the parsed float, so "4.50" is displayed as
            // "4.50".
            TextView starCount = (TextView) findViewById(R.id.id_tools_tv_six);
            starCount.setText(intent.getStringExtra("starNumber"));
            shopId = intent.getStringExtra("shopId");
        }
        return shopId;
    }
}
