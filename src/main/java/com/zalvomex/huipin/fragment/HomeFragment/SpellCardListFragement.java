/*
 * Shows a pull-to-refresh list of order cards loaded from the server for the city in the
 * tokenConfig preferences. Pulling down, or the fragment being shown again, resets the cursor,
 * sends type "1" and replaces the list. Pulling up sends type "2" with the last card's appointid
 * and appends the results. The fields type, cardid and refreshType are shared state: each trigger
 * sets them and then calls getOrderCards, which reads refreshType only when the response arrives.
 * The publish button and the login button lead to the login screen when no usable login is stored.
 */
package com.zalvomex.huipin.fragment.HomeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.systemMessage.MessageActivity;
import com.zalvomex.huipin.activity.userCardMessage.FaBuCardActivity;
import com.zalvomex.huipin.adapter.OrderCardsAdapter;
import com.zalvomex.huipin.bean.OrderCardData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.keepData.KeepData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class SpellCardListFragement extends Fragment {

    /**
     * Refreshes in both directions; the success and error callbacks of getOrderCards both stop its
     * spinner.
     */
    private PullToRefreshListView mListView;

    /**
     * Shared by reference with the adapter: getOrderCards changes it in place and passes the same
     * instance back through setList.
     */
    private List<OrderCardData> list;
    private Subscription subscription;

    private RelativeLayout isShow;

    /**
     * Paging cursor sent with each request: empty for the first page, otherwise the appointid of
     * the last card shown.
     */
    private String cardid = "";

    /**
     * Read when a response arrives, not when the request is sent: REFRESH_TYPE_DOWN clears the
     * list first, and any other value, including the initial 0, appends.
     */
    private int refreshType = 0;
    private int REFRESH_TYPE_DOWN = 1;
    private int REFRESH_TYPE_UP = 2;
    /**
     * Sent as the request type: "1" on pull-down or when the fragment is shown, "2" on pull-up.
     */
    private String type = "1";

    private OrderCardsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View   view = inflater.inflate(R.layout.frg_spellcardlist, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        list = new ArrayList<>();

        view.findViewById(R.id.img_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a login: an empty token or an isShow of "0" in tokenConfig
                // opens the login screen instead.
                if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || getActivity().getSharedPreferences("tokenConfig",getActivity().MODE_PRIVATE) == null || getActivity().getSharedPreferences("tokenConfig",getActivity().MODE_PRIVATE).getString("isShow","").equals("0")) {
                    startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                } else {
                    // A login alone is not enough; without a network the publish screen is not
                    // opened and only a toast appears.
                    if (!KeepData.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(getActivity(), FaBuCardActivity.class));
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }
                }
            }
        });

        // Layout with a login button, shown in place of the list when a response carries an sta
        // other than "1".
        isShow = (RelativeLayout) view.findViewById(R.id.id_tools_isShow);

        mListView = (PullToRefreshListView) view.findViewById(R.id.id_userMessage_listView);
        adapter = new OrderCardsAdapter(getActivity(),list);
        mListView.setAdapter(adapter);

        Button loginBtn = (Button) view.findViewById(R.id.id_tools_go_to_login);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });



        initRefreshListView();
    }

    private void getOrderCards() {
        mListView.isRefreshing();
        Log.d("SpellCardListFragement","cardid:"+cardid);
        // The city comes from the cityName preference and is empty if none is stored; cardid and
        // type must already be set by the caller.
        HttpMethods.getInstance().getOrderCards(cardid,getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("cityName",""),type, new Subscriber<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // A failed request only stops the spinner; the list and its visibility stay as
                // they were.
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(String s) {
                // The spinner is stopped before parsing, so it does not keep spinning when the
                // body cannot be parsed.
                mListView.onRefreshComplete();
                Log.d("SpellCardListFragement","getordercards:"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("sta").equals("1")) {
                        List<OrderCardData> cards = new Gson().fromJson(object.getString("result"),
                                new TypeToken<ArrayList<OrderCardData>>() {
                                }.getType());
                        // Pull-down replaces and pull-up appends: with 10 cards shown, a pull-up
                        // that returns 10 more leaves 20, while a pull-down that returns 10 leaves
                        // 10.
                        if (refreshType == REFRESH_TYPE_DOWN) {
                            list.clear();
                        }
                        list.addAll(cards);
                        adapter.setList(list);
                    } else {
                        // The list stays hidden until onHiddenChanged(false) makes it visible
                        // again.
                        mListView.setVisibility(View.GONE);
                        isShow.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A missing sta or result key, or a body that is not a JSON object, is only
                    // logged and nothing on screen changes.
                    e.printStackTrace();
                }
            }
        });
    }

    public void initRefreshListView() {
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page; each one sets its own labels before it sends the request.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                type = "1";
                refreshType = REFRESH_TYPE_DOWN;
                refreshView.getLoadingLayoutProxy()
                        .setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy()
                        .setPullLabel("下拉刷新");
                refreshView.getLoadingLayoutProxy()
                        .setReleaseLabel("释放开始加载");
                // With the cursor cleared, the request starts from the first page.
                cardid = "";
                getOrderCards();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                type = "2";
                refreshType = REFRESH_TYPE_UP;
                refreshView.getLoadingLayoutProxy()
                        .setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy()
                        .setPullLabel("上拉加载更多");
                refreshView.getLoadingLayoutProxy()
                        .setReleaseLabel("释放开始加载");
                // The last card's appointid becomes the cursor, so the next page starts after the
                // cards already shown; an empty list asks from the start.
                cardid = list.isEmpty() ? "" : list.get(list.size() - 1).getAppointid();
                getOrderCards();
            }
        });
    }

    /**
     * Item taps open MessageActivity with the position as a 1-based string, so position 0 sends
     * "1"; when no token is stored, a tap does nothing.
     */
    private void setOnclick(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token","").equals("") || getActivity().getSharedPreferences("tokenConfig",getActivity().MODE_PRIVATE) == null) {
            }else{
                Intent intent = new Intent(getActivity(),MessageActivity.class);
                intent.putExtra("position",(position+1)+"");
                startActivity(intent);
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a request that is still pending when the fragment stops.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown, the first page replaces the whole list. The list is made
        // visible again in case an earlier sta other than "1" had hidden it.
        if (!hidden){
            type = "1";
            cardid = "";
            refreshType = REFRESH_TYPE_DOWN;
            getOrderCards();
            mListView.setVisibility(View.VISIBLE);
            isShow.setVisibility(View.GONE);
        }

    }
}
