/*
 * Binds each BabyPlayListViewData entry to a recycled list row. Each row shows a Picasso-loaded
 * image, shop text, five star icons chosen from the parsed star number, up to two card panels
 * filled from the entry's card list, and a coupon label that opens a tip dialog. getView inflates
 * the row layout once, caches its child views in a ViewHodler kept in the row's tag, and rebinds
 * those cached views on every call. getCount treats a null list as empty, but getItem and getView
 * read the list directly, so they are only reached when it holds items.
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
import com.zalvomex.huipin.bean.BabyPlayListViewData;
import com.zalvomex.huipin.bean.CardData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BabyPlayListViewAdapter extends BaseAdapter {

    /**
     * Used for Picasso requests and for building the coupon dialog; when null, image loading is
     * skipped but the fallback image is still set.
     */
    private Context context;
    /**
     * Kept as the caller's reference, so callers who change it must call notifyDataSetChanged for
     * the list view to re-query the count and rows.
     */
    private List<BabyPlayListViewData> list;
    private LayoutInflater inflater;

    public BabyPlayListViewAdapter(Context context, List<BabyPlayListViewData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            // Inflating with a null parent means the root view's layout params from the XML are
            // ignored; the list view supplies its own.
            convertView = inflater.inflate(R.layout.adapter_homehome, null);
            viewHodler = new ViewHodler();
            viewHodler.imageOne = (ImageView) convertView.findViewById(R.id.id_image_home);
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
            viewHodler.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.id_tools_rl_one);
            viewHodler.relativeLayoutTwo = (RelativeLayout) convertView.findViewById(R.id.id_tools_relative_one);
            // The holder is stored in the tag so a recycled row skips every findViewById lookup.
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        BabyPlayListViewData data = list.get(position);
        // getImageString must not be null, because equals is called on it; any non-empty string is
        // treated as a URL to load.
        if (!data.getImageString().equals("")) {

            if (context != null) {
                // fit() scales the image to the view's measured size, and the same placeholder is
                // shown while loading and on a failed load.
                Picasso.with(context)
                        .load(data.getImageString())
                        .fit()
                        .placeholder(R.mipmap.zwt)
                        .error(R.mipmap.zwt)
                        .into(viewHodler.imageOne);
            }
        } else {
            if (context != null) {
                // Cancelling matters for recycled rows: a load started for an earlier row could
                // otherwise finish later and overwrite the fallback image set below.
                Picasso.with(context).cancelRequest(viewHodler.imageOne);
            }
            viewHodler.imageOne.setImageResource(R.mipmap.vis);
        }
        viewHodler.shopName.setText(data.getShopName());
        viewHodler.address.setText(data.getAddress());
        viewHodler.vipNumber.setText(data.getVipNumber());
        // The star string must parse as a float, since parseFloat throws otherwise. Branches are
        // tested top to bottom and the first match wins, so a shared boundary such as 3.4 goes to
        // the earlier branch. For example, 3.7 matches the 3.4–4 branch: the first three icons get
        // shxx, the fourth sjby and the fifth shxxk. Values above 5 fill all five; values below
        // 0.4, negatives and NaN fall to the final else.
        if (Float.parseFloat(data.getStarNumber()) >= 5) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxx);
            viewHodler.starFive.setImageResource(R.mipmap.shxx);
        } else if (4.4 < Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) < 5) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxx);
            viewHodler.starFive.setImageResource(R.mipmap.sjby);
        } else if (4 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) <= 4.4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxx);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (3.4 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) < 4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.sjby);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (3 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) <= 3.4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (2.4 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) < 3) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.sjby);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (2 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) <= 2.4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (1.4 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) < 2) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.sjby);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (1 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) <= 1.4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (0.4 <= Float.parseFloat(data.getStarNumber()) && Float.parseFloat(data.getStarNumber()) < 1) {
            viewHodler.starOne.setImageResource(R.mipmap.sjby);
            viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else {
            viewHodler.starOne.setImageResource(R.mipmap.shxxk);
            viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        }
        // Shows the raw star string exactly as given, not the parsed float, so the text may differ
        // from how the icons rounded it.
        viewHodler.textNumber.setText(data.getStarNumber());
        // The first card always fills the unsuffixed fields (cardName, price, pinNumber, vipPrice,
        // textViewOther) and the second card fills the matching *Two fields. Cards after index 1
        // are never shown.
        if (data.getCardDataList().size() > 1) {
            viewHodler.relativeLayoutTwo.setVisibility(View.VISIBLE);
            viewHodler.relativeLayout.setVisibility(View.VISIBLE);
            // A card type equal to "次卡" gets the unit text "元/次" and a pin suffix of "人拼购"; any
            // other type, including an unmatched value, gets "元/张" and "人团". The price is prefixed
            // with "¥" and the VIP price is shown unchanged.
            if (data.getCardDataList().get(0).getCardType().equals("次卡")) {
                viewHodler.textViewOther.setText("元/次");
                viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                viewHodler.price.setText("¥" + data.getCardDataList().get(0).getPrice());
                viewHodler.pinNumber.setText(data.getCardDataList().get(0).getPinNumber() + "人拼购");
                viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
            } else {
                viewHodler.textViewOther.setText("元/张");
                viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                viewHodler.price.setText("¥" + data.getCardDataList().get(0).getPrice());
                viewHodler.pinNumber.setText(data.getCardDataList().get(0).getPinNumber() + "人团");
                viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());

            }

            // The second card shows its unit in its own label.
            if (data.getCardDataList().get(1).getCardType().equals("次卡")) {
                viewHodler.textViewOtherTwo.setText("元/次");
                viewHodler.cardNameTwo.setText(data.getCardDataList().get(1).getCardName());
                viewHodler.priceTwo.setText("¥" + data.getCardDataList().get(1).getPrice());
                viewHodler.pinNumberTwo.setText(data.getCardDataList().get(1).getPinNumber() + "人拼购");
                viewHodler.vipPriceTwo.setText(data.getCardDataList().get(1).getVipPrice());
            } else {
                viewHodler.textViewOtherTwo.setText("元/张");
                viewHodler.cardNameTwo.setText(data.getCardDataList().get(1).getCardName());
                viewHodler.priceTwo.setText("¥" + data.getCardDataList().get(1).getPrice());
                viewHodler.pinNumberTwo.setText(data.getCardDataList().get(1).getPinNumber() + "人团");
                viewHodler.vipPriceTwo.setText(data.getCardDataList().get(1).getVipPrice());
            }
        } else if (data.getCardDataList().size() == 1) {
            viewHodler.relativeLayoutTwo.setVisibility(View.VISIBLE);
            viewHodler.relativeLayout.setVisibility(View.GONE);
            if (data.getCardDataList().get(0).getCardType().equals("次卡")) {
                viewHodler.textViewOther.setText("元/次");
                viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                viewHodler.price.setText("¥" + data.getCardDataList().get(0).getPrice());
                viewHodler.pinNumber.setText(data.getCardDataList().get(0).getPinNumber() + "人拼购");
                viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
            } else {
                viewHodler.textViewOther.setText("元/张");
                viewHodler.cardName.setText(data.getCardDataList().get(0).getCardName());
                viewHodler.price.setText("¥" + data.getCardDataList().get(0).getPrice());
                viewHodler.pinNumber.setText(data.getCardDataList().get(0).getPinNumber() + "人团");
                viewHodler.vipPrice.setText(data.getCardDataList().get(0).getVipPrice());
            }

        }
        // Coupon visibility depends only on the first card: a beyondPrice string exactly equal to
        // "0" hides the label. Any other string, such as "0.0", shows it.
        if (data.getCardDataList().get(0).getBeyondPrice().equals("0")) {
            viewHodler.textViewCoupon.setVisibility(View.GONE);
        } else {
            viewHodler.textViewCoupon.setVisibility(View.VISIBLE);
            // A new listener is set on each bind and replaces the one left by a previous row, so a
            // recycled label always acts for its current position.
            viewHodler.textViewCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fresh dialog is built on each tap. AlertDialog needs a context that can
                    // host windows, which in practice means the adapter should be given an
                    // Activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View viewOne = View.inflate(context, R.layout.dialog_coupontip, null);
                    builder.setView(viewOne);
                    // Declared final so the inner close listener can capture it; it must be
                    // created before that listener can dismiss it.
                    final AlertDialog dialog = builder.create();
                    // This id is looked up inside the dialog's own inflated view, not the row, so
                    // it does not clash with the row's view of the same id name.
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
        return convertView;
    }

    private class ViewHodler {
        ImageView imageOne;
        TextView shopName;
        TextView address;
        TextView vipNumber;
        ImageView starOne;
        ImageView starTwo;
        ImageView starThree;
        ImageView starFour;
        ImageView starFive;
        TextView cardName;
        TextView price;
        TextView pinNumber;
        TextView vipPrice;
        TextView cardNameTwo;
        TextView priceTwo;
        TextView pinNumberTwo;
        TextView vipPriceTwo;
        TextView textViewOtherTwo;
        TextView textNumber;
        TextView textViewOther;
        TextView textViewCoupon;
        /**
         * Visible only when there are at least two cards; hidden when there is exactly one.
         */
        RelativeLayout relativeLayout;
        /**
         * Set visible whenever the card list has one or more entries.
         */
        RelativeLayout relativeLayoutTwo;
    }
}
