/*
 * Stores and reads BoatPosition rows: an id, a name and an update time kept as text. Writes format
 * times with the fixed pattern yyyy-MM-dd HH:mm:ss, and reads parse that same pattern back into
 * Date, so the two sides must keep the pattern in step. Each method opens the database, runs one
 * statement and closes it, so calls keep no state and need no order. Count, existence and delete
 * go through the generic table helpers in SqlHelper.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.BoatPositionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BoatPositionDatabase extends SqlHelper {
    public BoatPositionDatabase(Context content)
    {
        super(content);

    }

    /**
     * The UpdateTime written is the clock time at this call, formatted with df. A null id or name
     * is written as the text "null" by String.valueOf. id is the primary key, so inserting an id
     * that is already stored makes execSQL throw; Exist can be checked first.
     */
    public void Insert(String id,String name,Date time)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String insertSql = "INSERT INTO BoatPosition(id,name,UpdateTime) "+
                "VALUES (?,?,?)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, new Object[]{String.valueOf(id), String.valueOf(name), df.format(new Date())});
        db.close();
    }

    /**
     * Only the timestamp of the row with this id changes. An id with no row leaves the table
     * unchanged and raises no error.
     */
    public void Update(String id,Date updateTime){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updateSql = "Update BoatPosition set UpdateTime=? where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateSql, new Object[]{df.format(updateTime), String.valueOf(id)});
        db.close();

    }

    public long GetCount()
    {
        return GetCount("BoatPosition");
    }

    public boolean Exist(String id)
    {
        return Exist(id,"BoatPosition");
    }

    public List<BoatPositionModel> GetAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Sorting the text column gives time order because the pattern is fixed-width and runs
        // from year down to second, so the newest rows come first.
        Cursor cursor = db.rawQuery("SELECT * FROM BoatPosition ORDER BY UpdateTime DESC ", null);
        List<BoatPositionModel> list = new ArrayList<BoatPositionModel>();
        while (cursor.moveToNext()) {
            BoatPositionModel boatPositionModel = new BoatPositionModel();
            boatPositionModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            boatPositionModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

            try {
                Date theTime = df.parse(cursor.getString(cursor.getColumnIndex("UpdateTime")));
                boatPositionModel.setUpdateTime(theTime);
            } catch (ParseException e) {
                boatPositionModel.setUpdateTime(new Date());
                e.printStackTrace();
            }

            list.add(boatPositionModel);
        }
        cursor.close();
        db.close();

        return list;
    }

    public BoatPositionModel Get(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is the primary key, so at most one row comes back. When nothing matches, the loop
        // never runs and null is returned.
        Cursor cursor = db.rawQuery("SELECT * FROM BoatPosition where id = ? ORDER BY UpdateTime DESC ", new String[]{String.valueOf(id)});
        BoatPositionModel boatPositionModel = null;
        while (cursor.moveToNext()) {
            boatPositionModel = new BoatPositionModel();
            boatPositionModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            boatPositionModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

            try {
                Date theTime = df.parse(cursor.getString(cursor.getColumnIndex("UpdateTime")));
                boatPositionModel.setUpdateTime(theTime);
            } catch (ParseException e) {
                boatPositionModel.setUpdateTime(new Date());
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return boatPositionModel;
    }

    public BoatPositionModel GetByName(String name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // name is not unique, so several rows can match. The loop overwrites the model on each
        // row, so the result is the last row in newest-first order, which is the match with the
        // oldest UpdateTime. Example: two matches stamped 10:00 and 09:00 arrive in that order,
        // and the 09:00 row is returned. The result is null when nothing matches.
        Cursor cursor = db.rawQuery("SELECT * FROM BoatPosition where name = ? ORDER BY UpdateTime DESC ", new String[]{String.valueOf(name)});
        BoatPositionModel boatPositionModel = null;
        while (cursor.moveToNext()) {
            boatPositionModel = new BoatPositionModel();
            boatPositionModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            boatPositionModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

            try {
                Date theTime = df.parse(cursor.getString(cursor.getColumnIndex("UpdateTime")));
                boatPositionModel.setUpdateTime(theTime);
            } catch (ParseException e) {
                boatPositionModel.setUpdateTime(new Date());
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return boatPositionModel;
    }

    public void Delete(String id)
    {
        Delete(id,"BoatPosition");
    }
}
