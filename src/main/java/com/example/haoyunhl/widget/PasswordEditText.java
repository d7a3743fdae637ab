/*
 * A password field with a lock icon and an eye toggle. Each tap on the eye flips IsVisible, and
 * ChangeShow then updates both icons and masks or unmasks the text. It reads no hint attribute and
 * has no setter. Its shake reuses the animation built by PasswordEditTextR.shakeAnimation.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class PasswordEditText extends RelativeLayout {
    private boolean IsVisible = false;
    private EditText passwordContent;
    private ImageView showImage;
    private ImageView changeImage;
    private Drawable mShowDrawable;
    private boolean hasFoucs;
    public PasswordEditText(Context context) {
        this(context,null);
    }
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_password_edittext,this,true);
        passwordContent = (EditText) findViewById(R.id.passwordContent);
        showImage = (ImageView)findViewById(R.id.showImage);
        changeImage = (ImageView) findViewById(R.id.changeImage);
        changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsVisible = !IsVisible;
                ChangeShow();
            }
        });
    }
    private void ChangeShow(){
        // The visible state shows the blue eye, the open lock and plain text. The hidden state
        // shows the gray eye, the blue lock and masked text. Both branches then move the cursor
        // after the last character, so typing continues at the end.
        if(IsVisible){
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_blue);
            changeImage.setImageDrawable(eyeBlue);
            Drawable showImagOpen = getResources().getDrawable(R.drawable.lock_open);
            showImage.setImageDrawable(showImagOpen);
            passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            CharSequence text = passwordContent.getText();
            if(text instanceof Spannable){ // 判断是否为可编辑文本功能
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());  // 将光标移至文字末尾
            }
        }
        else {
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_gray);
            changeImage.setImageDrawable(eyeBlue);
            Drawable showImaglock = getResources().getDrawable(R.drawable.lock_blue);
            showImage.setImageDrawable(showImaglock);
            passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
            CharSequence text = passwordContent.getText();
            if(text instanceof Spannable){ // 判断是否为可编辑文本功能
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());  // 将光标移至文字末尾
            }
        }
    }
    public  void Shake(){
        // Plays seven swings of up to 10 pixels within 1000 ms, started at once on the whole
        // widget so the icons move with the field.
        startAnimation(PasswordEditTextR.shakeAnimation(7));
    }
    public String GetValue(){
        // Returns the text untrimmed and leaves the soft keyboard as it is.
        return passwordContent.getText().toString();
    }

}
