/*
 * Fills a city grid. TextAdapter inflates adapter_citygridview and recycles the cells; this class
 * only supplies each item's city name as the cell text.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.CityGridviewData;

import java.util.List;

//城市选择网格：每格一个城市名
public class CityGridviewAdapter extends TextAdapter<CityGridviewData> {
    public CityGridviewAdapter(Context context, List<CityGridviewData> list) {
        super(context, list, R.layout.adapter_citygridview);
    }

    @Override
    String text(CityGridviewData item) {
        return item.getCityname();
    }
}
