/*
 * Stores UserInfo records in the table t_user, with columns Id, Name and Telphone, on top of
 * DBHelper's database. Writes build SQL text with each value quoted by
 * DatabaseUtils.sqlEscapeString and return DBHelper's true or false. Reads walk a Cursor and copy
 * columns 0 to 2 into new UserInfo objects.
 */
package com.example.haoyunhl.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.example.haoyunhl.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDB extends DBHelper  {
	
	
	private final String tableName="t_user";
	public UserDB(Context _context) {
		super(_context);
		CreateTable();
	}
	
	private void CreateTable(){
		try {
			// There is no IF NOT EXISTS, so every construction after the first throws here and the
			// catch keeps the existing table and its rows.
			db.execSQL("CREATE TABLE  " + tableName
					+ "(Id INTEGER PRIMARY KEY autoincrement,Name TEXT,Telphone INTEGER);");
		} catch (Exception e) {
			Log.v(TAG, "Create Table t_user err,table exists.");
		}
	}
	
	public boolean save(UserInfo userInfo) {
		// 值经过转义后再拼接进SQL
		String sql="insert into t_user values(" + DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getId()))
				+ "," + DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getName())) + ","
				+ DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getTelphone())) + ") ";
		// The Id is given explicitly, so saving an Id that already exists breaks the primary key
		// and returns false instead of replacing the row.
		return super.save(sql);
	}

	@Override
	public boolean delete(String id) {
		// A missing id still returns true, since deleting no rows raises no exception.
		String sql="delete from t_user where ID ="+DatabaseUtils.sqlEscapeString(String.valueOf(id));
		return super.delete(sql);
	}


	public boolean Update(UserInfo userInfo) {
		String sql="update t_user set Name ="+DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getName()))+",Telphone="+DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getTelphone()))+" where ID ="+DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getId()));
		return super.update(sql);
	}

	public UserInfo get(String id) {
		UserInfo userInfo=new UserInfo();
		// Only the first matching row is read; columns 0 to 2 follow the table order Id, Name,
		// Telphone. An Id with no row gives the empty UserInfo (Id 0).
		Cursor cur=super.get(tableName,null,"Id=?",new String[] {id},null,null,null);
		if(cur.moveToFirst()){
			userInfo.setId(cur.getInt(0));
			userInfo.setName(cur.getString(1));
			userInfo.setTelphone(cur.getString(2));
		}
		cur.close();
		return userInfo;
	}

	public List<UserInfo> getAll() {	
		List<UserInfo> userInfoList=new ArrayList<UserInfo>();
		Cursor cur=super.get(tableName, null, null, null, null, null, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			UserInfo userInfo=new UserInfo();
			userInfo.setId(cur.getInt(0));
			userInfo.setName(cur.getString(1));
			userInfo.setTelphone(cur.getString(2));
			userInfoList.add(userInfo);
			cur.moveToNext();
		}
		cur.close();
		return userInfoList;
	}
}
