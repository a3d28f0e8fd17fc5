package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/** The end icon of a TextInputLayout, shown and hidden by EndIconStartListener and EndIconHideListener. */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }
}
