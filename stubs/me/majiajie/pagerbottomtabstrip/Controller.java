// Stand-in for the pager-bottom-tab-strip library (me.majiajie), not served by the registry:
// selects tabs on click, tells the listeners, and shows a red dot on a tab on request.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public class Controller {
    private final List<Item> mItems;
    private final List<TabView> mTabs = new ArrayList<>();
    private final List<OnTabItemSelectListener> mListeners = new ArrayList<>();
    private int mSelected;

    Controller(PagerBottomTabLayout layout, List<Item> items) {
        mItems = items;
        layout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TabView tab = new TabView(layout.getContext(), items.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            layout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        select(0);
    }

    public void addTabItemClickListener(OnTabItemSelectListener listener) {
        mListeners.add(listener);
    }

    /**
     * Shows or hides the red dot on tab index.
     */
    public void setDisplayOval(int index, boolean display) {
        if (index < 0 || index >= mTabs.size()) return;
        mTabs.get(index).setOval(display);
    }

    private void onTabClick(int index) {
        Object tag = mItems.get(index).text;
        if (index == mSelected) {
            for (OnTabItemSelectListener listener : mListeners) {
                listener.onRepeatClick(index, tag);
            }
            return;
        }
        select(index);
        for (OnTabItemSelectListener listener : mListeners) {
            listener.onSelected(index, tag);
        }
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setChecked(i == index);
        }
    }

    static class Item {
        final int icon, checkedIcon, checkedColor;
        final String text;

        Item(int icon, int checkedIcon, String text, int checkedColor) {
            this.icon = icon;
            this.checkedIcon = checkedIcon;
            this.text = text;
            this.checkedColor = checkedColor;
        }
    }

    /**
     * Icon over text; the red dot is drawn at the top right of the icon.
     */
    private static class TabView extends LinearLayout {
        private final Item mItem;
        private final ImageView mIcon;
        private final TextView mText;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean isOval;

        TabView(Context context, Item item) {
            super(context);
            mItem = item;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setWillNotDraw(false);
            mPaint.setColor(Color.RED);
            mIcon = new ImageView(context);
            addView(mIcon);
            mText = new TextView(context);
            mText.setText(item.text);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mText.setGravity(Gravity.CENTER);
            addView(mText);
        }

        void setChecked(boolean checked) {
            mIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), checked ? mItem.checkedIcon : mItem.icon));
            mText.setTextColor(checked ? mItem.checkedColor : Color.GRAY);
        }

        void setOval(boolean oval) {
            isOval = oval;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (isOval) {
                float radius = 4 * getResources().getDisplayMetrics().density;
                canvas.drawCircle(mIcon.getRight() + radius, mIcon.getTop() + radius, radius, mPaint);
            }
        }
    }
}
