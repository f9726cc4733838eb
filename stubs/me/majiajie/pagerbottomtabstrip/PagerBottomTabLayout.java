// Stand-in for the pager-bottom-tab-strip library (me.majiajie), not served by the registry:
// a bottom bar of tabs (icon over text), written from MainActivity's calls.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PagerBottomTabLayout extends LinearLayout {

    public PagerBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Starts a new set of tabs; build() puts them into this layout.
     */
    public TabStripBuild builder() {
        return new TabStripBuild(this);
    }
}
