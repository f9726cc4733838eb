/*
 * Fills in the first-use wizard page by page: nickname, gender, age, unit, height, weight and
 * goal. It first checks that an empty nickname keeps the wizard on page 0. Wheels are turned with
 * simulated drags. At the end it checks that the main screen opens without a back option and that
 * the saved user holds the typed and picked values, including the imperial height and weight
 * converted to metric.
 */
package com.valrevia.sma_new.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.view.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valrevia.sma_new.activity.Screens.app;
import static com.valrevia.sma_new.activity.Screens.click;
import static com.valrevia.sma_new.activity.Screens.next;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.run;
import static com.valrevia.sma_new.activity.Screens.toast;
import static com.valrevia.sma_new.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The first-use wizard saves the profile typed and picked, and refuses an empty nickname. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /** Turns a wheel showing this many rows by whole rows (positive: towards later items). */
    private static void turn(View wheel, int visible, int rows) {
        // One row is the wheel's height divided by the rows it shows: a 500 px wheel showing 5
        // rows gives 100 px per row.
        int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2, row = wheel.getHeight() / visible;
        // The drag goes up from the centre by whole rows plus a fifth of a row; with 100 px rows
        // and rows = 2 it ends at y = 250 - 200 - 20 = 30, and a negative count drags downwards.
        Touch.drag(wheel, x, y, x, y - rows * row - row / 5f);
        // The wheel scrolls on after the drag, so the looper is run until it stops.
        run(1000);
    }

    @Test
    public void wizardSavesTheProfileAndRefusesAnEmptyNickname() {
        MyInfoActivity info = open(MyInfoActivity.class);
        ViewPager pages = info.findViewById(R.id.vp);
        click(info, R.id.tv_bottom);
        assertEquals(app().getString(R.string.input_nick_name), toast());
        // The empty nickname leaves the pager on the first page.
        assertEquals(0, pages.getCurrentItem());

        type(info, R.id.edt_nick_name, "Ann");
        click(info, R.id.tv_bottom);
        click(info, R.id.tv_male); // picking goes on by itself
        assertEquals(2, pages.getCurrentItem());
        turn(info.findViewById(R.id.wv_age), 5, -5); // five years earlier: 25
        click(info, R.id.tv_bottom); // asks for the unit
        PopupWindow units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        units.getContentView().findViewById(R.id.tv_cancel).performClick(); // imperial
        run(500);
        // The pager reaches page 3, the height page, only once the popup is closed and the loop
        // has run.
        assertEquals(3, pages.getCurrentItem());
        View height = ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView();
        turn(height.findViewById(R.id.wv3), 3, 2); // only the inch wheel: 5 ft 8 in
        click(info, R.id.tv_bottom);
        click(info, R.id.tv_bottom);
        // The weight wheel is turned two rows, which gives the 132 lb checked below.
        turn(info.findViewById(R.id.wv), 5, 2);
        click(info, R.id.tv_bottom); // complete

        MainActivity main = next(info, MainActivity.class);
        assertFalse(main.getIntent().getBooleanExtra("canBack", true)); // no watch bound yet
        User user = Screens.user();
        assertEquals("Ann", user.getNick_name());
        assertEquals(1, user.getGender());
        assertEquals(25, user.getAge());
        assertEquals(1, user.getUnit());
        // 5 ft 8 in is 68 in, and 68 × 2.54 = 172.72 cm.
        assertEquals(172.7f, user.getHeight(), 0.1f); // 5 ft 8 in
        // 132 lb × 0.4536 ≈ 59.87 kg.
        assertEquals(59.9f, user.getWeight(), 0.1f); // 132 lb
        assertEquals(12000, user.getGoal());
    }
}
