/*
 * Base for lists with one text per row. A subclass passes in the row layout and supplies each
 * item's text through text(). This class inflates that layout once per new row, keeps the row's
 * TextView in a holder in the tag, and writes text(item) into it on every bind.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvomex.huipin.R;

import java.util.List;

//一行一个文字的列表(城市、商圈、分类、帮助、规则、搜索记录)
abstract class TextAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private List<T> list;
    private int layout;

    TextAdapter(Context context, List<T> list, int layout) {
        this.list = list;
        this.layout = layout;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Called on every bind with the item at that position. Each layout passed in must contain an
     * id_tools_tv_one TextView, because getView looks up only that id.
     */
    abstract String text(T item);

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
            convertView = inflater.inflate(layout, null);
            viewHodler = new ViewHodler();
            viewHodler.textView = (TextView) convertView.findViewById(R.id.id_tools_tv_one);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        viewHodler.textView.setText(text(list.get(position)));
        return convertView;
    }

    private class ViewHodler {
        TextView textView;
    }
}
