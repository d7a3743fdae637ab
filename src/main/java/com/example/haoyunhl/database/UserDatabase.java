/*
 * Stores user profiles in the User table and reads them back as UserModel objects. Insert copies
 * nineteen fields from a UserModel into matching columns, UpdateDatetime stamps the login time,
 * and GetAll maps every column back onto the model by name. Unlike the lookup classes, it runs its
 * own count and existence queries on User rather than the SqlHelper helpers. Every method opens
 * and closes its own connection.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.haoyunhl.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户仓储
 */
public class UserDatabase extends SqlHelper {

    public UserDatabase(Context content)
    {
        super(content);
    }

    public void Insert(UserModel userModel)
    {

        // The column list and the values array must stay in the same order, with nineteen entries
        // each, because placeholders bind by position.
        String insertSql = "INSERT INTO User(id,last_login_time,status,bussiness_type,userid,lv,schedule_type_id,appid,is_review_can_submit,review_status_name,username,is_admin,sex_name,image_url,u_review,business_type_name,headimgurl,apptype,mobile) "+
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // String.valueOf turns a null field into the text "null", so an unset field comes back
        // from GetAll as that string rather than as null.
        Object[] values = new Object[]{String.valueOf(userModel.getId()),String.valueOf(userModel.getLast_login_time()),String.valueOf(userModel.getStatus()),String.valueOf(userModel.getBussiness_type())
                ,String.valueOf(userModel.getUserid()),String.valueOf(userModel.getLv()),String.valueOf(userModel.getSchedule_type_id()),String.valueOf(userModel.getAppid())
                ,String.valueOf(userModel.getIs_review_can_submit()),String.valueOf(userModel.getReview_status_name()),String.valueOf(userModel.getUsername())
                ,String.valueOf(userModel.getIs_admin()),String.valueOf(userModel.getSex_name()),String.valueOf(userModel.getImage_url()),String.valueOf(userModel.getU_review())
                ,String.valueOf(userModel.getBusiness_type_name()),String.valueOf(userModel.getHeadimgurl()),String.valueOf(userModel.getApptype()),String.valueOf(userModel.getMobile())};
        // Logs only the SQL template; the bound values are not included.
        Log.e("插入前",insertSql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, values);
        db.close();
    }

    public void UpdateDatetime(String id){
        // The login time is stored as milliseconds since the epoch and written straight into the
        // statement text, unlike the yyyy-MM-dd HH:mm:ss text used in other tables. A 13-digit
        // value stays within the column's declared 20 characters.
        String updateSql = "Update User set last_login_time='"+System.currentTimeMillis()+"' where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateSql, new Object[]{String.valueOf(id)});
        db.close();
    }

    public long GetCount()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM User", null);
        // COUNT(*) always returns one row, so moveToFirst succeeds and an empty table yields 0.
        cursor.moveToFirst();
        long result= cursor.getLong(0);
        cursor.close();
        db.close();

        return result;
    }

    public boolean Exist(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // With id as the primary key, the count is 0 or 1.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM User where id = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        long result= cursor.getLong(0);
        cursor.close();
        db.close();
        return  result>0;
    }

    public List<UserModel> GetAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows come back ordered by the text of id. Each column is read by name, so the read order
        // below need not match the insert order.
        Cursor cursor = db.rawQuery("SELECT * FROM User ORDER BY id ASC ", null);
        List<UserModel> list = new ArrayList<UserModel>();
        while (cursor.moveToNext()) {
            UserModel userModel = new UserModel();
            userModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            userModel.setLast_login_time(cursor.getString(cursor.getColumnIndex("last_login_time")));
            userModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            userModel.setBussiness_type(cursor.getString(cursor.getColumnIndex("bussiness_type")));
            userModel.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
            userModel.setLv(cursor.getString(cursor.getColumnIndex("lv")));
            userModel.setSchedule_type_id(cursor.getString(cursor.getColumnIndex("schedule_type_id")));
            userModel.setAppid(cursor.getString(cursor.getColumnIndex("appid")));
            userModel.setIs_review_can_submit(cursor.getString(cursor.getColumnIndex("is_review_can_submit")));
            userModel.setReview_status_name(cursor.getString(cursor.getColumnIndex("review_status_name")));
            userModel.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            userModel.setIs_admin(cursor.getString(cursor.getColumnIndex("is_admin")));
            userModel.setSex_name(cursor.getString(cursor.getColumnIndex("sex_name")));
            userModel.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
            userModel.setU_review(cursor.getString(cursor.getColumnIndex("u_review")));
            userModel.setBusiness_type_name(cursor.getString(cursor.getColumnIndex("business_type_name")));
            userModel.setHeadimgurl(cursor.getString(cursor.getColumnIndex("headimgurl")));
            userModel.setApptype(cursor.getString(cursor.getColumnIndex("apptype")));
            userModel.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            list.add(userModel);
        }
        cursor.close();
        db.close();

        return list;
    }
}
