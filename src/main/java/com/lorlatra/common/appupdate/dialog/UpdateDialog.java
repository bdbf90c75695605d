/*
 * Adds update behavior on top of BaseUpdateDialog: subclasses bind views while the base
 * constructor inflates the layout, then fill them in setupViews once the update info is stored.
 * The user can cancel the dialog only when there is no update info. The update action installs a
 * file that is already downloaded, or else asks the download manager to fetch it and calls the
 * subclass's startDownload. The static sDialogShowing flag is cleared on cancel, on dismiss and in
 * the dismiss callback.
 */
package com.lorlatra.common.appupdate.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.managers.UpdateDownloadManager;
import com.lorlatra.common.appupdate.utils.UpdateEvents;
import com.lorlatra.common.appupdate.utils.UpdateUtils;
import com.weltaria.common.utils.ToastHelper;

public abstract class UpdateDialog extends BaseUpdateDialog implements View.OnClickListener {
    /**
     * Shared by all instances; cleared here on cancel, dismiss and in the dismiss callback.
     */
    public static boolean sDialogShowing = false;
    protected boolean updateHandled = false;
    /**
     * Same object as the base class's updateApp, stored again after the base constructor returns;
     * it is null while that constructor runs.
     */
    protected UpdateAppBean updateInfo;
    private Bundle savedState;

    public UpdateDialog(Activity activity, UpdateApp updateInfo) {
        // The base constructor inflates the layout and reads both cancel hooks while updateInfo is
        // still null, so both report true at that point.
        super(activity, updateInfo);
        this.updateInfo = (UpdateAppBean) updateInfo;
        setupViews();
        // Applies the flags again now that updateInfo is set: with update info present, neither
        // back nor an outside touch closes the dialog.
        updateCancelable();


        // Replaces any earlier callback: dismissal clears sDialogShowing, and onAction always
        // returns false, so onViewAction never closes the dialog.
        setCallback(new DialogCallback() {
            @Override
            public void onDismissed() {
                sDialogShowing = false;
            }

            @Override
            public boolean onAction(int viewId, int action) {
                return false;
            }
        });
    }

    abstract void startDownload();

    /**
     * Stores the bundle, lets the subclass react in onRestoreState and returns this for chaining.
     */
    public UpdateDialog restoreState(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        onRestoreState(savedInstanceState);
        return this;
    }

    protected void onRestoreState(Bundle savedInstanceState){

    }

    protected abstract void setupViews();

    @Override
    protected void onViewCreated(final View view) {
        super.onViewCreated(view);
        bindViews(view);
    }

    protected abstract void bindViews(View view);


    @Override
    protected boolean isCancelable() {
        return hasNoUpdateInfo();
    }


    private boolean hasNoUpdateInfo() {
        return updateInfo ==null;
    }


    @Override
    protected boolean isCanceledOnTouchOutside() {
        return hasNoUpdateInfo();
    }

    /**
     * Routes clicks from every given view to this dialog's onClick; each view must be non-null.
     */
    void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }

    }

    void onUpdateClick(boolean reportClick) {

        // A file already downloaded for this update is installed directly; otherwise a download is
        // requested.
        if (UpdateUtils.isDownloaded(updateInfo)) {
            install(reportClick);
        } else {
            downloadApp(reportClick);
        }
    }

    /**
     * reportClick only decides whether the click is reported. A constraint of 0 keeps the dialog open
     * after install.
     */
    public void install(boolean reportClick) {
        UpdateUtils.installApk(this.getActivity(), UpdateUtils.getApkFile(updateInfo));
        if (reportClick) {
            UpdateEvents.onInstallClick();
        }
        if (updateInfo.isConstraint() != 0) {
            cancel();
        }
    }

    public void downloadApp(boolean reportClick) {

        // Without a network only a toast is shown; nothing is reported and no download starts.
        if (!UpdateUtils.isNetworkAvailable(activityRef.get())) {
            ToastHelper.getInstance().showToast(activityRef.get().getString(R.string.please_check_network));
            return;
        }

        // The manager receives the update before onDownloadRequested is called on it.
        UpdateDownloadManager.getInstance().setUpdateApp(updateInfo);
        UpdateDownloadManager.getInstance().onDownloadRequested();

        if (reportClick) {
            UpdateEvents.onDownloadClick();
        }

        // The subclass hook runs last, after the manager has the request and the click has been
        // reported.
        startDownload();

    }


    @Override
    public void cancel() {
        // Cleared before the base cancel, whose dismiss listener clears it again.
        sDialogShowing = false;
        super.cancel();
    }

    @Override
    public void dismiss() {
        sDialogShowing = false;
        super.dismiss();
    }
}
