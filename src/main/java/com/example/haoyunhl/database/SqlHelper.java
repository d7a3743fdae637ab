/*
 * Owns the SQLite file hyhl.db that holds the app's local tables. When the file is first created
 * it builds every table. Subclasses reuse its connection and its generic count, delete and
 * existence queries by passing a table name. All columns are declared varchar, so times and flags
 * are kept as text and converted by the subclasses. Each helper opens the writable database, runs
 * one query and closes it, so no connection stays open between calls.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private Context context;

    public SqlHelper(Context context) {
        // SQLiteOpenHelper compares version 1 with the version stored in the file. onUpgrade runs
        // only when this number is larger than the stored one.
        super(context, "hyhl.db", null, 1);
        this.context=context;
    }
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created, and it creates seven
     * tables. If Not Exists keeps each statement harmless when its table is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建用户
        String usersql = "Create Table If Not Exists User(" + "id varchar(40) primary key," + "last_login_time varchar(20)," + "status varchar(20)," + "bussiness_type varchar(20)," + "userid varchar(20)," + "lv varchar(20)," + "schedule_type_id varchar(20)," + "appid varchar(20)," + "is_review_can_submit varchar(20)," + "review_status_name varchar(20)," + "username varchar(20)," + "is_admin varchar(20)," + "sex_name varchar(20)," + "image_url varchar(200)," + "u_review varchar(20)," + "business_type_name varchar(20)," + "headimgurl varchar(200)," + "apptype varchar(20)," + "mobile varchar(20)" + ")";
        db.execSQL(usersql);

        String userInfoSql = "Create Table If Not Exists UserInfo(" + "id varchar(40) primary key," + "appid varchar(20)," + "userid varchar(20)," + "wxid varchar(20)," + "username varchar(20)," + "mobile varchar(20)," + "authentic_file varchar(20)," + "authentic varchar(20)," + "group_id varchar(20)," + "fromusername varchar(20)," + "nickname varchar(20)," + "sex varchar(20)," + "language varchar(20)," + "city varchar(200)," + "province varchar(20)," + "country varchar(20)," + "headimgurl varchar(200)," + "position varchar(20)," + "subscribe_time varchar(20)," + "unionid varchar(20)," + "status varchar(20)," + "is_admin varchar(20)," + "schedule_type_id varchar(20)," + "c_time varchar(20)," + "last_login_ip varchar(20)," + "last_login_time varchar(20)," + "unit_name varchar(20)," + "unit_address varchar(20)," + "unit_fax varchar(200)," + "bussiness_type varchar(20)," + "lv varchar(20)," + "score varchar(200)," + "review varchar(20)," + "source varchar(20)," + "u_review varchar(20)," + "business_type_name varchar(20)," + "review_status_name varchar(20)," + "is_review_can_submit varchar(20)," + "sex_name varchar(20)," + "image_url varchar(200)" + ")";
        db.execSQL(userInfoSql);

        //创建企业类型
        String bussinessTypesql = "Create Table If Not Exists BusinessType(" + "id varchar(40) primary key," + "name varchar(40)" + ")";
        db.execSQL(bussinessTypesql);

        //创建性别
        String sexsql = "Create Table If Not Exists Sex(" + "id varchar(40) primary key," + "name varchar(40)" + ")";
        db.execSQL(sexsql);

        //创建船型
        String shipTypeMapsql = "Create Table If Not Exists ShipTypeMap(" + "id varchar(40) primary key," + "name varchar(40)" + ")";
        db.execSQL(shipTypeMapsql);

        //历史记录
        String historyMapsql = "Create Table If Not Exists History(" + "id varchar(40) primary key," + "name varchar(40),"+"time varchar(30),"+"invitationCode varchar(30)" + ")";
        db.execSQL(historyMapsql);

        //船位地图
        String boatPositionMapsql = "Create Table If Not Exists BoatPosition(" + "id varchar(40) primary key," + "name varchar(40),"+"UpdateTime varchar(30)" + ")";
        db.execSQL(boatPositionMapsql);
    }

    /**
     * Only makes sure the BoatPosition table exists. Every other table is left as it is, and no
     * data is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String boatPositionMapsql = "Create Table If Not Exists BoatPosition(" + "id varchar(40) primary key," + "name varchar(40),"+"UpdateTime varchar(30)" + ")";
        db.execSQL(boatPositionMapsql);
    }
    protected long GetCount(String table)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is concatenated into the SQL because placeholders bind values, not
        // identifiers; the subclasses in this package pass constant names. COUNT(*) always yields
        // exactly one row, so moveToFirst succeeds and an empty table gives 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "+table, null);
        cursor.moveToFirst();
        long result= cursor.getLong(0);
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Unlike the count and existence helpers, this is public, so outside code can delete by id
     * from any table that has an id column. A missing id deletes nothing.
     */
    public  void Delete(String id,String table)
    {
        String deleteSql = "DELETE FROM "+table+"  where id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteSql, new Object[]{String.valueOf(id)});
        db.close();
    }

    protected boolean Exist(String id,String table)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts the rows with this id instead of selecting them, so the result is one number.
        // With id as the primary key it is 0 or 1, which result>0 turns into the answer.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "+table+" where id = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        long result= cursor.getLong(0);
        cursor.close();
        db.close();
        return  result>0;
    }
}
