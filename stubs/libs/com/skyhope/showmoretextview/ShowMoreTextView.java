// Stand-in for ShowMoreTextView (com.skyhope.showmoretextview, not served): a TextView that
// shortens a long text to the given number of lines or characters, whichever is shorter, and ends
// it with a "more" link that shows the whole text (then a "less" link shortens it again). A short
// text is shown whole. Written from the app's callers.
package com.skyhope.showmoretextview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ShowMoreTextView extends TextView {

    private CharSequence fullText;
    private boolean updating;
    private boolean updatePending;
    private boolean expanded;
    private int showingLine;
    private int showingChar;
    private String showMoreText = "more";
    private String showLessText = "less";
    private int showMoreColor = Color.BLUE;
    private int showLessColor = Color.BLUE;

    public ShowMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!updating) {
            fullText = text != null ? text : "";
            expanded = false;
            if (showingLine > 0 || showingChar > 0) scheduleUpdate();
        }
    }

    public void setShowingLine(int lines) {
        showingLine = lines;
        scheduleUpdate();
    }

    public void setShowingChar(int chars) {
        showingChar = chars;
        scheduleUpdate();
    }

    public void addShowMoreText(String text) {
        showMoreText = text;
        scheduleUpdate();
    }

    public void addShowLessText(String text) {
        showLessText = text;
        scheduleUpdate();
    }

    public void setShowMoreColor(int color) {
        showMoreColor = color;
        scheduleUpdate();
    }

    public void setShowLessTextColor(int color) {
        showLessColor = color;
        scheduleUpdate();
    }

    /** The settings come one by one after the text: shorten once they are all in. */
    private void scheduleUpdate() {
        if (updatePending) return;
        updatePending = true;
        post(() -> {
            updatePending = false;
            update();
        });
    }

    private void update() {
        if (fullText == null) return;
        int cut = cutPosition();
        if (cut < 0) {
            show(fullText);
        } else if (expanded) {
            SpannableStringBuilder text = new SpannableStringBuilder(fullText).append(" ");
            appendLink(text, showLessText, showLessColor, false);
            show(text);
        } else {
            SpannableStringBuilder text = new SpannableStringBuilder(fullText.subSequence(0, cut)).append("... ");
            appendLink(text, showMoreText, showMoreColor, true);
            show(text);
        }
    }

    /** Where the shortened text ends, or -1 when the text is short enough to show whole. */
    private int cutPosition() {
        int cut = -1;
        if (showingChar > 0 && fullText.length() > showingChar) cut = showingChar;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (showingLine > 0 && width > 0) {
            StaticLayout layout = StaticLayout.Builder.obtain(fullText, 0, fullText.length(), getPaint(), width).build();
            if (layout.getLineCount() > showingLine) {
                int end = layout.getLineEnd(showingLine - 1);
                if (cut < 0 || end < cut) cut = end;
            }
        }
        return cut;
    }

    private void appendLink(SpannableStringBuilder text, String link, final int color, final boolean expand) {
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = expand;
                update();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void show(CharSequence text) {
        updating = true;
        super.setText(text, BufferType.SPANNABLE);
        setMovementMethod(LinkMovementMethod.getInstance());
        updating = false;
    }
}
