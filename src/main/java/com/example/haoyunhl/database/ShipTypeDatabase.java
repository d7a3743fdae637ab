/*
 * Keeps ship-type lookup rows in the ShipTypeMap table as id and name pairs and returns them as
 * ShipTypeMapModel objects. Counts and existence checks use the generic SqlHelper queries on that
 * table, and each call uses its own connection.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.ShipTypeMapModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 船型仓储
 */
public class ShipTypeDatabase extends SqlHelper {

    public ShipTypeDatabase(Context content)
    {
        super(content);
    }

    /**
     * A duplicate id violates the primary key and makes execSQL throw, so Exist can be used to
     * choose between Insert and Update.
     */
    public void Insert(String id,String name)
    {

        String insertSql = "INSERT INTO ShipTypeMap(id,name) "+
                "VALUES (?,?)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, new Object[]{String.valueOf(id), String.valueOf(name)});

        db.close();
    }

    /**
     * Changes only the name of the row with this id. A missing id leaves the table unchanged.
     */
    public void Update(String id,String name){

        String updateSql = "Update ShipTypeMap set name=? where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateSql, new Object[]{String.valueOf(name), String.valueOf(id)});
        db.close();
    }

    public long GetCount()
    {
       return GetCount("ShipTypeMap");
    }

    public boolean Exist(String id)
    {
        return Exist(id,"ShipTypeMap");
    }

    public List<ShipTypeMapModel> GetAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is text, so rows sort by characters: "10" comes before "9". An empty table gives an
        // empty list, not null.
        Cursor cursor = db.rawQuery("SELECT * FROM ShipTypeMap ORDER BY id ASC ", null);
        List<ShipTypeMapModel> list = new ArrayList<ShipTypeMapModel>();
        while (cursor.moveToNext()) {
            ShipTypeMapModel shipTypeMapModel = new ShipTypeMapModel();
            shipTypeMapModel.setId(cursor.getString(cursor.getColumnIndex("id")));
            shipTypeMapModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            list.add(shipTypeMapModel);
        }
        cursor.close();
        db.close();
        return list;
    }
}
