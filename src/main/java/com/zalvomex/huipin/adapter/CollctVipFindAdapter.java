/*
 * Fills the first-level filter list through TextAdapter with the adapter_collctvipfind layout.
 * Each row's text is the item's factor string.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.CollctVipFindData;

import java.util.List;

//筛选一级列表：区域/分类/排序
public class CollctVipFindAdapter extends TextAdapter<CollctVipFindData> {
    public CollctVipFindAdapter(Context context, List<CollctVipFindData> list) {
        super(context, list, R.layout.adapter_collctvipfind);
    }

    @Override
    String text(CollctVipFindData item) {
        return item.getFactor();
    }
}
