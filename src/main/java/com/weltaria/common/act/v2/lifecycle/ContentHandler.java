/*
 * Receives views and layouts set through AbstractActivity, and releases current content.
 */
package com.weltaria.common.act.v2.lifecycle;

import android.view.View;

public interface ContentHandler {
    void releaseContent();

    void setContentView(View view);

    void setContentLayout(int layoutResId);

}
