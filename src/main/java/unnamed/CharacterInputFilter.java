/*
 * Rejects a whole typed or pasted chunk if any char in it is a surrogate or an "other symbol",
 * which covers emoji; returning "" drops the chunk and returning null keeps it as given.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_post.AskExpertPost;

/**
 * Keeps emoji and other symbol characters out of the query fields.
 */
public class CharacterInputFilter implements InputFilter {
    public final AskExpertPost activity;

    public CharacterInputFilter(AskExpertPost activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // Emoji outside the basic plane arrive as surrogate pairs, so checking each char on
            // its own still catches them.
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
