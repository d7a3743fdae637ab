/*
 * Same labelled, clearable input as DeleteEditText but inflated from widget_delete_edittext_four.
 * Hint and label ids come from the "hintText" and "headText" attributes, defaulting to
 * inputUsername and namequote, and init applies them after finding the child views.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class DeleteEditTextFour extends RelativeLayout {
    private EditText editContent;
    private ImageView deleteImage;
    private TextView  warnText;
    private int  thisHintText  ;
    private int  thisheadText  ;

    public DeleteEditTextFour(Context context){
        this(context,null);
    }

    public DeleteEditTextFour(Context context, AttributeSet attrs) {
         super(context, attrs);
         LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext_four, this, true);
        // Read before init because init uses both ids; a null attrs, as from the one-argument
        // constructor, takes the defaults.
        thisHintText = attrs == null ? R.string.inputUsername
                : attrs.getAttributeResourceValue(null,"hintText",R.string.inputUsername);
                                                                         //拿到父控件的内容（命名空间，属性名字，默认值）
        thisheadText= attrs == null ? R.string.namequote
                : attrs.getAttributeResourceValue(null,"headText",R.string.namequote);
        init();
    }

    private void init(){
        editContent= (EditText) findViewById(R.id.editContent);
        warnText=(TextView)findViewById(R.id.warnText);
        deleteImage=(ImageView)findViewById(R.id.deleteImage);
        // The clear button empties the field, after which GetValue returns "".
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
        editContent.setHint(thisHintText);

        CharSequence headtext =getResources().getText(thisheadText);
        warnText.setText(headtext);
    }

    public  String GetValue(){
       // Trimmed, so surrounding whitespace never reaches the caller.
       return editContent.getText().toString().trim();
    }
    public void SetValue(String value ){
        editContent.setText(value);
        // Setting a value also gives the field focus.
        editContent.requestFocus();
    }
}
