/*
 * Compound password field that inflates a layout holding an EditText and two icons. Tapping the
 * eye icon flips IsVisible and calls ChangeShow, which swaps both icons and switches the text
 * between masked and plain. The hint is read once from XML in the constructor and applied by
 * initView. GetValue and SetValue toggle the soft keyboard around reading or writing the text.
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

public class RightPasswordEditText extends RelativeLayout{
	private EditText passwordContent;
	private ImageView showImage ;
	private ImageView changeImage ;
	private boolean hasFoucs; 
	/**
	 * ChangeShow does not run at construction, so the layout decides the first icons and masking
	 * until the first tap.
	 */
	private boolean IsVisible = false;                 //当前是否显示
	private Drawable mShowDrawable;
	private String hintText;
	
	
	public RightPasswordEditText(Context context){
		// With null attrs the hint stays null.
		this(context,null);
	}
	
	public RightPasswordEditText(Context context ,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_right_password_edittextt, this, true);
		passwordContent = (EditText) findViewById(R.id.passwordContent);		
		showImage = (ImageView) findViewById(R.id.showImage);
		changeImage = (ImageView) findViewById(R.id.changeImage);
		changeImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				IsVisible = !IsVisible;			
				ChangeShow();
			}
			
		});
		
		// The hint comes from an unnamespaced "HintText" attribute holding a string resource id;
		// without it (or without attrs) there is no hint.
		int id = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "HintText", 0);  
		hintText = id == 0 ? null : context.getResources().getText(id).toString();
		initView();
	}
	
	/**
	 * 左右晃能性效果
	 */
	public static Animation shakeAnimation(int counts){
		// Because CycleInterpolator swings between -1 and 1, the view moves between -10 and +10
		// pixels. With counts 5 over 1000 ms, that gives five swings of about 200 ms each.
		Animation translateAnimation = new TranslateAnimation(0,  10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
	
	public void initView(){
		// Passing a null hint clears any hint the layout set.
		passwordContent.setHint(hintText);

	}
		    
		   private void ChangeShow() {
		        if (IsVisible) {		   
		        	Drawable find_friends = getResources().getDrawable(R.drawable.eye_blue);
		        	changeImage.setImageDrawable(find_friends);
		        	Drawable drawable2 = getResources().getDrawable(R.drawable.lock_open_black);
		        	showImage.setImageDrawable(drawable2);
		            passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		        } else {
		        	Drawable find_friends = getResources().getDrawable(R.drawable.eye_gray);
		        	changeImage.setImageDrawable(find_friends);
		        	Drawable drawable2 = getResources().getDrawable(R.drawable.lock_black);
		        	showImage.setImageDrawable(drawable2);
		        	 passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
		        }
		        // Moves the cursor back to the end of the text after the transformation changes.
		        CharSequence text = passwordContent.getText();
		        if (text instanceof Spannable) {
			            Spannable spanText = (Spannable) text;
			            Selection.setSelection(spanText, text.length());
		        }
		    }
		   
		   /**
		     * 显示晃能效果
		     */
		    public void setShakeAnimation(){
		    	// setAnimation only attaches the animation, which plays when the view is next
		    	// drawn; each call creates a new five-cycle shake.
		    	this.setAnimation(shakeAnimation(5));
		    }
		    
		    public String GetValue(){
		    	InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		    	// toggleSoftInput flips the keyboard's state rather than only hiding it, so the
		    	// result depends on whether the keyboard is showing.
		    	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
		        return passwordContent.getText().toString();
		    }
		    
		    
		    public void SetValue(String value){
		    	passwordContent.setText(value);
		    	InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		    	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
		    }
}
