/*
 * Binds ActData items to cells of a voucher and red-packet grid using the view-holder pattern:
 * each new cell stores its holder in the view tag, so child lookups happen once per inflated cell.
 * Each bind sizes the image from the item's stored width, loads it through Picasso, and builds the
 * name, amount and condition texts.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.ActData;

import java.util.List;

//活动页代金券/新人红包网格
public class ActAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ActData> list;

    public ActAdapter(Context context, List<ActData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero items, so getView is never asked for a cell.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_act, null);
            viewHodler = new ViewHodler();
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.id_tools_image);
            viewHodler.name = (TextView) convertView.findViewById(R.id.id_tools_tv_one);
            viewHodler.money = (TextView) convertView.findViewById(R.id.id_tools_tv_two);
            viewHodler.condition = (TextView) convertView.findViewById(R.id.id_tools_tv_three);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        ActData data = list.get(position);
        // An empty imageurl hides the image with GONE, so it takes no space. The other branch must
        // set VISIBLE again, because a recycled cell may arrive hidden.
        if (data.getImageurl().equals("")) {
            viewHodler.imageView.setVisibility(View.GONE);
        } else {
            viewHodler.imageView.setVisibility(View.VISIBLE);
            //图片高度为屏幕宽度的0.24倍（同优惠券行）
            ViewGroup.LayoutParams params = viewHodler.imageView.getLayoutParams();
            // For example, a width of 1080 gives a height of (int)(1080 * 0.24) = 259 pixels.
            params.height = (int) (data.getWidth() * 0.24f);
            viewHodler.imageView.setLayoutParams(params);
            // fit() waits for the view's measured size and centerCrop fills it without distortion.
            // The placeholder is also shown when loading fails.
            Picasso.with(context).load(data.getImageurl()).placeholder(R.mipmap.zwt)
                    .error(R.mipmap.zwt).fit().centerCrop().into(viewHodler.imageView);
        }
        //type "1" 商家代金券，"2" 新人红包
        viewHodler.name.setText(data.getType().equals("2") ? "新人红包" : data.getSellername());
        viewHodler.money.setText(data.getReduceprice() + "元");
        // For example, a beyondprice of "100" and a reduceprice of "20" produce 满100立减20元.
        viewHodler.condition.setText("满" + data.getBeyondprice() + "立减" + data.getReduceprice() + "元");
        return convertView;
    }

    private class ViewHodler {
        ImageView imageView;
        TextView name;
        TextView money;
        TextView condition;
    }
}
