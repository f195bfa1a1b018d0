/*
 * Shows each HelpData question as one row. TextAdapter handles inflating adapter_help and
 * recycling the rows.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.HelpData;

import java.util.List;

//帮助问题列表
public class HelpAdapter extends TextAdapter<HelpData> {
    public HelpAdapter(Context context, List<HelpData> list) {
        super(context, list, R.layout.adapter_help);
    }

    @Override
    String text(HelpData item) {
        return item.getQuestion();
    }
}
