// Stand-in for the multi-line collapsing toolbar library (not served here): the support library's
// CollapsingToolbarLayout under the name that activity_details uses.
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Titles stay on one line here; the library wraps long titles onto several lines.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
