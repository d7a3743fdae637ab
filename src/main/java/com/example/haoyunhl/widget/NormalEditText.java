/*
 * Inflates a text field with an optional warning line beneath it, configured from two unprefixed
 * resource attributes. The constructor settles the hint and warning ids before init applies them.
 * GetValue and SetValue both dismiss the soft keyboard before reading or writing the field.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class NormalEditText extends RelativeLayout {
    private EditText normaledit;
    private TextView warntext;
    private int thisHintText;
    private int thisWarntext;
    public NormalEditText(Context context) {
        this(context , null);
    }
    public NormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_normal_edittext,this,true);
        if(attrs != null){
            // The attributes are looked up with a null namespace, so they must be written without
            // a prefix. The hint falls back to inputUsername, and the warning falls back to -1,
            // which means no warning.
            thisHintText = attrs.getAttributeResourceValue(null, "hintText", R.string.inputUsername);
            thisWarntext = attrs.getAttributeResourceValue(null, "warnText", -1);
        }
        else{
            thisHintText = R.string.inputUsername;
            thisWarntext = -1;
        }
        init();
    }
    private void init() {
        normaledit = (EditText)findViewById(R.id.normaledit);
        warntext = (TextView) findViewById(R.id.warntext);

        normaledit.setHint(thisHintText);
        // A warning id is shown as text under the field, and the id is resolved through
        // getResources at this point.
        if(thisWarntext != -1){//如果设置了提示，则显示
            warntext.setText(getResources().getText(thisWarntext));
            warntext.setVisibility(VISIBLE);
        }
        else{
            warntext.setVisibility(GONE);
            // With no warning, the field gets a 5-pixel left padding and no padding on the other
            // three sides.
            normaledit.setPadding(5,0,0,0);
        }
    }
    public String GetValue(){
        InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(normaledit.getWindowToken(),0);//关闭软键盘
        // The value is trimmed, so input made only of spaces reads as an empty string.
        return normaledit.getText().toString().trim();
    }
    public void SetValue(String value){
        InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(normaledit.getWindowToken(),0);//关闭软键盘

        normaledit.setText(value);
        // The cursor is moved to the end only for two or more characters. A null value throws
        // here, because length() is called after setText.
        if(value.length()>1){
            normaledit.setSelection(value.length());
        }
    }
    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        normaledit.setOnFocusChangeListener(focusChangeListener);
    }
    public void setTextChangedListener(TextWatcher textWatcher) {
        normaledit.addTextChangedListener(textWatcher);
    }
}
