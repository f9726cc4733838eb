/*
 * Four-step wizard that sets a watch's time through SmaManager. Three TimeFragment1 pages (indices
 * 0, 1, 2) collect the hour, minute and second, and a TimeFragment2 page shows them before
 * sending. On start it writes SmaTiming commands 0 and 1, and backing out from the first page
 * writes command 2. Confirming on the last page writes command 3 with the time, then command 4.
 * The bottom button, the title back view and the system back key move one page without animation,
 * so the pager position is the wizard step.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaTiming;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.fragment.TimeFragment1;
import com.valrevia.sma_new.fragment.TimeFragment2;
import com.valrevia.sma_new.utils.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

public class SyncTimeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp;
    private List<Fragment> mFragments = new ArrayList<>();
    private TimeFragment1 mFragment1;
    /**
     * next() reads mFragment1, mFragment2 and mFragment3 as the hour, minute and second.
     */
    private TimeFragment1 mFragment2;
    private TimeFragment1 mFragment3;
    private TimeFragment2 mFragment4;

    private SmaManager mSmaManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sync_time;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Each page goes to pagerFragment with the pager id and its position. The returned
        // fragment is kept so next() can read its value.
        mFragment1 = pagerFragment(R.id.vp, 0, TimeFragment1.newInstance(0));
        mFragment2 = pagerFragment(R.id.vp, 1, TimeFragment1.newInstance(1));
        mFragment3 = pagerFragment(R.id.vp, 2, TimeFragment1.newInstance(2));
        mFragment4 = pagerFragment(R.id.vp, 3, new TimeFragment2());

        mFragments.add(mFragment1);
        mFragments.add(mFragment2);
        mFragments.add(mFragment3);
        mFragments.add(mFragment4);

        mSmaManager = SmaManager.getInstance();
    }

    @Override
    protected void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    protected void initAdapter() {
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Commands 0 and 1 are written back to back, in that order, reusing one SmaTiming object.
        SmaTiming timing = new SmaTiming();
        timing.cmd = 0;
        mSmaManager.write((byte) 2, (byte) 70, timing);
        timing.cmd = 1;
        mSmaManager.write((byte) 2, (byte) 70, timing);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the title back view, so leaving from page 0
        // this way also sends command 2.
        pre();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                pre();
                break;
            case R.id.tv_bottom:
                next();
                break;
        }
    }

    private void pre() {
        int currentItem = vp.getCurrentItem();
        // Back leaves the wizard only from the first page, sending command 2 before finishing. On
        // later pages it steps back one page; for example, page 2 goes to page 1.
        if (currentItem == 0) {
            SmaTiming timing = new SmaTiming();
            timing.cmd = 2;
            mSmaManager.write((byte) 2, (byte) 70, timing);
            finish();
        } else {
            vp.setCurrentItem(currentItem - 1, false);
        }
    }

    private void next() {
        int currentItem = vp.getCurrentItem();
        if (currentItem == mFragments.size() - 1) {
            // With no logged-in device, nothing is sent and the wizard stays on the last page;
            // ExceptionHelper reports it with code 0.
            if (!mSmaManager.isLoggedIn()) {
                ExceptionHelper.handleException(mContext, 0);
                return;
            }
            SmaTiming timing = new SmaTiming();
            timing.cmd = 3;
            timing.hour = mFragment1.getValue();
            timing.minute = mFragment2.getValue();
            timing.second = mFragment3.getValue();
            // The same timing object is reused, so command 4 carries the same hour, minute and
            // second as command 3.
            mSmaManager.write((byte) 2, (byte) 70, timing);
            timing.cmd = 4;
            mSmaManager.write((byte) 2, (byte) 70, timing);
            finish();
        } else {
            vp.setCurrentItem(currentItem + 1, false);
            // With four pages this fires when moving from page 2 to page 3, handing the chosen
            // values to the summary page as it appears.
            if (currentItem == mFragments.size() - 2)
                mFragment4.setTime(mFragment1.getValue(), mFragment2.getValue(), mFragment3.getValue());
        }
    }

    /**
     * Serves the prebuilt fragments from mFragments, so the pager has exactly four pages in the
     * order they were added.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
