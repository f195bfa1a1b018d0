/*
 * Shows each RuleData rule string as one row. TextAdapter inflates adapter_rule and recycles the
 * row views.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.RuleData;

import java.util.List;

//卡的其他优惠/预约规则，每行一条
public class RuleAdapter extends TextAdapter<RuleData> {
    public RuleAdapter(Context context, List<RuleData> list) {
        super(context, list, R.layout.adapter_rule);
    }

    @Override
    String text(RuleData item) {
        return item.getRule();
    }
}
