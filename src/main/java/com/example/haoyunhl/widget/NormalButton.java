/*
 * Wraps an inflated Button as a compound widget that reports clicks through its own OnclickEvent
 * callback and can limit that callback to the first click. The constructor reads the button text
 * and the repeat flag from styled attributes. It then installs a click listener that checks
 * isFirst and canContinueClick, and a touch listener that swaps in the pressed background.
 * initClick reopens the first-click gate, setCanContinueClick changes the repeat rule at runtime,
 * and setClickable restyles the inner button and enables or disables it.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class NormalButton extends RelativeLayout implements View.OnClickListener{
    private Button normalButton;
    private boolean isChoosen = false;
    private boolean isFirst = true;//是否为初次点击，区别于重复点击
    private boolean canContinueClick;//是否能重复点击，默认为否
    private OnclickEvent onclickEvent;//设置监听器

    public NormalButton(Context context) {
        this(context , null);
    }
    public NormalButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NormalButton(Context context , AttributeSet attrs , int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_normal_button,this,true);
        normalButton =(Button)findViewById(R.id.normalButton);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalButton);
        String textValue = typedArray.getString(R.styleable.NormalButton_btnText);//获取属性
        normalButton.setText(textValue);
        // Repeat clicking is off unless the mulClickable attribute is true. With it off, only the
        // first click after construction or after initClick reaches the callback.
        canContinueClick = typedArray.getBoolean(R.styleable.NormalButton_mulClickable,false);
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Log.e(  "isfirst",String.valueOf(isFirst));
                // On a first click with a callback set, the callback fires once, the gate closes
                // and the method returns, so that click is never delivered twice. On a first click
                // with no callback, the gate still closes, so a callback set later only hears
                // later clicks, and only when repeats are allowed.
                if(isFirst){
                    if(onclickEvent != null){
                        onclickEvent.onclick();
                        isFirst = false;
                        return;
                    }
                    else{
                        isFirst = false;
                    }
                }
                if(canContinueClick){
                    if(onclickEvent != null ){
                        onclickEvent.onclick();
                    }
                }
            }
        });
        normalButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP change the background. Returning false leaves the event to the
                // Button, so its click listener still runs.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    normalButton.setBackgroundResource(R.drawable.etbluesmall_hover);
                    normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                else if(event.getAction()== MotionEvent.ACTION_UP){
                    normalButton.setBackgroundResource(R.drawable.etbluesmall);
                    normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This first-click branch does not return, so when canContinueClick is true a first click
        // reaches the callback twice: once here and once in the repeat check below.
        if(isFirst){//第一次点击
            if(onclickEvent != null){
                onclickEvent.onclick();
            }
            isFirst = false;
        }
        if(canContinueClick){
            if(onclickEvent != null ){
                onclickEvent.onclick();
            }
        }
    }

    public void setOnclickEvent(OnclickEvent listener){
        onclickEvent = listener;
    }

    public void setCanContinueClick(boolean mulClickable){
        canContinueClick = mulClickable;
    }
    /**
     * Reopens the gate so the next click fires the callback even when repeats are off.
     */
    public void initClick(){
        isFirst = true;
    }

    /**
     * This does not call super, so only the inner button's look and enabled state change. A
     * disabled button receives no clicks and shows the gray background.
     */
    @Override
    public void setClickable(boolean clickable) {
        if(clickable){
            normalButton.setBackground(getResources().getDrawable(R.drawable.etbluesmall));
            normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
            normalButton.setEnabled(true);
        }
        else{
            normalButton.setBackground(getResources().getDrawable(R.drawable.etgray));
            normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
            normalButton.setEnabled(false);
        }
    }

    public interface OnclickEvent{
        void onclick();
    }
}
