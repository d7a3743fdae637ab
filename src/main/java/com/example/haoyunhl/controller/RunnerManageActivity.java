/*
 * Shows the runners attached to one ship, lets the user add one by phone number, and deletes one
 * after confirmation. onCreate binds the views, reads the ship id from the intent and calls
 * getList, which posts a request on the thread pool. The reply arrives as a Message on the hand
 * handler, which parses it and splits the runners across two side-by-side lists. Adding and
 * deleting each post their own request from onClick, and their handlers call getList again on
 * success so the lists follow the server. The selected runner id is shared: runnerclick sets it
 * and the delete confirmation sends it.
 */
package com.example.haoyunhl.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.RunnerAdapter;
import com.example.haoyunhl.model.ShowRunnerModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunnerManageActivity extends BaseActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        RunnerAdapter.Callback {

    /**
     * Holds the even-indexed runners from the server list; runnerListTwo gets the odd-indexed
     * ones.
     */
    private ListView runnerListOne;
    private ListView runnerListTwo;
    /**
     * Overlay with the phone field for adding; the addrunner row shows it, and its close button or
     * a successful add hides it.
     */
    private RelativeLayout addRunnerRelativelayout;
    /**
     * Confirmation overlay for deletion, shown only when runnerclick receives a non-empty id.
     */
    private RelativeLayout deleteRunnerRelativelayout;
    private String shipId ;
    private String accessToken ;
    private EditText addRunnerMobile;
    private TextView deleteRunnertxt;
    private Button closeAddRunner;
    private Button closeDeleteRunner;
    private Button confirmAddRunner;
    private Button confirmDeleteRunner;
    private TextView totalRunner ;
    private LinearLayout addrunner;
    private RelativeLayout allPage;
    private LinearLayout runnerListLayout ;
    private RelativeLayout norunner ;

    /**
     * Set by runnerclick from the tapped button's tag and read by the delete confirmation; it
     * keeps the last tapped value.
     */
    private String runnerId ;

    private void init() {
        allPage =(RelativeLayout)findViewById(R.id.allPage);
        addrunner = (LinearLayout)findViewById(R.id.addrunner);
        addrunner.setOnClickListener(this);
        // Read once here; every later add and delete request reuses this token.
        accessToken = getAccessToken();

        runnerListOne = (ListView) findViewById(R.id.runnerListOne);
        runnerListOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        runnerListTwo = (ListView) findViewById(R.id.runnerListTwo);
        addRunnerRelativelayout = (RelativeLayout)findViewById(R.id.addRunnerRelativelayout);
        addRunnerMobile =(EditText)findViewById(R.id.addRunnerMobile);
        closeAddRunner = (Button)findViewById(R.id.closeAddRunner);
        closeAddRunner.setOnClickListener(this);
        confirmAddRunner = (Button)findViewById(R.id.confirmAddRunner);
        confirmAddRunner.setOnClickListener(this);
        totalRunner = (TextView)findViewById(R.id.totalRunner);
        deleteRunnerRelativelayout =(RelativeLayout)findViewById(R.id.deleteRunnerRelativelayout);
        deleteRunnertxt = (TextView)findViewById(R.id.deleteRunnertxt);
        closeDeleteRunner =(Button)findViewById(R.id.closeDeleteRunner);
        confirmDeleteRunner =(Button)findViewById(R.id.confirmDeleteRunner);
        confirmDeleteRunner.setOnClickListener(this);
        closeDeleteRunner.setOnClickListener(this);
        runnerListLayout = (LinearLayout)findViewById(R.id.runnerListLayout);
        norunner =(RelativeLayout)findViewById(R.id.norunner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runner_manage);
        init();
        // Must be assigned before getList, because the request body carries ship_id.
        shipId = getIntent().getStringExtra("shipId");


        getList();

    }

    private void getList() {
        List<String> paramsone = new ArrayList<String>();
        // Parameters are passed as "key:value" strings; this request carries no access token.
        paramsone.add("ship_id"+":"+shipId);

        ThreadPoolUtils.execute(new HttpPostThread(hand,nethand, APIAdress.ShipClass, APIAdress.GetShipRunnerListMethod, paramsone));
    }

    /**
     * Handles the list reply; only what == 200 is acted on, so any other code leaves the lists as
     * they were.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The payload sits under "result"; a missing key or a non-boolean status
                    // throws, and the outer catch only prints it.
                    JSONObject   resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        try {
                            JSONArray runnerList = resultJson.getJSONArray("list");
                            // An empty array clears the adapters and shows the empty state.
                            if(runnerList != null) {
                                List<ShowRunnerModel> showRunnerModels = new ArrayList<>();
                                for (int i = 0; i < runnerList.length(); i++) {
                                    // Each entry maps its "user" object to a ShowRunnerModel and
                                    // takes the entry's own "id", not the user's, as the runner
                                    // id.
                                    ShowRunnerModel showRunnerModel =JsonHelper.fromJsonToJava(((JSONObject)runnerList.get(i)).getJSONObject("user"),ShowRunnerModel.class);
                                    showRunnerModel.setId(((JSONObject)runnerList.get(i)).getString("id"));
                                    showRunnerModels.add(showRunnerModel);
                                }
                             if(showRunnerModels.size()>1){
                                 totalRunner.setText(String.valueOf(showRunnerModels.size()));
                                 List<ShowRunnerModel> showRunnerModelone = new ArrayList<>();
                                 List<ShowRunnerModel> showRunnerModeltwo = new ArrayList<>();
                                 // Alternates by index: with five runners, indices 0, 2 and 4 go
                                 // to list one and 1 and 3 to list two, while totalRunner shows 5.
                                 for (int i = 0; i < showRunnerModels.size(); i++) {

                                     if(i%2==0){
                                         showRunnerModelone.add(showRunnerModels.get(i));
                                     }else{
                                         showRunnerModeltwo.add(showRunnerModels.get(i));
                                     }

                                 }
                                     runnerListOne.setAdapter(new RunnerAdapter(getApplicationContext(), showRunnerModelone,
                                             RunnerManageActivity.this));

                                 runnerListTwo.setAdapter(new RunnerAdapter(getApplicationContext(), showRunnerModeltwo,
                                         RunnerManageActivity.this));
                             } else if(showRunnerModels.size()==1){
                                 totalRunner.setText("1");
                                 runnerListOne.setAdapter(new RunnerAdapter(getApplicationContext(), showRunnerModels,
                                         RunnerManageActivity.this));

                                 runnerListTwo.setAdapter(new RunnerAdapter(getApplicationContext(), new ArrayList<ShowRunnerModel>(),
                                         RunnerManageActivity.this));
                             }else{
                                     totalRunner.setText("0");
                                 runnerListOne.setAdapter(new RunnerAdapter(getApplicationContext(), new ArrayList<ShowRunnerModel>(),
                                         RunnerManageActivity.this));

                                 runnerListTwo.setAdapter(new RunnerAdapter(getApplicationContext(), new ArrayList<ShowRunnerModel>(),
                                         RunnerManageActivity.this));
                                 runnerListLayout.setVisibility(View.GONE);
                                 norunner.setVisibility(View.VISIBLE);
                             }
                             // Restores the list area after an earlier empty result had hidden it.
                             if(showRunnerModels.size() > 0) {
                                runnerListLayout.setVisibility(View.VISIBLE);
                                 norunner.setVisibility(View.GONE);
                             }
                            }
                        }catch (Exception ex){
                            totalRunner.setText("0");
                            runnerListOne.setAdapter(new RunnerAdapter(getApplicationContext(), new ArrayList<ShowRunnerModel>(),
                                    RunnerManageActivity.this));

                            runnerListTwo.setAdapter(new RunnerAdapter(getApplicationContext(), new ArrayList<ShowRunnerModel>(),
                                    RunnerManageActivity.this));
                            runnerListLayout.setVisibility(View.GONE);
                            norunner.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A false status reads "error" from the top-level object, unlike the add
                        // and delete handlers, which read "msg" from inside "result".
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
    };



    /**
     * Handles the add reply; 600 is treated as a network error and any other non-200 code is
     * ignored.
     */
    Handler addRunnerHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject  jsonObject = new JSONObject(result);
                    JSONObject  resultJson=  jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        //添加成功
                        Toast.makeText(getApplicationContext(), "添加运营者成功！", Toast.LENGTH_SHORT).show();
                       // On success the field is cleared and the overlay closed before reloading,
                       // so reopening it starts empty.
                       addRunnerMobile.setText("");
                        addRunnerRelativelayout.setVisibility(View.GONE);
                        getList();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }else if (msg.what == 600) {//网络异常
                netError();
            }
        }
    };

    /**
     * Same shape as addRunnerHand; the overlay was already hidden when the request was sent.
     */
    Handler deleteRunnerHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject  jsonObject = new JSONObject(result);
                    JSONObject  resultJson=  jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "删除运营者成功！", Toast.LENGTH_SHORT).show();

                        getList();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }else if (msg.what == 600) {//网络异常
                netError();
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addrunner:
                addRunnerRelativelayout.setVisibility(View.VISIBLE);
                break;
            case R.id.closeAddRunner:
                addRunnerRelativelayout.setVisibility(View.GONE);
                break;
            // Sends the phone text as entered, with the ship id and token; the overlay stays open
            // until the reply reports success.
            case R.id.confirmAddRunner:
                List<String> params = new ArrayList<String>();
                params.add("ship_id"+":"+shipId);
                params.add("telephone"+":"+addRunnerMobile.getText());
                params.add("access_token"+":"+accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(addRunnerHand, APIAdress.ShipClass, APIAdress.AddShipRunnerMethod,params));
                break;
            case R.id.closeDeleteRunner:
                deleteRunnerRelativelayout.setVisibility(View.GONE);
                break;
            // Uses runnerId from the last runnerclick; the overlay closes right away without
            // waiting for the reply.
            case R.id.confirmDeleteRunner:
                List<String> paramstwo = new ArrayList<String>();
                paramstwo.add("ship_runner_id"+":"+runnerId);
                paramstwo.add("ship_id"+":"+shipId);
                paramstwo.add("access_token"+":"+accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(deleteRunnerHand, APIAdress.ShipClass, APIAdress.DeleteShipRunnerMethod, paramstwo));

                deleteRunnerRelativelayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Callback from RunnerAdapter for a runner's button; the cast assumes the view is a Button
     * whose tag holds the runner id as a String.
     */
    @Override
    public void runnerclick(View v) {
        Button bt = (Button)v;
        runnerId = (String) bt.getTag();
        // An empty or missing tag does nothing, so the confirmation opens only when there is an id
        // to send.
        if(!StringHelper.IsEmpty(runnerId)){
            deleteRunnerRelativelayout.setVisibility(View.VISIBLE);
        }
    }
}
