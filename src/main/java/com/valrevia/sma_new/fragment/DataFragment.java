/*
 * Shows one day's health summary from a connected watch: steps and activity split, heart rate,
 * blood pressure, sleep and the latest exercise, with the day held in mDate. SmaManager callbacks
 * write incoming watch data to SmaDb and post UI refreshes, and every update method re-reads SmaDb
 * for mDate. Pull-to-refresh, a synthetic pull two seconds after the first resume, and visibility
 * changes drive the reads and the auto-sync writes. The calendar popup, the midnight tick and day
 * rollover in onResume change mDate and then call updateUI. Step and heart samples are also pushed
 * to Google Fit when that client is enabled and connected.
 */
package com.valrevia.sma_new.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.entity.SmaExercise;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSleepData;
import com.bestmafen.smablelib.entity.SmaSport;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.valrevia.sma_new.AbleCloud.DataManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.BloodPressureDetailActivity;
import com.valrevia.sma_new.activity.ExerciseGoalActivity;
import com.valrevia.sma_new.activity.ExerciseRecordActivity;
import com.valrevia.sma_new.activity.HeartDetailActivity;
import com.valrevia.sma_new.activity.RestingHeartActivity;
import com.valrevia.sma_new.activity.SleepDetailActivity;
import com.valrevia.sma_new.activity.SportDetailActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.HWeatherManager;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.camera.CameraActivity;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.Consts;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.CalendarView2;
import com.valrevia.sma_new.view.MyTextView.TextViewUniversal;
import com.valrevia.sma_new.view.MyTextView.TextViewhm;
import com.valrevia.sma_new.view.ProgressBar.BloodPressureProgress;
import com.valrevia.sma_new.view.ProgressBar.HrProgressBar;
import com.valrevia.sma_new.view.ProgressBar.SleepProgressBar;
import com.valrevia.sma_new.view.ProgressBar.StepProgressBar;
import com.valrevia.sma_new.view.PullToRefreshLayout;
import com.valrevia.sma_new.wxapi.UploadAddress2WXManager;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Fragment hosting the dashboard cards; it handles the card clicks itself, while the tooltip
 * labels use a separate listener.
 */
public class DataFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Request code shared by the goal screen and the resting-heart screen, so returning OK from
     * either one re-runs updateSport.
     */
    private static final int REQUEST_SET_GOAL = 0;

    /**
     * Bound to the looper of the thread that created the fragment; watch callbacks post UI updates
     * through it, and the tooltip dismissals are scheduled on it.
     */
    private Handler mHandler = new Handler();

    // GPS
    private List<LatLng> mGaodeLatLngs;
    /**
     * Track points filled by getDistance; each call fills only one of the two lists, chosen by
     * isInland.
     */
    private List<com.google.android.gms.maps.model.LatLng> mGoogleLatLngs;

    // calendar
    private PopupWindow mPopupWindow;
    /**
     * Created lazily with the popup in showCalendar; it stays null until the first time the
     * calendar is opened.
     */
    private CalendarView2 cv;
    private TextView tv_cal_date;
    /**
     * Day last seen by onResume; it is compared field by field with the current time to detect a
     * date rollover.
     */
    private Calendar mCalendar;

    /**
     * Always in "yyyy-MM-dd" form; it is the key for every SmaDb day query and the extra passed to
     * the detail screens.
     */
    private String mDate;//日历选中日期

    private ImageView iv_left, iv_right;
    private TextView tv_date;

    private PullToRefreshLayout prl;
    private LinearLayout ll_content;

    private StepProgressBar pb_step;
    private TextViewUniversal tv_goal;
    private TextViewhm tv_sit, tv_walk, tv_run;

    private HrProgressBar pb_hr;
    private TextView tv_heart_state;
    private TextViewUniversal tv_resting, tv_avg, tv_max;

    private BloodPressureProgress pb_blood;
    private TextView tv_blood_state;
    private TextViewUniversal tv_systolic, tv_diastolic;

    private SleepProgressBar pb_sleep;
    private TextViewhm tv_duration, tv_deep, tv_light, tv_awake;
    private TextView tv_quality;

    private CardView cv_exercise_view;
    private ImageView iv_exercise;
    private TextView tv_exercise_time;
    private TextView tv_exercise_left_unit, tv_exercise_left_data;
    private TextView tv_exercise_right_unit, tv_exercise_right_data;
    private TextView tv_exercise_center_unit, tv_exercise_center_data;
    private TextView tv_exercise_tracker_time;

    private SmaManager mSmaManager;
    private SmaDb mSmaDb;
    private SmaCallback mSmaCallback;

    private ToolTipsManager mToolTipsManager;
    private MyClickListener mClickListener;
    /**
     * One pending tooltip-dismiss runnable per anchor view, so a new tap on the same view can
     * cancel the older timer.
     */
    private Map<View, MyRunnable> map = new HashMap<>();

    /**
     * Built only through buildFitnessClient and never reset to null; isNeedInsert2Fitness checks
     * it before every Fit write.
     */
    private GoogleApiClient mGoogleApiClient = null;
    private MyReceiver mReceiver;

    private User mUser;
    /**
     * Set by the first visible setUserVisibleHint call; after that, visibility changes trigger
     * refreshes and auto-sync writes.
     */
    private boolean isOnCreated;

    /**
     * Decides which map library measures distance in getDistance; it is recomputed on every call.
     */
    private boolean isInland;

    /**
     * Exercises for mDate sorted newest first; also handed to ExerciseRecordActivity as the
     * tracker list.
     */
    private ArrayList<CommonExercise> mData;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_data;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        // Registers the callback with the shared SmaManager and keeps a reference in mSmaCallback
        // so onDestroy can remove the same instance.
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback()
        {
            @Override
            public void onReadSportData(List<SmaSport> list)
            {
                // Stores first, because insertSport2Fitness re-reads today's sport rows from the
                // database rather than using the list it was given.
                mSmaDb.insertSport(list);
                insertSport2Fitness();

                // View updates go through mHandler, so they run on the handler's thread and not on
                // the thread that delivered the data.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateSport();
                    }
                });
            }

            @Override
            public void onReadSleepData(List<SmaSleep> list)
            {
                mSmaDb.insertSleep(list);

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // true makes updateSleep save the computed totals into SLEEP_DATA, so the
                        // next completeRefresh writes them back to the watch.
                        updateSleep(true);
                    }
                });
            }

            @Override
            public void onReadHeartRateData(List<SmaHeartRate> list)
            {
                mSmaDb.insertHeart(list);
                // Sends the received samples directly; unlike the sport path, nothing is
                // re-queried.
                insertHeartRate2Fitness(list);

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateHeartRate();
                    }
                });
            }

            @Override
            public void onReadBloodPressure(List<SmaBloodPressure> list)
            {
                mSmaDb.insertBloodPressure(list);

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // false leaves the content height as it is, so a data refresh does not
                        // re-measure the layout.
                        updateBloodPressure(false);
                    }
                });
            }

            @Override
            public void onReadCycling(List<SmaCycling> list)
            {
                // Cycling, exercise and tracker data are only stored here; the exercise card is
                // redrawn once onReadDataFinished arrives.
                mSmaDb.insertCycling(list);
            }

            @Override
            public void onReadExercise(List<SmaExercise> list)
            {
                mSmaDb.insertExercise(list);
            }

            @Override
            public void onReadTracker(List<SmaTracker> list)
            {
                mSmaDb.insertTrackers(list);
            }

            @Override
            public void onReadDataFinished(final boolean ok)
            {
                // prl exists only after initView, so a callback that arrives before the view is
                // built is dropped.
                if (prl != null)
                {
                    prl.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The exercise card is redrawn once all reads are done, then the
                            // refresh spinner is closed with the read result.
                            updateExercise();
                            prl.completeRefresh(ok);
                        }
                    });
                }
            }

            @Override
            public void onReadGoal(int goal)
            {
                if (prl != null)
                {
                    prl.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The goal argument is not read; updateSport takes the goal from the
                            // stored User entity.
                            updateSport();
                        }
                    });
                }
            }

            @Override
            public void onTakePhoto()
            {
                // Opens the camera screen with need_into_camera set to false.
                startActivity(new Intent(mContext, CameraActivity.class).putExtra("need_into_camera", false));
            }

            @Override
            public void onDataChange(int watchStatus)
            {
                // Status 1 and status 2 each request a one-key data read; any other status is
                // ignored.
                switch (watchStatus)
                {
                    case 1:
                        mSmaManager.readData(new byte[]{0x41});
                        break;
                    case 2:
                        mSmaManager.readData(new byte[]{0x43});
                        break;
                    default:
                        break;
                }
            }
        });
        // The callbacks above call mSmaDb, so they rely on this assignment having run by the time
        // the first data arrives.
        mSmaDb = new SmaDb(mContext);

        // One receiver handles four actions: resting-heart updates, the Fit client toggle, the
        // minute tick and connectivity changes; it is unregistered in onDestroy.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.ACTION.UPDATE_RESTING_HEART_RATE);
        filter.addAction(Consts.ACTION.CONNECT_OR_DISCONNECT_FITNESS_CLINET);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, filter);

        mCalendar = Calendar.getInstance();
        mToolTipsManager = new ToolTipsManager();
        mClickListener = new MyClickListener();
        // Arms the one-shot flag that delayUpdateDate consumes, so the first resume after creation
        // starts an automatic refresh.
        PreferenceHelper.put(mContext, "is_refresh_data", true);
    }

    @Override
    protected void initAdapter()
    {

    }

    @Override
    protected void initView()
    {
        iv_left = (ImageView) mView.findViewById(R.id.title_left);
        iv_right = (ImageView) mView.findViewById(R.id.title_right);
        tv_date = (TextView) mView.findViewById(R.id.title_centre);

        prl = (PullToRefreshLayout) mView.findViewById(R.id.pl);
        ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);

        pb_step = (StepProgressBar) mView.findViewById(R.id.pb_step);
        tv_goal = (TextViewUniversal) mView.findViewById(R.id.tv_goal);
        tv_sit = (TextViewhm) mView.findViewById(R.id.tv_sit);
        tv_sit.setMinutes(0);
        tv_walk = (TextViewhm) mView.findViewById(R.id.tv_walk);
        tv_walk.setMinutes(0);
        tv_run = (TextViewhm) mView.findViewById(R.id.tv_run);
        tv_run.setMinutes(0);

        pb_hr = (HrProgressBar) mView.findViewById(R.id.pb_hr);
        tv_heart_state = (TextView) mView.findViewById(R.id.tv_heart_state);
        tv_resting = (TextViewUniversal) mView.findViewById(R.id.tv_resting);
        tv_avg = (TextViewUniversal) mView.findViewById(R.id.tv_avg);
        tv_max = (TextViewUniversal) mView.findViewById(R.id.tv_max);

        pb_blood = (BloodPressureProgress) mView.findViewById(R.id.pb_blood);
        tv_blood_state = (TextView) mView.findViewById(R.id.tv_blood_state);
        tv_systolic = (TextViewUniversal) mView.findViewById(R.id.tv_systolic);
        tv_diastolic = (TextViewUniversal) mView.findViewById(R.id.tv_diastolic);

        pb_sleep = (SleepProgressBar) mView.findViewById(R.id.pb_sleep);
        tv_duration = (TextViewhm) mView.findViewById(R.id.tv_duration);
        tv_quality = (TextView) mView.findViewById(R.id.tv_sleep_quality);
        tv_duration.setMinutes(0);
        tv_deep = (TextViewhm) mView.findViewById(R.id.tv_deep);
        tv_deep.setMinutes(0);
        tv_light = (TextViewhm) mView.findViewById(R.id.tv_light);
        tv_light.setMinutes(0);
        tv_awake = (TextViewhm) mView.findViewById(R.id.tv_awake);
        tv_awake.setMinutes(0);

        cv_exercise_view = (CardView) mView.findViewById(R.id.cv_exercise_view);
        iv_exercise = (ImageView) mView.findViewById(R.id.iv_exercise);
        tv_exercise_time = (TextView) mView.findViewById(R.id.tv_exercise_time);
        tv_exercise_tracker_time = (TextView) mView.findViewById(R.id.tv_exercise_tracker_time);
        tv_exercise_left_data = (TextView) mView.findViewById(R.id.tv_exercise_left_data);
        tv_exercise_left_unit = (TextView) mView.findViewById(R.id.tv_exercise_left_unit);
        tv_exercise_center_data = (TextView) mView.findViewById(R.id.tv_exercise_center_data);
        tv_exercise_center_unit = (TextView) mView.findViewById(R.id.tv_exercise_center_unit);
        tv_exercise_right_data = (TextView) mView.findViewById(R.id.tv_exercise_right_data);
        tv_exercise_right_unit = (TextView) mView.findViewById(R.id.tv_exercise_right_unit);

    }

    @Override
    protected void initListener()
    {
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void preRefresh()
            {
                // Pulling is allowed only while the watch is logged in; otherwise the gesture does
                // not start a refresh.
                prl.setCanRefresh(mSmaManager.isLoggedIn());
            }

            @Override
            public void startRefresh(boolean isRefresh)
            {
                if (isRefresh)
                {
                    // The keys to read depend on the saved device name, and a weather sync is
                    // started with every real refresh.
                    mSmaManager.readData(ProductManager.getDataKeys(mSmaManager.getSavedName()));
                    HWeatherManager.getInstance().handleSyncWeather();
                }
                else
                {
                    // A refresh that was not allowed is reported through ExceptionHelper with code
                    // 0.
                    ExceptionHelper.handleException(mContext, 0);
                }
            }

            @Override
            public void completeRefresh(boolean refresh)
            {
                LogUtils.d("completeRefresh");

                // SLEEP_DATA is either "0" (nothing pending) or "total,deep,light" in minutes, as
                // written by updateSleep(true). Example: "480,200,230" sends total 480, deep 200
                // and light 230, then resets the key.
                String sleepData = SPUtils.getInstance().getString("SLEEP_DATA");
                if (!"0".equals(sleepData))
                {
                    // Any value other than "0" must hold at least three comma-separated integers,
                    // or the parsing below throws.
                    String[] split = sleepData.split(",");
                    SmaSleepData data = new SmaSleepData();

                    data.setTotal(Integer.valueOf(split[0]));
                    data.setDeep(Integer.valueOf(split[1]));
                    data.setLight(Integer.valueOf(split[2]));
                    SmaManager.getInstance().write((byte) 2, (byte) 114, data);

                    // Reset after the write so the same sleep totals are sent only once.
                    SPUtils.getInstance().put("SLEEP_DATA", "0");
                }
            }
        });

        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_goal.setOnClickListener(this);
        mView.findViewById(R.id.rl_step).setOnClickListener(this);
        mView.findViewById(R.id.rl_heart).setOnClickListener(this);
        mView.findViewById(R.id.rl_blood_pressure).setOnClickListener(this);
        mView.findViewById(R.id.rl_sleep).setOnClickListener(this);
        mView.findViewById(R.id.rl_exercise).setOnClickListener(this);

        mView.findViewById(R.id.walk).setOnClickListener(mClickListener);
        mView.findViewById(R.id.run).setOnClickListener(mClickListener);
        mView.findViewById(R.id.sit).setOnClickListener(mClickListener);

        mView.findViewById(R.id.resting).setOnClickListener(mClickListener);
        tv_resting.setOnClickListener(this);
        mView.findViewById(R.id.avg).setOnClickListener(mClickListener);
        mView.findViewById(R.id.max).setOnClickListener(mClickListener);

        mView.findViewById(R.id.systolic).setOnClickListener(mClickListener);
        mView.findViewById(R.id.diastolic).setOnClickListener(mClickListener);

        mView.findViewById(R.id.awake).setOnClickListener(mClickListener);
        mView.findViewById(R.id.light).setOnClickListener(mClickListener);
        mView.findViewById(R.id.deep).setOnClickListener(mClickListener);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState)
    {
        // Starts on today's date; updateUI(true) also sets the content height once the views are
        // measured.
        mDate = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");
        updateUI(true);

        // Connects to Google Fit at startup only if the user enabled it earlier; later toggles
        // come through MyReceiver.
        if ((boolean) PreferenceHelper.get(mContext, "enable_google_fit", false))
        {
            buildFitnessClient(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The heart card's parent is shown or hidden by device name on every resume, because the
        // paired device can change while the fragment is paused.
        if (ProductManager.isShowHeart(mSmaManager.getSavedName()))
        {
            ((View) mView.findViewById(R.id.rl_heart).getParent()).setVisibility(View.VISIBLE);
        }
        else
        {
            ((View) mView.findViewById(R.id.rl_heart).getParent()).setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        // A change in year, month or day since the last check means the day rolled over while
        // paused: the popup is closed, the calendar limits move to today and the cards reload for
        // today.
        if (calendar.get(Calendar.YEAR) != mCalendar.get(Calendar.YEAR)
                || calendar.get(Calendar.MONTH) != mCalendar.get(Calendar.MONTH)
                || calendar.get(Calendar.DAY_OF_MONTH) != mCalendar.get(Calendar.DAY_OF_MONTH))
        {
            L.d("ACTION_DATE_CHANGED");

            mCalendar.setTime(calendar.getTime());
            if (mPopupWindow != null && mPopupWindow.isShowing())
            {
                mPopupWindow.dismiss();
            }

            if (cv != null)
            {
                // Moves the popup calendar's upper bound and selection to the new day.
                cv.setMax(calendar);
                cv.setDate(calendar);
            }

            mDate = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");
            updateUI(false);
        }

        if (mSmaManager.isLoggedIn())
        {
            // Auto-sync is written again on each resume while logged in.
            setAutoSync(true);
        }

        // Has an effect only on the first resume after init, because the flag it consumes is set
        // only there.
        delayUpdateDate();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mSmaManager.isLoggedIn())
        {
            setAutoSync(true);
        }
    }

    @Override
    public void onDestroy()
    {
        // Drops pending tooltip dismissals and posted UI updates so none of them runs after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mSmaManager.removeSmaCallback(mSmaCallback);
        // Pairs with registerReceiver in init; it must run exactly once per registration, or
        // Android throws.
        mContext.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int req, int res, Intent data)
    {
        // Only RESULT_OK counts; both request paths share REQUEST_SET_GOAL and end in a step-card
        // refresh.
        if (res == Activity.RESULT_OK)
        {
            if (req == REQUEST_SET_GOAL)
            {
                updateSport();
            }
        }
    }

    public void delayUpdateDate()
    {
        // Reads and clears the one-shot flag, so later resumes return here without simulating a
        // pull.
        if ((boolean) PreferenceHelper.get(mContext, "is_refresh_data", false))
        {
            PreferenceHelper.put(mContext, "is_refresh_data", false);
        }
        else
        {
            return;
        }

        // The flag is already cleared at this point, so if the watch is not logged in, the
        // automatic refresh is skipped for good, not postponed.
        if (!mSmaManager.isLoggedIn())
        {
            return;
        }

        // simulate a pull-down gesture to trigger a refresh
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                // Builds a down, move and up sequence and feeds it to prl, so the layout runs its
                // own pull-to-refresh handling and reaches startRefresh as if the user had pulled.
                long downTime = SystemClock.uptimeMillis(); // 点击时间
                long eventTime = downTime;
                MotionEvent eventDown = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0, 0);
                // The move and up events are stamped 2000 ms after the down event, and the move
                // uses prl's current scroll offset as its y value.
                MotionEvent eventMove = MotionEvent.obtain(eventTime + 2000, eventTime + 2000, MotionEvent.ACTION_MOVE, 0, prl.getScrollY(), 0);
                MotionEvent eventRelease = MotionEvent.obtain(eventTime + 2000, eventTime + 2000, MotionEvent.ACTION_UP, 0, 0, 0);

                prl.onTouchEvent(eventDown);
                prl.onTouchEvent(eventMove);
                prl.onTouchEvent(eventRelease);

                // Each MotionEvent.obtain is paired with recycle so the pooled events go back to
                // the pool.
                eventDown.recycle();
                eventMove.recycle();
                eventRelease.recycle();
            }
        }, 2000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
        {
            // The first visible call only marks the fragment as created; later ones refresh sport,
            // blood pressure (with layout) and exercise, and switch auto-sync on when logged in.
            if (isOnCreated)
            {
                updateSport();
                updateBloodPressure(true);
                updateExercise();

                if (mSmaManager.isLoggedIn())
                {
                    setAutoSync(true);
                }
            }
            else
            {
                isOnCreated = true;
            }
        }
        else
        {
            // Once created, becoming hidden switches auto-sync off while logged in.
            if (isOnCreated)
            {
                if (mSmaManager.isLoggedIn())
                {
                    setAutoSync(false);
                }
            }
        }
    }

    private void setAutoSync(boolean autoSync)
    {
        // A single boolean write to the watch through the shared manager, with fixed command
        // bytes.
        SmaManager.getInstance().write((byte) 2, (byte) 111, autoSync);
    }

    private void updateUI(boolean needUpdateLayout)
    {
        // The title reads "today" when mDate equals today's formatted date, and the raw yyyy-MM-dd
        // string otherwise.
        boolean isToday = TextUtils.equals(FormatHelper.formatDate(new Date(), "yyyy-MM-dd"), mDate);
        if (isToday)
        {
            tv_date.setText(R.string.today);
        }
        else
        {
            tv_date.setText(mDate);
        }

        updateSport();
        updateHeartRate();
        // Only the blood pressure card takes the layout flag, because it alone changes the content
        // height.
        updateBloodPressure(needUpdateLayout);
        // false resets SLEEP_DATA to "0", so changing the viewed day drops any sleep totals still
        // waiting to be sent to the watch.
        updateSleep(false);
        updateExercise();
    }

    private void updateExercise()
    {
        // A fresh SmaDb is opened for this query instead of the shared mSmaDb.
        SmaDb smaDb = new SmaDb(mContext);
        mData = smaDb.queryCommonExerciseOnDay(mDate);
        if (mData == null || mData.size() == 0)
        {
            cv_exercise_view.setVisibility(View.GONE);
            return;
        }
        cv_exercise_view.setVisibility(View.VISIBLE);

        // Sorted by start time in descending order, so index 0 is the most recent exercise of the
        // day.
        Collections.sort(mData, new Comparator<CommonExercise>()
        {
            @Override
            public int compare(CommonExercise lhs, CommonExercise rhs)
            {
                return (int) (rhs.start - lhs.start);
            }
        });

        if (mUser == null)
        {
            mUser = (User) PreferenceHelper.getEntity(mContext, User.class);
        }

        // Unit 0 shows kilometres and unit 1 shows miles.
        int unit = mUser.getUnit();
        CommonExercise ce = mData.get(0);
        L.d("data fragment refresh --> " + ce.toString());

        float dis;
        long duration;
        String cal;

        // Type -1 estimates distance and calories from steps using the user's height, weight and
        // gender; type -2 measures distance from stored track points; all other types use the
        // stored distance and a duration in seconds.
        if (ce.type == -1)
        {
            dis = Utils.getDistance2(mUser.getHeight(), ce.step);
            duration = ce.end - ce.start;
            cal = String.valueOf(Utils.getKCal(mUser.getWeight(), ce.step, mUser.getGender()));
        }
        else if (ce.type == -2)
        {
            dis = getDistance(ce);
            duration = ce.end - ce.start;
            cal = "" + (int) ce.cal;
        }
        else
        {
            dis = ce.distance;
            // Converts seconds to milliseconds; types -1 and -2 already give milliseconds through
            // end minus start.
            duration = ce.duration * 1000;
            cal = "" + (int) ce.cal;
        }

        // dis is in metres. Example: 5234 m with unit 0 gives 5.234, which is rounded down to
        // "5.23"; with unit 1 the km2mile value is shown to two decimals.
        String distance = FormatHelper.formatDecimal((unit == 1 ? Utils.km2mile(dis / 1000) * 1000 : dis) / 1000, 2, RoundingMode.DOWN);

        // Selects the icon from the type. Swimming, spinning bike, yoga, football, badminton and
        // basketball show "0" in place of a distance.
        if (ce.type == -1)
        {
            iv_exercise.setImageResource(R.drawable.icon_indoor);
        }
        else if (ce.type == -2)
        {
            iv_exercise.setImageResource(R.drawable.icon_cycle);
        }
        else if (ce.type == 0 || ce.type == -3)
        {
            iv_exercise.setImageResource(R.drawable.icon_outdoor);
            // Two device names show the indoor icon for outdoor types 0 and -3.
            if ("F1N".equals(mSmaManager.getSavedName()) || "GT02".equals(mSmaManager.getSavedName()))
            {
                iv_exercise.setImageResource(R.drawable.icon_indoor);
            }
        }
        else if (ce.type == 1 || ce.type == -4)
        {
            iv_exercise.setImageResource(R.drawable.icon_indoor);
        }
        else if (ce.type == 2 || ce.type == -5)
        {
            iv_exercise.setImageResource(R.drawable.icon_cycle);
        }
        else if (ce.type == 3)
        {
            iv_exercise.setImageResource(R.drawable.icon_climb);
        }
        else if (ce.type == 4)
        {
            iv_exercise.setImageResource(R.drawable.icon_marathon);
        }
        else if (ce.type == -6 || ce.type == 5)
        {
            iv_exercise.setImageResource(R.drawable.icon_swim);
            distance = "0";
        }
        else if (ce.type == 6)
        {
            iv_exercise.setImageResource(R.drawable.icon_fast_walk);
        }
        else if (ce.type == 7)
        {
            iv_exercise.setImageResource(R.drawable.icon_treadmill);
        }
        else if (ce.type == 9)
        {
            iv_exercise.setImageResource(R.drawable.icon_spinning_bike);
            distance = "0";
        }
        else if (ce.type == 8)
        {
            iv_exercise.setImageResource(R.drawable.icon_yoga);
            distance = "0";
        }
        else if (ce.type == 11)
        {
            iv_exercise.setImageResource(R.drawable.icon_football);
            distance = "0";
        }
        else if (ce.type == 12)
        {
            iv_exercise.setImageResource(R.drawable.icon_badminton);
            distance = "0";
        }
        else if (ce.type == 10)
        {
            iv_exercise.setImageResource(R.drawable.icon_basketball);
            distance = "0";
        }
        // The start time follows the system 12 or 24 hour setting; the millisecond duration is
        // rendered as HH:mm:ss, and both use the library's default time zone.
        String startDate = FormatHelper.formatDate(ce.start, DateFormat.is24HourFormat(mContext) ? "yyyy/MM/dd kk:mm" : "yyyy/MM/dd hh:mm a", SmaBleUtils.getDefaultTimeZone());
        String dur = FormatHelper.formatDate(duration, "HH:mm:ss", SmaBleUtils.getDefaultTimeZone());
        tv_exercise_time.setText(startDate);
        tv_exercise_tracker_time.setText(dur);

        //部分设备显示最后一次心率，其余显示平均心率
        int heart = "EVOLVEO".equals(mSmaManager.getSavedName()) || "B2".equals(mSmaManager.getSavedName()) || "HEAD".equals(mSmaManager.getSavedName()) || "PACIFIC 4"
                .equals(mSmaManager.getSavedName()) || "B6".equals(mSmaManager.getSavedName()) ? ce.lastRate : ce.avgRate;

        // The left slot always shows a heart rate in bpm, and the right slot always shows
        // calories.
        tv_exercise_left_data.setText(String.valueOf(heart));
        tv_exercise_left_unit.setText(getString(R.string.bpm));
        // Type 3 shows altitude in metres in the centre slot in place of distance.
        if (ce.type == 3)
        {
            tv_exercise_center_data.setText(String.valueOf(ce.altitude));
            tv_exercise_center_unit.setText(getString(R.string.meter));
        }
        else
        {
            tv_exercise_center_data.setText(distance);
            if (unit == 0)
            {
                tv_exercise_center_unit.setText(getString(R.string.km));
            }
            else
            {
                tv_exercise_center_unit.setText(getString(R.string.mile));
            }
        }
        tv_exercise_right_unit.setText(getString(R.string.kcal));
        tv_exercise_right_data.setText(cal);
    }

    private float getDistance(CommonExercise ce)
    {
        SmaDb smaDb = new SmaDb(mContext);
        ArrayList<SmaTracker> smaTrackerArr = smaDb.queryTrackersByTime(ce.start, ce.end);
        // The first track point decides whether AMap or Android Location measures the route, and
        // only the matching list is filled.
        if (smaTrackerArr != null && smaTrackerArr.size() > 0)
        {
            // 根据第一个点的经纬度判断是否在国内
            isInland = CoordinateConverter.isAMapDataAvailable(smaTrackerArr.get(0).latitude, smaTrackerArr.get(0).longitude);
            mGaodeLatLngs = new ArrayList<>();
            mGoogleLatLngs = new ArrayList<>();
            for (int i = 0; i < smaTrackerArr.size(); i++)
            {
                SmaTracker smaTracker = smaTrackerArr.get(i);
                if (isInland)
                {
                    // 高德
                    mGaodeLatLngs.add(new LatLng(smaTracker.latitude, smaTracker.longitude));
                }
                else
                {
                    // googleMap
                    mGoogleLatLngs.add(new com.google.android.gms.maps.model.LatLng(smaTracker.latitude, smaTracker.longitude));
                }
            }
        }
        else
        {
            // With no track points in the window, the region falls back to the app's locale check
            // and the lists are left as they are.
            isInland = Utils.isZh(mContext);
        }

        // Adds up the straight-line distance between each pair of consecutive points, in metres;
        // fewer than two points gives 0.
        float dis = 0;
        if (isInland)
        {
            //高德
            if (mGaodeLatLngs != null && mGaodeLatLngs.size() > 1)
            {
                for (int i = 0; i < mGaodeLatLngs.size() - 1; i++)
                {
                    dis += AMapUtils.calculateLineDistance(mGaodeLatLngs.get(i), mGaodeLatLngs.get(i + 1));
                }
            }
        }
        else
        {
            //google
            if (mGoogleLatLngs != null && mGoogleLatLngs.size() > 1)
            {
                for (int i = 0; i < mGoogleLatLngs.size() - 1; i++)
                {
                    // Location.distanceTo gives metres, so both branches add the same unit.
                    Location startLocation = new Location("");
                    startLocation.setLongitude(mGoogleLatLngs.get(i).longitude);
                    startLocation.setLatitude(mGoogleLatLngs.get(i).latitude);

                    Location endLocation = new Location("");
                    endLocation.setLongitude(mGoogleLatLngs.get(i + 1).longitude);
                    endLocation.setLatitude(mGoogleLatLngs.get(i + 1).latitude);

                    dis += startLocation.distanceTo(endLocation);
                }
            }
        }

        return dis;
    }

    public void updateSport()
    {
        // The User entity is reloaded on every call, so a goal changed in ExerciseGoalActivity
        // appears at once.
        mUser = (User) PreferenceHelper.getEntity(mContext, User.class);
        int goal = mUser.getGoal();
        int lastSport = mSmaDb.queryLastSport(mDate);

        tv_goal.setValue(goal, R.string.steps);
        Log.i("DataFragment", ">>> goal=" + goal + " :lastSport=" + lastSport);
        // The progress bar takes the goal and the day's last step value read from SmaDb.
        pb_step.setParams(goal, lastSport);

        long sitTimeCount = 0;
        long walkTimeCount = 0;
        long runingTimeCount = 0;//运动时间统计

        // The sit, walk and run breakdown is computed only for devices that report sport status;
        // other devices show zero for all three.
        if (ProductManager.isShowSportStatus(mSmaManager.getSavedName()))
        {
            List<SmaSport> sportList = mSmaDb.querySportOnDay(mDate, 0);//当前pos运动状态

            List<SmaSport> smaSport = new ArrayList<>();
            // Compresses the samples into state changes: the first and last rows are always kept,
            // and a middle row is kept only when its mode is non-zero and differs from the row
            // before it in the raw list.
            for (int i = 0, size = sportList.size(); i < size; i++)
            {
                SmaSport smaSport1 = sportList.get(i);
                if (i == 0 || i == sportList.size() - 1)
                {
                    smaSport.add(smaSport1);
                }
                else
                {
                    if (smaSport1.mode != 0 && sportList.get(i - 1).mode != smaSport1.mode)
                    {
                        smaSport.add(smaSport1);
                    }
                }
            }
            // Each interval between two kept rows is credited to the earlier row's mode. Example:
            // modes 16@0, 17@20, 18@40, 18@60 minutes give 20 min sit (16), 20 min walk (17) and
            // 20 min run (18).
            if (!(smaSport.isEmpty()) && smaSport.size() > 1)
            {
                for (int i = 0; i < smaSport.size() - 1; i++)
                {
                    SmaSport sport = smaSport.get(i);
                    // Modes above 18 are not counted in any of the three totals.
                    if (sport.mode <= 18)
                    {
                        SmaSport sport1 = smaSport.get(i + 1);
                        long time = sport1.time - sport.time;
                        switch (sport.mode)
                        {
                            case 16://sit
                                sitTimeCount += time;
                                break;
                            case 18://运动 run
                                runingTimeCount += time;
                                break;
                            default://walk
                                walkTimeCount += time;
                                break;
                        }
                    }
                }
            }
        }

        // Times are milliseconds converted to whole minutes; the first two of these calls are
        // replaced by the two below.
        tv_sit.setMinutes((int) (sitTimeCount / 1000 / 60));
        tv_walk.setMinutes((int) (walkTimeCount / 1000 / 60));
        tv_run.setMinutes((int) (runingTimeCount / 1000 / 60));

        //坐和走的显示对调
        tv_sit.setMinutes((int) (walkTimeCount / 1000 / 60));
        tv_walk.setMinutes((int) (sitTimeCount / 1000 / 60));
    }

    private void updateSleep(boolean needSave)
    {
        // Sleep rows for mDate, read in list order; each row's mode applies until the next row's
        // time.
        List<SmaSleep> sleepList = mSmaDb.querySleepOnDay(mDate, 0);//当前pos睡眠状态
        long bedTime = 0;
        long wakeTime = 0;

        long deepSleepTime = 0;
        long lightSleepTime = 0;

        // With fewer than two rows, every total stays 0 and the card shows zero sleep.
        if (sleepList != null && sleepList.size() > 1)
        {
            for (int i = 0; i < sleepList.size() - 1; i++)
            {
                SmaSleep next = sleepList.get(i + 1);
                SmaSleep current = sleepList.get(i);

                // Only mode 1 (deep) and mode 2 (light) are added up; time in other modes ends up
                // in the awake figure.
                long time = next.time - current.time;
                switch (current.mode)
                {
                    case 1: //深睡
                        deepSleepTime += time;
                        break;
                    case 2://浅睡
                        lightSleepTime += time;
                        break;
                }
            }

            // Converts the first and last timestamps to a minute of the day from 0 to 1439.
            bedTime = (sleepList.get(0).time / 1000 / 60) % (24 * 60);
            wakeTime = (sleepList.get(sleepList.size() - 1).time / 1000 / 60) % (24 * 60);

            {
                // Times up to 600 minutes (10:00) move to the next day, so a night that crosses
                // midnight gives a positive length. Example: bed 23:00 = 1380, wake 06:30 = 390
                // becomes 1830, giving 450 minutes.
                if (bedTime <= 600)
                {
                    bedTime += 24 * 60;//设置开始时间为24小时等制
                }

                if (wakeTime <= 600)
                {
                    wakeTime += 24 * 60;
                }
            }
        }

        int sleepTime = (int) (wakeTime - bedTime);
        long deepTime = deepSleepTime / 1000 / 60;//统计深睡总体间 分钟数
        long lightTime = lightSleepTime / 1000 / 60;//统计浅睡总体间 分钟数
        // Awake time is whatever part of the span is neither deep nor light.
        long sobTime = sleepTime - deepTime - lightTime;//统计醒来时间 分钟数

        // Only the watch-read path saves totals for sending; every other caller clears the pending
        // value.
        if (needSave)
        {
            String sleepData = sleepTime + "," + (int) deepTime + "," + (int) lightTime;
            SPUtils.getInstance().put("SLEEP_DATA", sleepData);
        }
        else
        {
            SPUtils.getInstance().put("SLEEP_DATA", "0");
        }

        tv_duration.setMinutes(sleepTime);
        tv_deep.setMinutes((int) deepTime);
        tv_light.setMinutes((int) lightTime);
        tv_awake.setMinutes((int) sobTime);

        // totalTime always equals sleepTime, because the awake minutes are defined as sleepTime
        // minus deep and light.
        long totalTime = deepTime + lightTime + sobTime;
        // Quality buckets are measured in minutes: over 9 hours, over 6 hours, and everything
        // else. In the 6 to 9 hour band, with less than 3 hours of deep sleep, the label shows
        // the bad text.
        if (totalTime > 9 * 60)
        {
            tv_quality.setText(R.string.sleepyhead);
        }
        else if (totalTime > 6 * 60)
        {
            if (deepTime >= 4 * 60)
            {
                tv_quality.setText(R.string.good);
            }
            else if (deepTime >= 3 * 60)
            {
                tv_quality.setText(R.string.general);
            }
            else
            {
                tv_quality.setText(R.string.bad);
            }
        }
        else
        {
            // Zero minutes gets the neutral label; any other short night under 6 hours is rated
            // bad.
            if (sleepTime == 0)
            {
                tv_quality.setText(R.string.sleep_quality);
            }
            else
            {
                tv_quality.setText(R.string.bad);
            }
        }

        // The bar takes the bed and wake minutes, where values above 1440 fall on the next day.
        pb_sleep.setParams((int) bedTime, (int) wakeTime);//params为时间分钟数
    }

    private void updateHeartRate()
    {
        // All four values are read from SmaDb for mDate.
        int last = mSmaDb.queryLastHeart(mDate);
        int avg = mSmaDb.queryAvgHeart(mDate);
        int max = mSmaDb.queryMaxHeart(mDate);
        int resting = mSmaDb.queryLastRestingHeart(mDate, 0);

        // The state comes from the last reading only: below 60 is low, above 100 is high, and 60
        // to 100 inclusive is normal.
        if (last < 60)
        {
            tv_heart_state.setText(R.string.low);
        }
        else if (last > 100)
        {
            tv_heart_state.setText(R.string.high);
        }
        else
        {
            tv_heart_state.setText(R.string.normal);
        }

        tv_avg.setValue(avg, R.string.bpm);
        tv_max.setValue(max, R.string.bpm);

        // A resting value of 0 is shown as dashes.
        if (resting != 0)
        {
            tv_resting.setValue(resting, R.string.bpm);
        }
        else
        {
            tv_resting.setValue("- -  ", R.string.bpm);
        }
        // The gauge uses a fixed maximum of 200 bpm.
        pb_hr.setParams(200, last);
    }

    public void updateBloodPressure(boolean needUpdateLayout)
    {

        // For devices without blood pressure the card is hidden and the content height is set to
        // the visible area; no blood pressure data is read.
        if (!ProductManager.isShowBloodPressure(mSmaManager.getSavedName()))
        {
            ((View) mView.findViewById(R.id.rl_blood_pressure).getParent()).setVisibility(View.GONE);
            if (needUpdateLayout)
            {
                // Delayed by 100 ms so the title and its parent have been measured before their
                // heights are read.
                ll_content.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        View titleView = (View) mView.findViewById(R.id.rl_title);
                        // Visible height is the parent height minus the title bar height; closing
                        // the refresh then resets the pull layout to the new size.
                        int parentHeight = ((ViewGroup) titleView.getParent()).getHeight();
                        int height = parentHeight - titleView.getHeight();
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                        lp.height = height;
                        ll_content.setLayoutParams(lp);
                        prl.completeRefresh(false);
                    }
                }, 100);
            }
            return;
        }
        else
        {
            ((View) mView.findViewById(R.id.rl_blood_pressure).getParent()).setVisibility(View.VISIBLE);
        }

        // With the card shown, the content is set to 1.28 times the visible height.
        if (needUpdateLayout)
        {
            ll_content.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    View titleView = (View) mView.findViewById(R.id.rl_title);
                    int parentHeight = ((ViewGroup) titleView.getParent()).getHeight();
                    int height = parentHeight - titleView.getHeight();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                    lp.height = (int) (1.28 * height);
                    ll_content.setLayoutParams(lp);
                    prl.completeRefresh(false);
                }
            }, 100);
        }

        // Blood pressure is the latest reading for mDate.
        SmaBloodPressure bp = mSmaDb.queryLastBloodPressure(mDate);

        // Normal needs systolic 91 to 139 and diastolic 61 to 89; both above the lower limits with
        // either one at or above its upper limit is high; anything else is low. Examples: 120/80
        // is normal, 150/85 is high, 90/70 is low.
        if (bp.systolic > 90 && bp.diastolic > 60)
        {
            if (bp.systolic < 140 && bp.diastolic < 90)
            {
                tv_blood_state.setText(R.string.normal);
            }
            else
            {
                tv_blood_state.setText(R.string.high);
            }
        }
        else
        {
            tv_blood_state.setText(R.string.low);
        }
        tv_systolic.setValue(bp.systolic, R.string.mmhg);
        tv_diastolic.setValue(bp.diastolic, R.string.mmhg);

        pb_blood.setParams(bp.systolic, bp.diastolic);
    }

    private void showCalendar()
    {
        // The popup and its calendar are built once and reused on every later opening.
        if (mPopupWindow == null)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_calendar, (ViewGroup) mView, false);

            cv = (CalendarView2) view.findViewById(R.id.cv);
            tv_cal_date = (TextView) view.findViewById(R.id.title_centre);

            view.findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The arrows only move the calendar's month; the date change arrives through
                    // onMonthChange.
                    cv.addMonth(-1);
                }
            });
            view.findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    cv.addMonth(1);
                }
            });

            cv.setOnDateSelectedListener(new CalendarView2.OnDateSelectedListener()
            {
                @Override
                public void onMonthChange(Calendar month, int selectedYear, int selectedMonth, int selectedDay)
                {
                    // Turning the month also sets mDate to that month's calendar date and reloads
                    // the cards, while the popup stays open.
                    tv_cal_date.setText(FormatHelper.formatCalendar(month, "yyyy-MM"));
                    mDate = FormatHelper.formatCalendar(month, "yyyy-MM-dd");
                    updateUI(false);
                }

                @Override
                public void onDateSelected(Calendar date, int selectedYear, int selectedMonth, int selectedDay)
                {
                    // Picking a day reloads the cards for that day and closes the popup.
                    mDate = FormatHelper.formatCalendar(date, "yyyy-MM-dd");
                    updateUI(false);
                    mPopupWindow.dismiss();
                }

                @Override
                public boolean haveData(Calendar date)
                {
                    // A day is marked as having data when PreferenceHelper.getDate returns true
                    // for its yyyy-MM-dd key.
                    String time = FormatHelper.formatCalendar(date, "yyyy-MM-dd");
                    return PreferenceHelper.getDate(mContext, time);
                }
            });

            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.pop_anim2);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // An empty bitmap drawable as background lets the outside-touchable popup close on a
            // tap outside it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // The screen dims to 0.6 while the popup is shown and returns to 1.0 on dismiss,
            // whatever closed it.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    ScreenHelper.setBrightness((Activity) mContext, 1.0f);
                }
            });
        }

        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        int statusHeight = ScreenHelper.getStatusHeight(mContext);
        // Anchored to the top, below the status bar.
        mPopupWindow.showAtLocation(mView, Gravity.TOP, 0, statusHeight);
    }

    private void buildFitnessClient(boolean enable)
    {
        L.v("DataFragment -> buildFitnessClient : " + enable);

        if (enable)
        {
            // Built once with the config and history APIs and read/write scopes for activity and
            // body data; enableAutoManage ties its connection to the host activity.
            if (mGoogleApiClient == null)
            {
                mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                        .addApi(Fitness.CONFIG_API)
                        .addApi(Fitness.HISTORY_API)
                        .addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ_WRITE))
                        .addScope(new Scope(Scopes.FITNESS_BODY_READ_WRITE))
                        .useDefaultAccount()
                        .addConnectionCallbacks(
                                new GoogleApiClient.ConnectionCallbacks()
                                {
                                    @Override
                                    public void onConnected(Bundle bundle)
                                    {
                                        L.i("GoogleApiClient ->DataFragment.getActivity() Connected!!!");
                                    }

                                    @Override
                                    public void onConnectionSuspended(int i)
                                    {
                                        // log the reason the connection was lost
                                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST)
                                        {
                                            L.i("GoogleApiClient -> Connection lost.  Cause: Network Lost.");
                                        }
                                        else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED)
                                        {
                                            L.i("GoogleApiClient -> Connection lost.  Reason: Service Disconnected");
                                        }
                                    }
                                }
                        )
                        .enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener()
                        {
                            @Override
                            public void onConnectionFailed(ConnectionResult result)
                            {
                                L.i("GoogleApiClient connection failed. Cause: " + result.toString());
                            }
                        }).build();
            }
            // Connects only when neither connected nor connecting, so repeated enable calls do not
            // start a second connection.
            if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
            {
                mGoogleApiClient.connect();
            }
        }
        else
        {
            // Disabling calls disableFit only on a connected client; the client object itself is
            // kept.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            {
                L.v("DataFragment disableFit");
                Fitness.ConfigApi.disableFit(mGoogleApiClient).setResultCallback(new ResultCallback<Status>()
                {
                    @Override
                    public void onResult(@NonNull Status status)
                    {
                        L.v("DataFragment onResult : " + status.toString());
                    }
                });
            }
        }
    }

    private void insertSport2Fitness()
    {
        if (!isNeedInsert2Fitness())
        {
            return;
        }

        // Uploads all of today's stored sport rows each time any sport data arrives, not only the
        // new rows.
        String startDate = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");// 今天
        List<SmaSport> list = mSmaDb.querySportOnDay(startDate, 0);
        if (list == null || list.isEmpty())
        {
            return;
        }
        // Rows with zero steps are removed, and the method returns early if nothing is left.
        Iterator<SmaSport> iterator = list.iterator();
        while (iterator.hasNext())
        {
            SmaSport sport = iterator.next();
            if (sport.step == 0)
            {
                iterator.remove();
            }
        }
        if (list.isEmpty())
        {
            return;
        }

        L.v("insertSport2Fitness -> " + list.toString());
        // Cumulative step-count data source registered under this app's package.
        DataSource datasource = new DataSource.Builder()
                .setAppPackageName(getActivity())
                .setDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .setStreamName("SMACARE Google Fit - TYPE_STEP_COUNT_CUMULATIVE")
                .setType(DataSource.TYPE_RAW).build();
        DataSet dataSet = DataSet.create(datasource);
        // getRawOffset leaves out daylight saving, so the shift is the zone's standard offset; at
        // UTC+8 it is 28,800,000 ms.
        long timeOffset = TimeZone.getDefault().getRawOffset();
        for (SmaSport sport : list)
        {
            long start = sport.time - timeOffset;
            DataPoint dataPoint = dataSet.createDataPoint().setTimestamp(start, TimeUnit.MILLISECONDS);

            dataPoint.getValue(Field.FIELD_STEPS).setInt(sport.step);
            dataSet.add(dataPoint);

        }

        // The insert result is not awaited or checked.
        Fitness.HistoryApi.insertData(mGoogleApiClient, dataSet);
    }

    private void insertHeartRate2Fitness(List<SmaHeartRate> list)
    {
        if (!isNeedInsert2Fitness())
        {
            return;
        }

        L.v("insertHeartRate2Fitness -> " + list.toString());

        DataSource datasource = new DataSource.Builder()
                .setAppPackageName(getActivity())
                .setDataType(DataType.TYPE_HEART_RATE_BPM)
                .setStreamName("SMACARE Google Fit - TYPE_HEART_RATE_BPM") // 这里加个标识
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.create(datasource);
        //时间戳减去8小时（28800000毫秒）时差
        for (SmaHeartRate heart : list)
        {
            long start = heart.time - 28800000;
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimestamp(start, TimeUnit.MILLISECONDS);
            dataPoint.getValue(Field.FIELD_BPM).setFloat(heart.value);
            dataSet.add(dataPoint);
        }
        // An empty input list leaves the data set empty, so nothing is sent.
        if (dataSet.getDataPoints() == null || dataSet.getDataPoints().size() < 1)
        {
            return;
        }
        Fitness.HistoryApi.insertData(mGoogleApiClient, dataSet);
    }

    private void insertBPFitness(List<SmaHeartRate> list)
    {
    }

    private boolean isNeedInsert2Fitness()
    {
        boolean enable = (boolean) PreferenceHelper.get(mContext, "enable_google_fit", false);
        // Both the user's Fit preference and a connected client are required before any upload.
        return enable && mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    @Override
    public void onClick(View v)
    {
        // Opens screens by the clicked view's id; every detail screen except goal and resting
        // heart receives mDate.
        switch (v.getId())
        {
            case R.id.title_left:
                showCalendar();
                break;
            case R.id.title_right:
                if (PermissionUtils.checkPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    ScreenHelper.shareScreen(getActivity());
                }
                break;
            case R.id.rl_step:
                startActivity(new Intent(mContext, SportDetailActivity.class).putExtra("date", mDate));
                break;
            case R.id.rl_blood_pressure:
                startActivity(new Intent(mContext, BloodPressureDetailActivity.class).putExtra("date", mDate));
                break;
            case R.id.rl_sleep:
                startActivity(new Intent(mContext, SleepDetailActivity.class).putExtra("date", mDate));
                break;
            case R.id.tv_goal:
                startActivityForResult(new Intent(mContext, ExerciseGoalActivity.class), REQUEST_SET_GOAL);
                break;
            case R.id.rl_exercise:
                Intent intent = new Intent(mContext, ExerciseRecordActivity.class).putExtra("date", mDate);
                // Passes the sorted list from the last updateExercise, which is null if no
                // exercise screen was ever drawn.
                intent.putParcelableArrayListExtra("tracker_list", mData);
                startActivity(intent);
                break;
            case R.id.rl_heart:
                startActivity(new Intent(mContext, HeartDetailActivity.class).putExtra("date", mDate));
                break;
            case R.id.tv_resting:
                startActivityForResult(new Intent(mContext, RestingHeartActivity.class), REQUEST_SET_GOAL);
                break;
        }
    }

    /**
     * Shows a coloured label tooltip over the tapped metric and closes it 2 seconds later.
     */
    private class MyClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            // Views not listed below leave the builder null and show nothing.
            ToolTip.Builder builder = null;
            switch (v.getId())
            {
                case R.id.systolic:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.systolic), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cheng));
                    break;
                case R.id.diastolic:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.diastolic), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.qiancheng));
                    break;
                case R.id.resting:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.resting), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_hong));
                    break;
                case R.id.avg:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.avg_hr), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_hong));
                    break;
                case R.id.max:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.max_hr), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_hong));
                    break;
                case R.id.walk:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.walk), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_lan));
                    break;
                case R.id.run:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.run), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_lan));
                    break;
                case R.id.sit:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.sit), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_lan));
                    break;
                case R.id.awake:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.awake), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_lv));
                    break;
                case R.id.light:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.light), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_lv));
                    break;
                case R.id.deep:
                    builder = new ToolTip.Builder(mContext, v, ((ViewGroup) mView.findViewById(R.id.root)), getString(R.string.deep), 4);
                    builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.touming_lv));
                    break;
            }

            if (builder != null)
            {
                // The alignment, gravity and position values are the tooltip library's own numeric
                // settings.
                builder.setAlign(1);
                builder.setGravity(2);
                builder.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                mToolTipsManager.show(builder.build());
                // dismiss the tooltip after 2 seconds
                mHandler.removeCallbacks(map.get(v));
                // Cancelling the view's previous runnable first means a fresh tap always gets a
                // full 2 seconds.
                MyRunnable runnable = new MyRunnable(v);
                map.put(v, runnable);
                mHandler.postDelayed(runnable, 2000);
            }
        }
    }

    /**
     * Delayed task that closes the tooltip anchored to one view.
     */
    private class MyRunnable implements Runnable
    {
        /**
         * Holds the tapped anchor view; inside this class it hides the fragment's root view of the
         * same name.
         */
        private View mView;

        MyRunnable(View v)
        {
            mView = v;
        }

        @Override
        public void run()
        {
            mToolTipsManager.findAndDismiss(mView);
        }
    }

    /**
     * Registered in init and unregistered in onDestroy; it runs on the main thread like other
     * context-registered receivers.
     */
    class MyReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Resting heart updates redraw the heart card; the Fit action enables or disables the
            // client from its "enable" extra.
            String action = intent.getAction();
            if (TextUtils.equals(Consts.ACTION.UPDATE_RESTING_HEART_RATE, action))
            {
                updateHeartRate();
            }
            else if (TextUtils.equals(Consts.ACTION.CONNECT_OR_DISCONNECT_FITNESS_CLINET, action))
            {
                boolean enable = intent.getBooleanExtra("enable", false);
                buildFitnessClient(enable);
            }
            else if (TextUtils.equals(Intent.ACTION_TIME_TICK, action))
            {

                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // ACTION_TIME_TICK fires every minute, so only the 00:00 tick resets the view to
                // the new day.
                if (hour == 0 && minute == 0)
                {
                    if (mPopupWindow != null && mPopupWindow.isShowing())
                    {
                        mPopupWindow.dismiss();
                    }
                    mDate = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");
                    updateUI(false);
                }
            }
            else if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action))
            {
                // Data upload runs on every connectivity change that reports a network available.
                boolean hasNet = NetWorkHelper.isNetworkAvailable(mContext);
                if (hasNet)
                {
                    DataManager.getInstance().uploadData(null);

                    String address = mSmaManager.getSavedAddress();
                    // The saved address is uploaded only while the preference keyed by that
                    // address is false.
                    if (!TextUtils.isEmpty(address)
                            && !(boolean) PreferenceHelper.get(mContext.getApplicationContext(), address, false))
                    {
                        L.v("address未上传到微信");
                        new UploadAddress2WXManager(mContext, address).uploadAddress2WX();
                    }
                    else
                    {
                        L.v("address已经上传到微信");
                    }
                }
            }
        }
    }
}
