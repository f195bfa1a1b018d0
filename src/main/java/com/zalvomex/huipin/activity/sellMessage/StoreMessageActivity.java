/*
 * Shows one shop's detail page. On create it sizes the header photo to the screen, binds the views
 * and their click handlers, then requests the shop detail for the "shopId" extra of the launching
 * intent. The detail response fills the name, description, address, comment count, rating stars,
 * the card list and the interior image list. It also stores the shop id that later favourite and
 * comment requests send. One subscription field holds whichever request started last; it is
 * cancelled in onStop and before most navigations away. A retry layout replaces the scroll content
 * when offline or after a request error, and tapping it clears both lists and requests again.
 */
package com.zalvomex.huipin.activity.sellMessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.aMap.AmapActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.adapter.ImageStoreAdapter;
import com.zalvomex.huipin.adapter.StoreAdapter;
import com.zalvomex.huipin.bean.ImageStoreData;
import com.zalvomex.huipin.bean.StoreData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.others.MyListView;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class StoreMessageActivity extends Activity{
    /**
     * Cards parsed from the "cardinfo" array. The card adapter shows them and item clicks index
     * into them by position, so the list and the adapter must stay in the same order.
     */
    private List<StoreData> list;
    /**
     * Interior image URLs from "shopiamgeurl". Each response appends to this list, so it is
     * cleared with the card list before every retry.
     */
    private List<ImageStoreData> imageStoreDataList;
    private StoreAdapter storeAdapter;
    private MyListView myListView,imageListView;
    private TextView storeName,storeTalk,storeAddress,commentNumber;
    /**
     * Average score as text from the detail response, or "0.0" when the response has no number. It
     * is shown under the stars and passed on to the comment screen.
     */
    private String starNumber;
    private ImageView shopPhoto,starOne,starTwo,starThree,starFour,starFive;
    private ImageStoreAdapter imageStoreAdapter;
    /**
     * Shop id taken from the detail response, not from the intent extra. It stays null until a
     * response with a "result" object arrives, and the favourite and comment requests send it.
     */
    private String shopId;
    /**
     * Handle of the most recent request, either detail or favourite. Starting a new request
     * overwrites it, so only that latest one can be cancelled later.
     */
    private Subscription subscription;
    //手机屏幕大小
    public static int windowsWight;
    /**
     * Screen size in pixels, written by suitPhone on each creation of this activity. Only the
     * width is read in this class, to size the header photo.
     */
    public static int windowsHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // 透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status and navigation bars are made translucent, so the
            // layout can draw behind them.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // suitPhone looks up the header image itself, so it doesn't depend on initView having run
        // first.
        suitPhone();
        initView();
    }
    private void initView() {
        // The lists are created before getData runs, because both the retry handler and the
        // response handler add to them.
        list=new ArrayList<>();
        imageStoreDataList=new ArrayList<>();
        shopPhoto= (ImageView) findViewById(R.id.id_shopping_image);
        // The header photo is made focusable in touch mode and asked for focus.
        shopPhoto.requestFocus();
        shopPhoto.setFocusable(true);
        shopPhoto.setFocusableInTouchMode(true);
        // Must run before getData, since the response handler writes into the text and image views
        // bound there.
        initViewTvs();
        //网络请求
        getData();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops a pending response from updating views while the page is hidden. A
        // detail load cancelled this way leaves shopId null.
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // shopId comes only with the shop detail, so a load cancelled on stop is started again.
        if (shopId==null){
            getData();
        }
    }

    private void getData() {
        // When offline, the retry layout replaces the content, and the first load waits for a tap
        // on it. When online, the request starts immediately. A failed request shows the same
        // layout, so its reload listener is set either way.
        findViewById(R.id.id_tools_rl_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps repeated too quickly are ignored, so one burst of taps starts only one
                // reload.
                if (!KeepData.isFastDoubleClick()){
                    // The response handler appends to both lists rather than replacing them, so
                    // they are emptied before requesting again.
                    imageStoreDataList.clear();
                    list.clear();
                    loadStoreMessage();
                }
            }
        });
        if (!KeepData.isNetworkAvailable(StoreMessageActivity.this)){
            findViewById(R.id.id_tools_rl_two).setVisibility(View.VISIBLE);
            findViewById(R.id.id_tools_scroll_one).setVisibility(View.GONE);
        }else {
            findViewById(R.id.id_tools_rl_two).setVisibility(View.GONE);
            findViewById(R.id.id_tools_scroll_one).setVisibility(View.VISIBLE);
            loadStoreMessage();
        }
    }

    private void suitPhone() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        windowsHeight = displayMetrics.heightPixels;
        windowsWight = displayMetrics.widthPixels;
        //适应手机开始
        shopPhoto = (ImageView) findViewById(R.id.id_shopping_image);
        ViewGroup.LayoutParams lp = shopPhoto.getLayoutParams();
        // The header height is 0.624 of the screen width. For example, a 1080 px wide screen gives
        // (int)(1080 * 0.624f) = 673 px.
        lp.height = (int) (windowsWight * 0.624f);
        shopPhoto.setLayoutParams(lp);
    }


    private void initViewTvs() {
        myListView= (MyListView) findViewById(R.id.id_mylistview);
        storeName= (TextView) findViewById(R.id.id_store_name);
        storeTalk= (TextView) findViewById(R.id.id_store_talk);
        storeAddress= (TextView) findViewById(R.id.id_store_address_two_three);
        commentNumber= (TextView) findViewById(R.id.id_tools_comment_number);
        // storeLike and commentLayout are locals because only their listeners use them.
        TextView storeLike= (TextView) findViewById(R.id.id_tools_like);
        starOne= (ImageView) findViewById(R.id.id_image_one);
        starTwo= (ImageView) findViewById(R.id.id_image_two);
        starThree= (ImageView) findViewById(R.id.id_image_three);
        starFour= (ImageView) findViewById(R.id.id_image_four);
        starFive= (ImageView) findViewById(R.id.id_image_five);
        RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.id_tools_rl_three);
        storeLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!KeepData.isFastDoubleClick()){
                    // With no network, a toast is shown and no favourite request is made.
                    if (!KeepData.isNetworkAvailable(StoreMessageActivity.this)){
                        Toast.makeText(StoreMessageActivity.this,"当前没有可用网络！",Toast.LENGTH_LONG).show();
                    }else {
                        addMyCollect();
                    }
                }
            }
        });
        ImageView back= (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the page also cancels any pending request, so its callbacks don't run
                // against a finishing activity.
                StoreMessageActivity.this.finish();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeepData.isFastDoubleClick()){
                    if (!KeepData.isNetworkAvailable(StoreMessageActivity.this)){
                        Toast.makeText(StoreMessageActivity.this,"当前没有可用网络！",Toast.LENGTH_LONG).show();
                    }else {
                        // The response handler builds this text as the count followed by "评论". So
                        // "0评论" means the shop has no comments, and "" means the detail hasn't
                        // loaded yet. In both cases a toast is shown instead of the comment list.
                        if (commentNumber.getText().toString().equals("0评论")||commentNumber.getText().toString().equals("")){
                            Toast.makeText(StoreMessageActivity.this,"该商家还没有收到评论，快去评论吧",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(StoreMessageActivity.this, SellCommentActivity.class);
                            // shopId comes from the detail response and the name from the view, so
                            // before a response arrives both would be empty. The check above
                            // prevents that.
                            intent.putExtra("shopId", shopId);
                            intent.putExtra("shopName", storeName.getText().toString());
                            intent.putExtra("starNumber", starNumber);
                            startActivity(intent);
                            if (subscription != null) {
                                subscription.unsubscribe();
                            }
                        }
                    }
                }
            }
        });
        imageListView= (MyListView) findViewById(R.id.id_store_myListView);
        setStoreCard();
    }

    private void addMyCollect() {
        // The token and username come from the "tokenConfig" preferences, falling back to empty
        // strings. The request replaces the detail request in the subscription field.
        subscription = HttpMethods.getInstance().myCollect(new Subscriber<String>() {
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
                    // "sta" of "1" shows a success toast. "2" opens the login screen and cancels
                    // the request. Any other value shows the server's "msg" text.
                    if (jsonObject.optString("sta").equals("1")){
                        Toast.makeText(StoreMessageActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                    }else if (jsonObject.optString("sta").equals("2")){
                        startActivity(new Intent(StoreMessageActivity.this, RegisterLoginActivty.class));
                        if (subscription!=null){
                            subscription.unsubscribe();
                        }
                    }else {
                        Toast.makeText(StoreMessageActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"2",getSharedPreferences("tokenConfig",MODE_PRIVATE).getString("token",""),getSharedPreferences("tokenConfig",MODE_PRIVATE).getString("username",""),"1",shopId,"");
    }
    private void setStoreCard() {
        // Position i indexes directly into list, which matches the adapter's order because both
        // are built from the same loop.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!KeepData.isFastDoubleClick()){
                    Intent intent=new Intent(StoreMessageActivity.this,SellMessageActivity.class);
                    // Every field of the chosen card goes to the card screen as an extra. Price
                    // and count fields already carry the display prefixes added when the card was
                    // parsed.
                    intent.putExtra("fatherid",list.get(i).getCardId());
                    intent.putExtra("shopPhoto",list.get(i).getShopPhoto());
                    intent.putExtra("vipPrice",list.get(i).getVipPrice());
                    intent.putExtra("notVipPrice",list.get(i).getNotVipPrice());
                    intent.putExtra("shopContent",list.get(i).getOtherMessage());
                    intent.putExtra("shopName",list.get(i).getSellName());
                    intent.putExtra("cardName",list.get(i).getCard());
                    intent.putExtra("totalPrice",list.get(i).getPrice());
                    intent.putExtra("canConsume",list.get(i).getCount());
                    intent.putExtra("maxPerson",list.get(i).getPeopleCount());
                    intent.putExtra("totalOne",list.get(i).getTableOne());
                    intent.putExtra("totalTwo",list.get(i).getTableTwo());
                    intent.putExtra("totalThree",list.get(i).getTableThree());
                    intent.putExtra("maxSpread",list.get(i).getCardNumber());
                    intent.putExtra("sold",list.get(i).getSold());
                    intent.putExtra("cardType",list.get(i).getCardType());
                    startActivity(intent);
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            }
        });
    }
    //联网获取店铺消息
    private void getStoreMessage() {
        // The detail is requested for the intent's shopId extra, not the shopId field, so a reload
        // works even before any response has arrived.
        subscription = HttpMethods.getInstance().getShopDetail(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A request error swaps the content for the retry layout, whose listener was set
                // in getData.
                findViewById(R.id.id_tools_rl_two).setVisibility(View.VISIBLE);
                findViewById(R.id.id_tools_scroll_one).setVisibility(View.GONE);
            }

            @Override
            public void onNext(String s) {
                // The content is shown before parsing. So even a response without "result", or one
                // that fails to parse, ends with the retry layout hidden.
                findViewById(R.id.id_tools_rl_two).setVisibility(View.GONE);
                findViewById(R.id.id_tools_scroll_one).setVisibility(View.VISIBLE);
                try {
                    // optJSONObject gives null when "result" is missing or not an object; nothing
                    // is then filled in and shopId stays unset.
                    JSONObject jsonObject=new JSONObject(s).optJSONObject("result");
                    if (jsonObject!=null){
                        // The same image serves as placeholder and error image. fit() scales the
                        // photo to the header size set in suitPhone.
                        Picasso.with(StoreMessageActivity.this).load(jsonObject.optString("shopphoto")).placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).fit().into(shopPhoto);
                        shopId=jsonObject.optString("shopid");
                        storeName.setText(jsonObject.optString("shopname"));
                        // Three leading spaces indent the description's first line.
                        String shopdescription="   "+jsonObject.optString("shopdescription");
                        storeTalk.setText(shopdescription);
                        storeAddress.setText(jsonObject.optString("detailaddress"));
                        //评论的数量
                        String comment=jsonObject.optString("comment")+"评论";
                        commentNumber.setText(comment);
                        //打电话
                        final String callNumber=jsonObject.optString("shopphone");
                        // A missing or empty phone number leaves the call icon without a listener,
                        // so tapping it does nothing.
                        if (jsonObject.optString("shopphone")!=null&&!jsonObject.optString("shopphone").equals("")){
                            callShopPhone(callNumber);
                        }
                        //商家地址
                        final String longitude=jsonObject.optString("longitude");
                        final String latitude=jsonObject.optString("latitude");
                        // The map icon and the address only become tappable when both coordinates
                        // are non-empty. AmapActivity receives the coordinates as strings.
                        if (jsonObject.optString("latitude")!=null&&jsonObject.optString("longitude")!=null&&!jsonObject.optString("longitude").equals("")&&!jsonObject.optString("latitude").equals("")){
                            TextView goToMap= (TextView) findViewById(R.id.id_tools_tvOne);
                            goToMap.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!KeepData.isFastDoubleClick()){
                                        Intent intent=new Intent(StoreMessageActivity.this,AmapActivity.class);
                                        intent.putExtra("longitude",longitude);
                                        intent.putExtra("latitude",latitude);
                                        startActivity(intent);
                                        if (subscription != null) {
                                            subscription.unsubscribe();
                                        }
                                    }
                                }
                            });
                            storeAddress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!KeepData.isFastDoubleClick()){
                                        Intent intent=new Intent(StoreMessageActivity.this,AmapActivity.class);
                                        intent.putExtra("longitude",longitude);
                                        intent.putExtra("latitude",latitude);
                                        startActivity(intent);
                                        if (subscription != null) {
                                            subscription.unsubscribe();
                                        }
                                    }
                                }
                            });
                        }
                        //评论的星星数量
                        starNumber=jsonObject.optString("avgscore");
                        // A shop without ratings may send no number; it shows as 0.0.
                        if (Double.isNaN(jsonObject.optDouble("avgscore"))) starNumber="0.0";
                        // Branches are tried in order on the parsed score. For example, 3.7 fails
                        // the first three, then matches 3.4 to under 4: starOne gets shxxk,
                        // starTwo gets sjby, and the other three get shxx. A score below 0.4
                        // matches no branch, so the star images stay as the layout set them.
                        if (Float.parseFloat(starNumber)>=5){
                            starOne.setImageResource(R.mipmap.shxx);
                            starTwo.setImageResource(R.mipmap.shxx);
                            starThree.setImageResource(R.mipmap.shxx);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (4.4<Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<5){
                            starOne.setImageResource(R.mipmap.sjby);
                            starTwo.setImageResource(R.mipmap.shxx);
                            starThree.setImageResource(R.mipmap.shxx);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (4<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<=4.4){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxx);
                            starThree.setImageResource(R.mipmap.shxx);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (3.4<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<4){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.sjby);
                            starThree.setImageResource(R.mipmap.shxx);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (3<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<=3.4){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxxk);
                            starThree.setImageResource(R.mipmap.shxx);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (2.4<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<3){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxxk);
                            starThree.setImageResource(R.mipmap.sjby);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (2<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<=2.4){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxxk);
                            starThree.setImageResource(R.mipmap.shxxk);
                            starFour.setImageResource(R.mipmap.shxx);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (1.4<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<2){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxxk);
                            starThree.setImageResource(R.mipmap.shxxk);
                            starFour.setImageResource(R.mipmap.sjby);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (1<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<=1.4){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxxk);
                            starThree.setImageResource(R.mipmap.shxxk);
                            starFour.setImageResource(R.mipmap.shxxk);
                            starFive.setImageResource(R.mipmap.shxx);
                        }else if (0.4<=Float.parseFloat(starNumber)&&Float.parseFloat(starNumber)<1){
                            starOne.setImageResource(R.mipmap.shxxk);
                            starTwo.setImageResource(R.mipmap.shxxk);
                            starThree.setImageResource(R.mipmap.shxxk);
                            starFour.setImageResource(R.mipmap.shxxk);
                            starFive.setImageResource(R.mipmap.sjby);
                        }
                        //评论的数值
                        TextView starCount= (TextView) findViewById(R.id.id_tools_tv_six);
                        // Shows the score text as received, or "0.0" when the response had no
                        // number.
                        starCount.setText(starNumber);
                        //获取卡券信息
                        JSONArray cardinfoAy=jsonObject.optJSONArray("cardinfo");
                        // The null check sits in the loop condition, so a missing "cardinfo" adds
                        // no cards.
                        for (int i=0;cardinfoAy!=null&&i<cardinfoAy.length();i++){
                            JSONObject objectCard=cardinfoAy.optJSONObject(i);
                            // This runs once per card, so the last card decides whether the coupon
                            // tip view is visible. Listeners set by an earlier card whose
                            // "beyondprice" isn't "0" stay in place. For example, cards with "5"
                            // then "0" leave the view hidden, but tapping the shop name still
                            // opens the tip dialog.
                            if (objectCard.optString("beyondprice").equals("0")){
                                findViewById(R.id.id_tools_textView_six).setVisibility(View.GONE);
                            }else {
                                storeName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap builds a new dialog from dialog_coupontip; its
                                        // close view only dismisses that dialog.
                                        AlertDialog.Builder builder=new AlertDialog.Builder(StoreMessageActivity.this);
                                        View dialogView=View.inflate(StoreMessageActivity.this,R.layout.dialog_coupontip,null);
                                        builder.setView(dialogView);
                                        final AlertDialog dialog=builder.create();
                                        dialogView.findViewById(R.id.id_tools_textView_two).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                                findViewById(R.id.id_tools_textView_six).setVisibility(View.VISIBLE);
                                findViewById(R.id.id_tools_textView_six).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder=new AlertDialog.Builder(StoreMessageActivity.this);
                                        View dialogView=View.inflate(StoreMessageActivity.this,R.layout.dialog_coupontip,null);
                                        builder.setView(dialogView);
                                        final AlertDialog dialog=builder.create();
                                        dialogView.findViewById(R.id.id_tools_textView_two).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            }
                            // Up to three labels are read by index 0 to 2. optString gives "" for
                            // a missing index, so a card with fewer labels gets empty strings, and
                            // one without the array gets "" for all three.
                            JSONArray cardArray=objectCard.optJSONArray("cardlable");
                            // The display prefixes and suffixes ("【限量…张】", "可消费…次", "已售…张") are
                            // added here, so StoreData holds ready-to-show text.
                            list.add(new StoreData(objectCard.optString("cardname"),"【限量"+objectCard.optString("cardcount")+"张】",objectCard.optString("cardprice"),"可消费"+
                                    objectCard.optString("consumcount")+"次",objectCard.optString("maxmember"),objectCard.optString("vipprice"),objectCard.optString("notvipprice"),
                                    cardArray==null?"":cardArray.optString(0),cardArray==null?"":cardArray.optString(1),"已售"+objectCard.optString("salenum")+"张",objectCard.optString("cardid"),
                                    objectCard.optString("sellerphoto"),cardArray==null?"":cardArray.optString(2),objectCard.optString("sellername"),objectCard.optString("product"),
                                    objectCard.optString("changecard"),objectCard.optString("cardtype")));
                        }
                        //店铺内景图片
                        JSONArray imageArray=jsonObject.optJSONArray("shopiamgeurl");
                        // A new image adapter is made on each response from the whole list, which
                        // is why the list must be cleared before a reload.
                        if (imageArray!=null){
                            for (int i=0;i<imageArray.length();i++){
                                imageStoreDataList.add(new ImageStoreData(imageArray.optString(i)));
                            }
                            imageStoreAdapter=new ImageStoreAdapter(StoreMessageActivity.this,imageStoreDataList);
                            imageStoreAdapter.notifyDataSetChanged();
                            imageListView.setAdapter(imageStoreAdapter);
                        }
                        // The card adapter is set after the loop on every response, even when no
                        // cards were added.
                        storeAdapter=new StoreAdapter(StoreMessageActivity.this,list);
                        myListView.setAdapter(storeAdapter);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. The content view is already visible, and any
                    // fields set before the error keep their values.
                    e.printStackTrace();
                }
            }
        },"2",getShopId());
    }

    /**
     * Supplies the shop id from the launching intent. getStringExtra returns null when the extra
     * is absent, and an absent intent gives "".
     */
    private String getShopId() {
        Intent intent=getIntent();
        if (intent!=null){
            return intent.getStringExtra("shopId");
        }else {
            return "";
        }
    }

    private void loadStoreMessage() {
        // Both the first load and the retry tap go through here.
        getStoreMessage();
    }

    private void callShopPhone(final String callNumber) {
        ImageView callPhone= (ImageView) findViewById(R.id.id_tools_callPhone);
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeepData.isFastDoubleClick()){
                    // The CALL action dials straight away and needs the CALL_PHONE permission. A
                    // refusal throws inside the try, so the error is printed and the subscription
                    // isn't cancelled.
                    Intent intent=new Intent("android.intent.action.CALL", Uri.parse("tel:"+callNumber));
                    try {
                        startActivity(intent);
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics session for this page; it must stay paired with the onPause
        // call below.
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session begun in onResume.
        MobclickAgent.onPause( this );
    }
}
