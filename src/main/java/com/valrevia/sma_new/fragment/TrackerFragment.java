/*
 * Shows one recorded track on a map and lets the user share a composed picture of it. newInstance
 * packs a TrackerData summary and SmaTracker points into the fragment arguments, and init unpacks
 * them. initView splits the points into segments at time gaps, chooses AMap or Google Maps by
 * whether the first point lies where AMap data is available, and fills the summary labels.
 * initComplete creates the chosen map and, once it is ready, draws the polylines, the markers and
 * the camera view. The lifecycle overrides pass each event to whichever MapView exists, and
 * shareScreen snapshots the map, overlays the time label and bottom panel, and hands the PNG to a
 * share intent.
 */
package com.valrevia.sma_new.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.blankj.utilcode.util.ImageUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.entity.TrackerData;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider chosen in initView decides which of two parallel field sets is filled: the Gaode
 * view, AMap and point list, or the Google view, GoogleMap and point list. The other set stays
 * null, so the lifecycle methods branch on isInland before touching a view.
 */
public class TrackerFragment extends BaseFragment {

    @BindView(R.id.pb_fg_tracker)
    ProgressBar pbFgTracker;
    @BindView(R.id.rl_fg_tracker_content)
    RelativeLayout rlFgTrackerContent;
    @BindView(R.id.fl_fg_map)
    FrameLayout flFgMap;
    @BindView(R.id.tv_fg_time)
    TextView tvFgTime;
    @BindView(R.id.tv_fg_tracker_left)
    TextView tvFgTrackerLeft;
    @BindView(R.id.tv_fg_tracker_left_value)
    TextView tvFgTrackerLeftValue;
    @BindView(R.id.tv_fg_tracker_left_unit)
    TextView tvFgTrackerLeftUnit;
    @BindView(R.id.tv_fg_tracker_center)
    TextView tvFgTrackerCenter;
    @BindView(R.id.tv_fg_tracker_center_data)
    TextView tvFgTrackerCenterData;
    @BindView(R.id.tv_fg_tracker_center_unit)
    TextView tvFgTrackerCenterUnit;
    @BindView(R.id.tv_fg_tracker_right)
    TextView tvFgTrackerRight;
    @BindView(R.id.tv_fg_tracker_right_data)
    TextView tvFgTrackerRightData;
    @BindView(R.id.tv_fg_tracker_right_unit)
    TextView tvFgTrackerRightUnit;
    @BindView(R.id.fg_tracker_time)
    TextView fgTrackerTime;
    @BindView(R.id.ll_fg_tracker_bottom)
    LinearLayout llFgTrackerBottom;


    /**
     * Raw points from the arguments. They are read only in initView, where the first point also
     * decides the provider and the point type.
     */
    private ArrayList<SmaTracker> mTrackerList;
    private TrackerData mTrackerData;

    private Unbinder unbinder;
    private MapView gaodeMapView;
    private com.google.android.gms.maps.MapView googleMapView;
    private AMap mMap;
    private GoogleMap googleMap;
    /**
     * Only one of these two lists is filled, the one that matches isInland; the other stays null.
     */
    private List<LatLng> mGaodeLatLngs;
    private List<com.google.android.gms.maps.model.LatLng> mGoogleLatLngs;
    /**
     * Indices into the point list where a point comes 30 seconds or more after the point before
     * it, or after the record start for index 0. Each such index starts a new solid segment and
     * ends a dashed connector.
     */
    private List<Integer> mDisconnectedPositions = new ArrayList<>();
    /**
     * Set to convert from GPS coordinates. It is created only in the AMap branch and used only
     * when mTrackerType is 1.
     */
    private CoordinateConverter mCoordinateConverter;
    /**
     * True selects AMap and false selects Google Maps. With no points, the value comes from
     * Utils.isZh instead of from coordinates.
     */
    private boolean isInland;
    /**
     * Copied from the first point. The value 1 makes the AMap branch convert every point before
     * drawing.
     */
    private int mTrackerType = 0;

    /**
     * Main-thread handler for the delayed Google drawing; onDestroyView clears its pending posts.
     */
    private Handler mHandler = new Handler();

    /**
     * These two argument keys must match the ones read in init. Without the record, initView stops
     * early and the fragment shows only the progress bar.
     */
    public static TrackerFragment newInstance(TrackerData trackerData, ArrayList<SmaTracker> list) {
        TrackerFragment fragment = new TrackerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tracker_record", trackerData);
        bundle.putParcelableArrayList("tracker_record_list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Either value may be null. initView returns early on a missing record and treats a
        // missing or empty list as having no points.
        mTrackerData = (TrackerData) getArguments().getParcelable("tracker_record");
        mTrackerList = getArguments().getParcelableArrayList("tracker_record_list");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tracker;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, mView);
        // Shows the progress bar and hides the content until all labels are filled. If the record
        // is missing, the view stays in this state.
        showContent(false);

        if (mTrackerData == null) {
            return;
        }
        L.d(mTrackerData.toString());

        if (mTrackerList != null && mTrackerList.size() > 0) {
            L.d(mTrackerList.toString());
            // The first point alone decides the provider for the whole track. A track that starts
            // inside the AMap data area is drawn entirely on AMap.
            isInland = CoordinateConverter.isAMapDataAvailable(mTrackerList.get(0).latitude, mTrackerList.get(0).longitude);
            mTrackerType = mTrackerList.get(0).type;

            // The comparison starts from the record start time, so the first point itself can be
            // flagged when it comes 30 seconds or more after the start. Example: start 0 and point
            // times 5000, 10000, 50000 and 55000 ms give one flagged index, 2.
            long lastEndTime = mTrackerData.start;
            mGaodeLatLngs = new ArrayList<>();
            mGoogleLatLngs = new ArrayList<>();
            for (int i = 0, len = mTrackerList.size(); i < len; i++) {
                SmaTracker smaTracker = mTrackerList.get(i);

                // 与上一点相隔30秒以上视为断开
                if (smaTracker.time - lastEndTime >= 30 * 1000) {
                    mDisconnectedPositions.add(mTrackerList.indexOf(smaTracker));
                }

                // Points go only into the list of the chosen provider, so later drawing reads
                // exactly one of the two lists.
                if (isInland) {
                    mGaodeLatLngs.add(new LatLng(smaTracker.latitude, smaTracker.longitude));
                } else {
                    mGoogleLatLngs.add(new com.google.android.gms.maps.model.LatLng(smaTracker.latitude, smaTracker.longitude));
                }
                // Each gap is measured from the previous point, not from the start of its segment.
                lastEndTime = smaTracker.time;
            }
        } else {
            isInland = Utils.isZh(mContext);
        }

        if (isInland) {
            mCoordinateConverter = new CoordinateConverter(mContext);
            // CoordType.GPS 待转换坐标类型
            mCoordinateConverter.from(CoordinateConverter.CoordType.GPS);
            // The map view is built in code and added to the FrameLayout; the map's own onCreate
            // is called later, in initComplete.
            gaodeMapView = new MapView(mContext);
            flFgMap.addView(gaodeMapView);
        } else {
            googleMapView = new com.google.android.gms.maps.MapView(mContext);
            flFgMap.addView(googleMapView);
        }

        // The labels are filled from the TrackerData getters whether or not any points exist.
        tvFgTime.setText(mTrackerData.getTime());
        fgTrackerTime.setText(mTrackerData.getTrackerTime());
        tvFgTrackerLeft.setText(mTrackerData.getLeftType());
        tvFgTrackerLeftValue.setText(mTrackerData.getLeftData());
        tvFgTrackerLeftUnit.setText(mTrackerData.getLeftUnit());
        tvFgTrackerCenter.setText(mTrackerData.getCenterType());
        tvFgTrackerCenterData.setText(mTrackerData.getCenterData());
        tvFgTrackerCenterUnit.setText(mTrackerData.getCenterUnit());
        tvFgTrackerRight.setText(mTrackerData.getRightType());
        tvFgTrackerRightData.setText(mTrackerData.getRightData());
        tvFgTrackerRightUnit.setText(mTrackerData.getRightUnit());

        showContent(true);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Each MapView gets onCreate with the saved state before its map is used. When isInland is
        // true, initView has always created gaodeMapView. The Google branch checks for null
        // because initView may return before creating either view.
        if (isInland) {
            gaodeMapView.onCreate(savedInstanceState);
            mMap = gaodeMapView.getMap();
            // All drawing happens in the load callback, after the AMap has loaded.
            mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    if (mGaodeLatLngs == null || mGaodeLatLngs.size() < 1) {
                        return;
                    }

                    // Converts each stored GPS point in place to AMap coordinates, so the list
                    // holds converted values for the drawing below.
                    if (mTrackerType == 1) {
                        for (int i = 0, len = mGaodeLatLngs.size(); i < len; i++) {
                            mGaodeLatLngs.set(i, mCoordinateConverter.coord(mGaodeLatLngs.get(i)).convert());
                        }
                    }

                    // Traced with flagged index 2 on four points: the loop draws points 0 and 1
                    // solid, draws a dotted link from 1 to 2, and sets lastStartIndex to 2. The
                    // tail block then draws points 2 and 3 solid.
                    if (mDisconnectedPositions != null && mDisconnectedPositions.size() >= 1) {
                        int lastStartIndex = 0;
                        for (Integer endIndex : mDisconnectedPositions) {
                            // Index 0 has no earlier point to link from, so it only marks that the
                            // first segment starts at 0.
                            if (endIndex == 0) {
                                continue;
                            }

                            PolylineOptions polylineOptions1 = new PolylineOptions()
                                .width(10)
                                .color(ContextCompat.getColor(mContext, R.color.hong));
                            for (int i = lastStartIndex; i < endIndex; i++) {
                                polylineOptions1.add(mGaodeLatLngs.get(i));
                            }
                            mMap.addPolyline(polylineOptions1);

                            PolylineOptions polylineOptions2 = new PolylineOptions()
                                .width(10)
                                .color(ContextCompat.getColor(mContext, R.color.default_text_color))
                                .setDottedLine(true);
                            // The dotted link joins the last point of the closed segment to the
                            // first point of the next segment.
                            polylineOptions2.add(mGaodeLatLngs.get(endIndex - 1));
                            polylineOptions2.add(mGaodeLatLngs.get(endIndex));
                            mMap.addPolyline(polylineOptions2);
                            lastStartIndex = endIndex;
                        }

                        // Every flagged index is below the list size, so this draws the final
                        // solid segment from the last gap to the end of the track.
                        if (lastStartIndex < mGaodeLatLngs.size()) {
                            PolylineOptions polylineOptions1 = new PolylineOptions()
                                .width(10)
                                .color(ContextCompat.getColor(mContext, R.color.hong));
                            for (int i = lastStartIndex, len = mGaodeLatLngs.size(); i < len; i++) {
                                polylineOptions1.add(mGaodeLatLngs.get(i));
                            }
                            mMap.addPolyline(polylineOptions1);
                        }

                    } else {
                        // With no gaps, the whole track is one solid red line.
                        PolylineOptions polylineOptions1 = new PolylineOptions()
                            .addAll(mGaodeLatLngs)
                            .width(10)
                            .color(ContextCompat.getColor(mContext, R.color.hong));
                        mMap.addPolyline(polylineOptions1);
                    }

                    // The bounds are applied with 150 pixels of padding around the track.
                    LatLngBounds bounds = getLatLngBounds(mGaodeLatLngs);
                    if(bounds != null){
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                        // 视图整体向下滚动100
                        mMap.moveCamera(CameraUpdateFactory.scrollBy(0, 100));

                    }else {
                        // Zooms to level 16 on the first point when no bounds are returned.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mGaodeLatLngs.get(0), 16));
                    }

                    // The start marker is placed even for a single-point track. The end marker
                    // follows only when there are at least two points, so a lone point never gets
                    // both markers.
                    mMap.addMarker(new MarkerOptions().position(mGaodeLatLngs.get(0)))
                            .setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_tracker_start)));
                    if (mGaodeLatLngs.size() < 2) {
                        return;
                    }
                    mMap.addMarker(new MarkerOptions().position(mGaodeLatLngs.get(mGaodeLatLngs.size() - 1)))
                            .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tracker_end));
                }
            });
        } else if (googleMapView != null) {
            googleMapView.onCreate(savedInstanceState);
            // The Google map arrives asynchronously. With no points, the callback returns before
            // storing googleMap, so shareScreen later does nothing in this mode.
            googleMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    if (mGoogleLatLngs == null || mGoogleLatLngs.size() < 1) {
                        return;
                    }
                    googleMap = map;

                    // Drawing is postponed by 500 ms on mHandler. onDestroyView removes pending
                    // posts so this runnable does not run after the view is gone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDisconnectedPositions != null && mDisconnectedPositions.size() >= 1) {
                                int lastStartIndex = 0;
                                for (Integer endIndex : mDisconnectedPositions) {
                                    if (endIndex == 0) {
                                        continue;
                                    }

                                    com.google.android.gms.maps.model.PolylineOptions polylineOptions1 = new com.google.android.gms.maps.model.PolylineOptions()
                                            .width(10)
                                            .color(ContextCompat.getColor(mContext, R.color.hong));
                                    for (int i = lastStartIndex; i < endIndex; i++) {
                                        polylineOptions1.add(mGoogleLatLngs.get(i));
                                    }
                                    map.addPolyline(polylineOptions1);

                                    // The connector uses a pattern of 24-unit dashes and 12-unit
                                    // gaps, where the AMap branch uses its dotted flag.
                                    List<PatternItem> pattern = new ArrayList<>();
                                    pattern.add(new Dash(24));
                                    pattern.add(new Gap(12));

                                    com.google.android.gms.maps.model.PolylineOptions polylineOptions2 = new com.google.android.gms.maps.model.PolylineOptions()
                                            .width(10)
                                            .color(ContextCompat.getColor(mContext, R.color.default_text_color))
                                            .pattern(pattern);
                                    polylineOptions2.add(mGoogleLatLngs.get(endIndex - 1));
                                    polylineOptions2.add(mGoogleLatLngs.get(endIndex));
                                    map.addPolyline(polylineOptions2);
                                    lastStartIndex = endIndex;
                                }

                                if (lastStartIndex < mGoogleLatLngs.size()) {
                                    com.google.android.gms.maps.model.PolylineOptions polylineOptions1 = new com.google.android.gms.maps.model.PolylineOptions()
                                            .width(10)
                                            .color(ContextCompat.getColor(mContext, R.color.hong));
                                    for (int i = lastStartIndex, len = mGoogleLatLngs.size(); i < len; i++) {
                                        polylineOptions1.add(mGoogleLatLngs.get(i));
                                    }
                                    map.addPolyline(polylineOptions1);
                                }

                            } else {
                                com.google.android.gms.maps.model.PolylineOptions polylineOptions1 = new com.google.android.gms.maps.model.PolylineOptions()
                                        .addAll(mGoogleLatLngs)
                                        .width(10)
                                        .color(ContextCompat.getColor(mContext, R.color.hong));
                                map.addPolyline(polylineOptions1);
                            }

                            // Unlike the AMap branch, there is no null check or zoom fallback
                            // here; the bounds always go straight to the camera.
                            com.google.android.gms.maps.model.LatLngBounds bounds = getLatLngBounds2(mGoogleLatLngs);
                            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 150));
                            // 视图整体向下滚动100
                            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(0, 100));

                            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(mGoogleLatLngs.get(0)))
                                    .setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_tracker_start)));

                            if (mGoogleLatLngs.size() < 2) {
                                return;
                            }
                            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(mGoogleLatLngs.get(mGoogleLatLngs.size() - 1)))
                                    .setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_tracker_end));
                        }
                    },500);
                }
            });
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes resume to whichever map view exists. When isInland is true, gaodeMapView was
        // always created in initView.
        if (isInland) {
            gaodeMapView.onResume();
        } else if (googleMapView != null) {
            googleMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInland) {
            gaodeMapView.onPause();
        } else if (googleMapView != null) {
            googleMapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the delayed Google drawing before the map view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (isInland) {
            gaodeMapView.onDestroy();
        } else if (googleMapView != null) {
            googleMapView.onDestroy();
        }
        // Releases the ButterKnife bindings made in initView.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both map views are null-checked here before their saved state is written.
        if (isInland) {
            if (gaodeMapView != null) {
                gaodeMapView.onSaveInstanceState(outState);
            }
        } else if (googleMapView != null) {
            googleMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Switches between the progress bar and the content layout, so only one of them is visible at
     * a time.
     */
    private void showContent(boolean show) {
        if (show) {
            pbFgTracker.setVisibility(View.GONE);
            rlFgTrackerContent.setVisibility(View.VISIBLE);
        } else {
            pbFgTracker.setVisibility(View.VISIBLE);
            rlFgTrackerContent.setVisibility(View.GONE);
        }
    }

    // 以中心点为对称点包含所有点及其对称点，使轨迹居中显示
    private LatLngBounds getLatLngBounds(List<LatLng> polylineOptions) {
        // Example: longitudes 0, 2 and 10 average to 4, and their mirrors are 8, 6 and -2. The
        // bounds then span -2 to 10, centred on 4 like the averaged point. Both callers pass only
        // non-empty lists.
        LatLng center = null;
        double x = 0;
        double y = 0;
        for (LatLng point : polylineOptions) {
            x += point.latitude;
            y += point.longitude;
        }
        center = new LatLng(x / polylineOptions.size(), y / polylineOptions.size());
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < polylineOptions.size(); i++) {
            LatLng p = polylineOptions.get(i);
            LatLng p1 = new LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude);
            builder.include(p);
            builder.include(p1);
        }
        return builder.build();
    }

    /**
     * Uses the same centroid mirroring as getLatLngBounds, but with Google Maps types, for the
     * Google camera.
     */
    private com.google.android.gms.maps.model.LatLngBounds getLatLngBounds2(List<com.google.android.gms.maps.model.LatLng> polylineOptions) {
        com.google.android.gms.maps.model.LatLngBounds.Builder builder =
                com.google.android.gms.maps.model.LatLngBounds.builder();
        com.google.android.gms.maps.model.LatLng center = null;
        double x = 0;
        double y = 0;
        for (com.google.android.gms.maps.model.LatLng point : polylineOptions) {
            x += point.latitude;
            y += point.longitude;
        }
        center = new com.google.android.gms.maps.model.LatLng(x / polylineOptions.size(), y / polylineOptions.size());
        for (int i = 0; i < polylineOptions.size(); i++) {
            com.google.android.gms.maps.model.LatLng p = polylineOptions.get(i);
            com.google.android.gms.maps.model.LatLng p1 = new com.google.android.gms.maps.model.LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude);
            builder.include(p);
            builder.include(p1);
        }
        return builder.build();
    }

    public void shareScreen() {
        // The file name carries the current time in milliseconds, and the file sits in the root of
        // external storage. It is written only inside the snapshot callback.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "share" + System.currentTimeMillis() + ".png");

        if (isInland) {
            // AMap delivers the screenshot through a listener. Only the two-argument callback
            // builds and saves the image.
            mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    if (bitmap == null) {
                        return;
                    }
                    Bitmap bitmap1 = getTopBitmap();
                    Bitmap bitmap2 = getBottomBitmap();

                    // The time label goes at (20, 20). The bottom panel goes at the map height
                    // minus the panel height, so it sits on the bottom edge of the map image. Both
                    // layers use alpha 250.
                    ImageUtils.save(ImageUtils.addImageWatermark(
                            ImageUtils.addImageWatermark(bitmap, bitmap1, 20, 20, 250), bitmap2, 0, gaodeMapView.getHeight() - llFgTrackerBottom.getHeight(), 250),
                            file,
                            Bitmap.CompressFormat.PNG);

                    // The share intent is sent only when the save produced a file.
                    if (file.exists()) {
                        ScreenHelper.shareIntent(mContext, file);
                    }
                }
            });
        } else {
            // googleMap is set only once a ready map has points, so without it there is nothing to
            // snapshot.
            if (googleMap == null) {
                return;
            }
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    Bitmap bitmap1 = getTopBitmap();
                    Bitmap bitmap2 = getBottomBitmap();

                    // Uses the same layering as the AMap branch, with the bottom offset measured
                    // against the Google view height.
                    ImageUtils.save(ImageUtils.addImageWatermark(
                            ImageUtils.addImageWatermark(bitmap, bitmap1, 20, 20, 250), bitmap2, 0, googleMapView.getHeight() - llFgTrackerBottom.getHeight(), 250),
                            file,
                            Bitmap.CompressFormat.PNG);

                    if (file.exists()) {
                        ScreenHelper.shareIntent(mContext, file);
                    }
                }
            });
        }
    }

    /**
     * createBitmap copies the cached image, so the result stays valid after the drawing cache is
     * turned off.
     */
    private Bitmap getTopBitmap() {
        tvFgTime.setDrawingCacheEnabled(true);
        tvFgTime.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(tvFgTime.getDrawingCache());
        tvFgTime.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Uses the same drawing-cache copy as getTopBitmap, but for the bottom stats panel.
     */
    private Bitmap getBottomBitmap() {
        llFgTrackerBottom.setDrawingCacheEnabled(true);
        llFgTrackerBottom.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(llFgTrackerBottom.getDrawingCache());
        llFgTrackerBottom.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Combines copies of both views with the given map bitmap in the same layout as shareScreen.
     * The bottom offset is measured against the AMap view.
     */
    private void shareBitmap(Bitmap googleMapBitmap, File file) {
        llFgTrackerBottom.setDrawingCacheEnabled(true);
        tvFgTime.setDrawingCacheEnabled(true);
        llFgTrackerBottom.buildDrawingCache();
        tvFgTime.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(llFgTrackerBottom.getDrawingCache());
        Bitmap bitmap1 = Bitmap.createBitmap(tvFgTime.getDrawingCache());
        llFgTrackerBottom.setDrawingCacheEnabled(false);
        tvFgTime.setDrawingCacheEnabled(false);

        ImageUtils.save(ImageUtils.addImageWatermark(
                ImageUtils.addImageWatermark(googleMapBitmap, bitmap1, 20, 20, 250), bitmap, 0, gaodeMapView.getHeight() - llFgTrackerBottom.getHeight(), 250),
                file,
                Bitmap.CompressFormat.PNG);

        if (file.exists()) {
            ScreenHelper.shareIntent(mContext, file);
        }
    }
}
