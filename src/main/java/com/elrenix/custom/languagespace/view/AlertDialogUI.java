/*
 * Wraps a titleless Dialog built from the dialog_alert_ui layout and shown at once by the
 * constructor. The setters then fill in the title, message and buttons of the dialog while it is
 * already on screen.
 */
package com.elrenix.custom.languagespace.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;

/**
 * A prompt that shows itself when made; its buttons run their listeners, which dismiss it.
 */
public class AlertDialogUI {

    private final Dialog mDialog;

    public AlertDialogUI(Context context) {
        mDialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_alert_ui);
        // Shown before any setter runs, so every setter changes views that are already visible,
        // looked up by id in the dialog's content.
        mDialog.show();
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alert_title);
        tvTitle.setText(title);
        // The title is made visible only here, so a dialog without setTitle keeps the title view
        // as the layout declares it.
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        ((TextView) mDialog.findViewById(R.id.alert_message)).setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.alert_positive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.alert_negative, text, listener);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancleAble(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * Shared by both button setters. It sets the text and listener and makes the button visible,
     * so a button never set keeps its layout visibility; closing is left to the listener.
     */
    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = (Button) mDialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
