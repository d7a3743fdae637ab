/*
 * Reads and writes the Sex lookup table of id and name pairs as SexModel objects. Count and
 * existence queries go through SqlHelper, and each call opens and closes its own connection.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.SexModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别仓储
 */
public class SexDatabase extends SqlHelper {

    public SexDatabase(Context content)
    {
        super(content);
    }

    /**
     * id is the primary key, so inserting one that already exists makes execSQL throw. Null values
     * are stored as the text "null".
     */
    public void Insert(String id,String name)
    {

        String insertSql = "INSERT INTO Sex(id,name) "+
                "VALUES (?,?)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, new Object[]{String.valueOf(id), String.valueOf(name)});

        db.close();
    }

    /**
     * Renames the entry with this id. No matching row means no change.
     */
    public void Update(String id,String name){

        String updateSql = "Update Sex set name=? where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateSql, new Object[]{String.valueOf(name), String.valueOf(id)});
        db.close();

    }

    public long GetCount()
    {
        return GetCount("Sex");
    }

    public boolean Exist(String id)
    {
        return Exist(id,"Sex");
    }

    public List<SexModel> GetAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows sort by the text of id, so "10" lists before "2". An empty table yields an empty
        // list.
        Cursor cursor = db.rawQuery("SELECT * FROM Sex ORDER BY id ASC ", null);
        List<SexModel> list = new ArrayList<SexModel>();
        while (cursor.moveToNext()) {
            SexModel sexModel = new SexModel();
            sexModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            sexModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            list.add(sexModel);
        }
        cursor.close();
        db.close();

        return list;
    }
}
