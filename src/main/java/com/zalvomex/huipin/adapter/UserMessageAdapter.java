/*
 * Shows UserMessageData records as rows of a list view, using the adapter_usermessage layout.
 * getView reuses recycled rows through a ViewHodler kept in each row's tag. It picks an icon from
 * the message title, shows or hides a tip view, and fills in the title and content text.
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
import com.zalvomex.huipin.bean.UserMessageData;

import java.util.List;

public class UserMessageAdapter extends BaseAdapter {
	private List<UserMessageData> list;

	private LayoutInflater inflater;

	public UserMessageAdapter(Context context, List<UserMessageData> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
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

	/**
	 * Builds or reuses a row and fills it from the message at position. Every view is reset on
	 * each call, because a reused row still holds the previous message's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_usermessage, null);
			viewHodler = new ViewHodler();
			viewHodler.title = (TextView) convertView
					.findViewById(R.id.id_textView_one);
			viewHodler.tvContent = (TextView) convertView
					.findViewById(R.id.id_user_content);
			viewHodler.imageViewOne = (ImageView) convertView
					.findViewById(R.id.id_image_one);
			viewHodler.textViewTip = (TextView) convertView
					.findViewById(R.id.id_tools_tv_three);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		UserMessageData userMessageData = list.get(position);
		// The icon follows exact title matches: 系统消息 gives hdtz, 订单消息 gives ddxx, and any other
		// title gives xftx. The title must be non-null.
		if (userMessageData.getTitle().equals("系统消息"))
			viewHodler.imageViewOne.setImageResource(R.mipmap.hdtz);
		else if (userMessageData.getTitle().equals("订单消息"))
			viewHodler.imageViewOne.setImageResource(R.mipmap.ddxx);
		else
			viewHodler.imageViewOne.setImageResource(R.mipmap.xftx);

		// The tip is hidden when it is empty or exactly "0", so a tip of "3" is shown and "0" is
		// not. The empty check tolerates null, but the "0" check calls equals on the value, so the
		// tip must be non-null.
		if ("".equals(userMessageData.getTextTip())||userMessageData.getTextTip().equals("0")) {
			viewHodler.textViewTip.setVisibility(View.GONE);

		} else {
			viewHodler.textViewTip.setVisibility(View.VISIBLE);
			viewHodler.textViewTip.setText(userMessageData.getTextTip());
		}

		viewHodler.title.setText(userMessageData.getTitle());
		viewHodler.tvContent.setText(userMessageData.getContent());
		return convertView;
	}

	/**
	 * Cached child views of one row, filled once when the row is inflated.
	 */
	private class ViewHodler {
		TextView title;
		TextView tvContent;
		TextView textViewTip;
		ImageView imageViewOne;

	}
}
