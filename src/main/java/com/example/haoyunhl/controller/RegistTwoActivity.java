/*
 * Second registration step: it takes the phone number passed in by the previous screen and
 * collects a password typed twice. On the button press it checks that the trimmed first entry has
 * at least six characters and that both entries match. Only then does it open RegistThreeActivity
 * with the phone number and password as extras. The activity registers itself with
 * ActivityApplication on creation and removes itself on destruction.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.PasswordEditTextR;

public class RegistTwoActivity extends BaseActivity {


    private PasswordEditTextR passwordOne;
    private PasswordEditTextR passwordTwo;

    private String telphone ;

    private Button registNext ;

    private LinearLayout allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_two);
        passwordOne = (PasswordEditTextR)findViewById(R.id.passwordContentFirst);
        passwordTwo= (PasswordEditTextR)findViewById(R.id.confirmpasswordContent);
        Intent intent = getIntent();
        allPage = (LinearLayout)findViewById(R.id.allPage);
        // Null if the launching intent carried no "telphone" extra; it is forwarded unchanged to
        // the next step.
        telphone= intent.getStringExtra("telphone");

        registNext = (Button)findViewById(R.id.registNext);

        registNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes before the length test, so "ab1234  " counts as six characters
                // and passes, while "  ab12  " counts as four and shows the leastPasswordLength
                // message.
                String one = passwordOne.GetValue().trim();
                if(one.length()<6){
                    Toast.makeText(getBaseContext(), getResources().getText(R.string.leastPasswordLength), Toast.LENGTH_SHORT).show();
                }else{
                    // The second entry is read only once the first passes the length check, so a
                    // match also means the second has at least six characters.
                    String two = passwordTwo.GetValue().trim();
                    if(ver(one,two)){

                        Intent intent = new Intent(getApplicationContext(),RegistThreeActivity.class);
                        intent.putExtra("telphone",telphone);
                        // The trimmed first entry is what travels on, not the raw text from the
                        // field.
                        intent.putExtra("password",one);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.differentPassword), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });



        // Paired with removeActivity in onDestroy.
        ActivityApplication.getInstance().addActivity(this);
        setIsNeedLogin(false);
    }
    private  boolean ver(String one,String two){
        boolean same = false ;
        if((one!="")&&(two!="")){
            if(one.equals(two)){
                same =  true;
            }
        }
        return  same ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplication.getInstance().removeActivity(this);
    }


}
