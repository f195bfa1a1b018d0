/*
 * Backs a list of collected VIP shop entries, turning each CollctVipData item into one row
 * inflated from adapter_collctvip. getView reuses rows through a ViewHodler kept in the row's tag.
 * It then fills the row in a fixed order: five star icons chosen from the parsed assess score, the
 * score text, the shop image loaded with Picasso, the plain text fields, and finally the
 * visibility of the team-price and coupon views. The adapter keeps a reference to the caller's
 * list rather than a copy.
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
import com.zalvomex.huipin.bean.CollctVipData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollctVipAdapter extends BaseAdapter {
    private List<CollctVipData> list;
    private LayoutInflater inflater;
    /**
     * Kept only so getView can pass it to Picasso.
     */
    private Context context;
    public CollctVipAdapter(Context context,List<CollctVipData> list){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built without data shows no rows instead of
        // failing here.
        return list==null?0:list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow positions and change when items move.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler=null;
        // A fresh row is inflated only when ListView has none to recycle. Its child views are
        // looked up once and cached in a ViewHodler on the tag, so later binds skip findViewById.
        if(convertView==null) {
            // Inflated without a parent, so layout_ params on the root of adapter_collctvip are
            // not applied.
            convertView = inflater.inflate(R.layout.adapter_collctvip, null);
            viewHodler = new ViewHodler();
            viewHodler.imageView=(ImageView) convertView.findViewById(R.id.id_image_one);
            viewHodler.shopName=(TextView) convertView.findViewById(R.id.id_shop_name); //店铺名称
            viewHodler.cardState=(TextView) convertView.findViewById(R.id.id_card_state);//卡状态
            viewHodler.vipPirce=(TextView) convertView.findViewById(R.id.id_tools_text_two); //VIP价
            viewHodler.succseCount=(TextView) convertView.findViewById(R.id.id_tv_tools_three); //成功数量
            viewHodler.haveCount=(TextView) convertView.findViewById(R.id.id_pin_haveNumber); //还差数量
            viewHodler.address=(TextView) convertView.findViewById(R.id.id_tools_address); //店铺地址
            viewHodler.oldPrice=(TextView) convertView.findViewById(R.id.id_tools_tv_three); //原价
            viewHodler.teamPrice=(TextView) convertView.findViewById(R.id.id_tools_tv_five); //团长价
            viewHodler.starNumber=(TextView) convertView.findViewById(R.id.id_star_number); //评分
            viewHodler.textViewCoupon=(TextView) convertView.findViewById(R.id.id_tools_textView_six); //超券标记
            viewHodler.imageOne=(ImageView) convertView.findViewById(R.id.id_image_one_one); //一星
            viewHodler.imageTwo=(ImageView) convertView.findViewById(R.id.id_image_two); //二星
            viewHodler.imageThree=(ImageView) convertView.findViewById(R.id.id_image_three); //三星
            viewHodler.imageFour=(ImageView) convertView.findViewById(R.id.id_image_four); //四星
            viewHodler.imageFive=(ImageView) convertView.findViewById(R.id.id_image_five); //五星
            convertView.setTag(viewHodler);
        }else{
            // A recycled row still shows the previous item's data, so every field below is set
            // again whichever branch ran.
            viewHodler= (ViewHodler) convertView.getTag();
        }
        CollctVipData collctVipData=list.get(position);
        // getAssess must hold text that Float.parseFloat accepts, and it is parsed again in each
        // test. The ranges are checked from the top down, and every branch sets all five icons so
        // a recycled row keeps none of its old ones. For example, 3.7 fails the first three tests
        // and matches the range from 3.4 up to but not including 4, giving zzpxxk, zzpby, then
        // three zzpxx. A score of 4.7 gives zzpby followed by four zzpxx.
        if(Float.parseFloat(collctVipData.getAssess())>=5){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxx); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxx); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxx); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(4.4<Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<5){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpby); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxx); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxx); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(4<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<=4.4){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxx); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxx); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(3.4<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<4){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpby); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxx); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(3<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<=3.4){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxx); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(2.4<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<3){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpby); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(2<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<=2.4){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxxk); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxx); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(1.4<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<2){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxxk); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpby); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(1<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<=1.4){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxxk); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxxk); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxx); //5
        }
        else if(0.4<=Float.parseFloat(collctVipData.getAssess())&&Float.parseFloat(collctVipData.getAssess())<1){
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxxk); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxxk); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpby); //5
        }
        else{
            viewHodler.imageOne.setImageResource(R.mipmap.zzpxxk); //1
            viewHodler.imageTwo.setImageResource(R.mipmap.zzpxxk); //2
            viewHodler.imageThree.setImageResource(R.mipmap.zzpxxk); //3
            viewHodler.imageFour.setImageResource(R.mipmap.zzpxxk); //4
            viewHodler.imageFive.setImageResource(R.mipmap.zzpxxk); //5
        }
        // The raw string is shown rather than the parsed float, so the score appears exactly as
        // the data holds it.
        viewHodler.starNumber.setText(collctVipData.getAssess()); //设置分数
        // getImageString must not be null here; an empty string means the shop has no image.
        if(!collctVipData.getImageString().equals("")){  //加载商铺图片
            if(context!=null) {
                // The zwt image shows while loading and stays if the load fails. fit scales the
                // picture to the view's measured size, which defers the load until the view has
                // been laid out.
                Picasso.with(context)
                        .load(collctVipData.getImageString())   //url
                        .placeholder(R.mipmap.zwt)
                        .error(R.mipmap.zwt)
                        .fit()
                        .into(viewHodler.imageView);
            }
        }else{
            if(context!=null) {
                // Cancelling drops any load still in flight from the row's previous item, which
                // could otherwise finish later and replace the vis image set next.
                Picasso.with(context).cancelRequest(viewHodler.imageView);
            }
            viewHodler.imageView.setImageResource(R.mipmap.vis);
        }
        viewHodler.shopName.setText(collctVipData.getShopName()); //店铺名称
        viewHodler.cardState.setText(collctVipData.getCardState()); //卡状态
        viewHodler.vipPirce.setText(collctVipData.getVipPirce()); //vip价
        viewHodler.succseCount.setText(collctVipData.getSuccseCount()); //拼购成功数量
        viewHodler.haveCount.setText(collctVipData.getHaveCount()); //拼购还差数量
        viewHodler.address.setText(collctVipData.getAddress()); //设置店铺地址
        viewHodler.oldPrice.setText(collctVipData.getOldPrice()); //设置原价
        //判断团长价是否为无
        if(collctVipData.getTeamPrice().equals("¥无")){
            viewHodler.teamPrice.setVisibility(View.GONE);
            // id_tools_tv_four is not cached in the holder, so it is looked up on every bind.
            View view=convertView.findViewById(R.id.id_tools_tv_four);
            view.setVisibility(View.GONE);
        }else{
            viewHodler.teamPrice.setVisibility(View.VISIBLE);
            View view=convertView.findViewById(R.id.id_tools_tv_four);
            view.setVisibility(View.VISIBLE);
            viewHodler.teamPrice.setText(collctVipData.getTeamPrice()); //设置团长价
        }
        //超出金额为"0"时隐藏超券标记
        if(collctVipData.getBeyondPrice().equals("0")){
            viewHodler.textViewCoupon.setVisibility(View.GONE);
        }else{
            viewHodler.textViewCoupon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Holds a row's child views so getView finds them once per inflated row; it is attached with
     * setTag and read back with getTag.
     */
    private class ViewHodler{
        ImageView imageView,imageOne,imageTwo,imageThree,imageFour,imageFive; //商铺图片与五个星级图标
        TextView shopName; //店铺名称
        TextView cardState; //卡状态
        TextView vipPirce; //vip价
        TextView succseCount; //拼购成功数量
        TextView haveCount; //拼购还差数量
        TextView address; //收藏VIP的店铺地址
        TextView oldPrice; //原价
        TextView teamPrice; //团长价
        TextView starNumber; //评分
        TextView textViewCoupon; //超券标记
    }
}
