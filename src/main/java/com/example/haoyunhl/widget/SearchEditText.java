/*
 * Compound search box that inflates a layout with an EditText and an icon, taking both the icon
 * and the hint from XML attributes. It reports the trimmed text to one Callback after every edit
 * and whenever the field gains focus. SetValue replaces the text with the watcher detached, so
 * that change never reaches the callback. SetCallback must run before the user types or focuses
 * the field, because both paths call mCallback directly.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class SearchEditText extends RelativeLayout{
	private EditText searchContent;
	private ImageView showImage ;
	private Callback mCallback;
	private boolean IsVisible = true;                 //当前是否显示
	private boolean hasFoucs; 
	private Drawable mShowDrawable;
	
	public interface Callback{
		void onChange(String v);
	}
	
	
	public SearchEditText(Context context){	
		this(context,null);
	}
	
	public SearchEditText(Context context ,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_search_edittext, this, true);
		searchContent = (EditText) findViewById(R.id.searchContent);
		showImage = (ImageView) findViewById(R.id.showImage);
		
		// The icon and hint come from unnamespaced attributes and fall back to ser_icon and
		// Inputboatname when the attribute (or attrs) is absent.
		int search = attrs == null ? R.drawable.ser_icon : attrs.getAttributeResourceValue(null, "showImage", R.drawable.ser_icon);
		showImage.setImageResource(search);
		
		int id = attrs == null ? R.string.Inputboatname : attrs.getAttributeResourceValue(null, "searchContent", R.string.Inputboatname);  
		searchContent.setHint(id);
		// The watcher field is initialised right after super(), before the rest of the
		// constructor, so it already exists here.
		searchContent.addTextChangedListener(watcher);
		searchContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus reports the current value even when nothing changed; losing focus
				// reports nothing.
				if (hasFocus) {
					String value = searchContent.getText().toString().trim(); 
					mCallback.onChange(value);
				}
				
			}
		});
	
	}
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Trims before reporting, so "  ab " arrives as "ab".
			if (searchContent.getText() != null ) {
				String value = searchContent.getText().toString().trim(); 
				mCallback.onChange(value);
			}	
		}
	};
	
	public String GetValue(){
		// Returns the untrimmed text, so " ab " comes back as " ab " here although the callback
		// got "ab".
		return searchContent.getText().toString();
	}
	    
	
	public void SetValue(String value){
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
    	imm.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);     
    	// The watcher is detached so that this setText does not fire the callback, and it is
    	// reattached afterwards.
    	searchContent.removeTextChangedListener(watcher); 
    	searchContent.setText(value);
    	// Places the cursor at the end; value must not be null, or length() throws.
    	searchContent.setSelection(value.length());
    	searchContent.addTextChangedListener(watcher); 
	}
	
	public void SetCallback(Callback callback){
		mCallback = callback;
	}
}
