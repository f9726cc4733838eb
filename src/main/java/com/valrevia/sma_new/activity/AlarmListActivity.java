/*
 * Shows the alarms kept in the local database as a swipeable list and lets the user add, edit,
 * delete and enable or disable them, sending each change to the connected watch. mAlarms is the
 * shared state: the adapter draws it, the handlers change it by position, SmaDb is kept in step
 * with it, and setAlarms2DeviceAndUpdateUI then redraws the list and writes the alarms to the
 * device. Adding and editing go through AlarmSettingsActivity, and the result comes back in
 * onActivityResult. A callback registered in init reloads the list from the database when the
 * device reports its alarms, and onDestroy unregisters it.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaAlarm;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.T;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marks an "add" result. Edits use the row position as the request code, so the two cases stay
     * apart only while the list holds fewer than 548 alarms.
     */
    public static final int REQUEST_CODE_ADD = 548;

    /**
     * Indexed by bit position of an alarm's repeat mask in getView, so it needs at least 7
     * entries.
     */
    private String[] mWeekdays;
    /**
     * Positions in this list are the adapter positions, the swipe-menu positions and the edit
     * request codes. Every change to it must be paired with the matching SmaDb call.
     */
    private List<SmaAlarm> mAlarms = new ArrayList<>();
    private MyAdapter mAdapter;

    private SwipeMenuListView lv;

    private SmaDb mDb;
    private SmaManager mSmaManager;
    /**
     * Kept in a field so the same instance can be removed from the singleton manager in onDestroy.
     */
    private SmaCallback mSmaCallback;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_alarm_list;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDb = new SmaDb(mContext);
        // Loaded before the adapter is created, so the first draw already shows the stored alarms.
        mAlarms = mDb.queryAllAlarms();
        mAdapter = new MyAdapter();
        mWeekdays = getResources().getStringArray(R.array.weekdays);

        // addSmaCallback returns the manager, which is why the registration and the field
        // assignment are chained.
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {


            @Override
            public void onReadAlarm(List<SmaAlarm> alarms) {
                // The list and adapter are touched only on the UI thread. The alarms passed in are
                // not used; the list is reloaded from the database instead, and false only redraws
                // it, so a device read does not start another write.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAlarms.clear();
                        mAlarms.addAll(mDb.queryAllAlarms());
                        setAlarms2DeviceAndUpdateUI(false);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        lv = findViewById(R.id.lv);
        lv.setEmptyView(findViewById(R.id.empty));
        // Every row gets one red delete item, so the menu index passed to the click listener is
        // always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(ScreenHelper.dp2px(mContext, 90));
                deleteItem.setIcon(R.drawable.icon_alarm_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setMenuCreator(creator);
    }

    @Override
    protected void initAdapter() {
        lv.setAdapter(mAdapter);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);

        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // When logged in, the row is removed from memory and the database in one step, and
                // the reduced list is sent to the device. Otherwise nothing changes and an error
                // is shown. With this swipe library, returning false closes the menu and true
                // leaves it open.
                if (SmaManager.getInstance().isLoggedIn()) {
                    mDb.deleteAlarm(mAlarms.remove(position));
                    setAlarms2DeviceAndUpdateUI(true);
                } else {
                    ExceptionHelper.handleException(mContext, 0);
                    return true;
                }
                return false;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AlarmSettingsActivity.class);
                SmaAlarm alarm = mAlarms.get(position);
                intent.putExtra("data", alarm);
                // The position doubles as the request code, so onActivityResult knows which entry
                // to replace.
                startActivityForResult(intent, position);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the list, the database and the device untouched.
        if (resultCode == RESULT_OK) {
            SmaAlarm newAlarm = data.getParcelableExtra("data");

            // For example, editing row 2 returns requestCode 2, so the database row is updated and
            // mAlarms.set(2, …) replaces it in place. A new alarm is inserted and appended at the
            // end.
            if (requestCode == REQUEST_CODE_ADD) {
                mDb.insertAlarm(newAlarm);
                mAlarms.add(newAlarm);
            } else {
                mDb.updateAlarm(newAlarm);
                mAlarms.set(requestCode, newAlarm);
            }
            setAlarms2DeviceAndUpdateUI(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the singleton manager would keep calling into a destroyed activity.
        mSmaManager.removeSmaCallback(mSmaCallback);
        super.onDestroy();
    }


    /**
     * Always redraws the list. Only when updateDevice is true does it also send alarms with the
     * (2, 44) write, choosing the full list or only the enabled alarms from the saved device name.
     */
    private void setAlarms2DeviceAndUpdateUI(boolean updateDevice) {
        mAdapter.notifyDataSetChanged();

        if (!updateDevice) {
            return;
        }

        // The comparison is exact and case-sensitive. A null name, when none is saved, matches no
        // entry and falls to the enabled-only branch.
        String savedName = SmaManager.getInstance().getSavedName();
        // These devices receive the full alarm list, the others only the enabled alarms
        if (TextUtils.equals(savedName, "M1")
                || TextUtils.equals(savedName, "R2_LE")
                || TextUtils.equals(savedName, "SMA-R2_LE")
                || TextUtils.equals(savedName, "R2N_LE")
                || TextUtils.equals(savedName, "GT01_LE")
                || TextUtils.equals(savedName, "WP5_LE")
                || TextUtils.equals(savedName, "UP! Smart Connect_LE")
                || TextUtils.equals(savedName, "OV-Touch 2.6_LE")
                || TextUtils.equals(savedName, "OV-Touch2.6_LE")
                || TextUtils.equals(savedName, "R2_JAPAN_LE")
                || TextUtils.equals(savedName, "R2J_LE")
                || TextUtils.equals(savedName, "M1C")
                || TextUtils.equals(savedName, "R2C")
                || TextUtils.equals(savedName, "SW302_LE")
                || TextUtils.equals(savedName, "M1_LE")
                || TextUtils.equals(savedName, "M4_LE")
                || TextUtils.equals(savedName, "FIT W1_LE")
                || TextUtils.equals(savedName, "GT04_LE")
                || TextUtils.equals(savedName, "M4A_LE")
                || TextUtils.equals(savedName, "M6_LE")
                || TextUtils.equals(savedName, "M7_LE")
                || TextUtils.equals(savedName, "TK04_LE")
                || TextUtils.equals(savedName, "TK05_LE")
                || TextUtils.equals(savedName, "M4S_LE")
                || TextUtils.equals(savedName, "M6S_LE")
                || TextUtils.equals(savedName, "M7S_LE")
                || TextUtils.equals(savedName, "LOK01_LE")
                || TextUtils.equals(savedName, "M5S_LE")
                || TextUtils.equals(savedName, "GarettMulti4_LE")
                || TextUtils.equals(savedName, "M4C")
                || TextUtils.equals(savedName, "M6C")
                || TextUtils.equals(savedName, "M7C")
                || TextUtils.equals(savedName, "M9001C")
                || TextUtils.equals(savedName, "M5C")
                || TextUtils.equals(savedName, "FW37")
                || TextUtils.equals(savedName, "M5_LE")
                || TextUtils.equals(savedName, "SMA-M5_LE")
                || TextUtils.equals(savedName, "SMA-M4_LE")
                || TextUtils.equals(savedName, "PACIFIC 2_LE")
                || TextUtils.equals(savedName, "WatchM1S")
                || TextUtils.equals(savedName, "WatchM1S_LE")
                || TextUtils.equals(savedName, "SW36_LE")
                || TextUtils.equals(savedName, "G-Smart Sprint_LE")
                || TextUtils.equals(savedName, "M1R")
                || TextUtils.equals(savedName, "NX4535")
                || TextUtils.equals(savedName, "M3")
                || TextUtils.equals(savedName, "PACIFIC 3")
                || TextUtils.equals(savedName, "M3R")
                || TextUtils.equals(savedName, "M3RX")
                || TextUtils.equals(savedName, "POWER G1")
                || TextUtils.equals(savedName, "EASYSPORTHR")
                || TextUtils.equals(savedName, "M3C")
                || TextUtils.equals(savedName, "R3H")
                || TextUtils.equals(savedName, "EASYSPORTHRGPS")
                || TextUtils.equals(savedName, "Mountain pro")
                || TextUtils.equals(savedName, "M3D")
                || TextUtils.equals(savedName, "Technos_M1")
                || TextUtils.equals(savedName, "TECHNOS_M1")
                || TextUtils.equals(savedName, "MOSRAA")
                || TextUtils.equals(savedName, "Technos_SR")
                || TextUtils.equals(savedName, "SM09")
                || TextUtils.equals(savedName, "BML bWatch")
                || TextUtils.equals(savedName, "TRISW100")
                || TextUtils.equals(savedName, "SM-93")
                || TextUtils.equals(savedName, "K88H")
                || TextUtils.equals(savedName, "OV-Touch 2.5")
                || TextUtils.equals(savedName, "GT02")
                || TextUtils.equals(savedName, "F1N")
                ) {
            // Disabled alarms are sent too, each carrying its own enabled flag.
            SmaManager.getInstance().write((byte) 2, (byte) 44, mAlarms);
        } else {
            // Builds a filtered copy and leaves mAlarms itself unchanged. For example, three
            // alarms with enabled values 1, 0, 1 send two alarms.
            List<SmaAlarm> alarmsTmp = new ArrayList<>();
            for (SmaAlarm alarm : mAlarms) {
                if (alarm.getEnabled() == 1) {
                    alarmsTmp.add(alarm);
                }
            }
            SmaManager.getInstance().write((byte) 2, (byte) 44, alarmsTmp);
        }

    }

    @Override
    public void onClick(View v) {
        // title_right has a listener but no branch here, so clicks on it do nothing.
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.tv_bottom) {
            // Adding is allowed while the list holds at most 7 alarms. At 7 the settings screen
            // still opens and the list can grow to 8; at 8 only the toast appears.
            if (mAlarms.size() > 7) {
                T.show(mContext, R.string.can_not_add_any_more);
                return;
            }
            Intent intent = new Intent(mContext, AlarmSettingsActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD);
        }
    }

    /**
     * Reads mAlarms directly by position. The click handlers use positions as well, never getItem
     * or getItemId.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAlarms.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int p, View v, ViewGroup parent) {
            ViewHolder holder;
            // Final so the toggle listener built below acts on this row's alarm, not on a later
            // row that reuses the view.
            final SmaAlarm alarm = mAlarms.get(p);

            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false);
                holder = new ViewHolder(v);
            } else {
                // The holder was attached as the tag when the view was first inflated, in the
                // ViewHolder constructor.
                holder = (ViewHolder) v.getTag();
            }

            if (alarm.getEnabled() == 1) {
                holder.tb.setToggleOn();
            } else {
                holder.tb.setToggleOff();
            }
            // Replaced on every bind because recycled toggles would otherwise still point at an
            // earlier alarm. When not logged in, the redraw that follows resets the toggle from
            // the unchanged enabled value.
            holder.tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if (SmaManager.getInstance().isLoggedIn()) {
                        alarm.setEnabled(on ? 1 : 0);
                        mDb.updateAlarm(alarm);
                    } else {
                        ExceptionHelper.handleException(mContext, 0);
                    }
                    setAlarms2DeviceAndUpdateUI(true);
                }
            });

            // Only hour and minute of the stored timestamp are shown, read in the library's
            // default time zone. The date part is ignored.
            Calendar calendar = Calendar.getInstance(SmaBleUtils.getDefaultTimeZone());
            calendar.setTimeInMillis(alarm.getTime());
            holder.tv1.setText(FormatHelper.formatInteger(calendar.get(Calendar.HOUR_OF_DAY), 2) + ":" + FormatHelper
                    .formatInteger(calendar.get(Calendar.MINUTE), 2));

            StringBuilder sb = new StringBuilder();
            // Bit i of the repeat mask selects mWeekdays[i]. For example, repeat = 5 (binary 101)
            // sets bits 0 and 2, giving "," + mWeekdays[0] + "," + mWeekdays[2] with a leading
            // comma. A mask with none of the low 7 bits set gives an empty string.
            for (int i = 0; i < 7; i++) {
                int repeat = alarm.getRepeat();
                if (((repeat & (int) Math.pow((double) 2, i)) >> i) == 1) {
                    sb.append(",").append(mWeekdays[i]);
                }
            }
            holder.tv2.setText(alarm.getTag());
            holder.tv3.setText(sb.toString());
            return v;
        }
    }

    /**
     * Caches a row's child views and stores itself as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {

        TextView tv1, tv2, tv3;

        ToggleButton tb;
        View v_arrow;

        ViewHolder(View v) {
            tv1 = v.findViewById(R.id.tv1);
            tv2 = v.findViewById(R.id.tv2);
            tv3 = v.findViewById(R.id.tv3);
            tb = v.findViewById(R.id.tb);
            v_arrow = v.findViewById(R.id.iv_arrow);
            v.setTag(this);
        }
    }
}
