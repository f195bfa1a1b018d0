/*
 * Shows store pictures in a list. Each row is one ImageView from adapter_imagestore. Before
 * Picasso centre-crops the image into the view, its height is set to 60% of the screen width, read
 * from static fields of StoreMessageActivity. Those fields must be filled before rows are bound;
 * if they are still zero, every picture gets zero height.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.bean.ImageStoreData;
import com.squareup.picasso.Picasso;

import java.util.List;

//店铺图片适配器
public class ImageStoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageStoreData> list;

    public ImageStoreAdapter(Context context, List<ImageStoreData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_imagestore, null);
            viewHodler = new ViewHodler();
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.id_tools_image);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // The height is reapplied on every bind, recycled rows included, and before the Picasso
        // call, so fit() measures the resized view.
        suitPhone(viewHodler.imageView);

        // getImageString must be non-null. An empty string cancels the row's pending load and
        // clears its picture.
        if (!list.get(position).getImageString().equals("")) {
            if (context != null) {
                Picasso.with(context)
                        .load(list.get(position).getImageString())
                        .centerCrop()
                        .fit()
                        .into(viewHodler.imageView);
            }
        } else if (context != null) {
            Picasso.with(context).cancelRequest(viewHodler.imageView);
            viewHodler.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    private class ViewHodler {
        ImageView imageView;
    }

    //按屏幕宽度设置图片高度
    private void suitPhone(ImageView imageViewOne) {
        int windowsHeight = StoreMessageActivity.windowsHeight;
        int windowsWight = StoreMessageActivity.windowsWight;

        ViewGroup.LayoutParams layoutParams = imageViewOne.getLayoutParams();
        // The height comes from the width alone, so the picture box keeps a fixed ratio. Example:
        // a width of 1080 gives (int)(1080 * 0.6f) = 648 pixels.
        layoutParams.height = (int) (windowsWight * 0.6f);
        imageViewOne.setLayoutParams(layoutParams);
    }
}
