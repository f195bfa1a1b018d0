/*
 * Profile screen: a header sized from the screen width, the user's avatar and nickname, a
 * cache-size label and menu rows that open other screens. Each resume checks the network first;
 * offline, a retry layout replaces the scroll view, and online, the user info is requested when a
 * username is stored. The response fills in the nickname and photo and saves them, and an sta of
 * "2" sets isChange so that the next tap on the avatar opens the login screen. Most menu rows
 * first check for a login (token present and isShow not "0") and then for a network before opening
 * their screen. The request's subscription is cancelled in onStop and after each screen this
 * fragment opens.
 */
package com.zalvomex.huipin.fragment.HomeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.userCardMessage.MyCardActivity;
import com.zalvomex.huipin.activity.userDetails.MyCollctActivity;
import com.zalvomex.huipin.activity.userDetails.MyCouponActivity;
import com.zalvomex.huipin.activity.userDetails.MyOrderActivity;
import com.zalvomex.huipin.activity.userDetails.aboutMine.AboutMineActivity;
import com.zalvomex.huipin.activity.userDetails.meIsSell.MeIsSellActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.MineServiceActivity;
import com.zalvomex.huipin.activity.userDetails.oneselfActivity.OneselfDatumActivity;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.CircleImageView;
import com.zalvomex.huipin.tools.dataClean.CleanDataManager;
import com.zalvomex.huipin.tools.dataCleanManager.DataCleanManager;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 个人信息界面
 *
 */
public class UserFragment extends Fragment implements View.OnClickListener {

	//网络是否连接
	private RelativeLayout netRl;
	/**
	 * A tap opens the login screen only when no usable login is stored or isChange is set;
	 * otherwise the tap does nothing.
	 */
	private CircleImageView userPhoto;
	private TextView name;
	private ScrollView userSv;
	private View view;
	private Subscription subscription;
	/**
	 * Set to true when the user-info response has sta "2"; reset to false once the avatar tap has
	 * opened the login screen.
	 */
	private boolean isChange = false;
	//清除缓存
	private TextView cleanData;

	public TextView tip;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because setImageViewLayout and initView look up their views through it,
		// so both must run after this inflate.
		view = View.inflate(getActivity(), R.layout.fragment_userfragment, null);
		setImageViewLayout();
		initView();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the pending user-info request, so its callbacks no longer change the views after
		// the fragment stops.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	/**
	 * 获取子布局，给子布局添加响应
	 */
	private void initView() {

		userPhoto = (CircleImageView) view.findViewById(R.id.id_user_image);
		userPhoto.setOnClickListener(this);

		TextView myOrder = (TextView) view.findViewById(R.id.id_my_order);
		myOrder.setOnClickListener(this);
		TextView myCoupon = (TextView) view.findViewById(R.id.id_my_coupon);
		myCoupon.setOnClickListener(this);
		TextView myVip = (TextView) view.findViewById(R.id.id_my_vip);
		myVip.setOnClickListener(this);
		TextView myCollect = (TextView) view.findViewById(R.id.id_my_collect);
		// Shows the total cache size; it is refreshed on each resume and after the cache is
		// cleared.
		cleanData = (TextView) view.findViewById(R.id.id_tools_data);
		myCollect.setOnClickListener(this);
		tip = (TextView) view.findViewById(R.id.home_id_tools_tv_three);

		RelativeLayout userOneself = (RelativeLayout) view.findViewById(R.id.id_tools_user_oneself);
		userOneself.setOnClickListener(this);

		RelativeLayout dataClean = (RelativeLayout) view.findViewById(R.id.rl_data_clean);
		dataClean.setOnClickListener(this);

		name = (TextView) view.findViewById(R.id.id_tools_name);
		// Offline layout that replaces the scroll view; tapping it runs the network check again.
		netRl = (RelativeLayout) view.findViewById(R.id.id_tools_rl_two);
		netRl.setOnClickListener(this);
		userSv = (ScrollView) view.findViewById(R.id.id_tools_sv_one);

		RelativeLayout sell = (RelativeLayout) view.findViewById(R.id.id_me_is_sell);
		sell.setOnClickListener(this);

		RelativeLayout service = (RelativeLayout) view.findViewById(R.id.id_tools_rl_service);
		service.setOnClickListener(this);

		RelativeLayout aboutMine = (RelativeLayout) view.findViewById(R.id.rl_about_mine);
		aboutMine.setOnClickListener(this);

		// Does not open a screen; it asks the host activity to switch to fragment index 4.
		view.findViewById(R.id.img_message).setOnClickListener(this);

	}

	/**
	 * 按屏幕宽度的比例设置上部分布局的高度
	 */
	private void setImageViewLayout() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.id_tools_rl_one);
		ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
		// The header's height is 40% of the screen width, so a 1080 px wide screen gives a 432 px
		// header.
		layoutParams.height = (int) (metrics.widthPixels * 0.400f);
		rl.setLayoutParams(layoutParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Offline, the retry layout replaces the profile; online, userIsLogin shows the profile
		// and may start the user-info request.
		if (!KeepData.isNetworkAvailable(getActivity())){
			netRl.setVisibility(View.VISIBLE);
			userSv.setVisibility(View.GONE);
		}else{
		userIsLogin();

		}
        try {
            // If the size lookup throws, the error is logged and the label keeps its previous
            // text.
            cleanData.setText(CleanDataManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Resets the header to the default avatar and a login prompt when the username or token is
		// empty or isShow is "0". When a username is stored but the token is empty, a request has
		// already been sent, and its response can later overwrite this reset.
		if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE) != null && (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("username", "").equals("") || getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("")) || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))){
			userPhoto.setImageResource(R.mipmap.wdtx);
			name.setText("请登录");
		}
	}

	private void userIsLogin(){
		// Always shows the profile, but fetches user info only when a username is stored.
		netRl.setVisibility(View.GONE);
		userSv.setVisibility(View.VISIBLE);
		if (!getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("username", "").equals("")){
			getUserMessage();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry row: the same network check as onResume.
			case R.id.id_tools_rl_two:
				if (!KeepData.isNetworkAvailable(getActivity())){
					netRl.setVisibility(View.VISIBLE);
					userSv.setVisibility(View.GONE);
				}else{
					userIsLogin();

				}
				break;
			case R.id.id_user_image://个人头像
				// The avatar needs no network check; it only decides whether to open the login
				// screen.
				if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE) == null || isChange || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))) {
					startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
					isChange = false;
					if (subscription != null) {
						subscription.unsubscribe();
					}
				}
				break;
			case R.id.img_message:
				((HomeActivity)getActivity()).swichFragment(4);
				break;
			case R.id.id_my_order://我的订单
				// Same order as the rows that follow: the login check first, then the network
				// check, and only then the target screen opens.
				if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE) == null || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))) {
					startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
					if (subscription != null) {
						subscription.unsubscribe();
					}
				} else {
					if (!KeepData.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(getActivity(), MyOrderActivity.class));
						if (subscription != null) {
							subscription.unsubscribe();
						}
					}
				}
				break;
			case R.id.id_my_vip://我的会员
				if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE) == null || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))) {
					startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
					if (subscription != null) {
						subscription.unsubscribe();
					}
				} else {
					if (!KeepData.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(getActivity(), MyCardActivity.class));
						if (subscription != null) {
							subscription.unsubscribe();
						}
					}
				}
				break;
			case R.id.id_my_coupon://抵用券
				if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE) == null || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))) {
					startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
					if (subscription != null) {
						subscription.unsubscribe();
					}
				}else {
					if (!KeepData.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(getActivity(), MyCouponActivity.class));
						if (subscription != null) {
							subscription.unsubscribe();
						}
					}
				}
				break;
			case R.id.id_my_collect://我的收藏
				if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE) == null || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))) {
					startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
					if (subscription != null) {
						subscription.unsubscribe();
					}
				}else {
					if (!KeepData.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(getActivity(), MyCollctActivity.class));
						if (subscription != null) {
							subscription.unsubscribe();
						}
					}
				}
				break;
			case R.id.id_tools_user_oneself://设置中的个人资料
				// Unlike the rows above, this check reads the token and isShow but has no null
				// test.
				if (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", "").equals("") || (getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("isShow", "").equals("0"))) {
					startActivity(new Intent(getActivity(), RegisterLoginActivty.class));
					if (subscription != null) {
						subscription.unsubscribe();
					}
				} else {
					if (!KeepData.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(getActivity(), OneselfDatumActivity.class);
						// The name and photo extras are read from the userName and userPhoto
						// preference keys.
						intent.putExtra("name", getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("userName", ""));
						intent.putExtra("photo", getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("userPhoto", ""));
						startActivity(intent);
						if (subscription != null) {
							subscription.unsubscribe();
						}
					}
				}

				break;
			// Opens directly, with no login or network check.
			case R.id.id_me_is_sell:
				startActivity(new Intent(getActivity(),MeIsSellActivity.class));
				if (subscription != null) {
					subscription.unsubscribe();
				}
				break;
				case R.id.id_tools_rl_service:
					// Needs a network but no login.
					if (!KeepData.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}else {
						startActivity(new Intent(getActivity(), MineServiceActivity.class));
						if (subscription != null) {
							subscription.unsubscribe();
						}
					}
				break;
			case R.id.rl_about_mine:
				startActivity(new Intent(getActivity(), AboutMineActivity.class));
				if (subscription != null) {
					subscription.unsubscribe();
				}
				break;
            case R.id.rl_data_clean:
                //数据清除
                DataCleanManager.cleanExternalCache(getActivity());
                CleanDataManager.clearAllCache(getActivity());
                try {
                    cleanData.setText(CleanDataManager.getTotalCacheSize(getActivity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(),"清除成功",Toast.LENGTH_SHORT).show();
                break;
		}
	}

	/**
	 * 获取用户头像与名字
	 */
	private void getUserMessage(){
		// Stored in the field so that onStop and the navigation handlers can cancel it; the
		// literal "2", the token and the username from tokenConfig are passed along with the
		// subscriber.
		subscription = HttpMethods.getInstance().myInfo(new Subscriber<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// A failed request is treated as offline, and the retry layout replaces the
				// profile.
				netRl.setVisibility(View.VISIBLE);
				userSv.setVisibility(View.GONE);
			}

			@Override
			public void onNext(String s) {
				// Any response, whatever its sta, switches the view back from the retry layout to
				// the profile.
				netRl.setVisibility(View.GONE);
				userSv.setVisibility(View.VISIBLE);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// Only sta "1" updates the header and the saved data, sta "2" sets isChange,
					// and any other value changes nothing more.
					if (jsonObject.optString("sta").equals("1")) {
						JSONObject userInfo = jsonObject.optJSONObject("result");
						name.setText(userInfo.optString("nick"));
						if (getActivity() != null) {
							// The photo is loaded only while the fragment is attached to an
							// activity; zwt is shown while it loads and again if the load fails.
							Picasso.with(getActivity()).load(userInfo.optString("photo")).placeholder(R.mipmap.zwt).error(R.mipmap.zwt).fit().into(userPhoto);
						}
						// Saves the nickname and photo through Shared.
						Shared.interfce().saveUserMessage(getActivity(),userInfo.optString("nick"),userInfo.optString("photo"));
					}else if (jsonObject.optString("sta").equals("2")){
                        isChange = true;
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "2", getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("token", ""), getActivity().getSharedPreferences("tokenConfig", getActivity().MODE_PRIVATE).getString("username", ""));
	}
}
