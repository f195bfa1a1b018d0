/*
 * Binds MyCouponData entries to adapter_coupon rows. Each row's height is set from the entry's
 * window width, and a badge image is chosen from getState(). The context is used only to obtain
 * the LayoutInflater and is not kept.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MyCouponData;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
   private List<MyCouponData> list;
   private LayoutInflater inflater;

   public MyCouponAdapter(Context context , List<MyCouponData> list){
       this.list = list;
       inflater = LayoutInflater.from(context);
   }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Height, badge and all four texts are set on every bind, so a recycled row takes nothing from
     * its earlier entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.adapter_coupon, null);
            viewHolder = new ViewHolder();
            viewHolder.money = (TextView)convertView.findViewById(R.id.id_tools_textView_two);
            viewHolder.shopName = (TextView)convertView.findViewById(R.id.id_tools_textView_three);
            viewHolder.condition = (TextView)convertView.findViewById(R.id.id_tools_textView_four);
            viewHolder.useTime = (TextView)convertView.findViewById(R.id.id_tools_textView_five);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.id_tools_rl_one);
            viewHolder.imageViewOne = (ImageView) convertView.findViewById(R.id.id_tools_imageView_one);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The existing params object is changed and set back, so the new height is applied.
        ViewGroup.LayoutParams params = viewHolder.relativeLayout.getLayoutParams();
        // Height is 24% of getWindowsWight(), truncated: a width of 1080 gives about 259.2, stored
        // as 259.
        params.height = (int)(list.get(position).getWindowsWight()*0.24f);
        viewHolder.relativeLayout.setLayoutParams(params);
        // A state of -2 hides the badge; this test runs before the position comparisons.
        if (list.get(position).getState() == -2){
            viewHolder.imageViewOne.setVisibility(View.GONE);
        }else if (list.get(position).getState() == position){
            // A state equal to this row's position, e.g. state 3 on row 3, shows coupong.
            viewHolder.imageViewOne.setVisibility(View.VISIBLE);
            viewHolder.imageViewOne.setImageResource(R.mipmap.coupong);
        }else if (list.get(position).getState() != position){
            // Any other state, e.g. state 3 on row 0, shows coupony.
            viewHolder.imageViewOne.setVisibility(View.VISIBLE);
            viewHolder.imageViewOne.setImageResource(R.mipmap.coupony);
        }
        viewHolder.money.setText(list.get(position).getMoney()+"元");
        viewHolder.shopName.setText(list.get(position).getShopName());
        // For condition 100 and money 20 this reads "满100立减20元".
        viewHolder.condition.setText("满"+list.get(position).getCondition()+"立减"+list.get(position).getMoney()+"元");
        viewHolder.useTime.setText(list.get(position).getUseTime());

        return convertView;
    }

    /**
     * Looked up once per inflated row and kept in that row's tag.
     */
    private class ViewHolder{
        TextView money;
        TextView shopName;
        TextView condition;
        TextView useTime;
        RelativeLayout relativeLayout;
        ImageView imageViewOne;
    }
}
