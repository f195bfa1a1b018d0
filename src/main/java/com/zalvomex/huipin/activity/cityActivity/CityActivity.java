/*
 * Shows a grid of city names loaded from the server and lets the user pick one, either from the
 * grid or by tapping the nowCity view. The pick is saved through Shared, and the activity finishes
 * with RESULT_OK and a "cityChange" extra of "1". initView creates an empty list that it shares
 * with the adapter, starts the request, and then wires the clicks. The response later appends to
 * that same list and refreshes the adapter, so the grid stays empty until data arrives. The back
 * arrow and the current-city label both read "cityName" from the "tokenConfig" preferences.
 */
package com.zalvomex.huipin.activity.cityActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.adapter.CityGridviewAdapter;
import com.zalvomex.huipin.bean.CityGridviewData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.others.MyGridview;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CityActivity extends Activity {

    //城市的表
    private List<CityGridviewData> list;
    private CityGridviewAdapter cityGridviewAdapter;

    //设置自定义的Grid
    private MyGridview myGridview;

    /**
     * beforeCity shows the city stored when the screen opened. The text of nowCity is what gets
     * saved when it is tapped.
     */
    private TextView beforeCity, nowCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        //透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        //错误收集
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        initView();
    }

    private void initView() {

        list = new ArrayList<CityGridviewData>();
        myGridview = (MyGridview) findViewById(R.id.id_city_gridview);
        // Because the adapter gets the list reference, the items that getCity adds later appear
        // once notifyDataSetChanged runs.
        cityGridviewAdapter = new CityGridviewAdapter(CityActivity.this, list);
        myGridview.setAdapter(cityGridviewAdapter);


        initBackButton();

        // Only starts the request; the list is filled later in onNext.
        getCity();
        // nowCity has to be looked up before setMyGridviewOnClick, which attaches a listener to
        // it. Calling that method first would dereference a null field.
        nowCity = (TextView) findViewById(R.id.id_btn_tools_one);
        setMyGridviewOnClick();
    }

    //已选过城市时才显示返回按钮
    private void initBackButton() {
        ImageView back = (ImageView) findViewById(R.id.id_tools_image);
        // The arrow is hidden when "cityName" is missing or empty, because getString falls back to
        // "". It is shown once any city has been stored.
        if (getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE) != null) {

            if (getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("cityName", "").equals("")) {
                back.setVisibility(View.GONE);
            } else {
                back.setVisibility(View.VISIBLE);
            }
        } else {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that KeepData.isFastDoubleClick reports as a fast repeat are ignored here
                // and in the other listeners.
                if (!KeepData.isFastDoubleClick()) {
                    finish();
                }
            }
        });
    }

    //gridview的dianji事件
    private void setMyGridviewOnClick() {

        beforeCity = (TextView) findViewById(R.id.id_tv_nowCity);
        // Shows an empty label when no city has been stored yet.
        beforeCity.setText(getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("cityName", ""));

        nowCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!KeepData.isFastDoubleClick()) {
                    // Saving only happens when a city was already stored when the screen opened.
                    // With an empty beforeCity the tap does nothing.
                    if (!beforeCity.getText().toString().equals("")) {
                        Shared.interfce().setCityName(CityActivity.this, nowCity.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("cityChange", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });


        //让Gridview获取焦点
        myGridview.setFocusable(true);
        myGridview.requestFocus();
        myGridview.setFocusableInTouchMode(true);


        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!KeepData.isFastDoubleClick()) {
                    // The grid position maps straight to the list index. The result extras match
                    // the nowCity path, so the caller cannot tell which path was used.
                    Shared.interfce().setCityName(CityActivity.this, list.get(position).getCityname());
                    Intent intent = new Intent();
                    intent.putExtra("cityChange", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    //获取城市信息
    private void getCity() {
        HttpMethods.getInstance().getCity(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast appears; the list and grid stay empty.
                Toast.makeText(CityActivity.this, "网络出了点小差错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Entries from "result" are appended only when "sta" is "1"; a missing "sta"
                    // reads as "" and is skipped. For example, a "result" array of two strings
                    // adds two cells. notifyDataSetChanged runs in both cases.
                    if (jsonObject.optString("sta").equals("1")) {
                        JSONArray resultAy = jsonObject.optJSONArray("result");
                        for (int i = 0; i < resultAy.length(); i++) {
                            // optString converts each array entry to text, so non-string entries
                            // become their string form.
                            list.add(new CityGridviewData(resultAy.optString(i)));
                        }
                    }
                    cityGridviewAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2");
    }
}
