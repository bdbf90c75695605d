/*
 * Builds the consent page's view: the consent HTML turned into styled text whose two known links
 * call the page's actions, one bold-titled line per permission item, the licence and age section,
 * and the agree and quit buttons. createView does the work, calling linkify for the text and the
 * superclass's bind helpers for the rest. The constructor only stores what createView later reads.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltaria.common.R;

import java.util.List;

/**
 * The consent page: a text whose links open the privacy policy (ACTION_NONE) and the user
 * agreement (ACTION_SKIP), the permission items, the licence lines, the age badge, and agree
 * (ACTION_CONFIRM) and quit (ACTION_EXTRA) buttons.
 */
public class PrivacyPermissionPage extends PrivacyAlert {
    /**
     * These are the exact href values linkify matches; a link in the HTML with any other URL stays
     * an ordinary web link.
     */
    static final String LINK_PRIVACY = "http://privacy.html";
    static final String LINK_TERMS = "http://xieyi.html";

    private final int ageLimit;
    private final List<String> licenceLines;
    private final List<PermissionItem> items;

    public PrivacyPermissionPage(Context context, boolean cancelable, int ageLimit, List<String> licenceLines,
                                 List<PermissionItem> items, AlertActions.ActionListener listener) {
        super(context, listener);
        // cancelable is the superclass's field, and it is set here before any view is built.
        this.cancelable = cancelable;
        this.ageLimit = ageLimit;
        this.licenceLines = licenceLines;
        this.items = items;
    }

    /**
     * The page's text as HTML.
     */
    protected String getContentHtml() {
        // A subclass can override this to show other HTML, whose links are still matched against
        // LINK_PRIVACY and LINK_TERMS.
        return context.getString(R.string.privacy_consent_text);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.privacy_permission_page, null);
        TextView content = root.findViewById(R.id.privacy_content);
        content.setText(linkify(getContentHtml()));
        // Without a movement method, the clickable spans set by linkify receive no taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout itemViews = root.findViewById(R.id.privacy_items);
        // With no items, the container is hidden rather than left as empty space.
        if (items == null || items.isEmpty()) {
            itemViews.setVisibility(View.GONE);
        } else {
            for (PermissionItem item : items) {
                SpannableStringBuilder text = new SpannableStringBuilder(item.title);
                // The bold span covers only the title because it is set before the item text is
                // appended, and EXCLUSIVE_EXCLUSIVE keeps it from growing. A title "Camera: "
                // bolds characters 0 to 8, and the appended text starts plain at 8.
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView view = new TextView(context);
                view.setText(text.append(item.text));
                itemViews.addView(view);
            }
        }
        bindLicenceAndAge(root, licenceLines, ageLimit);
        bindButton(root, R.id.privacy_agree, ACTION_CONFIRM);
        bindButton(root, R.id.privacy_quit, ACTION_EXTRA);
        return root;
    }

    /**
     * The HTML as text, with its privacy and agreement links turned into the page's actions.
     */
    private CharSequence linkify(String html) {
        // The result of Html.fromHtml is copied into a builder so that spans can be added and
        // removed.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        // getSpans returns an array, so replacing spans inside the loop doesn't disturb the
        // iteration.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final int action;
            if (LINK_PRIVACY.equals(span.getURL())) {
                action = ACTION_NONE;
            } else if (LINK_TERMS.equals(span.getURL())) {
                action = ACTION_SKIP;
            } else {
                continue;
            }
            // The ClickableSpan takes the URLSpan's exact range before the URLSpan is removed,
            // which leaves the new span as the only link on that text.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onAction(action);
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
        }
        return text;
    }

    /**
     * One permission line: the title rendered bold, then the text appended directly, so any
     * separator must be part of the title.
     */
    public static class PermissionItem {
        final String title;
        final String text;

        public PermissionItem(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }
}
