/*
 * Binds MyCardData entries to rows of the adapter_mycard layout, choosing texts, visibility and
 * background shapes from getSta() and getChangecard(). getView reuses each row's ViewHodler
 * through the view tag. When getSta() is 0, the card number is split into its first and last three
 * characters and a tip is shown. Any other value shows the full number instead. Drawables are
 * loaded through context, so it must not be null.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MyCardData;

import java.util.List;

public class MyCardAdapter extends BaseAdapter{
    private List<MyCardData> list;
    private Context context;
    private LayoutInflater inflater;

    public MyCardAdapter(Context context, List<MyCardData> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyCardData getItem(int i) {
        // Returns MyCardData directly, so callers need no cast.
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each view whose visibility depends on the status is set in both branches, so a recycled row
     * never keeps the layout of the card it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null){
            // Inflated without a parent view, so the layout root's layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_mycard, null);
            viewHodler = new ViewHodler();
            viewHodler.shopName = (TextView) convertView.findViewById(R.id.id_tools_card_shoppingName);
            viewHodler.cardState = (TextView) convertView.findViewById(R.id.id_card_state);
            viewHodler.cardNumber = (TextView) convertView.findViewById(R.id.id_card_number);
            viewHodler.haveYears = (TextView) convertView.findViewById(R.id.id_have_years);
            viewHodler.otherText = (TextView) convertView.findViewById(R.id.id_tools_tvOne);
            viewHodler.firstText = (TextView) convertView.findViewById(R.id.id_tools_first);
            viewHodler.tabState = (ImageView) convertView.findViewById(R.id.id_tab_state);
            viewHodler.tipText = (TextView)convertView.findViewById(R.id.id_tools_tv_five);
            viewHodler.consume = (TextView)convertView.findViewById(R.id.id_tools_tv_one);
            viewHodler.relativeLayoutOne = (RelativeLayout) convertView.findViewById(R.id.id_tools_rl_one);
            viewHodler.relativeLayoutTwo = (RelativeLayout) convertView.findViewById(R.id.id_rl_tools_two);
            viewHodler.relativeLayoutThree = (RelativeLayout) convertView.findViewById(R.id.id_tools_rl_three);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) convertView.getTag();
        }
        MyCardData data = list.get(position);
        // Writes every bound entry's toString to the debug log on each bind.
        Log.d("MyCardAdapter", "data:"+data.toString());
        viewHodler.shopName.setText(data.getSellername());
        viewHodler.cardState.setText(data.getCardname());
        //卡片类型
        data.getCardtype();
        // The status image is hidden for every card.
        viewHodler.tabState.setVisibility(View.GONE);
        if (data.getSta() == 0){
            viewHodler.relativeLayoutTwo.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_other_three));
            viewHodler.relativeLayoutOne.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state));
        }else{
            viewHodler.relativeLayoutTwo.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_two));
            viewHodler.relativeLayoutOne.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_two));
        }
        //有效状态
        if (data.getSta() == 0) {
            viewHodler.relativeLayoutThree.setVisibility(View.VISIBLE);
            viewHodler.otherText.setVisibility(View.GONE);
            viewHodler.tipText.setVisibility(View.VISIBLE);
            // getConsumnum() must be non-null with at least three characters, or substring throws.
            // For example, "12345678" puts "123" in firstText and "678" in cardNumber, while
            // "1234" gives the overlapping "123" and "234".
            viewHodler.firstText.setText(data.getConsumnum().substring(0, 3));
            viewHodler.cardNumber.setText(data.getConsumnum().substring(data.getConsumnum().length() - 3, data.getConsumnum().length()));
            // Only the exact string "1" picks the change-card tip and shapes. Any other value,
            // including "", picks the consume-only ones, and null throws.
            if (data.getChangecard().equals("1")){
                viewHodler.relativeLayoutOne.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state));
                viewHodler.relativeLayoutTwo.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_other));
                viewHodler.tipText.setText("到店验证消费或换卡");
            }else {
                viewHodler.relativeLayoutOne.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_three));
                viewHodler.relativeLayoutTwo.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_other_three));
                viewHodler.tipText.setText("到店消费验证");
            }
        }else {
            // A non-zero status hides the tip and the third layout and shows the full number in
            // both otherText and cardNumber.
            viewHodler.tipText.setVisibility(View.GONE);
            viewHodler.tabState.setVisibility(View.GONE);
            viewHodler.relativeLayoutThree.setVisibility(View.GONE);
            viewHodler.otherText.setVisibility(View.VISIBLE);
            viewHodler.otherText.setText(data.getConsumnum());
            viewHodler.cardNumber.setText(data.getConsumnum());
            viewHodler.relativeLayoutOne.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_two));
            viewHodler.relativeLayoutTwo.setBackground(context.getResources().getDrawable(R.drawable.shape_card_state_other_two));
        }
        // The end time is appended as received, with no formatting.
        viewHodler.haveYears.setText("验证截止日期：" + data.getEndtime());

        // The consumption count view is hidden for every card.
        viewHodler.consume.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Looked up once per inflated row and kept in that row's tag.
     */
    private class ViewHodler{
        TextView shopName;//商家名称
        TextView cardState;//卡片名称
        TextView cardNumber;//卡号
        TextView haveYears;//卡有效至的时间
        TextView otherText;//除到店验证消费或换卡以外的文字
        RelativeLayout relativeLayoutOne;
        RelativeLayout relativeLayoutTwo;
        RelativeLayout relativeLayoutThree;
        TextView firstText;
        ImageView tabState;//状态图片
        TextView tipText;//提示文字
        TextView consume;//消费次数
    }

}
