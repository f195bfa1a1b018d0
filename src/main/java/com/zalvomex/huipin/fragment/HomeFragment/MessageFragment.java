package com.zalvomex.huipin.fragment.HomeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.systemMessage.MessageActivity;
import com.zalvomex.huipin.adapter.UserMessageAdapter;
import com.zalvomex.huipin.bean.UserMessageData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Shows three message categories for a logged-in user, or a login prompt when no token is stored.
 * It refetches on every resume.
 */
public class MessageFragment extends Fragment{
    private View view;
    private Subscription subscription;
    private ListView mListView;
    private RelativeLayout isShow;
    private List<UserMessageData> list;
    private UserMessageAdapter userMessageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        view=View.inflate(getActivity(), R.layout.fragment_usermessage,null);
        initView();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending request when the fragment stops, so a late response does not touch
        // views that are no longer on screen.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    private void initView(){
        list=new ArrayList<>();
        isShow= (RelativeLayout) view.findViewById(R.id.id_tools_isShow);
        mListView= (ListView) view.findViewById(R.id.id_userMessage_listView);
        Button loginBtn= (Button) view.findViewById(R.id.id_tools_go_to_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
                // Cancels any in-flight message request once the login screen has been started.
                if (subscription!=null){
                    subscription.unsubscribe();
                }
            }
        });
        setOnclick();
    }

    private void setOnclick(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows respond only when a non-empty token is stored. Without one, taps do
                // nothing.
                if (!getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token","").equals("")&&getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE)!=null ){
                    Intent intent=new Intent(getActivity(), MessageActivity.class);
                    // The extra is one-based and a String: row 0 (system messages) sends "1", row
                    // 2 sends "3".
                    intent.putExtra("position",""+(position+1));
                    intent.putExtra("textTip",list.get(position).getTextTip());
                    startActivity(intent);
                    if (subscription!=null){
                        subscription.unsubscribe();
                    }
                }
            }
        });
    }

    private void getMessageDataThree(){
        getMessageData();
    }

    private void getMessageData(){
        // The first argument is the fixed "2". Token and username come from tokenConfig and are
        // empty when absent.
        subscription= HttpMethods.getInstance().myMessage(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // sta "2" only clears the message flag. Any value other than "1" or "2"
                    // changes nothing.
                    if (jsonObject.optString("sta").equals("2")){
                        Shared.interfce().messageIsShow(getActivity(),"0");
                    }else if (jsonObject.optString("sta").equals("1")){
                        mListView.setVisibility(View.VISIBLE);
                        isShow.setVisibility(View.GONE);
                        Shared.interfce().messageIsShow(getActivity(),"1");
                        // Cleared first because every resume reloads. Without it, the three rows
                        // would be appended again.
                        list.clear();
                        JSONObject resultObj=jsonObject.optJSONObject("result");
                        JSONObject activityObj=resultObj.optJSONObject("activity");
                        JSONObject ordermsgObj=resultObj.optJSONObject("ordermsg");
                        JSONObject consumObj=resultObj.optJSONObject("consum");
                        activityObj.optString("noreadcount");
                        ordermsgObj.optString("noreadcount");
                        consumObj.optString("noreadcount");

                        // Row order fixes the position sent on click: system, then order, then
                        // consumption messages.
                        list.add(new UserMessageData("系统消息",activityObj.optString("newcontent")==null?"":activityObj.optString("newcontent"),activityObj.optString("noreadcount")==null?"":activityObj.optString("noreadcount")));
                        list.add(new UserMessageData("订单消息",ordermsgObj.optString("newcontent")==null?"":ordermsgObj.optString("newcontent"),ordermsgObj.optString("noreadcount")==null?"":ordermsgObj.optString("noreadcount")));
                        list.add(new UserMessageData("消费提醒",consumObj.optString("newcontent")==null?"":consumObj.optString("newcontent"),consumObj.optString("noreadcount")==null?"":consumObj.optString("noreadcount")));
                        // Total unread count across all three categories drives the push badge
                        if (!activityObj.optString("noreadcount").equals("")||!ordermsgObj.optString("noreadcount").equals("")||!consumObj.optString("noreadcount").equals("")){
                            // An empty count is taken as zero, so "3", "" and "2" store "5".
                            // Non-empty counts must parse as integers.
                            int activityUnread,orderUnread,consumUnread;
                            if (activityObj.optString("noreadcount").equals("")) {
                                activityUnread = 0;
                            }else {
                                activityUnread=Integer.parseInt(activityObj.optString("noreadcount"));
                            }
                            if (ordermsgObj.optString("noreadcount").equals("")) {
                                orderUnread = 0;
                            }else {
                                orderUnread=Integer.parseInt(ordermsgObj.optString("noreadcount"));
                            }
                            if (consumObj.optString("noreadcount").equals("")) {
                                consumUnread = 0;
                            }else {
                                consumUnread=Integer.parseInt(consumObj.optString("noreadcount"));
                            }
                            if (activityUnread+orderUnread+consumUnread>=0){
                                Shared.interfce().isHavePush(getActivity(),""+(activityUnread+orderUnread+consumUnread));
                            }
                        }
                        if (getActivity()!=null&&list!=null){
                            // A new adapter is built for each response, and only while the
                            // fragment is attached to an activity.
                            userMessageAdapter=new UserMessageAdapter(getActivity(),list);
                            userMessageAdapter.notifyDataSetChanged();
                            mListView.setAdapter(userMessageAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"2",getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token",""),getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username",""));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE)!=null){
            // Runs on every resume, so coming back from login or a message screen refreshes the
            // list.
            if (!getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token","").equals("")&&getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE)!=null ){
                getMessageDataThree();
            }else {
                // With no token, the list is hidden behind the login prompt and the flag is
                // cleared, so an earlier logged-in list does not stay visible.
                mListView.setVisibility(View.GONE);
                isShow.setVisibility(View.VISIBLE);
                Shared.interfce().messageIsShow(getActivity(),"0");
            }
        }
    }
}
