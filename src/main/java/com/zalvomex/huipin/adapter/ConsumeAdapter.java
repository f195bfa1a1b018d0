/*
 * Binds a list of ConsumeData to rows inflated from adapter_consume, each showing the shop name,
 * the amount spent and whether the entry still awaits a review. Rows are recycled through a
 * ViewHodler kept in the view tag, and getView rewrites every field on each bind.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.ConsumeData;

import java.util.List;

public class ConsumeAdapter extends BaseAdapter {
    private List<ConsumeData> list;
    private LayoutInflater inflater;
    public ConsumeAdapter(Context context,List<ConsumeData> list){
        this.list=list;
        this.inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return list==null?0:list.size();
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
        ViewHodler viewHodler=null;
        // Views are looked up only when a new row is inflated; recycled rows read the cached
        // holder back from the tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.adapter_consume,null);
            viewHodler=new ViewHodler();
            viewHodler.shopName=(TextView) convertView.findViewById(R.id.id_tools_consume);  //店铺名称
            viewHodler.consumeCount=(TextView) convertView.findViewById(R.id.id_consume_count);  //消费金额
            viewHodler.userTalk=(TextView) convertView.findViewById(R.id.id_tools_tv_one);  //用户评价
            convertView.setTag(viewHodler);
        }
        else{
            viewHodler=(ViewHodler) convertView.getTag();
        }
        viewHodler.shopName.setText(list.get(position).getShopName());  //设置店铺名称
        viewHodler.consumeCount.setText(list.get(position).getConsumeCount());  //设置消费金额
        // Only the exact string "0" shows 待评价 in orange, and any other value, such as "1", shows
        // 已评价 in grey. Text and colour are set together in each branch so a recycled row never
        // keeps the previous item's colour. getIsCanPing must not be null.
        if(list.get(position).getIsCanPing().equals("0")){  //判断是否可以评价
            viewHodler.userTalk.setText("待评价");
            viewHodler.userTalk.setTextColor(Color.parseColor("#F56627"));
        } else{
            viewHodler.userTalk.setText("已评价");
            viewHodler.userTalk.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }
    private class ViewHodler{
        TextView userTalk;  //用户评价
        TextView consumeCount;  //消费金额
        TextView shopName;  //店铺名称
    }
}
