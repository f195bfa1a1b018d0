package com.tencent.tauth;

/** Stand-in for the QQ SDK written for this project: the error of a failed QQ call. */
public class UiError {
}
