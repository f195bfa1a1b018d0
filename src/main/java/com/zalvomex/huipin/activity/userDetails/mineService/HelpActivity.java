/*
 * Shows one of two lists in the same ListView, chosen by the "title" intent extra. The title
 * "常见问题" loads help questions from getProblem; any other title loads forum entries from
 * getForumInfo. getDataTitle must run before the branch in initView because it sets both isHelp
 * and the screen title. Each loader fills its own list in onNext, builds a fresh adapter, and sets
 * an item click handler that opens a detail screen for the tapped row by position. Only the help
 * request is kept in the subscription field, which onDestroy, the back button and a help-item tap
 * cancel.
 */
package com.zalvomex.huipin.activity.userDetails.mineService;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.HuiPinDealActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.adapter.HelpAdapter;
import com.zalvomex.huipin.adapter.TalkAboutAdapter;
import com.zalvomex.huipin.bean.HelpData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.jsonData.ForumInfo;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 帮助
 */

public class HelpActivity extends Activity {
    private ListView mListView;
    private List<HelpData> mList;
    private HelpAdapter helpAdapter;
    private List<String> urlList;
    private Subscription subscription;
    /**
     * Stays false unless the title extra is exactly "常见问题", so a missing or different title shows
     * forum entries.
     */
    private boolean isHelp = false;
    /**
     * Created in initView before getTalkInfo runs, because onNext adds to it and the item click
     * handler reads its size.
     */
    private List<ForumInfo> forumInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 4.4以上才有
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  // 虚拟导航栏也透明
        }
        // Window flags are added before setContentView here, unlike the other screens, with the
        // same translucent-bar result.
        setContentView(R.layout.activity_help);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());//app闪退信息抓取
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.id_listView_help);

        getDataTitle();

        // Only one loader runs, so mList and urlList stay null in forum mode and forumInfoList
        // stays null in help mode.
        if (isHelp) {
            getHelpData();
        } else {
            forumInfoList = new ArrayList<>();
            getTalkInfo();
        }

        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpActivity.this.finish();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
    }
    private void getDataTitle() {
        Intent data = getIntent();
        if (data != null) {
            // An empty or absent title leaves the layout's default title text, and isHelp keeps
            // its false start value.
            if (data.getStringExtra("title") != null && !data.getStringExtra("title").equals("")) {
                TextView title = (TextView) findViewById(R.id.id_titles);
                title.setText(data.getStringExtra("title"));

                if (data.getStringExtra("title").equals("常见问题")) {
                    isHelp = true;
                } else {
                    isHelp = false;
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //帮助列表只在onCreate里请求, 所以到销毁时才取消
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    //获取论坛等信息
    private void getTalkInfo() {
        // The returned subscription is not stored, so onDestroy and the back button do not cancel
        // this request.
        HttpMethods.getInstance().getForumInfo(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // sta "1" builds the list and sta "2" sends the user to login. Any other value
                    // shows nothing.
                    if (jsonObject.optString("sta").equals("1")) {
                        JSONArray array = jsonObject.optJSONArray("result");
                        // Screen width is measured once and handed to each ForumInfo; on a
                        // 1080-pixel-wide display, every entry gets 1080.
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        for (int i = 0; i < array.length(); i++) {
                            // Entries whose string form is empty are skipped, so list positions
                            // count only the kept entries.
                            if (!array.optString(i).equals("")) {
                                JSONObject forumObj = array.optJSONObject(i);
                                forumInfoList.add(new ForumInfo(forumObj.optString("forumid") == null ? "" : forumObj.optString("forumid"),
                                        forumObj.optString("forummsg") == null ? "" : forumObj.optString("forummsg"),
                                        forumObj.optString("forumimage") == null ? "" : forumObj.optString("forumimage"),
                                        forumObj.optString("jumpurl") == null ? "" : forumObj.optString("jumpurl"),
                                        forumObj.optString("sta") == null ? "" : forumObj.optString("sta"),
                                        dm.widthPixels));
                            }
                        }

                        // A new adapter is set on each successful reply, showing every entry added
                        // to forumInfoList so far.
                        TalkAboutAdapter talkAboutAdapter = new TalkAboutAdapter(HelpActivity.this, forumInfoList);
                        mListView.setAdapter(talkAboutAdapter);
                        talkAboutAdapter.notifyDataSetChanged();
                    } else if (jsonObject.optString("sta").equals("2")) {
                        startActivity(new Intent(HelpActivity.this, RegisterLoginActivty.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The size check ignores taps before any entry has arrived. Position i indexes
                // forumInfoList directly, since the adapter shows that same list.
                if (forumInfoList.size() > 0) {
                    Intent intent = new Intent(HelpActivity.this, HuiPinDealActivity.class);
                    // The detail screen receives the jump url, the forum message as its title, and
                    // the forum id.
                    intent.putExtra("url", forumInfoList.get(i).getJumpurl());
                    intent.putExtra("title", forumInfoList.get(i).getForummsg());
                    intent.putExtra("urlid", forumInfoList.get(i).getForumid());
                    startActivity(intent);
                }
            }
        });
    }

    //获取帮助
    private void getHelpData() {
        // urlList and mList are filled in lockstep, so index i in one matches index i in the other
        // and in the adapter.
        urlList = new ArrayList<>();
        mList = new ArrayList<>();
        subscription = HttpMethods.getInstance().getProblem(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // sta is not checked here; every element of the result array becomes a row.
                    JSONArray resultAy = jsonObject.optJSONArray("result");

                    for (int i = 0; i < resultAy.length(); i++) {
                        JSONObject resultObj = resultAy.optJSONObject(i);
                        mList.add(new HelpData(resultObj.optString("content")));
                        urlList.add("http://" + resultObj.optString("contenturl"));
                    }
                    helpAdapter = new HelpAdapter(HelpActivity.this, mList);
                    mListView.setAdapter(helpAdapter);
                    helpAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HelpActivity.this, HelpNextActivity.class);
                intent.putExtra("title", mList.get(i).getQuestion());
                // The url comes from urlList at the tapped position, paired with the question text
                // at the same index.
                intent.putExtra("url", urlList.get(i));
                startActivity(intent);
                // Opening a detail screen cancels the help request, so a reply arriving later no
                // longer rebuilds the list.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
    }
}
