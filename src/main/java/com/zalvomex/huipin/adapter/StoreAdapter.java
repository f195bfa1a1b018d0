/*
 * Binds a list of StoreData records to rows of a list view, using one inflated adapter_store
 * layout per row. getCount, getItem and getItemId tell the list how many rows exist and which
 * record sits at a position. getView builds a new row or reuses a recycled one, then fills it from
 * the record at that position. A ViewHodler stored in each row's tag keeps the looked-up child
 * views, so a reused row skips the findViewById calls. The list given to the constructor is kept
 * by reference, so the rows show whatever it holds when the list view next asks.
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
import com.zalvomex.huipin.bean.StoreData;

import java.util.List;

public class StoreAdapter extends BaseAdapter {
	/**
	 * Records shown as rows. This may be null, in which case getCount reports zero rows.
	 */
	private List<StoreData> list;

	private LayoutInflater inflater;
	protected Context context;

	public StoreAdapter(Context context, List<StoreData> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads the list directly, so the list must be non-null and the
		// position must be below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id names the same record only while the list's
		// order is unchanged.
		return position;
	}

	/**
	 * Returns a filled row for the record at position. The list view passes a previously returned
	 * row as convertView when it can reuse one, and null when it cannot.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// With no row to reuse, a fresh row is inflated and its child views are cached once.
		// Otherwise the holder saved in the tag is taken back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_store, null);
			viewHodler = new ViewHodler();
			viewHodler.card = (TextView) convertView
					.findViewById(R.id.id_vip_name);
			viewHodler.cardNumber = (TextView) convertView
					.findViewById(R.id.id_vip_number);
			viewHodler.imageString = (ImageView) convertView
					.findViewById(R.id.id_image_one);
			viewHodler.price = (TextView) convertView
					.findViewById(R.id.id_tools_tv_one);
			viewHodler.toolsTvPrice = (TextView) convertView
					.findViewById(R.id.tools_three_one);
			viewHodler.count = (TextView) convertView
					.findViewById(R.id.id_tools_tv_two);

			viewHodler.peopleCount = (TextView) convertView
					.findViewById(R.id.id_tools_tv_three);

			viewHodler.vipPrice = (TextView) convertView
					.findViewById(R.id.id_tools_tvOne_one);
			viewHodler.notVipPrice = (TextView) convertView
					.findViewById(R.id.tools_three_two);
			viewHodler.tableOne = (TextView) convertView
					.findViewById(R.id.id_tools_tv_five);
			viewHodler.tableTwo = (TextView) convertView
					.findViewById(R.id.id_tools_tv_one_one);
			viewHodler.sold = (TextView) convertView
					.findViewById(R.id.id_tools_tv_six);
			viewHodler.tableThree = (TextView) convertView
					.findViewById(R.id.id_tools_tv_one_two);
			viewHodler.toolsTextViewOne = (TextView) convertView
					.findViewById(R.id.tools_three_three);
			viewHodler.textViewTwo = (TextView) convertView
					.findViewById(R.id.id_tools_textOne);
			viewHodler.gotoTuan = (TextView) convertView
					.findViewById(R.id.id_goto_tuan);
			// Storing the holder as the tag is what lets the else branch recover it when this row
			// is reused later.
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Every view is set again on each call, because a reused row still shows the previous
		// record's values.
		StoreData data = list.get(position);
		viewHodler.card.setText(data.getCard());
		viewHodler.cardNumber.setText(data.getCardNumber());
		viewHodler.vipPrice.setText(data.getVipPrice());
		viewHodler.notVipPrice.setText(data.getNotVipPrice());
		viewHodler.sold.setText(data.getSold());
		// The raw price is wrapped in a fixed prefix and unit, so a price of "99" reads 会拼价99元/张.
		viewHodler.price.setText("会拼价" + data.getPrice() + "元/张");
		// For example, a peopleCount of "3" reads 3人团.
		viewHodler.peopleCount.setText(data.getPeopleCount() + "人团");
		viewHodler.toolsTextViewOne.setText("/张");
		viewHodler.textViewTwo.setText("元/张");
		viewHodler.count.setVisibility(View.GONE);
		viewHodler.toolsTvPrice.setText("原价:" + "¥");

		// An empty tag string hides its view and a non-empty one shows it. Both branches reset
		// visibility, so a reused row never keeps a previous record's state. Each tag value must
		// be non-null, because equals is called on it; the same holds for the two checks below.
		if (data.getTableOne().equals("")) {
			viewHodler.tableOne.setVisibility(View.GONE);
		} else {
			viewHodler.tableOne.setText(data.getTableOne());
			viewHodler.tableOne.setVisibility(View.VISIBLE);
		}

		if (data.getTableTwo().equals("")) {
			viewHodler.tableTwo.setVisibility(View.GONE);
		} else {
			viewHodler.tableTwo.setText(data.getTableTwo());
			viewHodler.tableTwo.setVisibility(View.VISIBLE);
		}

		if (data.getTableThree().equals("")) {
			viewHodler.tableThree.setVisibility(View.GONE);
		} else {
			viewHodler.tableThree.setText(data.getTableThree());
			viewHodler.tableThree.setVisibility(View.VISIBLE);
		}
		// Only the exact string "0" selects the vix image; any other value, including an empty
		// one, selects vis. The value must be non-null.
		if (data.getChangCard().equals("0")) {
			viewHodler.imageString.setImageResource(R.mipmap.vix);

		} else {
			viewHodler.imageString.setImageResource(R.mipmap.vis);

		}

		return convertView;
	}

	/**
	 * Cached child views of one inflated row, created once and kept in that row's tag.
	 */
	class ViewHodler {
		ImageView imageString;
		TextView vipPrice;
		TextView notVipPrice;
		TextView tableOne;
		TextView sold;
		TextView tableTwo;
		TextView tableThree;
		TextView peopleCount;
		TextView price;
		TextView card;
		TextView cardNumber;
		TextView count;
		TextView textViewTwo;
		TextView gotoTuan;
		TextView toolsTvPrice;
		TextView toolsTextViewOne;
	}
}
