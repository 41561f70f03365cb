/*
 * Rejects an insertion into a name field unless every character is an ASCII letter, a digit, a
 * space or one of the listed punctuation marks. A rejected insertion is dropped whole, and the
 * activity's toast is shown if one exists.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects input that contains characters outside the allowed set.
 */
final class AllowedCharFilter implements InputFilter {

    /** Adapter. */
    private InputListAdapter adapter;

    /** 
     * Constructer of filter.
     * @param inputListAdapter Adapter.
     */
    AllowedCharFilter(InputListAdapter inputListAdapter) {
        adapter = inputListAdapter;
    }

    /** {@inheritDoc} */
    @Override
    public final CharSequence filter(CharSequence s, int start, int end,
            Spanned dest, int dstart, int dend) {
        // The whole source sequence is tested. The trailing star also accepts an empty source, so
        // deletions pass.
        if (!s.toString()
                .matches(
                        "([0-9]|[A-Z]|[a-z]|\\]|\\[|!|\\\"|#|\\$|%"
                                + "|&|\\'|\\(|\\)|\\*|\\+|,|-|\\.|\\/|:|;|<|=|>"
                                + "|\\?|@|\\\\|/|\\^|_|\\{|\\}|\\||~| )*")) {
            if (adapter.activity.toast != null) {
                adapter.activity.toast.show();
            }
            return "";
        }
        return s;
    }
}
