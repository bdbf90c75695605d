/*
 * Shows an update prompt topped by a banner image. The layout is chosen from the alert style, and
 * once the views are set up the banner is fetched with Volley from the background URL in the
 * update info. getLayoutRes and bindViews run while the base constructor builds the content view,
 * and setupViews runs after it, so the image view exists before any request is made. A failed
 * fetch shows a bundled picture in place of the banner.
 */
package com.lorlatra.common.appupdate.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.utils.UpdateUtils;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.LogUtil;

public class BannerUpdateDialog extends StyledUpdateDialog  {
    /**
     * Has no initializer because bindViews assigns it while the base constructor runs, before this
     * class's field initializers; an initializer would reset it to null afterwards.
     */
    private ImageView headImage;
    /** One queue for every banner dialog, so its threads start once and hold no activity. */
    private static RequestQueue queue;

    public BannerUpdateDialog(Activity activity, UpdateApp updateApp) {
        super(activity, updateApp);
    }

    @Override
    protected int getLayoutRes(UpdateApp updateApp) {
        // Runs from the base constructor with the raw update object. Alert style 1 picks the
        // style-one layout and clears defaultStyle; a null update, null info or any other style
        // keeps the default layout with defaultStyle true.
        defaultStyle = true;
        UpdateAppBean updateAppBean = (UpdateAppBean) updateApp;
        if (updateAppBean == null || updateAppBean.getInfo() == null) {
            LogUtil.logError("AppUpdate","mUpdateApp == null || mUpdateApp.getInfo()==null");
            return R.layout.dbt_update_with_banner_style_default;
        } else if (1 == (updateAppBean.getInfo().getAlert_style()) ) {
            defaultStyle = false;
            return R.layout.dbt_update_with_banner_style_one;
        }else {
            return R.layout.dbt_update_with_banner_style_default;
        }

    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        headImage = view.findViewById(R.id.iv_update_dialog_head);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (updateInfo != null && updateInfo.getInfo() != null) {

            String update_bg_picture_url = updateInfo.getInfo().getApp_update_bg_url();
            // Only a non-empty background URL starts a request; otherwise the image view keeps
            // what the layout gives it.
            if (!TextUtils.isEmpty(update_bg_picture_url)) {
                loadBannerImage(update_bg_picture_url, headImage);
            }

        }
    }
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }


    /**
     * Requests the image scaled to at most the screen width and the height derived from the 255dp
     * dimension, center-cropped in ARGB_8888. Volley delivers both listeners on the main thread,
     * so they may set the image directly.
     */
    public void loadBannerImage(String imgUrl, final ImageView imageView) {

        // getDimension already returns pixels for the current density; the value then goes through
        // convertDimension before it becomes the request's maximum height.
        float dp_255 = activityRef.get().getResources().getDimension(R.dimen.dp_255);
        ImageRequest request = new ImageRequest(imgUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        final Bitmap bmp = (Bitmap) response;
                        showBitmap(bmp);
                    }

                    public void showBitmap(Bitmap bmp) {
                        imageView.setImageBitmap(bmp);
                    }
                }, BaseActivityHelper.getScreenWidth(activityRef.get()) , UpdateUtils.convertDimension(dp_255,activityRef.get()),
                ImageView.ScaleType.CENTER_CROP,
                Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any load or decode failure shows the bundled update picture instead of the
                // banner.
                imageView.setImageResource(R.drawable.dbt_update_app_update_picture);
            }
        });
        // 加入到请求队列
        if (queue == null) {
            // Built on the first banner load; later dialogs add their requests to the same queue.
            queue = Volley.newRequestQueue(activityRef.get().getApplicationContext());
        }
        queue.add(request);

    }


}
