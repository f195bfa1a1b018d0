/*
 * Binds the publish-card screen's views into a FaBuCardActivity instance. inject looks up each
 * required view by id in source, casts it, and stores it in the matching field of target. For the
 * back view, date row, submit view and go-to-login button, it also installs a click listener that
 * forwards to target.onClick. reset nulls the same eighteen fields that inject filled.
 */
package com.zalvomex.huipin.activity.userCardMessage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvomex.huipin.R;

public class FaBuCardActivity$$ViewInjector {
    /**
     * findRequiredView fails at once if the id is absent from source, and its description string
     * is used in that failure message. The target fields must be non-private for these direct
     * assignments to compile.
     */
    public static void inject(ButterKnife.Finder finder, final FaBuCardActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (TextView) view;
        // The anonymous listener captures the final target and forwards every click unchanged.
        // FaBuCardActivity.onClick then chooses the action by switching on the clicked view's id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        target.imgFb = (ImageView) finder.findRequiredView(source, R.id.img_fb, "field 'imgFb'");
        target.etName = (EditText) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.tvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.ll_date, "field 'llDate' and method 'onClick'");
        target.llDate = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        target.ckJine = (CheckBox) finder.findRequiredView(source, R.id.ck_jine, "field 'ckJine'");
        target.etJine = (EditText) finder.findRequiredView(source, R.id.et_jine, "field 'etJine'");
        target.ckZhekou = (CheckBox) finder.findRequiredView(source, R.id.ck_zhekou, "field 'ckZhekou'");
        target.etZhekou = (EditText) finder.findRequiredView(source, R.id.et_zhekou, "field 'etZhekou'");
        target.etOther = (EditText) finder.findRequiredView(source, R.id.et_other, "field 'etOther'");
        // The field is declared as EditText, so the layout's view for this id must be an EditText
        // or the cast throws while inject runs.
        target.tvYourweixin = (EditText) finder.findRequiredView(source, R.id.tv_yourweixin, "field 'tvYourweixin'");
        view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        target.activityFaBuCard = (LinearLayout) finder.findRequiredView(source, R.id.activity_fa_bu_card, "field 'activityFaBuCard'");
        target.idToolsTvOne = (TextView) finder.findRequiredView(source, R.id.id_tools_tv_one, "field 'idToolsTvOne'");
        target.idToolsTvTwo = (TextView) finder.findRequiredView(source, R.id.id_tools_tv_two, "field 'idToolsTvTwo'");
        // This button belongs to the login-prompt panel, not the form. Its click reaches the same
        // onClick, which starts the login screen.
        view = finder.findRequiredView(source, R.id.id_tools_go_to_login, "field 'idToolsGoToLogin' and method 'onClick'");
        target.idToolsGoToLogin = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        target.idToolsIsShow = (RelativeLayout) finder.findRequiredView(source, R.id.id_tools_isShow, "field 'idToolsIsShow'");
        target.llFabucard = (LinearLayout) finder.findRequiredView(source, R.id.ll_fabucard, "field 'llFabucard'");
    }

    /**
     * Only the fields are cleared here. The click listeners set in inject stay on the views, and
     * each still holds target.
     */
    public static void reset(FaBuCardActivity target) {
        target.tvBack = null;
        target.imgFb = null;
        target.etName = null;
        target.tvDate = null;
        target.llDate = null;
        target.ckJine = null;
        target.etJine = null;
        target.ckZhekou = null;
        target.etZhekou = null;
        target.etOther = null;
        target.tvYourweixin = null;
        target.tvSure = null;
        target.activityFaBuCard = null;
        target.idToolsTvOne = null;
        target.idToolsTvTwo = null;
        target.idToolsGoToLogin = null;
        target.idToolsIsShow = null;
        target.llFabucard = null;
    }
}
