/*
 * Wires an OrderCardsAdapter.ViewHolder to a row view. inject looks up each id in the source
 * through ButterKnife's Finder and stores the view in the matching holder field, cast to that
 * field's type. reset clears the same fields.
 */
package com.zalvomex.huipin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.tools.CircleImageView;

public class OrderCardsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderCardsAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the string names the field in
    // that failure's message.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ydtime, "field 'tvYdtime'");
    target.tvYdtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fbtime, "field 'tvFbtime'");
    target.tvFbtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = (CircleImageView) view;
  }

  /**
   * Sets every field that inject fills back to null, so the holder stops referencing the row's
   * views.
   */
  public static void reset(OrderCardsAdapter.ViewHolder target) {
    target.tvName = null;
    target.tvTitle = null;
    target.tvYdtime = null;
    target.tvPrice = null;
    target.tvContent = null;
    target.tvFbtime = null;
    target.tvCall = null;
    target.imgHeader = null;
  }
}
