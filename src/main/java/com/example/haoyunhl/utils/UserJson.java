/*
 * Parses a JSON user record into a UserInfo and hands it to a callback.
 */
package com.example.haoyunhl.utils;

import com.example.haoyunhl.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJson {
    public interface UserDetailCallBack {
        void get(UserInfo userInfo);
    }
    /**
     * The callback runs synchronously and only if "Id", "Name" and "Telphone" all parse. On a
     * JSONException the user is still returned, holding whichever fields were set before the
     * failure.
     */
    public UserInfo getUserList(String value, UserDetailCallBack callback){    //传json
                    UserInfo user = new UserInfo() ;
                    try {
                        JSONObject job = new JSONObject(value);       //user
                        user.setId(job.getInt("Id"));
                        user.setName(job.getString("Name"));
                        user.setTelphone(job.getString("Telphone"));
                        callback.get(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        return user;
    }

}
