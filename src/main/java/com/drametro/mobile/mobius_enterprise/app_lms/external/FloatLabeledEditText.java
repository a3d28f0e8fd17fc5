package com.drametro.mobile.mobius_enterprise.app_lms.external;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

// A text field whose hint stands as its label.
public class FloatLabeledEditText extends AppCompatEditText {
    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextString() {
        return String.valueOf(getText());
    }
}
