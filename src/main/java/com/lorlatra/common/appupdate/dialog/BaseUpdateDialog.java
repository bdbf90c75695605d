/*
 * Wraps an Android Dialog whose content view comes from the subclass. The constructors inflate the
 * layout from getLayoutRes, pass it to onViewCreated, size the window to 80% of the display width
 * with a transparent background, and end by calling onInit. The activity is held only through a
 * weak reference, so getActivity can return null once it is gone. Cancelability is read from
 * overridable hooks during construction and can be applied again with updateCancelable. A
 * DialogCallback set through setCallback hears about dismissal, and onViewAction lets it decide
 * whether a view action closes the dialog.
 */
package com.lorlatra.common.appupdate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.utils.UpdateUtils;
import com.weltaria.common.utils.LogUtil;

import java.lang.ref.WeakReference;

public abstract class BaseUpdateDialog {
    /**
     * Held weakly, so the dialog does not keep the activity reachable; get() returns null once it
     * is collected.
     */
    public WeakReference<Activity> activityRef;
    protected UpdateAppBean updateApp;
    private final Dialog dialog;
    private DialogCallback callback;
    /**
     * Stays 0 unless the update constructor computes it; updateLayoutParams applies it as the
     * window width.
     */
    private int dialogWidth = 0;
    private final Window window;

    /**
     * Builds the dialog without update data, so getLayoutRes receives a null updateApp. Only this
     * constructor removes the title bar, and it sets the width after the content view while
     * leaving the height from the style.
     */
    public BaseUpdateDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        dialog = new Dialog(activity, R.style.dbtPolicy_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView(activity));
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);

        window.setAttributes(p);
        onInit();
    }

    protected void updateLayoutParams() {
        if (window == null) { // window is not assigned yet while the constructor builds the content view
            return;
        }
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = dialogWidth;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }


    public BaseUpdateDialog(Activity activity, UpdateApp updateApp) {
        // Assigned first because createContentView below passes it to getLayoutRes; subclass
        // fields are still unset at that point.
        this.updateApp = (UpdateAppBean)updateApp;
        activityRef = new WeakReference<>(activity);
        dialog = new Dialog(activity, R.style.dbtPolicy_dialog_style);
        Display d = activity.getWindowManager().getDefaultDisplay();//为获取屏幕宽、高
        window = dialog.getWindow();

        // Clearing the decor padding lets the content fill the computed width.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Eighty percent of the display width, truncated: a 1080-pixel display gives 864. Kept in
        // the field so updateLayoutParams can apply it again.
        dialogWidth = (int) (d.getWidth() * 0.8);


        p.width =dialogWidth;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(p);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.log("AppUpdate", "dialogOnCancel");
            }
        });
        // The layout is inflated here, inside any subclass's super constructor call, so subclass
        // hooks reached from here see only fields this class has already assigned.
        dialog.setContentView(createContentView(activity));
        // Both hooks are called before a subclass constructor body runs; a subclass whose answer
        // depends on its own state must call updateCancelable afterwards.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        onInit();
    }

    public BaseUpdateDialog(Activity activity, DialogCallback callback) {
        this(activity);
        setCallback(callback);
    }

    protected void onInit() {}

    /**
     * Re-reads both hooks so overrides can reflect state set after construction.
     */
    public void updateCancelable() {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
    }

    private View createContentView(Context context) {
        return inflateContentView(context);
    }

    protected View inflateContentView(Context context) {
        // onViewCreated runs on the inflated view before it becomes the dialog's content, so
        // subclasses bind their views there.
        final View view = UpdateUtils.inflateView(context, getLayoutRes(updateApp));
        onViewCreated(view);
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutRes(UpdateApp updateApp);

    protected void onViewCreated(final View view) {
    }

    protected boolean isCancelable() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public void setCallback(final DialogCallback callback) {
        this.callback = callback;
        // The listener reads the callback field at dismiss time, so the latest setCallback wins;
        // each call also replaces the dialog's single dismiss listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BaseUpdateDialog.this.callback.onDismissed();
            }
        });
    }

    /**
     * A callback must be set first. A true result from onAction closes the dialog, and the dismiss
     * listener then calls onDismissed.
     */
    void onViewAction(View view, int action) {
        if (callback.onAction(view.getId(), action)) {
            cancel();
        }
    }

    public interface DialogCallback {

        void onDismissed();

        boolean onAction(int viewId, int action);
    }


    protected Activity getActivity() {
        // Null when no reference is held or the activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public void cancel() {
        if (dialog != null) {
            // Dialog.cancel fires the cancel listener and then dismisses, so the dismiss listener
            // runs on both cancel and dismiss.
            dialog.cancel();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
