package com.handmark.pulltorefresh.library;

/** Small replacement for Android-PullToRefresh written for this project: the texts of a pull indicator. */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setLastUpdatedLabel(CharSequence label);
}
