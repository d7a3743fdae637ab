/*
 * A password-style field with a lock icon and an eye toggle, built from an inflated layout. Each
 * tap on the eye flips IsVisible, and ChangeShow then redraws both icons, switches between masked
 * and plain text, and keeps the cursor at the end. SetPhoneNumber switches the field to phone
 * input and shows the text plainly. GetValue and SetValue read and write the field and change the
 * soft keyboard state. Callers can also reach the field directly through the public
 * passwordContent.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class NumberPasswordEditTextR extends RelativeLayout {
    private boolean IsVisible = false;
    public EditText passwordContent;
    private ImageView showImage;
    private ImageView changeImage;
    private Drawable mShowDrawable;
    private String hintText;
    private boolean hasFoucs;
    public NumberPasswordEditTextR(Context context) {
        this(context,null);
    }
    public NumberPasswordEditTextR(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_numberpassword_edittextt,this,true);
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
        // HintText is an unprefixed attribute naming a string resource; without it (or without
        // attrs) there is no hint. It is resolved to text once here and applied by initView.
        int hintId = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "HintText", 0);
        hintText = hintId == 0 ? null : context.getResources().getText(hintId).toString();

        initView();
    }
    /**
     * Moves the view from 0 to 10 pixels on X through a cycle interpolator, so counts is the
     * number of back-and-forth swings in 1000 ms. For example, 5 gives five swings of 200 ms each.
     */
    public static Animation shakeAnimation(int counts){
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
    public void initView(){
        // When no HintText was given, hintText is null and any hint set by the layout is cleared.
        passwordContent.setHint(hintText);
    }
    private void ChangeShow(){
        // True shows the blue eye, the open lock and plain text. False shows the gray eye, the
        // closed lock and masked dots.
        if(IsVisible){
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_blue);
            changeImage.setImageDrawable(eyeBlue);
            Drawable showImagOpen = getResources().getDrawable(R.drawable.lock_open_black);
            showImage.setImageDrawable(showImagOpen);
            passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_gray);
            changeImage.setImageDrawable(eyeBlue);
            Drawable showImaglock = getResources().getDrawable(R.drawable.lock_black);
            showImage.setImageDrawable(showImaglock);
            passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Runs after either branch so the cursor ends after the last character; for a six-digit
        // entry it lands at 6.
        CharSequence text = passwordContent.getText();
        if(text instanceof Spannable){ // 判断是否为可编辑文本功能
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());  // 将光标移至文字末尾
        }
    }
    public void setShakeAnimation(){
        // Five swings, attached through setAnimation rather than started with startAnimation.
        this.setAnimation(shakeAnimation(5));
    }
    public String GetValue(){
        InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active. The text is
        // returned untrimmed.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(this.getWindowToken(),0);//关闭软键盘
        }
        return passwordContent.getText().toString();
    }
    public void SetValue(String value){
        passwordContent.setText(value);
        InputMethodManager inputMethodMan = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state: it shows the keyboard if hidden and hides it
        // if showing, whatever text was just set.
        inputMethodMan.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public void SetPhoneNumber(){
        // The text becomes plain while IsVisible stays false. The first eye tap therefore keeps it
        // plain (IsVisible becomes true), and only the second tap masks it.
        passwordContent.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public void setTextChangedListener(TextWatcher textWatcher) {
        passwordContent.addTextChangedListener(textWatcher);
    }
}
