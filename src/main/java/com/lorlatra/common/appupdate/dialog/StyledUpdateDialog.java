package com.lorlatra.common.appupdate.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.utils.UpdateEvents;

/**
 * An update dialog whose layout a subclass picks: bt_right updates, bt_left is "later".
 * getLayoutRes and bindViews run inside the base constructor, so the fields they write have no
 * initializer here (one would run afterwards and overwrite them).
 */
public abstract class StyledUpdateDialog extends UpdateDialog {
    /** Set by a subclass's getLayoutRes: false when it picked a non-default layout. */
    protected boolean defaultStyle;
    private Button updateButton;
    private Button laterButton;

    public StyledUpdateDialog(Activity activity, UpdateApp updateApp) {
        super(activity, updateApp);
    }

    @Override
    protected void bindViews(View view) {
        updateButton = view.findViewById(R.id.bt_right);
        laterButton = view.findViewById(R.id.bt_left);
    }

    @Override
    protected void setupViews() {
        setClickListeners(updateButton, laterButton);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.bt_right) {
            onUpdateClick(true);
        } else if (viewId == R.id.bt_left) {
            // A forced update (constraint 0) cannot be put off: the dialog stays.
            if (updateInfo.isConstraint() != 0) {
                UpdateEvents.onRemindLaterClick();
                cancel();
            }
        }
    }

    @Override
    void startDownload() {

    }
}
