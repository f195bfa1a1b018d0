/*
 * Binds a list of MyOrderData to rows of R.layout.adapter_myorder for an order list. getView
 * inflates a row once and caches its ten child views in a ViewHodler stored as the view's tag.
 * Each bind then rewrites the text, the shop photo and the visibility of the two status views, so
 * a recycled row carries nothing over from its previous item. getCount tolerates a null list, but
 * getItem and getView assume the list holds the position asked for.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MyOrderData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的订单list适配器
 */
public class MyOrderAdapter extends BaseAdapter {

    /**
     * Used only for Picasso; when it is null the whole photo step is skipped and the row keeps
     * whatever picture it already had.
     */
    private Context context;
    private List<MyOrderData> list;
    private LayoutInflater inflater;

    public MyOrderAdapter(Context context, List<MyOrderData> list) {
        this.context = context;
        this.list = list;
        // from is static, so this call resolves to LayoutInflater.from(context) even though the
        // field is still null at this point.
        inflater = inflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler = null;

        if (convertView == null) {
            // Inflated with no parent; the tag set below is what lets later binds of this row skip
            // every findViewById lookup.
            convertView = inflater.inflate(R.layout.adapter_myorder, null);
            viewHodler = new ViewHodler();
            viewHodler.cardNumber = (TextView) convertView.findViewById(R.id.id_shop_name);
            viewHodler.time = (TextView) convertView.findViewById(R.id.id_tools_tv_one);
            viewHodler.shopPhoto = (ImageView) convertView.findViewById(R.id.id_tools_tv_two);
            viewHodler.shopName = (TextView) convertView.findViewById(R.id.id_tools_tv_four);
            viewHodler.cardName = (TextView) convertView.findViewById(R.id.id_card_state);
            viewHodler.vipPrice = (TextView) convertView.findViewById(R.id.id_tv_vipPrice);
            viewHodler.buyCount = (TextView) convertView.findViewById(R.id.id_tools_tv_buy);
            viewHodler.mayMoney = (TextView) convertView.findViewById(R.id.id_pay_money);
            viewHodler.btnState = (TextView) convertView.findViewById(R.id.id_tv_tools_five);
            viewHodler.toolsMoney = (TextView) convertView.findViewById(R.id.id_tools_tv_money);

            convertView.setTag(viewHodler);

        } else {
            // A recycled row reuses the holder that was created when the row was first inflated.
            viewHodler = (ViewHodler) convertView.getTag();
        }
        MyOrderData d = list.get(position);

        // 加载图片
        if (!d.getShopPhoto().equals("") && context != null) {
            // A load starts only for a non-empty photo string; an empty one cancels the row's
            // pending load and clears the picture of its previous item.
            Picasso.with(context)
                    .load(d.getShopPhoto())
                    .fit()
                    .into(viewHodler.shopPhoto);
        } else if (context != null) {
            Picasso.with(context).cancelRequest(viewHodler.shopPhoto);
            viewHodler.shopPhoto.setImageDrawable(null);
        }

        viewHodler.cardNumber.setText(d.getCardNumber());

        viewHodler.time.setText("付款时间：" + d.getTime());

        viewHodler.shopName.setText(d.getShopName());

        viewHodler.cardName.setText(d.getCardName());

        viewHodler.mayMoney.setText(d.getMayMoney());

        // The card type picks the unit: for "次卡", a vipPrice of 30 and a buyCount of 2 show "30/次"
        // and "已购2次"; any other type shows "30/张" and "已购2张".
        if (d.getCardType().equals("次卡")) {
            viewHodler.vipPrice.setText(d.getVipPrice() + "/次");
            viewHodler.buyCount.setText("已购" + d.getBuyCount() + "次");
        } else {
            viewHodler.vipPrice.setText(d.getVipPrice() + "/张");
            viewHodler.buyCount.setText("已购" + d.getBuyCount() + "张");
        }


        // Exactly one of four states is applied, and each sets both views' visibility because a
        // recycled row may still show the previous item's status. The two refund states put the
        // text in toolsMoney with their own color and hide btnState, an empty state hides both,
        // and any other text goes to btnState.
        if (d.getBtnState().equals("待退款")) {
            viewHodler.toolsMoney.setText(d.getBtnState());
            viewHodler.toolsMoney.setTextColor(Color.parseColor("#F56423"));
            viewHodler.toolsMoney.setVisibility(View.VISIBLE);
            viewHodler.btnState.setVisibility(View.GONE);
        } else if (d.getBtnState().equals("已退款")) {
            viewHodler.toolsMoney.setText(d.getBtnState());
            viewHodler.toolsMoney.setTextColor(Color.parseColor("#656565"));
            viewHodler.toolsMoney.setVisibility(View.VISIBLE);
            viewHodler.btnState.setVisibility(View.GONE);
        } else if (d.getBtnState().equals("")) {
            viewHodler.btnState.setVisibility(View.GONE);
            viewHodler.toolsMoney.setVisibility(View.GONE);
        } else {
            viewHodler.toolsMoney.setVisibility(View.GONE);
            viewHodler.btnState.setVisibility(View.VISIBLE);
            viewHodler.btnState.setText(d.getBtnState());
        }



        return convertView;
    }


    /**
     * Holds the row's child views so that each bind avoids repeated lookups; one instance is
     * created per inflated row.
     */
    private class ViewHodler {
        TextView cardNumber;
        TextView time;
        ImageView shopPhoto;
        TextView shopName;
        TextView cardName;
        TextView vipPrice;
        TextView buyCount;
        TextView mayMoney;
        TextView btnState;
        TextView toolsMoney;
    }

}
