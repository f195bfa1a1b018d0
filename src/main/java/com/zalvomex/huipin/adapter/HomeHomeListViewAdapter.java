/*
 * Binds a list of HomeHomeListViewData rows to the adapter_homehome layout, reusing each inflated
 * row through a ViewHodler stored in its tag so the view lookups run only once per row view. For
 * each position getView loads the shop picture with Picasso, fills in name, address and VIP count,
 * turns the score string into five star images, and shows up to two entries of the row's card list
 * in two blocks. A coupon text and a tip dialog on tap appear only when the first card's beyond
 * price is not the string "0". Widgets are set on both sides of each check, so a recycled row does
 * not show data from its previous item.
 */
package com.zalvomex.huipin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.CardData;
import com.zalvomex.huipin.bean.HomeHomeListViewData;
import com.squareup.picasso.Picasso;

import java.util.List;

//商家主页面适配器
public class HomeHomeListViewAdapter extends BaseAdapter {
    /**
     * Used for Picasso loads and for building the coupon dialog; when it is null, image loading is
     * skipped.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount treats null as zero rows.
     */
    private List<HomeHomeListViewData> list;

    //构造
    public HomeHomeListViewAdapter(Context context, List<HomeHomeListViewData> list) {
        this.context = context;
        this.list = list;
        // Built once here and reused for every row inflated in getView.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView then asks getView for nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null){
            // Inflated with a null parent, so the root layout_* attributes of adapter_homehome are
            // not applied to the new row.
            convertView = inflater.inflate(R.layout.adapter_homehome,null);

            viewHodler = new ViewHodler();
            viewHodler.imageOne = (ImageView)convertView.findViewById(R.id.id_image_home);

            viewHodler.shopName = (TextView) convertView.findViewById(R.id.id_content);
            viewHodler.address = (TextView) convertView.findViewById(R.id.id_address);
            viewHodler.vipNumber = (TextView) convertView.findViewById(R.id.id_tools_vip_number);
            viewHodler.starOne = (ImageView) convertView.findViewById(R.id.id_tools_xx_one);
            viewHodler.starTwo = (ImageView) convertView.findViewById(R.id.id_tools_xx_two);
            viewHodler.starThree = (ImageView) convertView.findViewById(R.id.id_tools_xx_three);
            viewHodler.starFour = (ImageView) convertView.findViewById(R.id.id_tools_xx_four);
            viewHodler.starFive = (ImageView) convertView.findViewById(R.id.id_tools_xx_five);

            viewHodler.cardName = (TextView) convertView.findViewById(R.id.id_card_name);
            viewHodler.price = (TextView) convertView.findViewById(R.id.id_tools_tv_three);
            viewHodler.pinNumber = (TextView) convertView.findViewById(R.id.id_tools_tv_number);
            viewHodler.vipPrice = (TextView) convertView.findViewById(R.id.id_tools_tv_four);

            viewHodler.cardNameTwo = (TextView) convertView.findViewById(R.id.id_card_name_one);
            viewHodler.priceTwo = (TextView) convertView.findViewById(R.id.id_tools_tv_two);
            viewHodler.pinNumberTwo = (TextView) convertView.findViewById(R.id.id_tools_tv_count);
            viewHodler.vipPriceTwo = (TextView) convertView.findViewById(R.id.id_tools_tv_four_one);
            viewHodler.textViewOtherTwo = (TextView) convertView.findViewById(R.id.id_tools_tvTwo);
            viewHodler.textNumber = (TextView) convertView.findViewById(R.id.id_tools_tv_six);

            viewHodler.textViewOther = (TextView) convertView.findViewById(R.id.id_tools_textView_two);
            viewHodler.textViewCoupon = (TextView) convertView.findViewById(R.id.id_tools_textView_six);

            viewHodler.relativeLayoutThree = (RelativeLayout) convertView.findViewById(R.id.id_tools_rl_six);
            viewHodler.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.id_tools_rl_one);
            viewHodler.relativeLayoutTwo = (RelativeLayout) convertView.findViewById(R.id.id_tools_relative_one);
            // The holder rides on the row view, so a recycled convertView gets its widgets back
            // from getTag without any findViewById calls.
            convertView.setTag(viewHodler);
        }else {
            viewHodler =(ViewHodler) convertView.getTag();
        }
        //得到当前位置的数据
        HomeHomeListViewData data = list.get(position);
        // getImageString must be non-null; an empty string means the shop has no picture.
        if (!data.getImageString().equals("")){
            if (context != null){
                // fit() waits until the ImageView is measured; zwt shows both while loading and
                // when the load fails.
                Picasso.with(context)
                        .load(data.getImageString())
                        .fit()
                        .placeholder(R.mipmap.zwt)
                        .error(R.mipmap.zwt)
                        .into(viewHodler.imageOne);
            }
        }else {
            if (context != null){
                // Cancelling stops a load started for this recycled ImageView by an earlier row
                // from arriving later and replacing the vis image.
                Picasso.with(context).cancelRequest(viewHodler.imageOne);
            }
            viewHodler.imageOne.setImageResource(R.mipmap.vis);
        }
        viewHodler.shopName.setText(data.getShopName());
        viewHodler.address.setText(data.getAddress());
        viewHodler.vipNumber.setText(data.getVipNumber());
        //星级评分（评分为空或低于0.4时五颗空星）
        viewHodler.starOne.setImageResource(R.mipmap.shxxk);
        viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
        viewHodler.starThree.setImageResource(R.mipmap.shxxk);
        viewHodler.starFour.setImageResource(R.mipmap.shxxk);
        viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        // getStarNumber must be non-null, and a non-empty value must parse as a float or
        // Float.parseFloat throws NumberFormatException. The branches are tested in order and the
        // first match wins, which settles the shared edges: "3.4" meets 3.4<=x<4.0 first and gets
        // an sjby fourth star. "4.4" fails the strict 4.4<x and falls to 4.0<=x<=4.4, so it gets
        // four shxx and no sjby.
        if (!data.getStarNumber().equals("")){
            // Any score of 5.0 or more, including values above 5, fills all five stars.
            if (Float.parseFloat(data.getStarNumber())>=5.0){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.shxx);
                viewHodler.starFour.setImageResource(R.mipmap.shxx);
                viewHodler.starFive.setImageResource(R.mipmap.shxx);
            }else if (4.4<Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<5.0){
                // Example: "4.7" lies strictly between 4.4 and 5.0, giving four shxx stars and
                // sjby on the fifth.
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.shxx);
                viewHodler.starFour.setImageResource(R.mipmap.shxx);
                viewHodler.starFive.setImageResource(R.mipmap.sjby);
            }else if (4.0<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<=4.4){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.shxx);
                viewHodler.starFour.setImageResource(R.mipmap.shxx);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (3.4<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<4.0){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.shxx);
                viewHodler.starFour.setImageResource(R.mipmap.sjby);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (3.0<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<=3.4){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.shxx);
                viewHodler.starFour.setImageResource(R.mipmap.shxxk);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (2.4<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<3.0){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.sjby);
                viewHodler.starFour.setImageResource(R.mipmap.shxxk);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (2.0<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<=2.4){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxx);
                viewHodler.starThree.setImageResource(R.mipmap.shxxk);
                viewHodler.starFour.setImageResource(R.mipmap.shxxk);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (1.4<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<2.0){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.sjby);
                viewHodler.starThree.setImageResource(R.mipmap.shxxk);
                viewHodler.starFour.setImageResource(R.mipmap.shxxk);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (1.0<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<=1.4){
                viewHodler.starOne.setImageResource(R.mipmap.shxx);
                viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
                viewHodler.starThree.setImageResource(R.mipmap.shxxk);
                viewHodler.starFour.setImageResource(R.mipmap.shxxk);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }else if (0.4<=Float.parseFloat(data.getStarNumber())&&
                    Float.parseFloat(data.getStarNumber())<1.0){
                viewHodler.starOne.setImageResource(R.mipmap.sjby);
                viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
                viewHodler.starThree.setImageResource(R.mipmap.shxxk);
                viewHodler.starFour.setImageResource(R.mipmap.shxxk);
                viewHodler.starFive.setImageResource(R.mipmap.shxxk);
            }
        }
        // The raw score string is shown as given, so an empty score leaves this text empty.
        viewHodler.textNumber.setText(data.getStarNumber());
        // getCardDataList must be non-null; entries after index 1 are never shown.
        if (data.getCardDataList().size() != 0) {
            //如果有两个卡信息
                if (data.getCardDataList().size() > 1) {
                    // With two or more cards both blocks are shown; relativeLayoutTwo stays
                    // visible whenever any card exists, relativeLayout only when there are at
                    // least two.
                    viewHodler.relativeLayoutTwo.setVisibility(View.VISIBLE);
                    viewHodler.relativeLayout.setVisibility(View.VISIBLE);
                    //第一个
                    if (data.getCardDataList().get(0).getCardType().equals("次卡")) {
                        // The unit and the group-buy suffix depend only on whether the card type
                        // equals "次卡"; any other type, including an empty one, gets "元/张" and
                        // "人团". Example: price "99" with pin number "12" on a "次卡" card shows
                        // "¥99" and "12人拼购".
                        viewHodler.textViewOther.setText("元/次");
                                //卡类
                        viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                        //卡价格
                        String priceText = "\u00A5" + data.getCardDataList().get(0).getPrice();
                        viewHodler.price.setText(priceText);
                        //卡拼购人数
                        String pinText = data.getCardDataList().get(0).getPinNumber() + "人拼购";
                        viewHodler.pinNumber.setText(pinText);
                        //vip价格
                        viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
                    } else {
                        // Same fields as the branch above, with only the unit text and the count
                        // suffix changed.
                        viewHodler.textViewOther.setText("元/张");
                        //卡类
                        viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                        //卡价格
                        String priceText = "\u00A5" + data.getCardDataList().get(0).getPrice();
                        viewHodler.price.setText(priceText);
                        //卡拼购人数
                        String pinText = data.getCardDataList().get(0).getPinNumber() + "人团";
                        viewHodler.pinNumber.setText(pinText);
                        //vip价格
                        viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
                    }
                    //第二个（有自己的单位）
                    if (data.getCardDataList().get(1).getCardType().equals("次卡")) {
                        // The second card picks its own unit and suffix by its own type, so the
                        // two blocks can show different units.
                        viewHodler.textViewOtherTwo.setText("元/次");
                        viewHodler.cardNameTwo.setText(data.getCardDataList().get(1).getCardName());

                        String priceText = "\u00A5" + data.getCardDataList().get(1).getPrice();
                        viewHodler.priceTwo.setText(priceText);

                        String pinText = data.getCardDataList().get(1).getPinNumber() + "人拼购";
                        viewHodler.pinNumberTwo.setText(pinText);

                        viewHodler.vipPriceTwo.setText(data.getCardDataList().get(1).getVipPrice());
                    } else {
                        viewHodler.textViewOtherTwo.setText("元/张");
                        viewHodler.cardNameTwo.setText(data.getCardDataList().get(1).getCardName());

                        String priceText = "\u00A5" + data.getCardDataList().get(1).getPrice();
                        viewHodler.priceTwo.setText(priceText);

                        String pinText = data.getCardDataList().get(1).getPinNumber() + "人团";
                        viewHodler.pinNumberTwo.setText(pinText);

                        viewHodler.vipPriceTwo.setText(data.getCardDataList().get(1).getVipPrice());
                    }
                    //只有一个卡信息
                } else if (data.getCardDataList().size() == 1) {
                    // With exactly one card relativeLayout is hidden; the second block's text
                    // views keep whatever a recycled row left in them, but they are not visible.
                    viewHodler.relativeLayoutTwo.setVisibility(View.VISIBLE);
                    viewHodler.relativeLayout.setVisibility(View.GONE);
                    //第一个
                    if (data.getCardDataList().get(0).getCardType().equals("次卡")) {
                        viewHodler.textViewOther.setText("元/次");
                        //卡类
                        viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                        //卡价格
                        String priceText = "\u00A5" + data.getCardDataList().get(0).getPrice();
                        viewHodler.price.setText(priceText);
                        //卡拼购人数
                        String pinText = data.getCardDataList().get(0).getPinNumber() + "人拼购";
                        viewHodler.pinNumber.setText(pinText);
                        //vip价格
                        viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
                    } else {
                        viewHodler.textViewOther.setText("元/张");
                        //卡类
                        viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                        //卡价格
                        String priceText = "\u00A5" + data.getCardDataList().get(0).getPrice();
                        viewHodler.price.setText(priceText);
                        //卡拼购人数
                        String pinText = data.getCardDataList().get(0).getPinNumber() + "人团";
                        viewHodler.pinNumber.setText(pinText);
                        //vip价格
                        viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
                    }
                }
        } else {
            // An empty card list hides both card blocks.
            viewHodler.relativeLayoutTwo.setVisibility(View.GONE);
            viewHodler.relativeLayout.setVisibility(View.GONE);
        }
        // The size test comes first, so get(0) is reached only when a card exists. getBeyondPrice
        // must be non-null, and only the exact string "0" hides the coupon; "0.0" or "" would show
        // it.
        if (data.getCardDataList().size() == 0 || data.getCardDataList().get(0).getBeyondPrice().equals("0")){
            viewHodler.textViewCoupon.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from still opening the coupon dialog
            // after it changes to an item without a coupon.
            viewHodler.relativeLayoutThree.setOnClickListener(null);
        }else {
            viewHodler.textViewCoupon.setVisibility(View.VISIBLE);
            if (viewHodler.textViewCoupon.getVisibility() == View.VISIBLE){
                // Each tap builds a new AlertDialog from dialog_coupontip, so no dialog state
                // carries over between taps or rows.
                viewHodler.relativeLayoutThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AlertDialog needs a context that can show windows, such as an Activity,
                        // so the Context passed to the constructor must be one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View viewOne = View.inflate(context, R.layout.dialog_coupontip, null);
                        builder.setView(viewOne);
                        // Declared final so the inner close listener can capture it and dismiss
                        // this same dialog.
                        final AlertDialog dialog = builder.create();

                        // The id is looked up in the dialog's own view, not in the row, even
                        // though the row layout also uses id_tools_textView_two.
                        viewOne.findViewById(R.id.id_tools_textView_two).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }

        return convertView;
    }
    /**
     * Caches one row's child views; getView creates one per inflated row and then reads it back
     * from the tag.
     */
    private class ViewHodler{
        //图片
        ImageView imageOne;

        //信息
        TextView shopName;
        TextView address;
        TextView vipNumber;
        //星级评分
        ImageView starOne;
        ImageView starTwo;
        ImageView starThree;
        ImageView starFour;
        ImageView starFive;

        //卡信息
        //第一个
        TextView cardName;
        TextView price;
        TextView pinNumber;
        TextView vipPrice;
        //第二个
        TextView cardNameTwo;
        TextView priceTwo;
        TextView pinNumberTwo;
        TextView vipPriceTwo;
        //评分
        TextView textNumber;
        //单位
        TextView textViewOther;
        TextView textViewOtherTwo;
        //超值小于
        TextView textViewCoupon;
        //布局
        RelativeLayout relativeLayoutThree;
        /**
         * relativeLayoutThree takes the coupon tap; relativeLayout is shown only for two or more
         * cards, and relativeLayoutTwo for one or more.
         */
        RelativeLayout relativeLayout;
        RelativeLayout relativeLayoutTwo;
    }
}
