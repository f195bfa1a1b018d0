/*
 * Shows a search screen with up to five recent terms, stored in the tokenConfig preferences as
 * searchOne to searchFive and copied into the list behind SearchAdapter. A term can be submitted
 * by the search button or the keyboard action, and either way SearchNextActivity opens with it. A
 * term already in the list opens at once. A new term is appended, the newest five are written back
 * through Shared, and getSearData rebuilds the list from preferences. Tapping a history row
 * searches that row's term, and the clean button blanks all five entries.
 */
package com.zalvomex.huipin.activity.searchActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.adapter.SearchAdapter;
import com.zalvomex.huipin.bean.SearchData;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends Activity {

    private ListView mListView;

    /**
     * Terms shown in the history, oldest first. SearchAdapter is built over this same list object,
     * so it is changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<SearchData> list;
    private SearchAdapter searchAdapter;
    private EditText searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //CrashHandler
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.id_tools_search_listView);

        searchAdapter = new SearchAdapter(SearchActivity.this, list);
        mListView.setAdapter(searchAdapter);
        setListViewHeight(mListView, list);

        searchContent = (EditText) findViewById(R.id.id_tools_edit);
        setSearchOncklick();
        // getSearData must run after the adapter is created, because it ends by calling
        // searchAdapter.notifyDataSetChanged.
        getSearData();
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The network check comes first, so with no connection nothing is saved and no
                // screen opens.
                if (!KeepData.isNetworkAvailable(SearchActivity.this)) {
                    Toast.makeText(SearchActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    return false;
                }

                // An empty field does nothing. A term equal to an existing entry opens the results
                // at once and leaves the stored order alone, so a repeated term is not moved to
                // the newest slot.
                if (!searchContent.getText().toString().equals("")) {
                    for (int i = 0; i < list.size(); i++) {
                        if (searchContent.getText().toString().equals(list.get(i).getSearchName())) {
                            Intent intent = new Intent(SearchActivity.this, SearchNextActivity.class);
                            intent.putExtra("searchContent", searchContent.getText().toString());
                            SearchActivity.this.startActivity(intent);
                            return false;
                        }
                    }

                    // After the append the list holds one to six terms, and six only when five
                    // were already stored. The slot written below is size % 5 minus one, with 0
                    // mapping to index 4. For sizes one to five that is the term just appended. At
                    // six it is index 0, the oldest term, which the saves never read.
                    list.add(new SearchData(searchContent.getText().toString()));

                    //判断第几条进行赋值给本地保存
                    if (list.size() % 5 == 1) {
                        list.get(0).setSearchName(searchContent.getText().toString());
                    } else if (list.size() % 5 == 2) {
                        list.get(1).setSearchName(searchContent.getText().toString());
                    } else if (list.size() % 5 == 3) {
                        list.get(2).setSearchName(searchContent.getText().toString());
                    } else if (list.size() % 5 == 4) {
                        list.get(3).setSearchName(searchContent.getText().toString());
                    } else if (list.size() % 5 == 0) {
                        list.get(4).setSearchName(searchContent.getText().toString());
                    }

                    //进行本地保存
                    if (list.size() >= 1)
                        Shared.interfce().saveSearchDataOne(SearchActivity.this, list.get(list.size() - 1).getSearchName());
                    // With the searchOne save above, each key takes the next older term, counting
                    // back from the last index down to size minus five for searchFive. Example:
                    // [b, a] plus c saves c, a, b to searchOne to searchThree. [e, d, c, b, a]
                    // plus f saves f, a, b, c, d, and e is dropped.
                    if (list.size() >= 2)
                        Shared.interfce().saveSearchDataTwo(SearchActivity.this, list.get(list.size() - 2).getSearchName());
                    if (list.size() >= 3)
                        Shared.interfce().saveSearchDataThree(SearchActivity.this, list.get(list.size() - 3).getSearchName());
                    if (list.size() >= 4)
                        Shared.interfce().saveSearchDataFour(SearchActivity.this, list.get(list.size() - 4).getSearchName());
                    if (list.size() >= 5)
                        Shared.interfce().saveSearchDataFive(SearchActivity.this, list.get(list.size() - 5).getSearchName());

                    // The list shows what was saved; getSearData notifies the adapter.
                    list.clear();
                    // The list is cleared just before this reload because getSearData only
                    // appends; without that, every stored term would show twice.
                    getSearData();

                    Intent intent = new Intent(SearchActivity.this, SearchNextActivity.class);
                    intent.putExtra("searchContent", searchContent.getText().toString());
                    SearchActivity.this.startActivity(intent);
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
    }

    //设置listView高度
    private void setListViewHeight(ListView listView, List<SearchData> searchList) {
        // The height is changed only when more than five terms are passed; otherwise the layout's
        // own height stays.
        if (searchList.size() > 5) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            layoutParams.height = (int) (displayMetrics.heightPixels / 2f - 50f);
            listView.setLayoutParams(layoutParams);
        }
    }

    //点击事件
    private void setSearchOncklick() {
        //搜索按钮
        TextView searchBtn = (TextView) findViewById(R.id.id_search_one);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path repeats the keyboard handler's steps but adds the fast-double-click
                // guard that the keyboard path lacks.
                if (KeepData.isFastDoubleClick()) {
                    return;
                } else {

                    if (!KeepData.isNetworkAvailable(SearchActivity.this)) {
                        Toast.makeText(SearchActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!searchContent.getText().toString().equals("")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (searchContent.getText().toString().equals(list.get(i).getSearchName())) {
                                Intent intent = new Intent(SearchActivity.this, SearchNextActivity.class);
                                intent.putExtra("searchContent", searchContent.getText().toString());
                                SearchActivity.this.startActivity(intent);
                                return;
                            }
                        }

                        // The same append and slot rule as the keyboard handler applies: only a
                        // sixth term rewrites a stored entry, at index 0.
                        list.add(new SearchData(searchContent.getText().toString()));

                        //判断第几条进行赋值给本地保存
                        if (list.size() % 5 == 1) {
                            list.get(0).setSearchName(searchContent.getText().toString());
                        } else if (list.size() % 5 == 2) {
                            list.get(1).setSearchName(searchContent.getText().toString());
                        } else if (list.size() % 5 == 3) {
                            list.get(2).setSearchName(searchContent.getText().toString());
                        } else if (list.size() % 5 == 4) {
                            list.get(3).setSearchName(searchContent.getText().toString());
                        } else if (list.size() % 5 == 0) {
                            list.get(4).setSearchName(searchContent.getText().toString());
                        }

                        //进行本地保存
                        if (list.size() >= 1)
                            Shared.interfce().saveSearchDataOne(SearchActivity.this, list.get(list.size() - 1).getSearchName());
                        if (list.size() >= 2)
                            Shared.interfce().saveSearchDataTwo(SearchActivity.this, list.get(list.size() - 2).getSearchName());
                        if (list.size() >= 3)
                            Shared.interfce().saveSearchDataThree(SearchActivity.this, list.get(list.size() - 3).getSearchName());
                        if (list.size() >= 4)
                            Shared.interfce().saveSearchDataFour(SearchActivity.this, list.get(list.size() - 4).getSearchName());
                        if (list.size() >= 5)
                            Shared.interfce().saveSearchDataFive(SearchActivity.this, list.get(list.size() - 5).getSearchName());

                        // Cleared before the reload because getSearData appends to whatever the
                        // list already holds.
                        list.clear();
                        getSearData();

                        Intent intent = new Intent(SearchActivity.this, SearchNextActivity.class);
                        intent.putExtra("searchContent", searchContent.getText().toString());
                        SearchActivity.this.startActivity(intent);
                    }
                }
            }
        });

        //返回键
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeepData.isFastDoubleClick()) {
                    return;
                } else {
                    finish();
                }
            }
        });

        //清除本地数据
        TextView clean = (TextView) findViewById(R.id.id_clean_data);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeepData.isFastDoubleClick()) {
                    return;
                } else {
                    // Writing empty strings is enough to drop every entry, since getSearData skips
                    // empty values.
                    Shared.interfce().saveSearchDataOne(SearchActivity.this, "");
                    Shared.interfce().saveSearchDataTwo(SearchActivity.this, "");
                    Shared.interfce().saveSearchDataThree(SearchActivity.this, "");
                    Shared.interfce().saveSearchDataFour(SearchActivity.this, "");
                    Shared.interfce().saveSearchDataFive(SearchActivity.this, "");
                    list.clear();
                    // The list is emptied directly instead of reloaded, so the screen clears
                    // without reading preferences again.
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (KeepData.isFastDoubleClick()) {
                    return;
                }

                if (!KeepData.isNetworkAvailable(SearchActivity.this)) {
                    Toast.makeText(SearchActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(SearchActivity.this, SearchNextActivity.class);
                // position indexes the same list the adapter shows, so the tapped row's term is
                // the one searched.
                intent.putExtra("searchContent", list.get(position).getSearchName());
                SearchActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Loads searchOne through searchFive and skips empty values. The list therefore holds at most
     * five terms, oldest first like the terms the search handlers append and save from.
     */
    private void getSearData() {
        // Each key is read from tokenConfig twice, once for the empty test and once for the value
        // that is added.
        if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchOne", "").equals("")) {
            list.add(new SearchData(getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchOne", "")));
        }

        if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchTwo", "").equals("")) {
            list.add(new SearchData(getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchTwo", "")));
        }

        if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchThree", "").equals("")) {
            list.add(new SearchData(getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchThree", "")));
        }

        if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchFour", "").equals("")) {
            list.add(new SearchData(getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchFour", "")));
        }

        if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchFive", "").equals("")) {
            list.add(new SearchData(getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("searchFive", "")));
        }
        // Keys are read newest first, so reversing puts searchOne at the bottom. For example
        // One=c, Two=a, Three=b loads [c, a, b], which becomes [b, a, c].
        Collections.reverse(list);
        // This notify refreshes the ListView after every reload, including the first one from
        // initView.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
