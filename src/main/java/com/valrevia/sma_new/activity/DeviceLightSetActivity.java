/*
 * Edits one time window of the device light settings. The SmaLightSettings entity is read from
 * preferences and changed in memory by the toggle and by two hour wheels in a bottom popup. It is
 * written to the connected device and back to preferences only when the bottom button is pressed.
 * Start and end are whole hours, and when the end is not later than the start the window is
 * labelled as running into the next day. Leaving through the title back view writes nothing.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaLightSettings;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class DeviceLightSetActivity extends BaseActivity {

    TextView tvStart1;
    TextView tvEnd1;
    TextView tv1;
    ToggleButton tb1;
    LinearLayout llTime1;
    LinearLayout root;
    /**
     * Labels for the two wheels, one per hour from 0 to 23; a wheel position equals the hour
     * stored in the settings.
     */
    private List<String> mStarts = new ArrayList<>();
    private List<String> mEnds = new ArrayList<>();
    /**
     * Working copy shared by the toggle, the wheels and the save button, and the object saved on
     * confirm.
     */
    private SmaLightSettings mLightSettings;
    private PopupWindow mPopupWindow;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_light_set;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 24 entries so positions 0–23 map straight to hours; each label is the hour formatted to
        // width 2 followed by ":00".
        for (int i = 0; i < 24; i++) {
            mStarts.add(FormatHelper.formatInteger(i, 2) + ":00");
            mEnds.add(FormatHelper.formatInteger(i, 2) + ":00");
        }
        mLightSettings = PreferenceHelper.getEntity(mContext, SmaLightSettings.class);
    }

    @Override
    protected void initAdapter() {


    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        tb1.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Toggling only changes the in-memory flag (1 on, 0 off); it reaches the device
                // and preferences on save.
                mLightSettings.setEnabled1(on ? 1 : 0);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        setTimes();
        updateUI();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time1:
                showSelectTimePop();
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_bottom:
                // Saving needs a logged-in device connection; otherwise the error helper is called
                // with code 0 and the screen stays open with its edits.
                if (!SmaManager.getInstance().isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // The settings go to the device first, then to preferences, and then the screen
                // closes.
                SmaManager.getInstance().write((byte) 2, (byte) 107, mLightSettings);
                PreferenceHelper.putEntity(mContext, mLightSettings);
                finish();
                break;
        }
    }

    private void updateUI() {
        if (mLightSettings.getEnabled1() == 0) {
            tb1.setToggleOff();
        } else {
            tb1.setToggleOn();
        }
    }

    private void setTimes() {
        tvStart1.setText(getString(R.string.format_00, FormatHelper.formatInteger(mLightSettings.getStart1(), 2)));
        tvEnd1.setText(getString(R.string.format_00, FormatHelper.formatInteger(mLightSettings.getEnd1(), 2)));
        // Example: start 8 and end 20 give set_today; start 22 and end 6, or equal hours such as 7
        // and 7, give set_tomorrow because the end is not greater than the start.
        tv1.setText(mLightSettings.getEnd1() > mLightSettings.getStart1() ? R.string.set_today : R.string.set_tomorrow);
    }

    /**
     * 选择时间的弹出框
     */
    private void showSelectTimePop() {
        // A new popup is built on each tap. Its dismiss listener restores brightness and refreshes
        // the hour labels, so those labels catch up only when the popup closes.
        View view = View.inflate(mContext, R.layout.pop_select_sedentariness_time, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.pop_anim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTimes();
                ScreenHelper.setBrightness((Activity) mContext, 1);
            }
        });
        WheelView wvStart = (WheelView) view.findViewById(R.id.wv_start);
        wvStart.setItems(mStarts);
        wvStart.setTextSize(18f);
        WheelView wvEnd = (WheelView) view.findViewById(R.id.wv_end);
        wvEnd.setItems(mEnds);
        wvEnd.setTextSize(18f);
        final TextView tv = (TextView) view.findViewById(R.id.tv2);
        tv.setText(mLightSettings.getEnd1() > mLightSettings.getStart1() ? R.string.set_today : R.string.set_tomorrow);
        // The modulo keeps the stored hour inside the 24 wheel positions; e.g. a stored 24 starts
        // at position 0.
        wvStart.setInitPosition(mLightSettings.getStart1() % 24);
        wvEnd.setInitPosition(mLightSettings.getEnd1() % 24);
        wvStart.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Selections change the settings only while the popup is showing, so callbacks at
                // other times leave them untouched. The popup label is recomputed by the same rule
                // setTimes uses.
                if (mPopupWindow.isShowing()) {
                    mLightSettings.setStart1(position);
                    tv.setText(mLightSettings.getEnd1() > mLightSettings.getStart1() ? R.string.set_today : R.string.set_tomorrow);
                }
            }
        });
        wvEnd.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (mPopupWindow.isShowing()) {
                    mLightSettings.setEnd1(position);
                    tv.setText(mLightSettings.getEnd1() > mLightSettings.getStart1() ? R.string.set_today : R.string.set_tomorrow);
                }
            }
        });
        // The window is dimmed to 0.6 while the popup is open and set back to 1 in onDismiss.
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        mPopupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }
}
