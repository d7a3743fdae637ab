/*
 * A bottom-docked dialog built in code. Call builder first, then add items and set options through
 * the chained setters, then show. Items go into an inner column above a separate cancel row, and
 * tapping any row dismisses the dialog.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：若干选项加一个“取消”
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout sheetLayout;

    /**
     * Each constant carries the hex text colour applied to its items.
     */
    public enum SheetItemColor {
        Gray("#333333");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * Receives the 1-based position of the tapped item.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before every other method, because it creates the dialog and sheetLayout that they
     * use.
     */
    public ActionSheetDialog builder() {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
        sheetLayout = new LinearLayout(context);
        sheetLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(sheetLayout);
        // The cancel row sits in rootLayout, not in sheetLayout, so it never affects item
        // numbering. Its 8 px top margin shows the gray background as a gap above it.
        TextView cancel = createItem("取消", "#1E88E5");
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = 8;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rootLayout.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);
        Window window = dialog.getWindow();
        // Docked to the bottom and stretched to full width, with the height following its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * which 从1开始，按添加的顺序
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Counts the rows already added: the first call gives 1, the third gives 3. Removing views
        // from sheetLayout would break this numbering.
        final int which = sheetLayout.getChildCount() + 1;
        TextView item = createItem(strItem, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still use the dialog's state.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        sheetLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createItem(String text, String color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.parseColor(color));
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density));
        // A 1 px gap shows the gray root background as a thin divider between rows.
        params.bottomMargin = 1;
        item.setLayoutParams(params);
        return item;
    }
}
