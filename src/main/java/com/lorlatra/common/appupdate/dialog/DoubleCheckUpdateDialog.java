/*
 * Presents a second confirmation before updating, with a right button that installs or downloads
 * and a left button that either snoozes the prompt for today or closes the activity. The layout
 * follows the alert style, and the title, brief text and left button label follow both the alert
 * style and the force-update flag. Views are bound from the base constructor, texts and click
 * listeners are set once the update info is stored, and clicks then come back to onClick.
 * startDownload is empty here, so a download request goes only through the download manager.
 */
package com.lorlatra.common.appupdate.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.utils.UpdateEvents;
import com.lorlatra.common.appupdate.utils.UpdateRemindHelper;
import com.weltaria.common.act.BaseAct;

public class DoubleCheckUpdateDialog extends UpdateDialog {


    /**
     * These views are bound in bindViews during the base constructor, so the fields carry no
     * initializers that would reset them.
     */
    private TextView contentView;
    private TextView titleView;
    private Button installButton;
    private int updateState;
    private Button leftButton;


    public DoubleCheckUpdateDialog(Activity activity, UpdateApp updateApp) {
        super(activity, updateApp);
    }

    @Override
    protected void bindViews(View view) {
        contentView = view.findViewById(R.id.tv_update_dialog_content_brief);
        titleView = view.findViewById(R.id.tv_update_dialog_title);
        installButton = view.findViewById(R.id.bt_right);
        leftButton = view.findViewById(R.id.bt_left);
    }

    @Override
    protected void setupViews() {

        // Alert style 0 with force_update 0 shows the old title, brief 02 and a red exit button;
        // any nonzero force_update shows the force title, brief 01 and the not-today label; a
        // nonzero alert style with force_update 0 shows the force title, brief 02 and an exit
        // label in the layout's own colors.
        if (updateInfo != null && updateInfo.getInfo() != null) {
            int alert_style = updateInfo.getInfo().getAlert_style();
            int isForceUpdate = updateInfo.getControl().isForce_update();
            if (alert_style == 0) {
                if (isForceUpdate == 0) {
                    titleView.setText(R.string.update_dialog_title_text_old);
                    contentView.setText(R.string.update_dialog_content_brief_02);
                    leftButton.setBackgroundResource(R.drawable.dbt_update_app_update_bt_red);
                    leftButton.setText(R.string.exit_game);
                    leftButton.setTextColor(activityRef.get().getResources().getColor(R.color.dbt_update_app_update_bt_color_red));
                    installButton.setText(R.string.install_update);
                } else {
                    titleView.setText(R.string.update_dialog_title_text_force);
                    contentView.setText(R.string.update_dialog_content_brief_01);
                    leftButton.setText(R.string.not_remind_today);
                    installButton.setText(R.string.install_update);
                }

            } else {
                //alert_style != 0
                if (isForceUpdate == 0) {
                    titleView.setText(R.string.update_dialog_title_text_force);
                    contentView.setText(R.string.update_dialog_content_brief_02);
                    leftButton.setText(R.string.exit_game);
                    installButton.setText(R.string.install_update);
                } else {
                    titleView.setText(R.string.update_dialog_title_text_force);
                    contentView.setText(R.string.update_dialog_content_brief_01);
                    leftButton.setText(R.string.not_remind_today);
                    installButton.setText(R.string.install_update);
                }
            }


        }


        // Listeners are set even when the update info is missing, in which case the layout's own
        // texts stay in place.
        setClickListeners(installButton, leftButton);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        // Goes through onUpdateClick, which installs an already downloaded file or else requests a
        // download, reporting the click either way.
        if (viewId == R.id.bt_right) {
            onUpdateClick(true);

        } else if (viewId == R.id.bt_left) {

            Activity activity = activityRef.get();

            if (activityRef.get() == null) {
                return;
            }

            // The action follows isConstraint, not the force_update flag that chose the label.
            // Values 1 and 2 snooze the prompt for today; 0 finishes the host activity, which must
            // be a BaseAct for the cast; any other value leaves the dialog open with no effect.
            int constraint = updateInfo.isConstraint();

            if (constraint == 1 || constraint == 2) {
                UpdateRemindHelper.setNotRemindToday(activity);
                UpdateEvents.onRemindLaterClick();
                // UpdateDialog's cancel also clears sDialogShowing.
                cancel();
            } else if (constraint == 0) {
                ((BaseAct) activity).finishAct();
                UpdateEvents.onExitGameClick();
                cancel();
            }


        }

    }

    @Override
    protected int getLayoutRes(UpdateApp updateApp) {
        // Called from the base constructor before updateInfo is set, so it reads the argument.
        // Alert style 1 selects style one; anything else, including missing info, selects the
        // default.
        UpdateAppBean updateAppBean = (UpdateAppBean) updateApp;
        if (updateAppBean == null || updateAppBean.getInfo() == null) {
            return R.layout.dbt_update_double_check_style_default;
        } else if (1 == updateAppBean.getInfo().getAlert_style()) {
            return R.layout.dbt_update_double_check_style_one;
        } else {
            return R.layout.dbt_update_double_check_style_default;
        }
    }

    /**
     * Empty: downloadApp has already handed the update to the download manager before calling
     * this.
     */
    @Override
    void startDownload() {

    }
}
