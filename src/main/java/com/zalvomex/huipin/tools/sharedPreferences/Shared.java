/*
 * Saves app values into the private preferences file "tokenConfig" through one lazily created
 * instance. Each method opens the same file, puts its keys into an editor and calls apply, which
 * updates the in-memory values at once and writes to disk in the background. Since all methods
 * share one file, a key written by one method is replaced by any later write to the same key.
 */
package com.zalvomex.huipin.tools.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * Sharedpreferences 存放数据的工具类
 */
public class Shared {
    private static Shared shared = null;

    /**
     * Created on first call without locking; the class has no fields, so any instance behaves the
     * same.
     */
    public static Shared interfce() {
        if (shared == null) {
            shared = new Shared();
        }
        return shared;
    }

    /*城市名称*/
    public void setCityName(Context context, String cityName) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("cityName", cityName);
        editor.apply();

    }

    /*是否存在推送*/

    public void isHavePush(Context context, String havePush) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // Stored as a string, not a boolean, so readers must compare text.
        editor.putString("havePush", havePush);
        editor.apply();
    }
    /*保存registrationID*/
    public void saveRegistrationID(Context context, String RegistrationID) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("RegistrationID", RegistrationID);
        editor.apply();
    }
    /*消息是否显示*/
    public void messageIsShow(Context context, String isShow) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("isShow", isShow);
        editor.apply();
    }
    /**
     * All four keys go through one editor, so one apply stores them together.
     */
    public void savaToken(Context context, String token, String userid, String username, String userphone) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("token", token);
        editor.putString("userid", userid);
        editor.putString("username", username);
        editor.putString("userphone", userphone);
        editor.apply();
    }

    public void saveUserMessage(Context context, String userName, String userPhoto) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // Keys are case-sensitive, so "userName" here and "username" in savaToken are separate
        // entries.
        editor.putString("userName", userName);
        editor.putString("userPhoto", userPhoto);
        editor.apply();
    }

    /**
     * Each of the five search slots has its own key; writing one leaves the others unchanged.
     */
    public void saveSearchDataOne(Context context, String searchOne) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("searchOne", searchOne);
        editor.apply();
    }

    public void saveSearchDataTwo(Context context, String searchTwo) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("searchTwo", searchTwo);
        editor.apply();
    }

    public void saveSearchDataThree(Context context, String searchThree) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("searchThree", searchThree);
        editor.apply();
    }

    public void saveSearchDataFour(Context context, String searchFour) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("searchFour", searchFour);
        editor.apply();
    }

    public void saveSearchDataFive(Context context, String searchFive) {
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("searchFive", searchFive);
        editor.apply();
    }

    public void setWindowsHeight(Context context, int windowsHeight,int windowsWight){
        SharedPreferences sharedPre = context.getSharedPreferences("tokenConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        // Arguments come height first, width second: setWindowsHeight(ctx, 1920, 1080) stores
        // windowsHeight 1920 and windowsWight 1080.
        editor.putInt("windowsWight", windowsWight);
        editor.putInt("windowsHeight", windowsHeight);
        editor.apply();
    }



}
