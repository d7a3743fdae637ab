/*
 * A password field with only an eye toggle on the right and no lock icon. The constructor wires
 * the eye to flip IsVisible, reads an optional HintText resource and applies it through initView.
 * ChangeShow swaps the eye icon and switches between masked and plain display. GetValue and
 * SetValue read and write the field while hiding or toggling the soft keyboard. shakeAnimation
 * builds the same 10-pixel shake used by the other password widgets.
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
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class PasswordEditTextOnlyRight extends RelativeLayout {
    private boolean IsVisible = false;
    private EditText passwordContent;
    private ImageView changeImage;
    private Drawable mShowDrawable;
    private String hintText;
    private boolean hasFoucs;
    public PasswordEditTextOnlyRight(Context context) {
        this(context,null);
    }
    public PasswordEditTextOnlyRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_password_edittext_only_right,this,true);
        passwordContent = (EditText) findViewById(R.id.passwordContent);
        changeImage = (ImageView) findViewById(R.id.changeImage);
        changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsVisible = !IsVisible;
                ChangeShow();
            }
        });
        // HintText is an unprefixed attribute naming a string resource; without it (or without
        // attrs) there is no hint. The id is resolved to text here before initView applies it.
        int hintId = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "HintText", 0);
        hintText = hintId == 0 ? null : context.getResources().getText(hintId).toString();

        initView();
    }
    /**
     * CycleInterpolator(counts) repeats the 0 to 10 pixel move counts times across 1000 ms; for 5,
     * each swing takes 200 ms.
     */
    public static Animation shakeAnimation(int counts){
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
    public void initView(){
        // A missing HintText leaves hintText null, which clears any hint from the layout.
        passwordContent.setHint(hintText);
    }
    private void ChangeShow(){
        // True shows the blue eye and plain text. False shows the gray eye and masked text. No
        // other view changes.
        if(IsVisible){
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_blue);
            changeImage.setImageDrawable(eyeBlue);
            passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            Drawable eyeBlue = getResources().getDrawable(R.drawable.eye_gray);
            changeImage.setImageDrawable(eyeBlue);
            passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Shared by both branches, so the cursor lands after the last character whichever way the
        // display switched.
        CharSequence text = passwordContent.getText();
        if(text instanceof Spannable){ // 判断是否为可编辑文本功能
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());  // 将光标移至文字末尾
        }
    }
    public void setShakeAnimation(){
        // Five swings, attached with setAnimation rather than started with startAnimation.
        this.setAnimation(shakeAnimation(5));
    }
    public String GetValue(){
        InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active. The value is returned
        // without trimming.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(this.getWindowToken(),0);//关闭软键盘
        }
        return passwordContent.getText().toString();
    }
    public void SetValue(String value){
        passwordContent.setText(value);
        InputMethodManager inputMethodMan = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than hides, so a keyboard that is already hidden is shown after the
        // value is set.
        inputMethodMan.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
