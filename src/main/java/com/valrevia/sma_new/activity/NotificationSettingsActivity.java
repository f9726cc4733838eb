/*
 * Settings screen for alerts: a list of installed apps, each with an on/off switch stored through
 * SmaManager by package name, an SMS switch, and a start and end hour picked in a popup with two
 * wheels. init builds the 24 hour labels and loads the saved hours, which default to 7 and 23;
 * initView needs mSmaManager from init to read the SMS state. When the window attaches, a
 * background thread loads and filters the installed apps and then sets the list adapter on the UI
 * thread. The hours chosen in the popup are only shown and saved when the popup is dismissed.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.SPUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 消息提醒
 */
public class NotificationSettingsActivity extends BaseActivity {

    private ListView lv;
    private PackageManager mPackageManager;
    private List<ApplicationInfo> mApps;
    /**
     * Icon cache keyed by the app label; with weak keys, entries can vanish at any collection, so
     * getView falls back to loading the icon again.
     */
    private WeakHashMap<String, Drawable> mMap = new WeakHashMap<>();
    private ToggleButton tbSmsSwitch;
    private LinearLayout btNotificationTime;
    private TextView tvNotificationTime;
    private SmaManager mSmaManager;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void initAdapter() {
    }

    private PopupWindow mPopupWindow;
    /**
     * Hours from 0 to 23, matching wheel positions; they are saved under the notification_time
     * keys when the popup closes.
     */
    private int startTime;
    private int endTime;
    private List<String> mStarts = new ArrayList<>();
    private List<String> mEnds = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // One label per hour, so list index i is hour i and a wheel position can be stored as the
        // hour directly.
        for (int i = 0; i < 24; i++) {
            mStarts.add(FormatHelper.formatInteger(i, 2) + ":00");
            mEnds.add(FormatHelper.formatInteger(i, 2) + ":00");
        }

        mSmaManager = SmaManager.getInstance();
        // With nothing saved, the window runs from hour 7 to hour 23.
        startTime = mSmaManager.getInt("notification_time_start", 7);
        endTime = mSmaManager.getInt("notification_time_end", 23);
    }

    @Override
    protected void initView() {
        lv = (ListView) findViewById(R.id.lv);
        tvNotificationTime = (TextView) findViewById(R.id.tv_notification_time);
        btNotificationTime = (LinearLayout) findViewById(R.id.bt_notification_time);
        tbSmsSwitch = findViewById(R.id.tb_sms_switch);
        // The SMS switch reads the same byte pair (2, 39) that its toggle listener writes, so the
        // two stay in step.
        if (mSmaManager.getEnabled((byte) 2, (byte) 39)) {
            tbSmsSwitch.setToggleOn();
        } else {
            tbSmsSwitch.setToggleOff();
        }
    }


    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the title button and the back key return RESULT_OK, so the caller sees the
                // same result however the screen is left.
                setResult(RESULT_OK);
                finish();
            }
        });

        btNotificationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectTimePop();
            }
        });

        tbSmsSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The flag is set to true the first time the SMS switch is changed and is never
                // cleared here.
                if (!SPUtils.getInstance().getBoolean("NOTIFICATION_SMS_CHANGE_FLAG", false)) {
                    SPUtils.getInstance().put("NOTIFICATION_SMS_CHANGE_FLAG", true);
                }
                // The new switch state is written to SmaManager under the same byte pair (2, 39)
                // that initView reads.
                mSmaManager.write((byte) 2, (byte) 39, on);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Needs tvNotificationTime from initView and the hours from init.
        setTimes();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The progress indicator covers the wait for the app list, which can be slow.
        showProgress(R.string.loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPackageManager == null) {
                    mPackageManager = getPackageManager();
                }
                // MATCH_UNINSTALLED_PACKAGES also returns packages that were uninstalled while
                // keeping their data.
                mApps = mPackageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                Iterator<ApplicationInfo> it = mApps.iterator();
                while (it.hasNext()) {
                    ApplicationInfo item = it.next();
                    // Drops preinstalled system apps that were never updated; a system app that
                    // got an update, or any app without FLAG_SYSTEM, stays in the list.
                    if ((item.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (item.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        it.remove();
                    }
                }
                // mApps is fully filtered before this is posted, so the adapter's getCount sees
                // the final list; views are only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lv.setAdapter(new MyAdapter());
                    }
                });
                showProgress("");
            }
        }).start();
    }

    /**
     * A new popup and new wheels are built on every tap, starting from the current startTime and
     * endTime.
     */
    private void showSelectTimePop() {
        final View view = View.inflate(mContext, R.layout.pop_select_sedentariness_time, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.pop_anim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // However the popup closes, the label is refreshed, both hours are saved and brightness
        // goes back to full.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTimes();
                mSmaManager.putInt("notification_time_start", startTime);
                mSmaManager.putInt("notification_time_end", endTime);
                ScreenHelper.setBrightness((Activity) mContext, 1f);
            }
        });
        WheelView wvStart = view.findViewById(R.id.wv_start);
        wvStart.setItems(mStarts);
        wvStart.setTextSize(18f);
        WheelView wvEnd = view.findViewById(R.id.wv_end);
        wvEnd.setItems(mEnds);
        wvEnd.setTextSize(18f);
        final TextView tv = view.findViewById(R.id.tv2);
        // Shows "today" when the end hour is after the start; for example, start 7 and end 23
        // gives today, start 22 and end 6 gives tomorrow, and equal hours also give tomorrow.
        tv.setText(endTime > startTime ? R.string.set_today : R.string.set_tomorrow);
        // The % 24 keeps a stored hour within the 24 wheel items.
        wvStart.setInitPosition(startTime % 24);
        wvEnd.setInitPosition(endTime % 24);
        wvStart.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Selections only change the hours while the popup is on screen; callbacks at any
                // other time are ignored.
                if (mPopupWindow.isShowing()) {
                    startTime = position;
                    tv.setText(endTime > startTime ? R.string.set_today : R.string.set_tomorrow);
                }
            }
        });
        wvEnd.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (mPopupWindow.isShowing()) {
                    endTime = position;
                    tv.setText(endTime > startTime ? R.string.set_today : R.string.set_tomorrow);
                }
            }
        });

        // The screen is dimmed to 0.6 while the popup is open; onDismiss sets it back to 1.
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        mPopupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the label from a format string with both hours as two-digit text, for example 7 and
     * 23.
     */
    private void setTimes() {
        tvNotificationTime.setText(getString(R.string.format_00_notification_time,
                FormatHelper.formatInteger(startTime, 2),
                FormatHelper.formatInteger(endTime, 2)));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Rows come straight from mApps by position, so getItem and getItemId are not used to look
     * them up.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ApplicationInfo ai = mApps.get(position);
            ViewHolder hold;
            // The ViewHolder constructor stores itself as the view's tag, which is how a recycled
            // row gets its holder back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_app, null);
                hold = new ViewHolder(convertView);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }

            CharSequence info = ai.loadLabel(mPackageManager);
            // A null or empty label becomes "", so toString and the cache key below always work.
            if (TextUtils.isEmpty(info)) {
                info = "";
            }
            hold.tv_name.setText(info);

            if (mMap.get(info.toString()) != null) {
                hold.iv_icon.setImageDrawable(mMap.get(info.toString()));
            } else {
                Drawable drawable = ai.loadIcon(mPackageManager);
                hold.iv_icon.setImageDrawable(drawable);
                mMap.put(info.toString(), drawable);
            }

            // The trimmed package name is the key for both reading and writing the app's switch in
            // SmaManager.
            final String packageName = ai.packageName.trim();
            if (mSmaManager.getPackage(packageName)) {
                hold.tb.setToggleOn();
            } else {
                hold.tb.setToggleOff();
            }
            // The listener is replaced on each bind because rows are recycled; each row writes the
            // package of the app it now shows.
            hold.tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    mSmaManager.putPackage(packageName, on);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        ToggleButton tb;

        ViewHolder(View convertView) {
            iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tb = (ToggleButton) convertView.findViewById(R.id.tb);
            convertView.setTag(this);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_settings;
    }
}
