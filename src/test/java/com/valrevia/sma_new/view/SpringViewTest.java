package com.valrevia.sma_new.view;

import android.content.Context;
import android.view.View;

import com.valrevia.sma_new.view.springview.DefaultFooter;
import com.valrevia.sma_new.view.springview.SpringView;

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
public class SpringViewTest {
    private SpringView sv;
    private View content;
    private final List<String> calls = new ArrayList<>();

    /**
     * As WatchFaceFragment sets it up for load-more; the footer is 50dp high.
     */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sv = new SpringView(context);
        content = new View(context);
        sv.addView(content);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setFooter(new DefaultFooter(context));
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadmore() {
                calls.add("loadmore");
            }
        });
        Touch.layout(sv, 400, 800);
    }

    private void pull(float dy) {
        Touch.drag(sv, 200, 400, 200, 400 + dy);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void pullUpLoadsMoreAndHoldsTheFooterUntilFinished() {
        pull(-300);

        assertEquals("[loadmore]", calls.toString());
        assertEquals(-50, content.getTranslationY(), 1);

        sv.onFinishFreshAndLoad();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, content.getTranslationY(), 0);
    }

    @Test
    public void pullDownRefreshes() {
        pull(300);

        assertEquals("[refresh]", calls.toString());
    }

    @Test
    public void shortPullSpringsBackWithoutLoading() {
        // Half of 60 px is under the 50 px footer.
        pull(-60);

        assertEquals("[]", calls.toString());
        assertEquals(0, content.getTranslationY(), 0);
    }
}
