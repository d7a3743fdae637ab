/*
 * A step header for a three-step flow that colors one of three labels blue according to a postion
 * attribute. The two-argument constructor inflates the labels, reads the attribute and calls
 * chooseText. The one-argument constructor inflates nothing and sets no labels.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class RegistHead extends LinearLayout {
    private TextView stepOne;
    private TextView stepTwo;
    private TextView stepThree;
    private int postion;
    public RegistHead(Context context) {
        super(context);
    }
    public RegistHead(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_regist_head,this,true);
        stepOne = (TextView) findViewById(R.id.stepone);
        stepTwo = (TextView)findViewById(R.id.steptwo);
        stepThree = (TextView)findViewById(R.id.stepthree);
        // attrs must be non-null, and postion must name a string resource holding an integer. A
        // missing attribute gives id 0, and getText then throws; non-numeric text makes
        // Integer.valueOf throw.
        int postionId = attrs.getAttributeResourceValue(null, "postion", 0);
        postion = Integer.valueOf(context.getResources().getText(postionId).toString());

        chooseText();
    }
    private void chooseText(){
        // Only 1, 2 or 3 recolor a label; any other number leaves all three in their layout color.
        switch (postion){
            case 1: stepOne.setTextColor(getResources().getColor(R.color.colorblue));
                break;
            case 2: stepTwo.setTextColor(getResources().getColor(R.color.colorblue));
                break;
            case 3: stepThree.setTextColor(getResources().getColor(R.color.colorblue));
                break;
        }
    }
}
