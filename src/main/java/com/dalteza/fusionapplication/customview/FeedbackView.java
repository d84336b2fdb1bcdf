/*
 * Inflates a one-row feedback layout and shows text in one of two looks: highlighted (theme accent
 * background, white text) or plain (white background, the app's text color). setFeedback sets the
 * text and the look together, and setHighlighted can switch the look alone later.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import theme.ThemeModel;

import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

public class FeedbackView extends FrameLayout {
    private CustomTextView textView;
    ThemeModel theme;

    public FeedbackView(Context context, ThemeModel theme) {
        super(context);
        this.theme = theme;
        LayoutInflater.from(context).inflate(R.layout.row_feedback, this);
        // During construction the view has no parent yet, so getRootView() is this layout and the
        // search reaches the freshly inflated child.
        this.textView = getRootView().findViewById(R.id.tvFeedBack);
        ViewUtils.applyTheme(this.textView, theme);
    }

    public void setFeedback(String feedback, boolean isHighlighted) {
        textView.setText(feedback);
        setHighlighted(isHighlighted);
    }

    public void setHighlighted(boolean isHighlighted) {
        if (isHighlighted) {
            ViewUtils.setBackgroundColor(textView, theme.accentColor);
            textView.setTextColor(Color.WHITE);
        } else {
            ViewUtils.setBackgroundColor(textView, Color.WHITE);
            textView.setTextColor(getResources().getColor(R.color.text_color));
        }
    }
}
