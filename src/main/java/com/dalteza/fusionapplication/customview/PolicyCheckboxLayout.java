/*
 * Inflates a checkbox with a policy text beside it and forwards its events to one
 * OnPolicyClickListener: checkbox toggles become onCheckChanged, and taps on the text become
 * onTextClick. The XML attribute read in setTheme picks a text style for a registration or generic
 * policy. The setPolicyText overloads fill the text, and the spannable one also makes embedded
 * links tappable.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import theme.ThemeModel;

import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import styleable.AccordionStyleables;

public class PolicyCheckboxLayout extends RelativeLayout {
    private AttributeSet attrs;
    private ThemeModel theme;
    private CustomCheckBox checkBox;
    private CustomTextView textView;
    private OnPolicyClickListener listener;

    public PolicyCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initialize runs, because setTheme reads these attributes during
        // construction.
        this.attrs = attrs;
        initialize(context);
    }

    private void initialize(Context context) {
        theme = ViewUtils.getInstance(context).getTheme();
        LayoutInflater.from(context).inflate(R.layout.terms_and_condition_layout, this, true);
        checkBox = findViewById(R.id.cb_terms);
        checkBox.setCustomOnCheckedChangeListener(this::handleCheckChanged);
        textView = findViewById(R.id.tv_terms);
        textView.setOnClickListener(this::handleTextClick);
        setTheme(context);
    }

    private void handleCheckChanged(CompoundButton button, boolean isChecked) {
        // Events that arrive before a listener is set are dropped, not queued.
        if (this.listener != null) {
            this.listener.onCheckChanged(isChecked);
        }
    }

    private void handleTextClick(View view) {
        if(listener != null) {
            listener.onTextClick();
        }
    }

    private void setTheme(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, AccordionStyleables.policyCheckbox);
        // Index 0 is the first attribute of the policyCheckbox styleable; a missing attribute
        // gives null, which skips styling.
        String policyType = attributes.getString(0);
        // Recycled straight after the read, since a TypedArray must not be used once it is
        // returned.
        attributes.recycle();
        if(policyType != null) {
            // Any other value matches no case and keeps the layout's own text style.
            switch (policyType) {
                case "registration_policy":
                    // A size of zero or less leaves the text size from the layout.
                    if(theme.policyTextSize > 0) {
                        textView.setTextSize(theme.policyTextSize);
                    }
                    textView.setTextColor(Color.WHITE);
                    break;
                case "generic_policy":
                    textView.setTextColor(Color.BLACK);
                    break;
            }
        }
    }

    public boolean isPolicyChecked() {
        return checkBox.isChecked();
    }

    public void underlineText() {
        if (this.textView != null) {
            // OR-ing keeps the existing paint flags and only adds the underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void setChecked(boolean isChecked) {
        if (this.checkBox != null)
            this.checkBox.setChecked(isChecked);
    }

    public void setOnPolicyClickListener(OnPolicyClickListener listener) {
        this.listener = listener;
    }

    public void setPolicyText(int resId) {
        if (this.textView != null)
            this.textView.setText(resId);
    }

    public void setPolicyText(String text) {
        if (this.textView != null)
            this.textView.setText(text);
    }

    public void setPolicyText(SpannableString text) {
        if (this.textView != null) {
            this.textView.setText(text);
            // Without this movement method, ClickableSpans in the text would show but not react to
            // taps.
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public interface OnPolicyClickListener {
        void onCheckChanged(boolean isChecked);

        void onTextClick();
    }
}
