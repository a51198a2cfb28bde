// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview, not served): a TextView whose
// setHtml renders the HTML with android.text.Html. Written from the app's callers.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        // Links stay unclickable here because no movement method is set, while the real setHtml
        // makes them clickable and handles more tags, such as lists.
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
