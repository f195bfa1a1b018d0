/*
 * Fetches one member card's details from the server and shows them, with a QR image of its code
 * that has a logo drawn in the middle. onCreate sets the window flags and the crash handler, then
 * initView binds the views, reads the card from the intent, sets the click handlers and starts
 * getData. A reply with sta "1" goes to showCardData, which fills the views, the to* fields and
 * codeNumber, and then to getErWeiCard, which encodes codeNumber through createCode. The shop,
 * consume-notes and transfer clicks read that shared state when they fire, so the values
 * showCardData sets stay null until a successful reply.
 */
package com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.assignmentActivity.AssignMentActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.bean.MyCardData;
import com.zalvomex.huipin.bean.VipCodeData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Shows one member card: its details, its code split for reading, and a QR code of that code with
 * the app logo in the middle. The card comes from the "data" extra and must be present, since
 * getData and showCardData both read it.
 */
public class MyVipCodeActivity extends Activity implements View.OnClickListener {
    private TextView vipPrice;
    private TextView useCount;
    private MyCardData info;
    private TextView shopName;
    private TextView cardNumber;
    private TextView consume;
    /**
     * The raw card code from the reply, without the space formatCode adds; it is both what the QR
     * image encodes and what the transfer screen receives as cardnm.
     */
    private String codeNumber;
    private TextView consumeNotes;
    private TextView cardContent;
    private TextView cardName;
    private TextView allCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvipcode);
        // Translucent status and navigation bars exist from API 19, so the flags are added only on
        // those versions and older devices keep their normal bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        initView();

    }


    /**
     * Reads the position extra, decodes the logo resource and draws the QR of codeNumber into the
     * code view; a WriterException is only logged and leaves the view as it was.
     */
    private void getErWeiCard() {
        getListPosition();
        ImageView ivErWeiCode = (ImageView) findViewById(R.id.id_EW_code);
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(super.getResources(),
                R.mipmap.zalvomex);
        try {
            Bitmap qrBitmap = createCode(codeNumber, bitmap, BarcodeFormat.QR_CODE);
            ivErWeiCode.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * listPosition stays null when there is no intent or no position extra, and it is only read
     * here, after a successful reply, so a consume-notes tap before then passes null to
     * ConsumeActivity.
     */
    private void getListPosition() {
        Intent intent = getIntent();
        if (intent!=null){
            listPosition = intent.getStringExtra("position");
        }
    }
    private String listPosition;

    private void initView() {
        shopName = (TextView) findViewById(R.id.id_tools_card_name);
        cardName = (TextView) findViewById(R.id.id_card_name);
        cardContent = (TextView) findViewById(R.id.id_tools_tv_one);
        useCount = (TextView) findViewById(R.id.id_tools_one_one);
        allCount = (TextView) findViewById(R.id.id_all_count);
        cardNumber = (TextView) findViewById(R.id.id_card_code);
        vipPrice = (TextView) findViewById(R.id.id_tools_tvTwo);
        consume = (TextView) findViewById(R.id.id_tools_consume);
        consumeNotes = (TextView) findViewById(R.id.id_consume_notes);
        info = (MyCardData) getIntent().getSerializableExtra("data");
        findViewById(R.id.tv_zhuanrang).setOnClickListener(this);
        // The request starts before the back and shop handlers are set, but its reply arrives
        // through the subscriber, and every view it fills was already bound above.
        getData();
        ImageView back = (ImageView)findViewById(R.id.id_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVipCodeActivity.this.finish();
            }
        });
        lookShop();
    }


    private void getData() {
        // Both values come from the tokenConfig preferences and fall back to an empty string, and
        // the request is sent with whatever is stored.
        String userName = getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", "");
        String token = getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "");

        HttpMethods.getInstance().getCardInfo("2", userName, token, info.getNumid(), new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every error, whatever its cause, shows the same long toast and leaves the card
                // views unfilled.
                Toast.makeText(MyVipCodeActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(String s) {
                Log.d("MyVipCodeActivity", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only sta "1" fills the screen, and any other value leaves it unchanged
                    // without a message; a missing sta or result makes getString throw
                    // JSONException, which is only logged.
                    if (object.getString("sta").equals("1")) {
                        vidata = new Gson().fromJson(object.getString("result"), VipCodeData.class);
                        // showCardData must run first because it sets codeNumber, which
                        // getErWeiCard encodes.
                        showCardData(vidata);
                        getErWeiCard();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both handlers read their values when clicked, not when set; the status extra is copied from
     * this activity's own intent with 0 as the default.
     */
    private void lookShop() {
        RelativeLayout shop = (RelativeLayout) findViewById(R.id.id_tools_rl_shop);
        shop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentShop = new Intent(MyVipCodeActivity.this,SellMessageActivity.class);
                intentShop.putExtra("fatherid", tofatherid);
                intentShop.putExtra("status", getIntent().getIntExtra("status", 0));
                intentShop.putExtra("shopPhoto", toshopPhoto);
                intentShop.putExtra("vipPrice", tovipPrice);
                intentShop.putExtra("notVipPrice", tonotVipPrice);
                intentShop.putExtra("shopContent", toshopContent);
                intentShop.putExtra("shopName", toshopName);
                intentShop.putExtra("cardName", tocardName);
                intentShop.putExtra("totalPrice", tototalPrice);
                intentShop.putExtra("canConsume", tocanConsume);
                intentShop.putExtra("maxPerson", tomaxPerson);
                intentShop.putExtra("totalOne", tototalOne);
                intentShop.putExtra("totalTwo", tototalTwo);
                intentShop.putExtra("totalThree", tototalThree);
                intentShop.putExtra("cardType", toCardType);
                intentShop.putExtra("maxSpread", tomaxSpread);
                intentShop.putExtra("sold", tosold);

                startActivity(intentShop);
            }
        });
        consumeNotes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentConsume = new Intent(MyVipCodeActivity.this, ConsumeActivity.class);
                intentConsume.putExtra("position", listPosition);
                startActivity(intentConsume);
            }
        });
    }

    /**
     * Inserts one space after the first six characters, so "12345678" becomes "123456 78" and a
     * code of exactly six gives "123456 " with a trailing space; a code shorter than six throws
     * StringIndexOutOfBoundsException.
     */
    private String formatCode(String dataString) {
        String firstPart = dataString.substring(0, 6);
        String secondPart = dataString.substring(6, dataString.length());
        String space = " ";
        StringBuilder string = new StringBuilder();
        string.append(firstPart);
        string.append(space);
        string.append(secondPart);
        return string.toString();

    }

    private VipCodeData vidata;
    private String toCardType;

    /**
     * 显示会拼卡信息
     */
    private void showCardData(VipCodeData data) {
        // A null result, as Gson returns for a JSON null, leaves all views and fields as they were
        // and codeNumber still null for getErWeiCard.
        if (data != null) {
            shopName.setText("【" + data.getSellername() + "】");
            cardName.setText(data.getCardname());
            vipPrice.setText(data.getVipprice() + "元");
            useCount.setText("已消费" + data.getConsumed() + "次");
            // The consumed count is written and then hidden, so it never shows on this screen.
            useCount.setVisibility(View.GONE);
            cardNumber.setText("会拼码：" + formatCode(data.getConsumnum()));
            codeNumber = data.getConsumnum();
            cardContent.setText(data.getProduct());
            this.toCardType = data.getCardtype();
            TextView priceLabel = (TextView) findViewById(R.id.id_tools_tvThree);
            TextView lookHint = (TextView) findViewById(R.id.id_tools_tools_five);
            ImageView imageOne = (ImageView) findViewById(R.id.id_image_one);
            // changecard "0" picks one badge image and any other value picks the other; a null
            // changecard throws here.
            if(info.getChangecard().equals("0")){
                imageOne.setImageResource(R.mipmap.vix);
            }else {
                imageOne.setImageResource(R.mipmap.vis);
            }

            toshopName = data.getSellername();
            tocardName = data.getCardname();

            tovipPrice = data.getVipprice();
            // The card id is stored in tofatherid, which the shop screen receives as fatherid and
            // the transfer screen as cardid.
            tofatherid = data.getCardid();
        }
    }

    private String tofatherid;
    private String tovipPrice;
    private String tonotVipPrice;//非会员价格
    private String toshopContent;//商品介绍
    private String toshopName;//商家名称
    private String tocardName;//会拼名称
    private String tototalPrice;
    private String tocanConsume;
    private String tomaxPerson;
    private String tototalOne;
    private String tototalTwo;
    private String tototalThree;
    private String tomaxSpread;
    private String toshopPhoto;//商品图片
    private String tosold;


    /**
     *这边设置会拼码的二维码
     */
    private final static int IMAGE_HALFWIDTH = 30;//宽度值，影响中间图片大小

    public  Bitmap createCode(String content, Bitmap logo, BarcodeFormat format) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        Matrix m = new Matrix();
        // Scales the logo to exactly 60 by 60 pixels, twice IMAGE_HALFWIDTH, so the offsets read
        // in the loop below stay inside it.
        float sx = (float) 60 / logo.getWidth();
        float sy = (float) 60 / logo.getHeight();
        m.setScale(sx, sy);//设置缩放信息
        //将logo图片按martix设置的信息缩放
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        // Encodes straight at the requested 450 by 450 size with UTF-8 content, so the image needs
        // no rescaling; at that size the centre is at 225.
        BitMatrix matrix = writer.encode(content, format,
                450, 450, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int halfW = width / 2;
        int halfH = height / 2;

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The strict bounds give a 59 by 59 window: with halfW 225, x runs 196 to 254 and
                // reads logo columns 1 to 59, so the logo's row and column 0 are never drawn.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = logo.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    // Light modules leave their array entry at 0, which in ARGB_8888 is fully
                    // transparent, not white.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array was filled row by row as y * width + x.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Each onResume is paired with the onPause below so the analytics agent sees when this screen
     * is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only the transfer view uses this listener; it passes tofatherid and the unformatted code,
     * both null before a successful reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhuanrang:
                Intent intent = new Intent(this, AssignMentActivity.class);
                intent.putExtra("cardid",tofatherid);
                intent.putExtra("cardnm",codeNumber);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
