/*
 * A yes/no dialog. The caller sets the message through setContent and passes a callback that runs
 * only when the confirm button is pressed; either button closes the dialog.
 */
package com.brasaren.version;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brasaren.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Callback callback;
    private TextView title;

    /**
     * The layout must be set before the findViewById calls below, which would otherwise return
     * null.
     */
    public ConfirmDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        setContentView(R.layout.dialog_confirm);
        title = findViewById(R.id.dialog_confirm_title);
        findViewById(R.id.dialog_confirm_sure).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_cancle).setOnClickListener(this);
    }

    /*设置提示内容*/
    public void setContent(String content) {
        title.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses, without calling back.
        if (v.getId() == R.id.dialog_confirm_sure) {
            callback.callback();
        }
        dismiss();
    }
}
