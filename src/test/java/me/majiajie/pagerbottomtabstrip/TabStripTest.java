package me.majiajie.pagerbottomtabstrip;

import android.graphics.Color;

import com.valrevia.sma_new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

import static org.junit.Assert.assertEquals;

/**
 * MainActivity pages its ViewPager from the index the strip reports.
 */
@RunWith(RobolectricTestRunner.class)
public class TabStripTest {

    @Test
    public void reportsTheTabClicked() {
        PagerBottomTabLayout bt = new PagerBottomTabLayout(RuntimeEnvironment.getApplication(), null);
        TabStripBuild build = bt.builder();
        for (String text : new String[]{"data", "device", "mine"}) {
            build.addTabItem(R.drawable.icon_heart, R.drawable.icon_sleep, text, Color.BLUE);
        }
        final List<String> calls = new ArrayList<>();
        build.build().addTabItemClickListener(new OnTabItemSelectListener() {
            @Override
            public void onSelected(int index, Object tag) {
                calls.add("selected " + index + " " + tag);
            }

            @Override
            public void onRepeatClick(int index, Object tag) {
                calls.add("repeat " + index);
            }
        });

        bt.getChildAt(2).performClick();
        bt.getChildAt(2).performClick();
        bt.getChildAt(0).performClick();

        assertEquals("[selected 2 mine, repeat 2, selected 0 data]", calls.toString());
    }
}
