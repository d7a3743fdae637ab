/*
 * Records History entries and reads them back as HistoryModel objects, newest first. Each entry
 * holds an id, a name, a timestamp and an invitation code. Times are written with the pattern
 * yyyy-MM-dd HH:mm:ss and parsed back with the same pattern, so sorting the text column matches
 * time order. Each method uses its own short-lived connection, and count, existence and delete go
 * through the shared SqlHelper helpers.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.HistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryDatabase extends SqlHelper {
    public HistoryDatabase(Context content)
    {
        super(content);
    }

    /**
     * The time column receives the clock time at this call. Values are bound in the order id,
     * name, time, invitationCode, which must match the column list. A repeated id breaks the
     * primary key and makes execSQL throw.
     */
    public void Insert(String id,String name,String invitationCode,Date time)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String insertSql = "INSERT INTO History(id,name,time,invitationCode) "+
                "VALUES (?,?,?,?)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, new Object[]{String.valueOf(id), String.valueOf(name), df.format(new Date()), String.valueOf(invitationCode)});
        db.close();
    }

    /**
     * Only the time column of the matching row changes. An id with no row leaves the table as it
     * was.
     */
    public void Update(String id,Date updateTime){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updateSql = "Update History set time=? where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateSql, new Object[]{df.format(updateTime), String.valueOf(id)});
        db.close();

    }

    public long GetCount()
    {
        return GetCount("History");
    }

    public boolean Exist(String id)
    {
        return Exist(id,"History");
    }

    public List<HistoryModel> GetAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Because the stored pattern is fixed-width, the text sort puts the most recent entries
        // first.
        Cursor cursor = db.rawQuery("SELECT * FROM History ORDER BY time DESC ", null);
        List<HistoryModel> list = new ArrayList<HistoryModel>();
        while (cursor.moveToNext()) {
            HistoryModel historyModel = new HistoryModel();
            historyModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            historyModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

            try {
                Date theTime = df.parse(cursor.getString(cursor.getColumnIndex("time")));
                historyModel.setTime(theTime);
            } catch (ParseException e) {
                // An unparsable stored time is replaced by the current time, so the row is still
                // returned instead of being dropped.
                historyModel.setTime(new Date());
                e.printStackTrace();
            }
            historyModel.setInvitationCode(cursor.getString(cursor.getColumnIndex("invitationCode")));
            list.add(historyModel);
        }
        cursor.close();
        db.close();

        return list;
    }

    public HistoryModel Get(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // With id as the primary key, this yields at most one row. null comes back when the id is
        // not stored.
        Cursor cursor = db.rawQuery("SELECT * FROM History where id = ? ORDER BY time DESC ", new String[]{String.valueOf(id)});
        HistoryModel historyModel = null;
        while (cursor.moveToNext()) {
            historyModel = new HistoryModel();
            historyModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            historyModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

            try {
                Date theTime = df.parse(cursor.getString(cursor.getColumnIndex("time")));
                historyModel.setTime(theTime);
            } catch (ParseException e) {
                historyModel.setTime(new Date());
                e.printStackTrace();
            }
            historyModel.setInvitationCode(cursor.getString(cursor.getColumnIndex("invitationCode")));
        }
        cursor.close();
        db.close();
        return historyModel;
    }

    /**
     * Removing an id that is not stored deletes nothing and raises no error.
     */
    public  void Delete(String id)
    {
        Delete(id,"History");
    }

}
