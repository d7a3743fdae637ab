/*
 * On creation, loads three reference lists (sexes, business types and ship types) from the
 * server's Data controller and upserts each id/name pair into its local database. onCreate posts
 * three HttpPostThread jobs to the thread pool, each paired with its own Handler. Each handler
 * parses its reply, writes the rows and then calls close. The handlers share the counter
 * executeNum, and the service stops itself once all three replies have been handled, whether or
 * not they succeeded.
 */
package com.example.haoyunhl.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.SexDatabase;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InitService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Only touched inside the handlers, which all run on the looper of the thread that created the
     * service, so the increments do not race.
     */
    private int executeNum = 0;
    @Override
    public void onCreate() {
        Log.e("执行init", "执行init");
        // The same empty parameter list is passed to all three requests, so none of these Data
        // methods receives arguments.
        final List<String> params = new ArrayList<String>();
        ThreadPoolUtils.execute(new HttpPostThread(sexhand, APIAdress.DataClass, APIAdress.GetSexListMothod, params));
        ThreadPoolUtils.execute(new HttpPostThread(businessTypeHand, APIAdress.DataClass,APIAdress.GetBusinessTypeListMethod,params));
        ThreadPoolUtils.execute(new HttpPostThread(shipTypeMapHand, APIAdress.DataClass,APIAdress.GetShipTypeMapMothod,params));
    }

    /**
     * Created with the no-argument Handler constructor while the service instance is constructed,
     * so its messages are delivered on that thread's looper, where the service's own code runs.
     */
    Handler sexhand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counted before the status check, so a failed or non-200 reply still counts toward
            // the three that stop the service.
            executeNum ++;
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        String resultlist = resultJson.getString("list");
                        //去掉括号
                        String[] sexs = resultlist.substring(1, resultlist.length() - 1).split(",");
                        for (int i = 0; i < sexs.length; i++) {
                            String[] sexitem = sexs[i].split(":");
                            // Each pair splits on the colon, and its first and last characters
                            // (the quotes) are trimmed, so "1":"A" gives id 1 and name A; an entry
                            // without a colon throws, and the catch below ends the loop with
                            // earlier rows already written.
                            String id = sexitem[0].substring(1, sexitem[0].length() - 1);
                            String name = sexitem[1].substring(1, sexitem[1].length() - 1);
                            SexDatabase sexDatabase = new SexDatabase(InitService.this.getApplicationContext());
                            // Updates when the id is already stored and inserts otherwise, so
                            // running the service again refreshes names without duplicating ids.
                            boolean isExist = sexDatabase.Exist(id);
                            if (isExist){
                                sexDatabase.Update(id, name);
                            } else {
                                sexDatabase.Insert(id, name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Outside the try, so a parse failure still reaches close.
            close();
        }
    };
    Handler businessTypeHand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            executeNum ++;
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Log.e("result", result);
                        String resultlist = resultJson.getString("list");
                        //去掉括号
                        String[] businessTypes = resultlist.substring(1, resultlist.length() - 1).split(",");
                        for (int i = 0; i < businessTypes.length; i++) {
                            String[] businessTypesitem = businessTypes[i].split(":");
                            String id = businessTypesitem[0].substring(1, businessTypesitem[0].length() - 1);
                            String name = businessTypesitem[1].substring(1, businessTypesitem[1].length() - 1);
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(InitService.this.getApplicationContext());
                            boolean isExist = businessTypeDatabase.Exist(id);
                            if (isExist){
                                businessTypeDatabase.Update(id, name);
                            } else {
                                businessTypeDatabase.Insert(id, name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            close();
        }
    };
    Handler shipTypeMapHand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            executeNum ++;
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Log.e("result", result);
                        String resultlist = resultJson.getString("list");
                        //去掉括号
                        String[] businessTypes = resultlist.substring(1, resultlist.length() - 1).split(",");
                        for (int i = 0; i < businessTypes.length; i++) {
                            String[] businessTypesitem = businessTypes[i].split(":");
                            String id = businessTypesitem[0].substring(1, businessTypesitem[0].length() - 1);
                            String name = businessTypesitem[1].substring(1, businessTypesitem[1].length() - 1);
                            ShipTypeDatabase shipTypeDatabase = new ShipTypeDatabase(InitService.this.getApplicationContext());
                            boolean isExist = shipTypeDatabase.Exist(id);
                            if (isExist){
                                shipTypeDatabase.Update(id, name);
                            } else {
                                shipTypeDatabase.Insert(id, name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            close();
        }
    };

    // 三个请求都返回后停止服务
    private void close(){
        // Equality with 3 matches the three requests posted in onCreate; adding a request means
        // changing this count.
        if (executeNum == 3){
            this.stopSelf();
        }
    }
}
