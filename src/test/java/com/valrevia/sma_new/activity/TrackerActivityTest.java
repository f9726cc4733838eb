/*
 * Stores a five-point GPS track for user 7, then opens the workout screen for a run that covers
 * the first four points. It checks the Google map's lines and markers, the text figures, and the
 * hand-off to the details screen. The points at 10 s and 50 s are 40 s apart, which the screen
 * treats as a break. The route is therefore drawn as a solid line, a dashed link across the gap
 * and a second solid line. The fifth point, an hour after the start, lies past the run's end and
 * must not appear in any line.
 */
package com.valrevia.sma_new.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bestmafen.smablelib.entity.SmaTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A workout's screen draws its stored route and shows its figures. */
@RunWith(RobolectricTestRunner.class)
public class TrackerActivityTest {

    /**
     * Builds a track point on a fixed date; only the time and coordinates differ between points.
     */
    private static SmaTracker point(long time, double latitude, double longitude) {
        SmaTracker t = new SmaTracker();
        t.time = time;
        t.date = "2024-03-05";
        t.latitude = latitude;
        t.longitude = longitude;
        return t;
    }

    @Test
    public void showsTheRouteWithItsBreakAndThePace() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putEntity(context, new Gson().fromJson("{\"id\":7,\"height\":170,\"weight\":60}", User.class));
        long start = ExerciseRecordListsTest.time("2024-03-05 07:00:00");
        List<SmaTracker> route = new ArrayList<>();
        route.add(point(start, 48.8566, 2.3522));            // Paris: the Google map
        route.add(point(start + 10000, 48.8570, 2.3530));
        route.add(point(start + 50000, 48.8580, 2.3550));    // 40 s without a fix: a break
        route.add(point(start + 60000, 48.8585, 2.3560));
        route.add(point(start + 3600000, 48.9, 2.4));        // after the workout
        new SmaDb(context).insertTrackers(route);

        CommonExercise run = new CommonExercise();
        run.type = -3;
        run.start = start;
        // The end is 1,500,000 ms (25 minutes) after the start, matching duration 1500 s, so the
        // point at start + 3,600,000 falls outside the run.
        run.end = start + 1500000;
        run.duration = 1500;
        run.distance = 5000;                                 // 5 km in 25 min: 12 km/h, 5'0" per km
        Intent intent = new Intent(context, TrackerActivity.class).putExtra("record", run);
        TrackerActivity activity = Robolectric.buildActivity(TrackerActivity.class, intent).setup().get();
        // A second of main-looper time lets the map setup and route drawing posted at startup
        // finish before the map is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The MapView is the first child of the fl frame; its map holds what the screen drew.
        GoogleMap map = ((MapView) ((FrameLayout) activity.findViewById(R.id.fl)).getChildAt(0)).getMap();
        List<Polyline> lines = map.getPolylines();
        // Three polylines: points 1 to 2 solid, 2 to 3 dashed across the break, and 3 to 4 solid.
        assertEquals(3, lines.size());
        assertEquals(2, lines.get(0).getPoints().size());
        // A null pattern means a solid line, while the link over the break has a pattern set.
        assertNull(lines.get(0).getPattern());
        assertEquals(new LatLng(48.8570, 2.3530), lines.get(1).getPoints().get(0));   // the dashed link over the break
        assertTrue(lines.get(1).getPattern() != null);
        assertEquals(2, lines.get(2).getPoints().size());
        assertEquals(2, map.getMarkers().size());

        String figures = ((TextView) activity.findViewById(R.id.list_view)).getText().toString();
        // The 5000 m distance appears as "5.00".
        assertTrue(figures, figures.contains("5.00"));
        // Pace is built as format_ft_in with minutes 5 and seconds 0, followed by the
        // format_pace_min_km unit text with an empty value. This keeps the check independent of
        // how the locale words it.
        assertTrue(figures, figures.contains(activity.getString(R.string.format_ft_in, 5, 0)
                + activity.getString(R.string.format_pace_min_km, "")));

        activity.findViewById(R.id.title_right).performClick();   // the stage chart is a page of the details
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackerInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the same record under "tracker_record"; a matching start
        // shows it is this run.
        assertEquals(run.start, ((CommonExercise) details.getParcelableExtra("tracker_record")).start);
    }
}
