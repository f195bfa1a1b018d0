/*
 * Binds ForumInfo entries to rows with a picture and a title. Each row is inflated once and keeps
 * its views in a holder stored in the tag. Every bind sizes the picture from the entry's width,
 * then either shows the default image or loads the picture URL through Picasso, and finally sets
 * the title.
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
import com.zalvomex.huipin.jsonData.ForumInfo;

import java.util.List;

//精彩推荐（论坛）列表：图片 + 标题
public class TalkAboutAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ForumInfo> list;

    public TalkAboutAdapter(Context context, List<ForumInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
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
            convertView = inflater.inflate(R.layout.adapter_talkabout, null);
            viewHodler = new ViewHodler();
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.id_tools_image);
            viewHodler.textView = (TextView) convertView.findViewById(R.id.id_tools_tv_one);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        ForumInfo data = list.get(position);
        //图片高度按屏幕宽度的0.42倍（同首页轮播图）
        ViewGroup.LayoutParams params = viewHodler.imageView.getLayoutParams();
        // For example, a width of 1080 gives (int)(1080 * 0.42) = 453 pixels. The height is set
        // before loading, so fit() sizes the picture to it.
        params.height = (int) (data.getWidth() * 0.42f);
        viewHodler.imageView.setLayoutParams(params);
        // An empty URL sets the default image directly. This also replaces the picture a recycled
        // row showed for its previous entry.
        if (data.getForumimage().equals("")) {
            viewHodler.imageView.setImageResource(R.mipmap.zwt);
        } else {
            Picasso.with(context).load(data.getForumimage()).placeholder(R.mipmap.zwt)
                    .error(R.mipmap.zwt).fit().centerCrop().into(viewHodler.imageView);
        }
        viewHodler.textView.setText(data.getForummsg());
        return convertView;
    }

    private class ViewHodler {
        ImageView imageView;
        TextView textView;
    }
}
