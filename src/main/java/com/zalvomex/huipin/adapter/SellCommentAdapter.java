/*
 * Binds SellCommentData comments to rows of R.layout.adapter_sellcomment: an avatar, a name, the
 * text, a date, a five-icon star rating and up to three attached pictures. getView caches the
 * child views in a ViewHodler kept as the row's tag. On each bind it maps the numeric star score
 * to shxx, sjby and shxxk icons through an ordered chain of ranges. It also shows or hides each
 * picture slot by whether that slot's URL is present. All five star icons are set on every bind,
 * so a recycled row never keeps an earlier rating.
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
import com.zalvomex.huipin.bean.SellCommentData;
import com.zalvomex.huipin.tools.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 评论列表适配器
 */
public class SellCommentAdapter extends BaseAdapter {

    private Context context;
    private List<SellCommentData> list;
    private LayoutInflater inflater;

    public SellCommentAdapter(Context context, List<SellCommentData> list) {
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
            // Inflated once per row; later binds reach its views through the tag.
            convertView = inflater.inflate(R.layout.adapter_sellcomment, null);
            viewHodler = new ViewHodler();

            // 用户头像
            viewHodler.userPhoto = (CircleImageView) convertView.findViewById(R.id.id_tools_image);
            // 用户名
            viewHodler.userName = (TextView) convertView.findViewById(R.id.id_name);
            // 用户评价内容
            viewHodler.userContent = (TextView) convertView.findViewById(R.id.id_tools_tv_content);

            // 时间
            viewHodler.time = (TextView) convertView.findViewById(R.id.id_tools_time);

            // 图片1
            viewHodler.imageOne = (ImageView) convertView.findViewById(R.id.id_tools_one);
            // 图片2
            viewHodler.imageTwo = (ImageView) convertView.findViewById(R.id.id_tools_two);
            // 图片3
            viewHodler.imageThree = (ImageView) convertView.findViewById(R.id.id_tools_three);

            // 星星
            viewHodler.starOne = (ImageView) convertView.findViewById(R.id.id_tools_image_one);
            viewHodler.starTwo = (ImageView) convertView.findViewById(R.id.id_tools_image_two);
            viewHodler.starThree = (ImageView) convertView.findViewById(R.id.id_tools_image_three);
            viewHodler.starFour = (ImageView) convertView.findViewById(R.id.id_tools_image_four);
            viewHodler.starFive = (ImageView) convertView.findViewById(R.id.id_tools_image_five);

            convertView.setTag(viewHodler);

        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        SellCommentData d = list.get(position);

        // 加载图片
        if (!d.getUserPhoto().equals("") && context != null) {
            // A load starts only for a non-empty photo string; an empty one cancels the row's
            // pending load and shows the default avatar.
            Picasso.with(context)
                    .load(d.getUserPhoto())
                    .fit()
                    .into(viewHodler.userPhoto);
        } else if (context != null) {
            Picasso.with(context).cancelRequest(viewHodler.userPhoto);
            viewHodler.userPhoto.setImageResource(R.mipmap.tx);
        }

        // 用户名
        viewHodler.userName.setText(d.getUserName());
        // 评论文字内容
        viewHodler.userContent.setText(d.getUserContent());
        // 评论日期
        viewHodler.time.setText(d.getTime());

        // 设置 用户评价的 星级
        if (Float.parseFloat(d.getUserStarCount()) >= 5) {
            // The score string is parsed again in each test, and a non-numeric value makes
            // parseFloat throw out of getView. The ranges are tried in order, and each gives a
            // count of shxx icons, then at most one sjby, then shxxk for the rest. A score of 5 or
            // more gives five shxx, as here.
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxx);
            viewHodler.starFive.setImageResource(R.mipmap.shxx);
        } else if (4.4 < Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) < 5) {
            // Only scores above 4.4 and below 5 reach this branch. The parsed float is widened to
            // double for the comparison, and "4.4" parses to a float slightly above the double
            // 4.4, so a score of exactly "4.4" lands here and not in the next branch.
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxx);
            viewHodler.starFive.setImageResource(R.mipmap.sjby);
        } else if (4 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) <= 4.4) {
            // Scores from 4 up to 4.4, both included, show four shxx and one shxxk; a whole-number
            // band such as this one uses no sjby.
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxx);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (3.4 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) < 4) {
            // The lower bound of 3.4 is inclusive here, so a score of 3.4 takes this sjby branch
            // even though the next branch also includes 3.4.
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.sjby);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (3 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) <= 3.4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxx);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (2.4 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) < 3) {
            // As with 3.4, the string "2.4" parses to a float a little above 2.4, so it shows two
            // shxx, one sjby and two shxxk.
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.sjby);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (2 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) <= 2.4) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxx);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (1.4 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) < 2) {
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.sjby);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (1 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) <= 1.4) {
            // The string "1.4" parses to a float a little below 1.4. It therefore fails the
            // previous branch's lower bound and lands here, with one shxx.
            viewHodler.starOne.setImageResource(R.mipmap.shxx);
            viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else if (0.4 <= Float.parseFloat(d.getUserStarCount()) && Float.parseFloat(d.getUserStarCount()) < 1) {
            // Scores from 0.4 up to, but not including, 1 show a single sjby followed by four
            // shxxk.
            viewHodler.starOne.setImageResource(R.mipmap.sjby);
            viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        } else {
            // Scores below 0.4, negatives and NaN show five empty stars.
            viewHodler.starOne.setImageResource(R.mipmap.shxxk);
            viewHodler.starTwo.setImageResource(R.mipmap.shxxk);
            viewHodler.starThree.setImageResource(R.mipmap.shxxk);
            viewHodler.starFour.setImageResource(R.mipmap.shxxk);
            viewHodler.starFive.setImageResource(R.mipmap.shxxk);
        }

        // A null or empty URL hides the slot. Otherwise the picture is loaded, and the slot is
        // made visible, only while context is non-null; the other two slots follow the same rule.
        if (d.getImageOne() == null || "".equals(d.getImageOne())) {
            viewHodler.imageOne.setVisibility(View.GONE);
        } else {
            if (context != null) {
                Picasso.with(context)
                        .load(d.getImageOne())
                        .fit()
                        .into(viewHodler.imageOne);
                viewHodler.imageOne.setVisibility(View.VISIBLE);
            }
        }

        if (d.getImageTwo() == null || "".equals(d.getImageTwo())) {
            viewHodler.imageTwo.setVisibility(View.GONE);
        } else {
            if (context != null) {
                viewHodler.imageTwo.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(d.getImageTwo())
                        .fit()
                        .into(viewHodler.imageTwo);
            }
        }

        if (d.getImageThree() == null || "".equals(d.getImageThree())) {
            viewHodler.imageThree.setVisibility(View.GONE);
        } else {
            if (context != null) {
                viewHodler.imageThree.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(d.getImageThree())
                        .fit()
                        .into(viewHodler.imageThree);
            }
        }


        return convertView;
    }


    private class ViewHodler {

        CircleImageView userPhoto;

        TextView userName;

        TextView userContent;

        TextView time;

        ImageView imageOne;
        ImageView imageTwo;
        ImageView imageThree;

        ImageView starOne;
        ImageView starTwo;
        ImageView starThree;
        ImageView starFour;
        ImageView starFive;

    }

}
