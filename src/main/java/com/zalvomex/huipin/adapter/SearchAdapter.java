/*
 * Shows each past search term as one row. TextAdapter inflates adapter_search and reuses recycled
 * row views.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.SearchData;

import java.util.List;

//搜索历史
public class SearchAdapter extends TextAdapter<SearchData> {
    public SearchAdapter(Context context, List<SearchData> list) {
        super(context, list, R.layout.adapter_search);
    }

    @Override
    String text(SearchData item) {
        return item.getSearchName();
    }
}
