/*
 * Shows one recorded exercise as a track on a map plus a panel of statistics. init takes the
 * exercise from the intent, loads the trackers stored between its start and end, picks AMap or
 * Google Maps from the first point's location, fills the matching point list and records where
 * time gaps occur. initView adds the chosen map view and inflates a detail layout picked by
 * exercise type and, for type -1, by the saved device name. initComplete draws solid and dashed
 * segments once the map is ready, then fills the text views. isInland is fixed in init, and
 * initView, initComplete and every lifecycle override depend on it, so init has to run first.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.MyTextView.ColorfulTextView;
import com.valrevia.sma_new.view.MyTextView.Text;
import com.valrevia.sma_new.view.MyTextView.TextViewhms;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TrackerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives the map view that initView creates in code; it holds either an AMap view or a
     * Google one, never both.
     */
    private FrameLayout fl;
    private MapView gaodeMapView;
    private com.google.android.gms.maps.MapView googleMapView;
    /**
     * Set only on the AMap path, from gaodeMapView in initComplete.
     */
    private AMap mMap;

    /**
     * Chosen once in init. When true, the AMap view, mGaodeLatLngs and mCoordinateConverter are
     * used. When false, the Google view and mGoogleLatLngs are used.
     */
    private boolean isInland;

    private CommonExercise mExercise;
    private User mUser;

    private TextViewhms tv_duration;
    private FrameLayout fl_container;
    private TextView tv_hr;
    private ColorfulTextView tv_avg, tv_max, tv_distance, tv_speed, tv_pace, tv_spm, tv_cal, tv_step, tv_altitude, tv_air_pressure;

    private SmaDb mSmaDb;
    /**
     * Null or empty when nothing was stored in the exercise window; both point lists then stay
     * null.
     */
    private List<SmaTracker> mTrackers;
    /**
     * Only the list that matches isInland is filled; the other stays empty, or null when there are
     * no trackers.
     */
    private List<LatLng> mGaodeLatLngs;
    private List<com.google.android.gms.maps.model.LatLng> mGoogleLatLngs;

    private CoordinateConverter mCoordinateConverter;

    /**
     * Indexes into the point list where a new solid segment starts after a gap. They are added in
     * loop order, so they ascend, and the drawing code relies on that.
     */
    private List<Integer> mDisconnectedPositions = new ArrayList<>();

    /**
     * Carries the delayed Google Maps drawing; onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    private SmaManager mSmaManager;

    /**
     * Type of the first tracker. A value of 1 makes the AMap path convert the points. It stays 0
     * when no trackers exist.
     */
    private int mTrackerType = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_tracker;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The intent must carry a CommonExercise under "record"; without one, reading
        // mExercise.start below throws a NullPointerException.
        mExercise = getIntent().getParcelableExtra("record");
        mUser = PreferenceHelper.getEntity(mContext, User.class);

        mSmaDb = new SmaDb(mContext);
        // The result may be null or empty, and the check below handles both the same way.
        mTrackers = mSmaDb.queryTrackersByTime(mExercise.start, mExercise.end);
        if (mTrackers != null && mTrackers.size() > 0) {
            // Only the first point decides which map is used, so a track that crosses the AMap
            // coverage edge is drawn wholly on one map.
            isInland = CoordinateConverter.isAMapDataAvailable(mTrackers.get(0).latitude, mTrackers.get(0).longitude);
            mTrackerType = mTrackers.get(0).type;
            // Gaps are measured from the exercise start, so a first point 30 s or more after the
            // start puts index 0 in the list. The drawing loops skip that entry because there is
            // no earlier point to bridge from. For example, points at start+5 s, +20 s, +60 s and
            // +70 s give one gap, at index 2.
            long lastTime = mExercise.start;
            mGaodeLatLngs = new ArrayList<>();
            mGoogleLatLngs = new ArrayList<>();
            for (int i = 0; i < mTrackers.size(); i++) {
                SmaTracker tracker = mTrackers.get(i);
                // a gap of 30 s or more between two points counts as a disconnection
                if (tracker.time - lastTime >= 30000) {
                    mDisconnectedPositions.add(mTrackers.indexOf(tracker));
                }
                lastTime = tracker.time;
                if (isInland) {
                    mGaodeLatLngs.add((new LatLng(tracker.latitude, tracker.longitude)));
                } else {
                    mGoogleLatLngs.add(new com.google.android.gms.maps.model.LatLng(tracker.latitude, tracker.longitude));
                }
            }
        } else {
            // With no points the map is picked by Utils.isZh. Both point lists stay null, so the
            // map callbacks return before drawing anything.
            isInland = Utils.isZh(mContext);
        }

        if (isInland) {
            // The converter is needed only on the AMap path, where it turns points from the GPS
            // source type into AMap coordinates when mTrackerType is 1.
            mCoordinateConverter = new CoordinateConverter(mContext);
            mCoordinateConverter.from(CoordinateConverter.CoordType.GPS);
        }

        mSmaManager = SmaManager.getInstance();
    }

    @Override
    protected void initView() {
        fl = (FrameLayout) findViewById(R.id.fl);
        // The map view type must match isInland, because initComplete and the lifecycle overrides
        // call only the view for that flag.
        if (isInland) {
            gaodeMapView = new MapView(mContext);
            fl.addView(gaodeMapView);
        } else {
            googleMapView = new com.google.android.gms.maps.MapView(mContext);
            fl.addView(googleMapView);
        }

        tv_duration = (TextViewhms) findViewById(R.id.tv_duration);
        fl_container = (FrameLayout) findViewById(R.id.fl_container);

        // The device-name list here is repeated in initComplete. Both lists must stay identical,
        // or setData will write to views from a layout that was never inflated.
        if (mExercise.type == -1) {
            if ("B3".equals(mSmaManager.getSavedName()) || "FIT GO+".equals(mSmaManager.getSavedName()) ||
                    "B3C".equals(mSmaManager.getSavedName()) || "E2000".equals(mSmaManager.getSavedName()) ||
                    "EX B3".equals(mSmaManager.getSavedName()) || "Mormaii_fitGPS".equals(mSmaManager.getSavedName())
                    || "Efitpro Max".equals(mSmaManager.getSavedName())||"B5C".equals(mSmaManager.getSavedName())||"Biogram BA".equals(mSmaManager.getSavedName())||"B7".equals(mSmaManager.getSavedName())||"Abyxfit HR".equals(mSmaManager.getSavedName())||"FitBndB3".equals(mSmaManager.getSavedName())||"EXB3".equals(mSmaManager.getSavedName())) {
                b2Running();
            } else {
                // Other devices with type -1 get the layout with distance, speed, pace and calorie
                // fields, which initComplete fills directly.
                View.inflate(mContext, R.layout.view_track_details_q2, fl_container);
                tv_distance = (ColorfulTextView) findViewById(R.id.list_view);
                tv_speed = (ColorfulTextView) findViewById(R.id.tv_speed);
                tv_pace = (ColorfulTextView) findViewById(R.id.list_view);
                tv_cal = (ColorfulTextView) findViewById(R.id.tv_cal);
            }
        } else if (mExercise.type == 0 ||
                mExercise.type == 1 ||
                mExercise.type == 4 ||
                mExercise.type == -3 ||
                mExercise.type == -4 ||
                mExercise.type == 6) {
            b2Running();
        } else if (mExercise.type == -2 ||
                mExercise.type == 2 ||
                mExercise.type == -5) {
            View.inflate(mContext, R.layout.view_track_details_b2_cycling_with_track, fl_container);
            tv_distance = (ColorfulTextView) findViewById(R.id.list_view);
            tv_cal = (ColorfulTextView) findViewById(R.id.tv_cal);
            tv_speed = (ColorfulTextView) findViewById(R.id.tv_speed);
            tv_altitude = (ColorfulTextView) findViewById(R.id.tv_altitude);
        } else if (mExercise.type == 3) {
            View.inflate(mContext, R.layout.view_track_details_climb, fl_container);
            tv_altitude = (ColorfulTextView) findViewById(R.id.tv_altitude);
            tv_pace = (ColorfulTextView) findViewById(R.id.list_view);
            tv_air_pressure = (ColorfulTextView) findViewById(R.id.tv_air_pressure);
            tv_cal = (ColorfulTextView) findViewById(R.id.tv_cal);
        } else if (mExercise.type == -6) {
            View.inflate(mContext, R.layout.view_track_details_only_cal, fl_container);
            tv_cal = (ColorfulTextView) findViewById(R.id.tv_cal);
        }
        // The heart-rate views are looked up for every type, because initComplete fills them
        // whatever the exercise type.
        tv_hr = (TextView) findViewById(R.id.tv_hr);
        tv_avg = (ColorfulTextView) findViewById(R.id.tv_avg);
        tv_max = (ColorfulTextView) findViewById(R.id.tv_max);
    }

    /**
     * Inflates the running layout and binds the views that setData writes. Row ll3 is hidden for
     * types 1, 4, -4 and 6.
     */
    private void b2Running() {
        View.inflate(mContext, R.layout.view_track_details_b2_running, fl_container);
        tv_distance = (ColorfulTextView) findViewById(R.id.list_view);
        tv_cal = (ColorfulTextView) findViewById(R.id.tv_cal);
        tv_pace = (ColorfulTextView) findViewById(R.id.list_view);
        tv_spm = (ColorfulTextView) findViewById(R.id.tv_spm);
        tv_step = (ColorfulTextView) findViewById(R.id.tv_step);
        if (mExercise.type == 1 ||
                mExercise.type == 4 ||
                mExercise.type == -4 ||
                mExercise.type == 6) {
            findViewById(R.id.ll3).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // The map view's onCreate must be forwarded before its map is requested, on both paths.
        if (isInland) {
            gaodeMapView.onCreate(savedInstanceState);
            mMap = gaodeMapView.getMap();
            mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // With no points the listener does nothing, so the camera stays where the map
                    // put it.
                    if (mGaodeLatLngs == null || mGaodeLatLngs.size() < 1) {
                        return;
                    }
                    // raw GPS points have to be converted to the map's coordinate system
                    if (mTrackerType == 1) {
                        // Points are replaced in place, so everything drawn later uses converted
                        // coordinates.
                        int size = mGaodeLatLngs.size();
                        for (int i = 0; i < size; i++) {
                            mGaodeLatLngs.set(i, mCoordinateConverter.coord(mGaodeLatLngs.get(i)).convert());
                        }
                    }
                    // With 10 points and gaps at [4, 7], this draws solid 0–3, dashed 3–4, solid
                    // 4–6 and dashed 6–7, then the tail below draws solid 7–9.
                    if (mDisconnectedPositions != null && mDisconnectedPositions.size() >= 1) {
                        int loopSize = 0;
                        for (Integer disconnect : mDisconnectedPositions) {
                            if (disconnect == 0) {
                                continue;
                            }
                            PolylineOptions polylineOptions1 = (new PolylineOptions())
                                    .width(10).color(ContextCompat.getColor(mContext, R.color.hong));
                            // loopSize is where the current solid run begins; it moves to each gap
                            // index once that run is drawn.
                            for (int i = loopSize; i < disconnect; i++) {
                                polylineOptions1.add(mGaodeLatLngs.get(i));
                            }
                            loopSize = disconnect;
                            mMap.addPolyline(polylineOptions1);

                            PolylineOptions polylineOptions2 = (new PolylineOptions()).width(10)
                                    .color(ContextCompat.getColor(mContext, R.color.default_text_color))
                                    .setDottedLine(true);
                            // The dotted line joins the last point before the gap to the first
                            // point after it, so the gap stays visible without looking like
                            // recorded movement.
                            polylineOptions2.add(mGaodeLatLngs.get(disconnect - 1), mGaodeLatLngs.get(disconnect));
                            mMap.addPolyline(polylineOptions2);
                        }
                        // Draws the run after the last gap. When the only gap entry is 0, this
                        // draws the whole track, because loopSize is still 0.
                        if (loopSize < mGaodeLatLngs.size()) {
                            PolylineOptions polylineOptions1 = (new PolylineOptions())
                                    .width(10).color(ContextCompat.getColor(mContext, R.color.hong));
                            for (int i = loopSize; i < mGaodeLatLngs.size(); i++) {
                                polylineOptions1.add(mGaodeLatLngs.get(i));
                            }
                            mMap.addPolyline(polylineOptions1);
                        }
                    } else {
                        PolylineOptions polylineOptions = (new PolylineOptions()).addAll(mGaodeLatLngs)
                                .width(10).color(ContextCompat.getColor(mContext, R.color.hong));
                        mMap.addPolyline(polylineOptions);
                    }

                    // The bounds are mirrored around the first point, so the start sits at the
                    // centre of the view with 50 px of padding.
                    LatLngBounds latLngBounds = getLatLngBounds(mGaodeLatLngs.get(0), mGaodeLatLngs);
                    if (latLngBounds != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
                    } else {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mGaodeLatLngs.get(0), 16));
                    }

                    // The start marker is always placed. The end marker needs a second point,
                    // because with one point both markers would overlap.
                    mMap.addMarker((new MarkerOptions()).position(mGaodeLatLngs.get(0)))
                            .setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_tracker_start)));
                    if (mGaodeLatLngs.size() < 2) {
                        return;
                    }
                    mMap.addMarker(new MarkerOptions().position(mGaodeLatLngs.get(mGaodeLatLngs.size() - 1)))
                            .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tracker_end));
                }
            });
        } else {
            googleMapView.onCreate(savedInstanceState);
            // Google Maps has no coordinate conversion step; points are drawn as stored.
            googleMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    if (mGoogleLatLngs == null || mGoogleLatLngs.size() < 1) {
                        return;
                    }
                    // Drawing runs 500 ms after the map is ready. onDestroy removes this pending
                    // runnable, so it cannot run after the view is gone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDisconnectedPositions != null && mDisconnectedPositions.size() >= 1) {
                                int loopSize = 0;
                                // Same segment logic as the AMap path: solid runs between gap
                                // indexes, then a bridge across each gap.
                                for (Integer disconnect : mDisconnectedPositions) {
                                    if (disconnect == 0) {
                                        continue;
                                    }
                                    com.google.android.gms.maps.model.PolylineOptions polylineOptions1 = (new com.google.android.gms.maps.model.PolylineOptions())
                                            .width(10).color(ContextCompat.getColor(mContext, R.color.hong));
                                    for (int i = loopSize; i < disconnect; i++) {
                                        polylineOptions1.add(mGoogleLatLngs.get(i));
                                    }
                                    loopSize = disconnect;
                                    googleMap.addPolyline(polylineOptions1);
                                    // A 24 px dash and 12 px gap pattern stands in for AMap's
                                    // setDottedLine.
                                    List<PatternItem> pattern = new ArrayList<>();
                                    pattern.add(new Dash(24));
                                    pattern.add(new Gap(12));
                                    com.google.android.gms.maps.model.PolylineOptions polylineOptions2 = (new com.google.android.gms.maps.model.PolylineOptions()).width(10)
                                            .color(ContextCompat.getColor(mContext, R.color.default_text_color))
                                            .pattern(pattern);
                                    polylineOptions2.add(mGoogleLatLngs.get(disconnect - 1), mGoogleLatLngs.get(disconnect));
                                    googleMap.addPolyline(polylineOptions2);
                                }
                                // Tail run after the last gap, as on the AMap path.
                                if (loopSize < mGoogleLatLngs.size()) {
                                    com.google.android.gms.maps.model.PolylineOptions polylineOptions1 = (new com.google.android.gms.maps.model.PolylineOptions())
                                            .width(10).color(ContextCompat.getColor(mContext, R.color.hong));
                                    for (int i = loopSize; i < mGoogleLatLngs.size(); i++) {
                                        polylineOptions1.add(mGoogleLatLngs.get(i));
                                    }
                                    googleMap.addPolyline(polylineOptions1);
                                }
                            } else {
                                com.google.android.gms.maps.model.PolylineOptions polylineOptions = (new com.google.android.gms.maps.model.PolylineOptions())
                                        .addAll(mGoogleLatLngs)
                                        .width(10).color(ContextCompat.getColor(mContext, R.color.hong));
                                googleMap.addPolyline(polylineOptions);
                            }

                            com.google.android.gms.maps.model.LatLngBounds latLngBounds = getLatLngBounds2(mGoogleLatLngs.get(0), mGoogleLatLngs);
                            if (latLngBounds != null) {
                                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
                            } else {
                                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mGoogleLatLngs.get(0), 16));
                            }

                            googleMap.addMarker((new com.google.android.gms.maps.model.MarkerOptions()).position(mGoogleLatLngs.get(0)))
                                    .setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_tracker_start)));
                            if (mGoogleLatLngs.size() < 2) {
                                return;
                            }
                            googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(mGoogleLatLngs.get(mGoogleLatLngs.size() - 1)))
                                    .setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_tracker_end));
                        }
                    }, 500);
                }
            });
        }

        // Each stat is built as a big value, a mid-size unit, then a small grey label on a new
        // line.
        int normalTextColor = ContextCompat.getColor(mContext, R.color.black);
        int unitTextColor = ContextCompat.getColor(mContext, R.color.default_text_color);
        int bigSize = ScreenHelper.sp2px(mContext, 18);
        int midSize = ScreenHelper.sp2px(mContext, 16);
        int smallSize = ScreenHelper.sp2px(mContext, 14);
        // unit is 0 for kilometres and 1 for miles, read from the stored User.
        int unit = PreferenceHelper.getEntity(mContext, User.class).getUnit();

        float distance;
        String cal;
        long duration;
        // Type -1 derives distance and calories from step count and user profile. Type -2 sums the
        // track's point distances. Other types use the stored values, where duration is in seconds
        // and is turned into milliseconds below.
        if (mExercise.type == -1) {
            distance = Utils.getDistance2(mUser.getHeight(), mExercise.step);
            duration = mExercise.end - mExercise.start;
            cal = String.valueOf(Utils.getKCal(mUser.getWeight(), mExercise.step, mUser.getGender()));
        } else if (mExercise.type == -2) {
            distance = getDistance();
            duration = mExercise.end - mExercise.start;
            cal = String.valueOf(mExercise.cal);
        } else {
            distance = mExercise.distance;
            duration = mExercise.duration * 1000;
            cal = String.valueOf(mExercise.cal);
        }
        tv_duration.setTimeMillion(duration);
        if (unit == 1) {
            // Converted before formatting, so the distance, speed and pace shown below are all in
            // miles when unit is 1.
            distance = Utils.km2mile(distance);
        }
        // Shown in thousands with two decimals rounded down: 5432.9 becomes "5.43".
        String avgDistance = FormatHelper.formatDecimal(distance / 1000f, 2, RoundingMode.DOWN);
        String avgSpeed;
        String avgPace;

        // For these negative types, speed and pace are derived from distance and elapsed time. The
        // other types use the stored speed and pace.
        if (mExercise.type == -1 ||
                mExercise.type == -2 ||
                mExercise.type == -3 ||
                mExercise.type == -4 ||
                mExercise.type == -5) {
            // duration / 1000 is integer division on a long, so elapsed time is counted in whole
            // seconds.
            double speed = Utils.getKmhByMs(distance / (duration / 1000));
            avgSpeed = FormatHelper.formatDecimal(speed, 2, RoundingMode.DOWN);
            // Pace is 3600 / speed, in seconds per unit. At a speed of 12 this gives 300,
            // formatted as 5 and 0. Zero speed gives a pace of 0.
            int pace = speed == 0 ? 0 : (int) (60.0 / speed * 60.0);
            // A pace of 60000 s or more shows as ">" followed by the format with 999 and 59.
            avgPace = pace >= 60000 ? ">" + getString(R.string.format_ft_in, 999, 59) :
                    getString(R.string.format_ft_in, pace / 60, pace % 60);
        } else {
            avgSpeed = FormatHelper.formatDecimal(mExercise.speed, 2, RoundingMode.DOWN);
            // Stored pace is split into pace / 60 and pace % 60, after the same 60000 cap.
            avgPace = mExercise.pace >= 60000 ? ">" + getString(R.string.format_ft_in, 999, 59) :
                    getString(R.string.format_ft_in, (int) (mExercise.pace / 60), (int) (mExercise.pace % 60));
        }

        // The branches here mirror the layout choice in initView, so each one writes only the
        // views that layout bound.
        if (mExercise.type == -1) {
            if ("B3".equals(mSmaManager.getSavedName()) || "FIT GO+".equals(mSmaManager.getSavedName()) ||
                    "B3C".equals(mSmaManager.getSavedName()) || "E2000".equals(mSmaManager.getSavedName()) ||
                    "EX B3".equals(mSmaManager.getSavedName()) || "Mormaii_fitGPS".equals(mSmaManager.getSavedName())
                    || "Efitpro Max".equals(mSmaManager.getSavedName())||"B5C".equals(mSmaManager.getSavedName())||"Biogram BA".equals(mSmaManager.getSavedName())||"B7".equals(mSmaManager.getSavedName())||"Abyxfit HR".equals(mSmaManager.getSavedName())||"FitBndB3".equals(mSmaManager.getSavedName())||"EXB3".equals(mSmaManager.getSavedName())) {
                setData(normalTextColor, unitTextColor, bigSize, midSize, smallSize, avgDistance, avgPace, cal, unit, duration);
            } else {
                if (unit == 0) {
                    tv_distance.appendText(new Text(avgDistance, bigSize, normalTextColor), null)
                            .appendText(new Text(getString(R.string.km), midSize, normalTextColor), null)
                            .appendText(new Text("\n" + getString(R.string.distance), smallSize, unitTextColor), null);
                    tv_speed.appendText(new Text(avgSpeed, bigSize, normalTextColor), null)
                            .appendText(new Text(getString(R.string.format_speed_km_h, ""), midSize, normalTextColor), null)
                            .appendText(new Text("\n" + getString(R.string.speed_per_hour), smallSize, unitTextColor), null);
                    tv_pace.appendText(new Text(avgPace, bigSize, normalTextColor), null)
                            .appendText(new Text(getString(R.string.format_pace_min_km, ""), midSize, normalTextColor), null)
                            .appendText(new Text("\n" + getString(R.string.pace), smallSize, unitTextColor), null);
                } else {
                    tv_distance.appendText(new Text(avgDistance, bigSize, normalTextColor), null)
                            .appendText(new Text(getString(R.string.mile), midSize, normalTextColor), null)
                            .appendText(new Text("\n" + getString(R.string.distance), smallSize, unitTextColor), null);
                    tv_speed.appendText(new Text(avgSpeed, bigSize, normalTextColor), null)
                            .appendText(new Text(getString(R.string.format_speed_mile_h, ""), midSize, normalTextColor), null)
                            .appendText(new Text("\n" + getString(R.string.speed_per_hour), smallSize, unitTextColor), null);
                    tv_pace.appendText(new Text(avgPace, bigSize, normalTextColor), null)
                            .appendText(new Text(getString(R.string.format_pace_min_mile, ""), midSize, normalTextColor), null)
                            .appendText(new Text("\n" + getString(R.string.pace), smallSize, unitTextColor), null);
                }
                tv_cal.appendText(new Text(cal, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.kcal), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.calorie), smallSize, unitTextColor), null);
            }
        } else if (mExercise.type == 0 ||
                mExercise.type == 1 ||
                mExercise.type == 4 ||
                mExercise.type == -3 ||
                mExercise.type == -4 ||
                mExercise.type == 6) {
            setData(normalTextColor, unitTextColor, bigSize, midSize, smallSize, avgDistance, avgPace, cal, unit, duration);
        } else if (mExercise.type == -2 ||
                mExercise.type == 2 ||
                mExercise.type == -5) {
            if (unit == 0) {
                tv_distance.appendText(new Text(avgDistance, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.km), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.distance), smallSize, unitTextColor), null);
                tv_speed.appendText(new Text(avgSpeed, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.format_speed_km_h, ""), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.speed_per_hour), smallSize, unitTextColor), null);
            } else {
                tv_distance.appendText(new Text(avgDistance, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.mile), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.distance), smallSize, unitTextColor), null);
                tv_speed.appendText(new Text(avgSpeed, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.format_speed_mile_h, ""), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.speed_per_hour), smallSize, unitTextColor), null);

            }
            // Cycling calories use mExercise.cal directly, not the cal string built above.
            tv_cal.appendText(new Text("" + mExercise.cal, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.kcal), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.calorie), smallSize, unitTextColor), null);
            // Altitude is the last stored point's value, so it is shown only when at least one
            // tracker is stored in the exercise window.
            if (mTrackers != null && mTrackers.size() > 0) {
                tv_altitude.appendText(new Text("" + mTrackers.get(mTrackers.size() - 1).altitude, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.meter), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.altitude), smallSize, unitTextColor), null);
            }
        } else if (mExercise.type == 3) {
            // Climb altitude and air pressure come from the stored exercise, not from the
            // trackers.
            tv_altitude.appendText(new Text("" + mExercise.altitude, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.meter), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.altitude), smallSize, unitTextColor), null);
            if (unit == 0) {
                tv_pace.appendText(new Text(avgPace, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.format_pace_min_km, ""), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.pace), smallSize, unitTextColor), null);
            } else {
                tv_pace.appendText(new Text(avgPace, bigSize, normalTextColor), null)
                        .appendText(new Text(getString(R.string.format_pace_min_mile, ""), midSize, normalTextColor), null)
                        .appendText(new Text("\n" + getString(R.string.pace), smallSize, unitTextColor), null);
            }
            tv_air_pressure.appendText(new Text("" + mExercise.airPressure, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.kpa), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.air_pressure), smallSize, unitTextColor), null);

            tv_cal.appendText(new Text("" + mExercise.cal, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.kcal), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.calorie), smallSize, unitTextColor), null);
        } else if (mExercise.type == -6) {
            tv_cal.appendText(new Text("" + mExercise.cal, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.kcal), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.calorie), smallSize, unitTextColor), null);
        }

        // Heart-rate fields are filled for every type, using the average, maximum and last rate
        // stored on the exercise.
        tv_avg.appendText(new Text("" + mExercise.avgRate, bigSize, normalTextColor), null)
                .appendText(new Text(getString(R.string.bpm), midSize, normalTextColor), null)
                .appendText(new Text("\n" + getString(R.string.avg_hr), smallSize, unitTextColor), null);
        tv_max.appendText(new Text("" + mExercise.maxRate, bigSize, normalTextColor), null)
                .appendText(new Text(getString(R.string.bpm), midSize, normalTextColor), null)
                .appendText(new Text("\n" + getString(R.string.max_hr), smallSize, unitTextColor), null);
        tv_hr.setText(getString(R.string.format_bpm, mExercise.lastRate));
    }

    /**
     * Used by the running layouts and the listed type -1 devices. It fills distance, pace,
     * calories, cadence and steps.
     */
    private void setData(int normalTextColor, int unitTextColor, int bigSize, int midSize, int smallSize, String avgDistance, String avgPace, String cal, int unit, long duration) {
        if (unit == 0) {
            tv_distance.appendText(new Text(avgDistance, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.km), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.distance), smallSize, unitTextColor), null);
            tv_pace.appendText(new Text(avgPace, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.format_pace_min_km, ""), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.pace), smallSize, unitTextColor), null);
        } else {
            tv_distance.appendText(new Text(avgDistance, bigSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.mile), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.distance), smallSize, unitTextColor), null);
            tv_pace.appendText(new Text(avgPace, smallSize, normalTextColor), null)
                    .appendText(new Text(getString(R.string.format_pace_min_mile, ""), midSize, normalTextColor), null)
                    .appendText(new Text("\n" + getString(R.string.pace), smallSize, unitTextColor), null);
        }
        tv_cal.appendText(new Text(cal, bigSize, normalTextColor), null)
                .appendText(new Text(getString(R.string.kcal), midSize, normalTextColor), null)
                .appendText(new Text("\n" + getString(R.string.calorie), smallSize, unitTextColor), null);
        // Steps per minute use whole seconds: 3000 steps over 1200 s gives 150. A duration under 1
        // s shows 0 instead of dividing by zero.
        int spm = (int) (duration / 1000) > 0 ? (mExercise.step * 60) / (int) (duration / 1000) : 0;
        tv_spm.appendText(new Text("" + spm, bigSize, normalTextColor), null)
                .appendText(new Text(getString(R.string.spm), midSize, normalTextColor), null)
                .appendText(new Text("\n" + getString(R.string.stride_frequency), smallSize, unitTextColor), null);
        tv_step.appendText(new Text("" + mExercise.step, bigSize, normalTextColor), null)
                .appendText(new Text(getString(R.string.steps), midSize, normalTextColor), null)
                .appendText(new Text("\n" + getString(R.string.steps), smallSize, unitTextColor), null);
    }

    // bounds that contain every point and its mirror image around centerPoint
    private LatLngBounds getLatLngBounds(LatLng centerPoint, List<LatLng> points) {
        // With centre (30, 120) and point (30.01, 120.02), the mirror is (29.99, 119.98), so the
        // bounds grow evenly around the centre. When centerPoint is null, no point is included.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (centerPoint != null) {
            for (int i = 0; i < points.size(); i++) {
                LatLng fromPoint = points.get(i);
                LatLng toPoint = new LatLng(centerPoint.latitude * 2 - fromPoint.latitude, centerPoint.longitude * 2 - fromPoint.longitude);
                builder.include(fromPoint);
                builder.include(toPoint);
            }
        }
        return builder.build();
    }

    private com.google.android.gms.maps.model.LatLngBounds getLatLngBounds2(com.google.android.gms.maps.model.LatLng centerPoint, List<com.google.android.gms.maps.model.LatLng> points) {
        // Same mirroring as getLatLngBounds, using the Google Maps LatLng and LatLngBounds types.
        com.google.android.gms.maps.model.LatLngBounds.Builder builder = com.google.android.gms.maps.model.LatLngBounds.builder();
        if (centerPoint != null) {
            for (int i = 0; i < points.size(); i++) {
                com.google.android.gms.maps.model.LatLng fromPoint = points.get(i);
                com.google.android.gms.maps.model.LatLng toPoint = new com.google.android.gms.maps.model.LatLng(centerPoint.latitude * 2 - fromPoint.latitude, centerPoint.longitude * 2 - fromPoint.longitude);
                builder.include(fromPoint);
                builder.include(toPoint);
            }
        }
        return builder.build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the map view that matches isInland exists, so the lifecycle forwards go to that one
        // alone.
        if (isInland) {
            gaodeMapView.onResume();
        } else {
            googleMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isInland) {
            gaodeMapView.onPause();
        } else {
            googleMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed Google drawing if the activity is destroyed within 500 ms of the map
        // becoming ready.
        mHandler.removeCallbacksAndMessages(null);
        if (isInland) {
            gaodeMapView.onDestroy();
        } else {
            googleMapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isInland) {
            gaodeMapView.onSaveInstanceState(outState);
        } else {
            googleMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Sums the straight-line metres between consecutive points of the active list. With fewer than
     * two points it returns 0. Only type -2 uses it.
     */
    private float getDistance() {
        float distance = 0;
        if (isInland) {
            if (mGaodeLatLngs == null || mGaodeLatLngs.size() <= 1) {
                return distance;
            }
            for (int i = 0; i < mGaodeLatLngs.size() - 1; i++) {
                distance += AMapUtils.calculateLineDistance(mGaodeLatLngs.get(i), mGaodeLatLngs.get(i + 1));
            }
            return distance;
        } else {
            if (mGoogleLatLngs == null || mGoogleLatLngs.size() <= 1) {
                return distance;
            }
            for (int i = 0; i < mGoogleLatLngs.size() - 1; i++) {
                // The Location objects only hold coordinates for distanceTo; the empty provider
                // string plays no part in the result.
                Location point1 = new Location("");
                point1.setLongitude(mGoogleLatLngs.get(i).longitude);
                point1.setLatitude(mGoogleLatLngs.get(i).latitude);
                Location point2 = new Location("");
                point2.setLongitude(mGoogleLatLngs.get(i + 1).longitude);
                point2.setLatitude(mGoogleLatLngs.get(i + 1).latitude);
                distance += point1.distanceTo(point2);
            }
            return distance;
        }
    }

    @Override
    public void onClick(View view) {
        // title_left closes this screen; title_right opens the detail page with the same exercise.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The stage chart is a page of TrackerInfoActivity, which reads the exercise under "tracker_record".
                startActivity(new Intent(mContext, TrackerInfoActivity.class).putExtra("tracker_record", mExercise));
            default:
                break;
        }
    }
}
