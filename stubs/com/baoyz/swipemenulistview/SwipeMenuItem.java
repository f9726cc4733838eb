// Stand-in for the SwipeMenuListView library (com.baoyz), not served by the registry: one menu
// button, its background, icon and width in pixels.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    final Context mContext;
    Drawable mBackground;
    int mIcon;
    int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
