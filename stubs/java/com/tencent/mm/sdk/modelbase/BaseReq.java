package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK written for this project: a request sent to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
