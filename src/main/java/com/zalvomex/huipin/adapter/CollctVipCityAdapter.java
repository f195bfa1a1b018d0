/*
 * Fills the business-district filter list through TextAdapter with the adapter_collctvipcity
 * layout. Each row's text is the item's factor string.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.CollctVipCityData;

import java.util.List;

//筛选二级列表：商圈
public class CollctVipCityAdapter extends TextAdapter<CollctVipCityData> {
    public CollctVipCityAdapter(Context context, List<CollctVipCityData> list) {
        super(context, list, R.layout.adapter_collctvipcity);
    }

    @Override
    String text(CollctVipCityData item) {
        return item.getFactor();
    }
}
