// Stand-in for the ScrollableLayout library (com.scrollablelayout), not served by the registry:
// knows the inner scrolling view, to tell whether it is scrolled to its top.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    private View mContainer;

    public void setCurrentScrollableContainer(View container) {
        mContainer = container;
    }

    /**
     * True when there is no inner view or it cannot scroll further up.
     */
    boolean isTop() {
        return mContainer == null || !mContainer.canScrollVertically(-1);
    }
}
