/*
 * Keeps one SQLite table of user rows (phone, password, token and uunmber) and offers insert,
 * update, delete and query methods on it. Each method builds a new helper from the given context,
 * stores it in the helper field and asks it for a database; the helper creates the table the first
 * time the database file is opened. The update, delete and query calls use fixed values and
 * conditions, not arguments, and query reads each row into local variables without returning them.
 */
package com.zalvomex.huipin.sqldata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHander {
    private SQLiteHelper helper;
    public static final int VERSION = 1;//数据库版本号
    public static final String DB_NAME = "my.db";//数据库名字
    public static final String TABLE_NAME = "usermessage";//表名
    /**
     * "if not exists" keeps the statement harmless when the table is already there; uid is filled
     * in by SQLite when a row is inserted without it.
     */
    public static final String CREATE_TABLE ="create table if not exists "//不存在才创建
            + TABLE_NAME + "("
            + "uid integer primary key autoincrement,"
            + "uphone varchar(24),"
            + "upassword varchar(24),"
            + "utoken varchar(64),"
            + "uunmber varchar(64))";
//primary key 主键
//auto autoincrement表示让数据库自动管理这个字段
    private class SQLiteHelper extends SQLiteOpenHelper{
        /*
        * context：程序的上下文
        * name：数据库的名字
        * factory：游标的工厂
        * version：版本号
        * */
        public SQLiteHelper(Context context,String name,SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
        public SQLiteHelper(Context context){
            this(context,DB_NAME,null,VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {//创建一个数据库
            // Runs only when the database file is first created, so changing the schema here alone
            // does not alter an existing database.
            sqLiteDatabase.execSQL(CREATE_TABLE);
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
    /*
    * 插入数据操作
    * 第一个参数：表名
    * 第二个参数：强制插一个值为null
    * 第三个参数：存储内容的ContentValues
    *
    * 条件为空条件就是不加
    *
    * */
    public void intert(Context context ){
        helper= new SQLiteHelper(context);//上下文环境

        // Per the platform, this returns the same writable database as getWritableDatabase unless
        // the database can only be opened read-only.
        SQLiteDatabase db  = helper.getReadableDatabase();

        ContentValues values = new ContentValues();

        // insert returns the new row id, or -1 on error; the result is not kept.
        db.insert(TABLE_NAME,null,values);
    }
    /*
    * 数据的更新操作
    * String table表明
    * values更新之后的内容
    * 修改的条件：uid=? 会把？赋值新的
    * String[] whereArgs对应用条件去修改？的内容
    * */
    public void update(Context context){
        helper= new SQLiteHelper(context);//上下文环境

        SQLiteDatabase db  = helper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("uphone","xx");
        // Each ? is bound in order from whereArgs, so every row with uid 1 or uphone "xx" gets
        // uphone set to "xx".
        db.update(TABLE_NAME,values,"uid=? or uphone=?",new String[]{"1","xx"});
    }
    /*
    * 删除操作
    * */
    public void delete(Context context){
        helper= new SQLiteHelper(context);//上下文环境

        SQLiteDatabase db  = helper.getReadableDatabase();

        // Removes only rows that meet both tests, for example uid 1 or 2 with uphone "zs".
        db.delete(TABLE_NAME,"uid<? and uphone=?",new String[]{"3","zs"});
    }
    /*
    * 查询操作
    * table 表名
    * colums 查询哪些列  null代表所有的列都查询
    * */
    public void query(Context context){
        helper= new SQLiteHelper(context);//上下文环境

        SQLiteDatabase db  = helper.getReadableDatabase();

        // The selection "uid>?" with "1" skips the row with uid 1; the four trailing nulls mean no
        // grouping, having, ordering or limit.
        Cursor cursor =  db.query(TABLE_NAME,new String[]{
                        "uid","uphone","upassword","utoken","uunmber"
                },"uid>?",new String[]{"1"},null,null,null,null);
        if(cursor != null){
            while (cursor.moveToNext()){//循环遍历
                // getString on the integer uid column gives its text form; each name was requested
                // above, so getColumnIndex finds it.
                String id = cursor.getString(cursor.getColumnIndex("uid"));//列名
                String phone = cursor.getString(cursor.getColumnIndex("uphone"));
                String password = cursor.getString(cursor.getColumnIndex("upassword"));
                String token = cursor.getString(cursor.getColumnIndex("utoken"));
                String number = cursor.getString(cursor.getColumnIndex("uunmber"));
            }
            cursor.close();
        }

    }
}
