/*
 * Labelled input field with a clear button, inflated from widget_delete_edittext. The constructor
 * reads string resource ids for the hint and the label from unnamespaced XML attributes, and init
 * then finds the child views and applies those ids, so the ids must be read before init runs.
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

public class DeleteEditText extends RelativeLayout {
    private EditText editContent;
    private ImageView deleteImage;
    private TextView  warnText ;
    private int  thisHintText  ;
    private int  thisheadText  ;

    public DeleteEditText(Context context){
        this(context,null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
         super(context, attrs);
         LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext, this, true);
        // Both fields hold resource ids, not text. The defaults inputUsername and namequote apply
        // when the attribute is missing or attrs is null.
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
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
        editContent.setHint(thisHintText);
        // The label is resolved through getText, so a styled string resource keeps its styling.
        CharSequence headtext =getResources().getText(thisheadText);
        warnText.setText(headtext);

    }

    /**
     * Leading and trailing spaces are trimmed, so input made only of spaces reads as "".
     */
    public  String GetValue(){
       return editContent.getText().toString().trim();
    }
    public void SetValue(String value ){
        // The field also takes focus after the text is set.
        editContent.setText(value);
        editContent.requestFocus();
    }
}
