/*
 * Binds MessageData items to rows that show a time and the message content. A new row is inflated
 * once, and its two text views are found and stored in a holder in the tag. Recycled rows reuse
 * that holder, so each bind only sets the two texts.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MessageData;

import java.util.List;

//某一类消息的列表：时间 + 内容
public class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MessageData> list;

    public MessageAdapter(Context context, List<MessageData> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView is never reached for it.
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
            convertView = inflater.inflate(R.layout.adapter_message, null);
            viewHodler = new ViewHodler();
            viewHodler.time = (TextView) convertView.findViewById(R.id.id_tools_time);
            viewHodler.content = (TextView) convertView.findViewById(R.id.id_tools_tv_content);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Both texts are overwritten on every bind, which replaces any text left from the row's
        // previous item.
        viewHodler.time.setText(list.get(position).getTime());
        viewHodler.content.setText(list.get(position).getSystemContent());
        return convertView;
    }

    private class ViewHodler {
        TextView time;
        TextView content;
    }
}
