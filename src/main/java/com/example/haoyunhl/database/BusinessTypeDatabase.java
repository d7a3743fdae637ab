/*
 * Keeps the BusinessType lookup table of id and name pairs. It offers insert and rename by id,
 * counting and existence checks through SqlHelper's generic helpers, and reads that map each row
 * to a BusinessTypeModel. Every call opens and closes its own connection, so nothing carries over
 * between calls.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.BusinessTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业类型仓储
 */
public class BusinessTypeDatabase extends SqlHelper {

    public BusinessTypeDatabase(Context content)
    {
        super(content);
    }

    /**
     * A second insert with an id already stored breaks the primary key and makes execSQL throw.
     * Null arguments are stored as the text "null".
     */
    public void Insert(String id,String name)
    {

        String insertSql = "INSERT INTO BusinessType(id,name) "+
                "VALUES (?,?)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, new Object[]{String.valueOf(id), String.valueOf(name)});

        db.close();
    }

    /**
     * Renames the row with this id. An id with no row changes nothing and raises no error.
     */
    public void Update(String id,String name){

        String updateSql = "Update BusinessType set name=? where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateSql, new Object[]{String.valueOf(name), String.valueOf(id)});
        db.close();

    }

    public long GetCount()
    {
       return GetCount("BusinessType");
    }

    public boolean Exist(String id)
    {
        return Exist(id,"BusinessType");
    }

    public List<BusinessTypeModel> GetAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is a text column, so rows are ordered by characters, not by number: "10" sorts before
        // "9". An empty table gives an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM BusinessType ORDER BY id ASC ", null);
        List<BusinessTypeModel> list = new ArrayList<BusinessTypeModel>();
        while (cursor.moveToNext()) {
            BusinessTypeModel businessTypeModel = new BusinessTypeModel();
            businessTypeModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            businessTypeModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            list.add(businessTypeModel);
        }
        cursor.close();
        db.close();

        return list;
    }

    public BusinessTypeModel Get(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // At most one row can match the primary key, so the ORDER BY has no effect. null is
        // returned when the id is not stored.
        Cursor cursor = db.rawQuery("SELECT * FROM BusinessType where id = ? ORDER BY id ASC ", new String[]{String.valueOf(id)});
        BusinessTypeModel businessTypeModel = null;
        while (cursor.moveToNext()) {
            businessTypeModel = new BusinessTypeModel();
            businessTypeModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            businessTypeModel.setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        db.close();
        return businessTypeModel;
    }
}
