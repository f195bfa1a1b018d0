/*
 * Binds MoreShopData entries to rows of the adapter_homehome layout. getView reuses each row's
 * ViewHodler through the view tag and loads the shop photo with Picasso, falling back to
 * R.mipmap.vis. It then turns the star string into five star images by testing it against a ladder
 * of ranges. The adapter only reads the list it was given, so whoever edits that list must call
 * notifyDataSetChanged afterwards.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MoreShopData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreShopAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, so edits the owner makes to this list show up on the next redraw.
	 */
	private List<MoreShopData> list;
	private LayoutInflater inflater;
	/**
	 * Used only for Picasso; getView skips loading and cancelling images when it is null.
	 */
	private Context context;
	
	public MoreShopAdapter(Context context , List<MoreShopData> list){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// i must be between 0 and getCount()-1, or the list throws.
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Sets the photo, name, VIP count, five star images and star text on every call, so a recycled
	 * row keeps nothing from the entry it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHodler viewHodler;
		if (convertView == null){
			// Inflated without a parent view, so the layout root's layout_ attributes are not
			// applied.
			convertView = inflater.inflate(R.layout.adapter_homehome, null);
            viewHodler = new ViewHodler();
            viewHodler.shopPhoto = (ImageView) convertView.findViewById(R.id.id_image_home);
            viewHodler.shopName = (TextView) convertView.findViewById(R.id.id_content);
            viewHodler.star = (TextView)convertView.findViewById(R.id.id_tools_tv_six);
            viewHodler.vipCount = (TextView)convertView.findViewById(R.id.id_tools_vip_number);
            viewHodler.starOne = (ImageView) convertView.findViewById(R.id.id_tools_xx_one);
            viewHodler.starTwo = (ImageView) convertView.findViewById(R.id.id_tools_xx_two);
            viewHodler.starThree = (ImageView) convertView.findViewById(R.id.id_tools_xx_three);
            viewHodler.starFour = (ImageView) convertView.findViewById(R.id.id_tools_xx_four);
            viewHodler.starFive= (ImageView) convertView.findViewById(R.id.id_tools_xx_five);
            // Stored in the tag so later reuses of this view skip the findViewById lookups.
            convertView.setTag(viewHodler);
		}else {
            viewHodler = (MoreShopAdapter.ViewHodler) convertView.getTag();
        }
		MoreShopData data = list.get(position);
		// getShopPhoto must not return null; an empty string means there is no photo to load.
		if (!list.get(position).getShopPhoto().equals("")) {
			if (context != null) {
				Picasso.with(context).load(list.get(position).getShopPhoto()).fit()
						.placeholder(R.mipmap.zwt)
						.error(R.mipmap.zwt)
						.into(viewHodler.shopPhoto);
			}
		} else {
			if (context != null) {
				// Cancels any load still pending for this reused ImageView, so it cannot finish
				// after the fallback is set and show the previous entry's photo.
				Picasso.with(context).cancelRequest(viewHodler.shopPhoto);
			}
			viewHodler.shopPhoto.setImageResource(R.mipmap.vis);
		}
		viewHodler.shopName.setText(data.getShopName());
		viewHodler.vipCount.setText(data.getVipCount());

		// The star string is parsed again in each test, and a string that is not a number makes
		// Float.parseFloat throw NumberFormatException. The branches are tried from the top and
		// the first matching range wins.
		if (Float.parseFloat(data.getStar()) >= 5) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.shxx);
			viewHodler.starFour.setImageResource(R.mipmap.shxx);
			viewHodler.starFive.setImageResource(R.mipmap.shxx);
		} else if ((4.4 < Float.parseFloat(data.getStar())) && (Float.parseFloat(data.getStar()) < 5)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.shxx);
			viewHodler.starFour.setImageResource(R.mipmap.shxx);
			viewHodler.starFive.setImageResource(R.mipmap.sjby);

		} else if ((4.0 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) <= 4.4)) {
			// "4.2" misses the two ranges above and lands here: shxx on the first four, shxxk on
			// the fifth.
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.shxx);
			viewHodler.starFour.setImageResource(R.mipmap.shxx);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((3.4 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) < 4)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.shxx);
			// "3.7" lands in this branch: shxx on three, sjby on the fourth and shxxk on the
			// fifth.
			viewHodler.starFour.setImageResource(R.mipmap.sjby);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((3.0 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) <= 3.4)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.shxx);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((2.4 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) < 3)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.sjby);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((2.0 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) <= 2.4)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxx);
			viewHodler.starThree.setImageResource(R.mipmap.shxxk);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((1.4 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) < 2)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.sjby);
			viewHodler.starThree.setImageResource(R.mipmap.shxxk);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((1.0 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) <= 1.4)) {
			viewHodler.starOne.setImageResource(R.mipmap.shxx);
			viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
			viewHodler.starThree.setImageResource(R.mipmap.shxxk);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else if ((0.4 <= Float.parseFloat(data.getStar()))
				&& (Float.parseFloat(data.getStar()) < 1)) {
			viewHodler.starOne.setImageResource(R.mipmap.sjby);
			viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
			viewHodler.starThree.setImageResource(R.mipmap.shxxk);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		} else {
			// Values below every range, such as "0.2" or a negative number, get shxxk on all five.
			viewHodler.starOne.setImageResource(R.mipmap.shxxk);
			viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
			viewHodler.starThree.setImageResource(R.mipmap.shxxk);
			viewHodler.starFour.setImageResource(R.mipmap.shxxk);
			viewHodler.starFive.setImageResource(R.mipmap.shxxk);
		}
		// Shows the star string as received rather than the parsed value, so "4.20" stays "4.20".
		viewHodler.star.setText(data.getStar());

		return convertView;

	}

	/**
	 * Views looked up once per inflated row and kept in that row's tag.
	 */
	private class ViewHodler{
	   ImageView shopPhoto;
		TextView shopName;
		TextView star;
		TextView vipCount;
		ImageView starOne,starTwo,starThree,starFour,starFive;
    }

}
