package com.baoyz.swipemenulistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.view.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * AlarmListActivity deletes the alarm of the row whose menu button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void reportsTheRowWhoseMenuItemWasChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Context context = activity;
        SwipeMenuListView lv = new SwipeMenuListView(context, null);
        lv.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setWidth(90);
                deleteItem.setIcon(R.drawable.icon_heart);
                menu.addMenuItem(deleteItem);
            }
        });
        lv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        final List<String> calls = new ArrayList<>();
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                calls.add(position + " " + index);
                return false;
            }
        });
        activity.setContentView(lv);
        ShadowLooper.idleMainLooper();
        float x = lv.getWidth() - 45;
        float y = lv.getChildAt(1).getTop() + lv.getChildAt(1).getHeight() / 2f;

        // Swiping row 1 left opens its 90 px menu at the right end; a tap there picks the item.
        Touch.drag(lv, x, y, x - 200, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Touch.tap(lv, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("[1 0]", calls.toString());
    }
}
