/*
 * Opens or creates the private database file dbdemo.db when constructed and runs all SQL on that
 * one handle, which subclasses reach through the package field db. The write methods pass raw SQL
 * to execSQL and turn any exception into false, while get returns a Cursor straight from query.
 */
package com.example.haoyunhl.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBHelper {
	SQLiteDatabase db;
	Context context;
	public static  String TAG="DBDemo_DBHelper";  
	private static final String DATABASE_NAME = "dbdemo.db";

	public DBHelper(Context _context) {
		context=_context;
		db = context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE, null);
	}
	
	/**
	 * Callers get only true or false; the exception itself is dropped after the SQL is logged.
	 */
	public boolean save(String sql){
		boolean result;
		try {
			db.execSQL(sql); 
			Log.v(TAG, "insert Table t_user ok");
			result=true;
		} catch (Exception e) {
			Log.v(TAG, "insert Table t_user err ,sql: "+sql);
			result=false;
		}
		return result;
	}

	public boolean delete(String sql){
		boolean result;
		try {
			db.execSQL(sql);
			Log.v(TAG, "delete t_user ok");
			result=true;
		} catch (Exception e) {
			Log.v(TAG, "delete t_user err ,sql: "+sql);
			result=false;
		}
		return result;
	}
	
	public boolean update(String sql){
		boolean result;
		try {
			db.execSQL(sql);
			Log.v(TAG, "delete t_user ok");
			result=true;
		} catch (Exception e) {
			Log.v(TAG, "delete t_user err ,sql: "+sql);
			result=false;
		}
		return result;
	}
	
	/**
	 * The caller owns the returned Cursor and must close it; all arguments go unchanged to
	 * SQLiteDatabase.query, where null means no filter or all columns.
	 */
	public Cursor get(String table,String[] columns,String selection,String[] selectionArgs,String groupBy,String having,String orderBy){
		return db.query(table, columns, selection,selectionArgs, groupBy, having, orderBy);
	}

	public void close(){
		db.close();
	}
}
