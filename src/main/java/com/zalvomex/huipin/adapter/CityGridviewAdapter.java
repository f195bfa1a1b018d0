package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.CityGridviewData;

import java.util.List;

//城市选择网格：每格一个城市名
public class CityGridviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CityGridviewData> list;

    public CityGridviewAdapter(Context context, List<CityGridviewData> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_citygridview, null);
            viewHodler = new ViewHodler();
            viewHodler.textView = (TextView) convertView.findViewById(R.id.id_tools_tv_one);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        viewHodler.textView.setText(list.get(position).getCityname());
        return convertView;
    }

    private class ViewHodler {
        TextView textView;
    }
}
