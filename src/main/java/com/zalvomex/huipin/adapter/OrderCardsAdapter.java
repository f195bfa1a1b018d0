/*
 * Shows OrderCardData entries as rows of R.layout.item_ordercard. Each row has an avatar, a title,
 * a price, details and two dates, plus a call button that opens a dialog with the poster's WeChat
 * contact. Views are bound through ButterKnife into a ViewHolder kept in the row's tag. setList
 * swaps the whole list and refreshes the list view.
 */
package com.zalvomex.huipin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.OrderCardData;
import com.zalvomex.huipin.tools.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderCardsAdapter extends BaseAdapter {

    private Context context;
    private List<OrderCardData> list;

    public OrderCardsAdapter(Context context, List<OrderCardData> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null when the list view asks for a count.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; row data is reached through getList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ordercard, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderCardData data = list.get(i);
        holder.tvName.setText(data.getNick());
        holder.imgHeader.setBorderColor(0);
        // An empty photo cancels any load still pending for this reused view and clears it, so the
        // previous item's avatar neither stays nor arrives late.
        if (!"".equals(data.getPhoto())) {
            Picasso.with(context).load(data.getPhoto()).into(holder.imgHeader);
        } else {
            Picasso.with(context).cancelRequest(holder.imgHeader);
            holder.imgHeader.setImageDrawable(null);
        }
        holder.tvTitle.setText(data.getSellername());
        holder.tvFbtime.setText("发布日期：" + data.getCreatetime());
        holder.tvPrice.setText(data.getPrice());
        holder.tvContent.setText(data.getOtherinfo());
        holder.tvYdtime.setText("约单日期：" + data.getAppointmenttime());

        // A fresh listener is set on every bind and captures this position's data, so a recycled
        // row's button opens the dialog for the item it now shows.
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeDialog(data);
            }
        });

        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_ydtime)
        TextView tvYdtime;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.tv_fbtime)
        TextView tvFbtime;
        @InjectView(R.id.tv_call)
        TextView tvCall;
        @InjectView(R.id.img_header)
        CircleImageView imgHeader;

        /**
         * Fills the annotated fields from the row view; this runs once per inflated row.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * The Builder needs a context that can host a window, such as an Activity, for show to
     * succeed. The dialog is cancelable, and its single button only dismisses it.
     */
    private void makeDialog(OrderCardData d) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示：");
        builder.setCancelable(true);
        builder.setMessage("TA的微信号：" + d.getConnectwx() + "\n联系时请备注：会拼约单");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the adapter's own list reference; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<OrderCardData> getList() {
        return list;
    }

    /**
     * Keeps the given reference rather than a copy, then asks the list view to rebind every
     * visible row.
     */
    public void setList(List<OrderCardData> list) {
        this.list = list;
        notifyDataSetChanged();
    }


}
