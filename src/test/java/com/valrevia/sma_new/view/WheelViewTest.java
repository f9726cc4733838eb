package com.valrevia.sma_new.view;

import android.content.Context;

import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wv;
    private final List<Integer> selected = new ArrayList<>();

    /**
     * Ten items, five visible in 250 px: one item is 50 px.
     */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        wv = new WheelView(context);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(String.valueOf(i));
        }
        wv.setVisibleCount(5);
        wv.setItems(items);
        wv.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected.add(index);
            }
        });
        Touch.layout(wv, 200, 250);
    }

    private void dragBy(float dy) {
        Touch.drag(wv, 100, 125, 100, 125 + dy);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void reportsTheItemItSettlesOn() {
        wv.setInitPosition(2);

        // Two items up, plus a bit that the snap takes back.
        dragBy(-110);

        assertEquals(4, wv.getSelectedItem());
        assertEquals("[4]", selected.toString());
    }

    @Test
    public void loopsPastTheFirstItem() {
        wv.setInitPosition(0);

        dragBy(50);

        assertEquals("[9]", selected.toString());
    }

    @Test
    public void withoutLoopStopsAtTheEnds() {
        wv.setNotLoop();
        // A goal of 0 asks for index -1.
        wv.setInitPosition(-1);
        assertEquals(0, wv.getSelectedItem());

        dragBy(-1000);

        assertEquals("[9]", selected.toString());
    }
}
