package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;

import java.util.List;

/**
 * The consent page with HTML content in place of the consent text; its links
 * http://privacy.html and http://xieyi.html open the policy and the agreement.
 */
public class LinkedPrivacyPage extends PrivacyPermissionPage {
    private final String htmlContent;

    public LinkedPrivacyPage(Context context, boolean cancelable, int ageLimit, String htmlContent, List<String> licenceLines,
                             List<PermissionItem> items, AlertActions.ActionListener listener) {
        super(context, cancelable, ageLimit, licenceLines, items, listener);
        this.htmlContent = htmlContent;
    }

    @Override
    protected String getContentHtml() {
        return htmlContent;
    }
}
