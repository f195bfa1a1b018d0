/*
 * Binds SellMessageData entries to rows of R.layout.adapter_sellmessage, each with an avatar, a
 * user name, a needed-people count and a countdown. getView caches the child views in a ViewHodler
 * stored in the row's tag. It picks the avatar source from the item's image string. It then either
 * shows the three countdown values from getTimes or replaces them with an end message.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.SellMessageData;
import com.zalvomex.huipin.tools.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SellMessageAdapter extends BaseAdapter {
    private Context context;
    private List<SellMessageData> list;
    private LayoutInflater inflater;

    public SellMessageAdapter(Context context, List<SellMessageData> list) {
        this.context = context;
        this.list = list;
        // from is static, so this resolves to LayoutInflater.from(context) even though the field
        // is still null.
        inflater = inflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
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
        ViewHodler viewHodler = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_sellmessage, null);
            viewHodler = new ViewHodler();

            viewHodler.circleImageView = (CircleImageView) convertView.findViewById(R.id.id_user_image);

            viewHodler.name = (TextView) convertView.findViewById(R.id.id_user_name);

            viewHodler.people = (TextView) convertView.findViewById(R.id.id_tools_tvi_two);

            viewHodler.timeTextView = (TextView) convertView.findViewById(R.id.id_timeTextView);

            viewHodler.remainLabel = (TextView) convertView.findViewById(R.id.id_tools_one);
            viewHodler.hoursText = (TextView) convertView.findViewById(R.id.id_tools_text_one);
            viewHodler.minutesText = (TextView) convertView.findViewById(R.id.id_tools_text_two);

            convertView.setTag(viewHodler);

        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // 图片下载
        if (list.get(position).getImageString() != null && !list.get(position).getImageString().equals("1")) {
            if (!list.get(position).getImageString().equals("") && list.get(position).getImageString() != null) {

                Picasso.with(context)
                        .load(list.get(position).getImageString())
                        .placeholder(R.mipmap.tx)
                        .error(R.mipmap.tx)
                        .fit()
                        .into(viewHodler.circleImageView);
            } else {
                viewHodler.circleImageView.setImageResource(R.mipmap.vis);
            }
        } else {
            viewHodler.circleImageView.setImageResource(R.mipmap.tx);
        }

        viewHodler.name.setText(list.get(position).getUserName());
        viewHodler.people.setText(list.get(position).getNeedPeople());

        // getTimes must give at least three values: index 0 goes to hoursText, index 1 to
        // minutesText and index 2 to timeTextView.
        long[] times = list.get(position).getTimes();
        // The countdown shows only when all three values are non-negative; a single negative value
        // switches the row to the end message. For {120, 5, 30} the row reads "99:", "5:" and
        // "30", with no zero padding.
        if (times[0] >= 0 && times[1] >= 0 && times[2] >= 0) {

            viewHodler.remainLabel.setVisibility(View.VISIBLE);
            viewHodler.hoursText.setVisibility(View.VISIBLE);
            viewHodler.minutesText.setVisibility(View.VISIBLE);
            // 小时数最多显示 99
            viewHodler.hoursText.setText(times[0] > 99 ? 99 + ":" : times[0] + ":");
            viewHodler.minutesText.setText(times[1] + ":");
            viewHodler.timeTextView.setText(times[2] + "");
        } else {

            // Each bind sets the visibility of these three labels in both branches, so a recycled
            // row does not keep the previous item's countdown state.
            viewHodler.remainLabel.setVisibility(View.GONE);

            viewHodler.hoursText.setVisibility(View.GONE);

            viewHodler.minutesText.setVisibility(View.GONE);

            viewHodler.timeTextView.setVisibility(View.VISIBLE);
            viewHodler.timeTextView.setText("参团倒计时结束");
        }


        return convertView;
    }


    /**
     * Caches the row's child views; one instance is created per inflated row.
     */
    private class ViewHodler {
        // 用户头像
        CircleImageView circleImageView;
        // 用户名
        TextView name;
        // 需要人数
        TextView people;

        TextView timeTextView;
        //时间
        TextView remainLabel;

        TextView hoursText;

        TextView minutesText;
    }

}
