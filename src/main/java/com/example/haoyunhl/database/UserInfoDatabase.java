/*
 * Stores and reads user profile rows in a local SQLite table named UserInfo, mapping each of 40
 * columns to and from a UserInfoModel. Callers write a row with Insert, change it with either
 * update overload or UpdateDatetime, and read it back with Get, GetAll, GetCount or Exist, always
 * matching rows by the id column. Each method opens a writable database through the inherited
 * helper, runs one statement, and closes the database before returning. No connection or cursor is
 * held between calls. Every value is bound as text and every column is read back with getString,
 * so the model round-trips as strings.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.haoyunhl.model.UserInfoModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gets getWritableDatabase from SqlHelper and declares no fields, so all state lives in the
 * database itself.
 */
public class UserInfoDatabase extends SqlHelper {
	/**
	 * Only hands the context to the parent helper; no database work happens in this constructor.
	 */
	public UserInfoDatabase(Context content){
		super(content);
	}
	
	/**
	 * Adds one row from every model field, including id. The column list, the placeholders (four
	 * groups of ten) and the args array are paired by position, 40 each, so a column that is added
	 * or moved must change in all three places in the same order. Nothing here checks whether the
	 * id already exists; Exist can be called first to choose between Insert and update.
	 */
	public void Insert(UserInfoModel userModel){
		String sql = "INSERT INTO UserInfo(id,appid,userid,wxid,username,mobile,authentic_file,authentic,"
				+ "group_id,fromusername,nickname,sex,language,city,province,country,headimgurl,position,subscribe_time,"
				+ "unionid,status,is_admin,schedule_type_id,c_time,last_login_ip,last_login_time,unit_name,unit_address,unit_fax,"
				+ "bussiness_type,lv,score,review,source,u_review,business_type_name,review_status_name,is_review_can_submit,sex_name,image_url) "
				+"VALUES (?,?,?,?,?,?,?,?,?,?,"
				+"?,?,?,?,?,?,?,?,?,?,"
				+"?,?,?,?,?,?,?,?,?,?,"
				+"?,?,?,?,?,?,?,?,?,?)";
		// values are bound as text; null fields are stored as "null"
		Object[] args = new Object[]{String.valueOf(userModel.getId()),
								String.valueOf(userModel.getAppid()),
								String.valueOf(userModel.getUserid()),
								String.valueOf(userModel.getWxid()),
								String.valueOf(userModel.getUsername()),
								String.valueOf(userModel.getMobile()),
								String.valueOf(userModel.getAuthentic_file()),
								String.valueOf(userModel.getAuthentic()),
								String.valueOf(userModel.getGroup_id()),
								String.valueOf(userModel.getFromusername()),
								String.valueOf(userModel.getNickname()),
								String.valueOf(userModel.getSex()),
								String.valueOf(userModel.getLanguage()),
								String.valueOf(userModel.getCity()),
								String.valueOf(userModel.getProvince()),
								String.valueOf(userModel.getCountry()),
								String.valueOf(userModel.getHeadimgurl()),
								String.valueOf(userModel.getPosition()),
								String.valueOf(userModel.getSubscribe_time()),
								String.valueOf(userModel.getUnionid()),
								String.valueOf(userModel.getStatus()),
								String.valueOf(userModel.getIs_admin()),
								String.valueOf(userModel.getSchedule_type_id()),
								String.valueOf(userModel.getC_time()),
								String.valueOf(userModel.getLast_login_ip()),
								String.valueOf(userModel.getLast_login_time()),
								String.valueOf(userModel.getUnit_name()),
								String.valueOf(userModel.getUnit_address()),
								String.valueOf(userModel.getUnit_fax()),
								String.valueOf(userModel.getBussiness_type()),
								String.valueOf(userModel.getLv()),
								String.valueOf(userModel.getScore()),
								String.valueOf(userModel.getReview()),
								String.valueOf(userModel.getSource()),
								String.valueOf(userModel.getU_review()),
								String.valueOf(userModel.getBusiness_type_name()),
								String.valueOf(userModel.getReview_status_name()),
								String.valueOf(userModel.getIs_review_can_submit()),
								String.valueOf(userModel.getSex_name()),
								String.valueOf(userModel.getImage_url())};
		// Logs only the statement text with its placeholders, at error level; the bound values do
		// not appear in the log.
		Log.e("插入前", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		// A failing statement makes execSQL throw, and the exception reaches the caller before the
		// close below runs.
		db.execSQL(sql, args);
		db.close();
		
	}
	
	/**
	 * Overwrites every column except id on the row whose id equals the model's id. If no row has
	 * that id the statement changes nothing, and the caller gets no sign of it because execSQL
	 * returns nothing.
	 */
	public void update(UserInfoModel userModel) {
		String sql = "UPDATE UserInfo SET appid = ?"
				+ ",userid = ?"
				+ ",wxid = ?"
				+ ",username = ?"
				+ ",mobile = ?"
				+",authentic_file = ?"
				+",authentic = ?"
				+",group_id = ?"
				+",fromusername = ?"
				+",nickname = ?"
				+",sex = ?"
				+",language = ?"
				+",city = ?"
				+",province = ?"
				+",country = ?"
				+",headimgurl = ?"
				+",position = ?"
				+",subscribe_time = ?"
				+",unionid = ?"
				+",status = ?"
				+",is_admin = ?"
				+",schedule_type_id = ?"
				+",c_time = ?"
				+",last_login_ip = ?"
				+",last_login_time = ?"
				+",unit_name = ?"
				+",unit_address = ?"
				+",unit_fax = ?"
				+",bussiness_type = ?"
				+",lv = ?"
				+",score = ?"
				+",review = ?"
				+",source = ?"
				+",u_review = ?"
				+",business_type_name = ?"
				+",review_status_name = ?"
				+",is_review_can_submit = ?"
				+",sex_name = ?"
				+",image_url = ?"
				+" WHERE id = ?";
		// Values follow the SET order, and the id is last for the WHERE clause. The 25th value,
		// bound to last_login_time, ignores the model and uses the current time as Date.toString
		// text, so a last_login_time set on the model is discarded here.
		Object[] args = new Object[]{String.valueOf(userModel.getAppid()),
				String.valueOf(userModel.getUserid()),
				String.valueOf(userModel.getWxid()),
				String.valueOf(userModel.getUsername()),
				String.valueOf(userModel.getMobile()),
				String.valueOf(userModel.getAuthentic_file()),
				String.valueOf(userModel.getAuthentic()),
				String.valueOf(userModel.getGroup_id()),
				String.valueOf(userModel.getFromusername()),
				String.valueOf(userModel.getNickname()),
				String.valueOf(userModel.getSex()),
				String.valueOf(userModel.getLanguage()),
				String.valueOf(userModel.getCity()),
				String.valueOf(userModel.getProvince()),
				String.valueOf(userModel.getCountry()),
				String.valueOf(userModel.getHeadimgurl()),
				String.valueOf(userModel.getPosition()),
				String.valueOf(userModel.getSubscribe_time()),
				String.valueOf(userModel.getUnionid()),
				String.valueOf(userModel.getStatus()),
				String.valueOf(userModel.getIs_admin()),
				String.valueOf(userModel.getSchedule_type_id()),
				String.valueOf(userModel.getC_time()),
				String.valueOf(userModel.getLast_login_ip()),
				new Date().toString(),
				String.valueOf(userModel.getUnit_name()),
				String.valueOf(userModel.getUnit_address()),
				String.valueOf(userModel.getUnit_fax()),
				String.valueOf(userModel.getBussiness_type()),
				String.valueOf(userModel.getLv()),
				String.valueOf(userModel.getScore()),
				String.valueOf(userModel.getReview()),
				String.valueOf(userModel.getSource()),
				String.valueOf(userModel.getU_review()),
				String.valueOf(userModel.getBusiness_type_name()),
				String.valueOf(userModel.getReview_status_name()),
				String.valueOf(userModel.getIs_review_can_submit()),
				String.valueOf(userModel.getSex_name()),
				String.valueOf(userModel.getImage_url()),
				String.valueOf(userModel.getId())};
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
	}
	
	/**
	 * Sets the single column named by key to value on the row with the given id. The key must be
	 * an exact UserInfo column name, or SQLite rejects the statement and execSQL throws. A null
	 * value or id is bound as the text "null", as in Insert.
	 */
	public void update(String key,String value , String id) {
		// key is a column name and cannot be bound
		String sql = "UPDATE UserInfo SET " + key + " = ? WHERE id = ?";
		// The logged statement shows the column name but not the value or the id.
		Log.e("更新前", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[]{String.valueOf(value), String.valueOf(id)});
		db.close();
	}
	
	/**
	 * Stamps last_login_time on the row whose id column matches the argument, even though the
	 * parameter is named userid. The value is milliseconds since the epoch written as decimal
	 * text. This is a different format from the Date.toString text that update(UserInfoModel)
	 * writes, so code that reads this column may see either form.
	 */
	public void UpdateDatetime(String userid) {
		String sql = "Update UserInfo set last_login_time=? where id=?";
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[]{String.valueOf(System.currentTimeMillis()), String.valueOf(userid)});
		db.close();
	}
	/**
	 * Counts all rows. COUNT(*) always yields exactly one result row, even on an empty table, so
	 * moveToFirst succeeds and an empty table returns 0.
	 */
	public long GetCount(){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM UserInfo",null); 
        cursor.moveToFirst();
        long l = cursor.getLong(0);
        cursor.close();
        db.close();
        return l;
	}
	
	/**
	 * Reports whether any row has this id. A null id is bound as the text "null", so it matches
	 * only a row whose id was itself written from a null.
	 */
	public boolean Exist(String id){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM UserInfo where id = ?",new String[]{String.valueOf(id)}); 
        cursor.moveToFirst();
        long l = cursor.getLong(0);
        cursor.close();
        db.close();
		// Uses greater than zero rather than equal to one, so an id stored on several rows still
		// counts as present.
		return l>0;
	}
	
	//获取所有人员 根据id排序
	public List<UserInfoModel> GetAll(){
		// Builds one model per row. The field mapping below repeats getUserInfo line for line, so
		// a new column must be added to both. When the table has no rows, the list is returned
		// empty, not null.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor1 = db.rawQuery("SELECT * FROM UserInfo ORDER BY id ASC ",null); 
		List<UserInfoModel> list = new ArrayList<UserInfoModel>();
		// The cursor starts before the first row, so each moveToNext call visits the next row once
		// until none remain.
		while (cursor1.moveToNext()) {
			UserInfoModel userModel = new UserInfoModel();
			// Each column is looked up by name, so the mapping does not depend on the column order
			// that SELECT * returns.
			userModel.setId(cursor1.getString(cursor1.getColumnIndex("id")));
			userModel.setAppid(cursor1.getString(cursor1.getColumnIndex("appid")));
			userModel.setUserid(cursor1.getString(cursor1.getColumnIndex("userid")));
			userModel.setWxid(cursor1.getString(cursor1.getColumnIndex("wxid")));
			userModel.setUsername(cursor1.getString(cursor1.getColumnIndex("username")));
			userModel.setMobile(cursor1.getString(cursor1.getColumnIndex("mobile")));
			userModel.setAuthentic_file(cursor1.getString(cursor1.getColumnIndex("authentic_file")));
			userModel.setAuthentic(cursor1.getString(cursor1.getColumnIndex("authentic")));
			userModel.setGroup_id(cursor1.getString(cursor1.getColumnIndex("group_id")));
			userModel.setFromusername(cursor1.getString(cursor1.getColumnIndex("fromusername")));
			userModel.setNickname(cursor1.getString(cursor1.getColumnIndex("nickname")));
			userModel.setSex(cursor1.getString(cursor1.getColumnIndex("sex")));
			userModel.setLanguage(cursor1.getString(cursor1.getColumnIndex("language")));
			userModel.setCity(cursor1.getString(cursor1.getColumnIndex("city")));
			userModel.setProvince(cursor1.getString(cursor1.getColumnIndex("province")));
			userModel.setCountry(cursor1.getString(cursor1.getColumnIndex("country")));
			userModel.setHeadimgurl(cursor1.getString(cursor1.getColumnIndex("headimgurl")));
			userModel.setPosition(cursor1.getString(cursor1.getColumnIndex("position")));
			userModel.setSubscribe_time(cursor1.getString(cursor1.getColumnIndex("subscribe_time")));
			userModel.setUnionid(cursor1.getString(cursor1.getColumnIndex("unionid")));
			userModel.setStatus(cursor1.getString(cursor1.getColumnIndex("status")));
			userModel.setIs_admin(cursor1.getString(cursor1.getColumnIndex("is_admin")));
			userModel.setSchedule_type_id(cursor1.getString(cursor1.getColumnIndex("schedule_type_id")));
			userModel.setC_time(cursor1.getString(cursor1.getColumnIndex("c_time")));
			userModel.setLast_login_ip(cursor1.getString(cursor1.getColumnIndex("last_login_ip")));
			userModel.setLast_login_time(cursor1.getString(cursor1.getColumnIndex("last_login_time")));
			userModel.setUnit_name(cursor1.getString(cursor1.getColumnIndex("unit_name")));
			userModel.setUnit_address(cursor1.getString(cursor1.getColumnIndex("unit_address")));
			userModel.setUnit_fax(cursor1.getString(cursor1.getColumnIndex("unit_fax")));
			userModel.setBussiness_type(cursor1.getString(cursor1.getColumnIndex("bussiness_type")));
			userModel.setLv(cursor1.getString(cursor1.getColumnIndex("lv")));
			userModel.setScore(cursor1.getString(cursor1.getColumnIndex("score")));
			userModel.setReview(cursor1.getString(cursor1.getColumnIndex("review")));
			userModel.setSource(cursor1.getString(cursor1.getColumnIndex("source")));
			userModel.setU_review(cursor1.getString(cursor1.getColumnIndex("u_review")));
			userModel.setBusiness_type_name(cursor1.getString(cursor1.getColumnIndex("business_type_name")));
			userModel.setReview_status_name(cursor1.getString(cursor1.getColumnIndex("review_status_name")));
			userModel.setIs_review_can_submit(cursor1.getString(cursor1.getColumnIndex("is_review_can_submit")));
			userModel.setSex_name(cursor1.getString(cursor1.getColumnIndex("sex_name")));
			userModel.setImage_url(cursor1.getString(cursor1.getColumnIndex("image_url")));
			
			list.add(userModel);
		}
		cursor1.close();
		db.close();
		return list;
	}
	
    /**
     * Returns the model for the row with this id, or null when no row matches.
     */
    public UserInfoModel Get(String id){
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		
		Cursor cursor1 = db.rawQuery("SELECT * FROM UserInfo where id = ? ",new String[]{String.valueOf(id)});
		
		UserInfoModel userModel = null;
		
		// If several rows share the id, each pass replaces userModel, so the last row the cursor
		// yields is the one returned.
		while (cursor1.moveToNext()) {
			userModel = new UserInfoModel();
			getUserInfo(userModel,cursor1);
		}
		cursor1.close();
		db.close();
		
		return userModel;
		
	}

	/**
	 * Copies the cursor's current row into the given model, one setter per column. The caller must
	 * first move the cursor onto a row, as Get does inside its moveToNext loop. A field that the
	 * writers stored as the text "null" comes back as that four-letter string, not as Java null.
	 */
	private void getUserInfo(UserInfoModel userModel, Cursor cursor1) {
		userModel.setId(cursor1.getString(cursor1.getColumnIndex("id")));
		userModel.setAppid(cursor1.getString(cursor1.getColumnIndex("appid")));
		userModel.setUserid(cursor1.getString(cursor1.getColumnIndex("userid")));
		userModel.setWxid(cursor1.getString(cursor1.getColumnIndex("wxid")));
		userModel.setUsername(cursor1.getString(cursor1.getColumnIndex("username")));
		userModel.setMobile(cursor1.getString(cursor1.getColumnIndex("mobile")));
		userModel.setAuthentic_file(cursor1.getString(cursor1.getColumnIndex("authentic_file")));
		userModel.setAuthentic(cursor1.getString(cursor1.getColumnIndex("authentic")));
		userModel.setGroup_id(cursor1.getString(cursor1.getColumnIndex("group_id")));
		userModel.setFromusername(cursor1.getString(cursor1.getColumnIndex("fromusername")));
		userModel.setNickname(cursor1.getString(cursor1.getColumnIndex("nickname")));
		userModel.setSex(cursor1.getString(cursor1.getColumnIndex("sex")));
		userModel.setLanguage(cursor1.getString(cursor1.getColumnIndex("language")));
		userModel.setCity(cursor1.getString(cursor1.getColumnIndex("city")));
		userModel.setProvince(cursor1.getString(cursor1.getColumnIndex("province")));
		userModel.setCountry(cursor1.getString(cursor1.getColumnIndex("country")));
		userModel.setHeadimgurl(cursor1.getString(cursor1.getColumnIndex("headimgurl")));
		userModel.setPosition(cursor1.getString(cursor1.getColumnIndex("position")));
		userModel.setSubscribe_time(cursor1.getString(cursor1.getColumnIndex("subscribe_time")));
		userModel.setUnionid(cursor1.getString(cursor1.getColumnIndex("unionid")));
		userModel.setStatus(cursor1.getString(cursor1.getColumnIndex("status")));
		userModel.setIs_admin(cursor1.getString(cursor1.getColumnIndex("is_admin")));
		userModel.setSchedule_type_id(cursor1.getString(cursor1.getColumnIndex("schedule_type_id")));
		userModel.setC_time(cursor1.getString(cursor1.getColumnIndex("c_time")));
		userModel.setLast_login_ip(cursor1.getString(cursor1.getColumnIndex("last_login_ip")));
		userModel.setLast_login_time(cursor1.getString(cursor1.getColumnIndex("last_login_time")));
		userModel.setUnit_name(cursor1.getString(cursor1.getColumnIndex("unit_name")));
		userModel.setUnit_address(cursor1.getString(cursor1.getColumnIndex("unit_address")));
		userModel.setUnit_fax(cursor1.getString(cursor1.getColumnIndex("unit_fax")));
		userModel.setBussiness_type(cursor1.getString(cursor1.getColumnIndex("bussiness_type")));
		userModel.setLv(cursor1.getString(cursor1.getColumnIndex("lv")));
		userModel.setScore(cursor1.getString(cursor1.getColumnIndex("score")));
		userModel.setReview(cursor1.getString(cursor1.getColumnIndex("review")));
		userModel.setSource(cursor1.getString(cursor1.getColumnIndex("source")));
		userModel.setU_review(cursor1.getString(cursor1.getColumnIndex("u_review")));
		userModel.setBusiness_type_name(cursor1.getString(cursor1.getColumnIndex("business_type_name")));
		userModel.setReview_status_name(cursor1.getString(cursor1.getColumnIndex("review_status_name")));
		userModel.setIs_review_can_submit(cursor1.getString(cursor1.getColumnIndex("is_review_can_submit")));
		userModel.setSex_name(cursor1.getString(cursor1.getColumnIndex("sex_name")));
		userModel.setImage_url(cursor1.getString(cursor1.getColumnIndex("image_url")));
	}
}
