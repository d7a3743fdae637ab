/*
 * Shows the terms-of-service layout, and its back image simply finishes the page. After the layout
 * is set, the page turns off the login requirement through the inherited setIsNeedLogin.
 */
package com.example.haoyunhl.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.haoyunhl.utils.BaseActivity;

/**
 * 服务和使用条款
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this page, and returns no result to the caller.
                finish();
            }
        });
        // 注册时打开，无需登录
        setIsNeedLogin(false);
    }
}
