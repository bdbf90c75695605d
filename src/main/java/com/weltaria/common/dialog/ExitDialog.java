/*
 * Yes/no dialog built from the dbt_exit_dialog layout, with no title bar, fixed size, dimming and
 * centred placement, all set up once in onCreate. The no button always dismisses; the yes button
 * gets positiveListener only if one was set before onCreate, which Android runs on the first show.
 * An optional ExitDialogListener is told after the dialog starts and stops.
 */
package com.weltaria.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weltaria.common.R;
import com.weltaria.common.utils.CommonUtil;

public class ExitDialog extends Dialog {
    private ExitDialogListener listener;
    private View.OnClickListener positiveListener;

    public ExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ExitDialog(Context context) {
        super(context);
    }

    public void setListener(ExitDialogListener l) {
        listener = l;
    }

    /**
     * Must be called before the first show(): initView reads the listener only during onCreate, so
     * a later call never reaches the button.
     */
    public void setPositiveListener(View.OnClickListener l) {
        positiveListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(getContext());
    }

    private void initView(Context context) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dbt_exit_dialog);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Width and height are the values CommonUtil.dip2px gives for 280 and 200 in this context;
        // dimAmount 0.8 is on Android's 0 (none) to 1 (full) scale.
        lp.width =  CommonUtil.dip2px(context, 280);
        lp.height =  CommonUtil.dip2px(context, 200);
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // With no listener set, no click listener is attached to the yes button here.
        if (positiveListener != null) {
            findViewById(R.id.dbt_exit_submityes_btn).setOnClickListener(positiveListener);
        }

        findViewById(R.id.dbt_exit_submitno_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is optional and runs after the dialog's own onStart; onStop below follows
        // the same order.
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
