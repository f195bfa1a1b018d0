package com.tencent.tauth;

/** Stand-in for the QQ SDK written for this project: receives the outcome of a QQ call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
