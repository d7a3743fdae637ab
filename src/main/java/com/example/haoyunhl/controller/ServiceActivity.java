/*
 * Fragment of test and utility buttons. Two buttons open other screens, TestApiActivity and
 * DemoMainActivity. The other two write and read back a fixed key through LocalData and report the
 * outcome both in the log and in a toast. All wiring happens in onCreateView on the freshly
 * inflated layout.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.example.haoyunhl.hangzhou.DemoMainActivity;
import com.example.haoyunhl.utils.LocalData;

public class ServiceActivity extends Fragment {

    private Button monitorTest ;
    private Button updateDate;
    private Button savedata ;
    private Button getdata ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View serviceLayout = inflater.inflate(R.layout.activity_service, container, false);


        updateDate =(Button)serviceLayout.findViewById(R.id.updateDate);
        //更新数据
        updateDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(),TestApiActivity.class);
                startActivity(intent);
            }
        });

        //监测测试
        monitorTest = (Button)serviceLayout.findViewById(R.id.monitorTest);
        monitorTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(),DemoMainActivity.class);
                startActivity(intent);
            }
        });

        //本地数据保存
        savedata = (Button)serviceLayout.findViewById(R.id.savedata);
        savedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "world" under the key "hello" and shows the boolean returned by SaveData
                // as it is.
                boolean stf = new  LocalData().SaveData(getContext(),"hello","world");
                Log.e("结果:",String.valueOf(stf));
                Toast.makeText(getContext(),"结果:"+String.valueOf(stf), Toast.LENGTH_SHORT).show();
            }
        });

        //本地数据读取
        getdata = (Button)serviceLayout.findViewById(R.id.getdata);
        getdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same "hello" key that savedata writes, using a new LocalData instance
                // for each press.
                String stf = new  LocalData().GetStringData(getContext(),"hello");
                Log.e("结果:",stf);
                Toast.makeText(getContext(),"结果:"+stf, Toast.LENGTH_SHORT).show();
            }
        });
        return serviceLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
