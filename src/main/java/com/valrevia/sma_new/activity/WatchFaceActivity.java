/*
 * Lists watch faces in tabs, one WatchFaceFragment per entry of the watch_faces string array, and
 * runs the dialog that sends a chosen face file to the connected device. showReplace takes a
 * WatchFaceData, builds the dialog on first use, and sends a write to the device. It then arms the
 * OK button, which either writes a locally saved file with writeXMode or downloads the file first.
 * The SmaCallback registered in init stores the device's face ids and drives the progress bar
 * through mIds, mImageViews and the dialog fields. resetReplace and the dialog's dismiss listener
 * return that shared state to idle, and onDestroy unregisters the callback.
 */
package com.valrevia.sma_new.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.WatchFaceData;
import com.valrevia.sma_new.biz.WatchFaceManager;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.fragment.WatchFaceFragment;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.view.TextProgressBar;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceActivity extends BaseActivity {

    private List<WatchFaceFragment> mFragments = new ArrayList<>();
    /**
     * The bucket for each tab is picked by tab index, so the watch_faces array must have at most
     * five entries.
     */
    private static final int[] WATCH_FACE_BUCKETS = {1, 2, 3, 4, 5};
    private String[] mWatchFaces;
    private WatchFaceManager mWatchFaceManager;

    /**
     * Null until onReadWatchFaces delivers the ids, and cleared again by resetReplace. After each
     * reset the OK button therefore waits for a fresh read.
     */
    private long[] mIds;// 设备的表盘ids
    private int mFilterColor;
    private AlertDialog mReplaceDialog;
    private View v_ok;
    private TextProgressBar tp;
    private SmaManager mSmaManager;
    private List<ImageView> mImageViews = new ArrayList<>();
    /**
     * The slot passed to writeXMode, set by the clicked preview: 49, 50 or 51 for the first,
     * second or third. It starts on the first.
     */
    private byte mIndex = 49;
    private SmaCallback mSmaCallback;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_watch_face;
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mWatchFaces = getResources().getStringArray(R.array.watch_faces);

        // A stored User must exist, because its distributor id and token are handed to every
        // fragment.
        User user = PreferenceHelper.getEntity(mContext, User.class);
        int size = mWatchFaces.length;
        for (int i = 0; i < size; i++) {
            WatchFaceFragment fragment = pagerFragment(R.id.vp, i, WatchFaceFragment.newInstance(WATCH_FACE_BUCKETS[i],
                    user.getDistributor_id(), user.getToken()));
            mFragments.add(fragment);
        }

        mFilterColor = ContextCompat.getColor(mContext, R.color.watch_face_filter);

        // The callback is kept in a field so onDestroy can remove this exact instance.
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onReadWatchFaces(int index, final long[] ids) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIds = ids;

                        // Thumbnails load only when a base URL has been saved. The URL is base +
                        // id + "_image.png", so base ".../" and id 7 give ".../7_image.png". The
                        // first three ids fill the three previews that showReplace creates before
                        // it sends its write.
                        String imageUrlBase = SPUtils.getInstance().getString("default_image_url_base", "");
                        if (!TextUtils.isEmpty(imageUrlBase)) {
                            for (int i = 0; i < 3; i++) {
                                LogUtils.d("显示的表盘内容:" + (imageUrlBase + mIds[i] + "_image.png"));
                                Picasso.get().load(imageUrlBase + mIds[i] + "_image.png").into(mImageViews.get(i));
                            }
                        }

                    }
                });
            }

            @Override
            public void onTransferBuffer(final boolean rightNow, final int total, final int index) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With rightNow set, progress is index/total, so 30 of 120 gives 0.25. At
                        // the last chunk the dialog closes one second later so the full bar stays
                        // visible. Otherwise the transfer ends by dismissing, and the dismiss
                        // listener then resets the state.
                        if (rightNow) {
                            tp.setProgress((1f * index) / total);
                            if (total == index) {
                                tp.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mReplaceDialog.dismiss();
                                    }
                                }, 1000);
                            }
                        } else {
                            dismissReplace();
                        }
                    }
                });
            }

        });

        mWatchFaceManager = WatchFaceManager.getInstance();
    }

    @Override
    protected void initView() {
        TabLayout TL = findViewById(R.id.tl);
        ViewPager VP = findViewById(R.id.vp);
        VP.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // A limit of 4 keeps all five possible pages alive instead of recreating their fragments.
        VP.setOffscreenPageLimit(4);
        VP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fragments set up their UI only when their tab is selected.
                mFragments.get(position).initUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TL.setupWithViewPager(VP);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // The page listener reports only page changes, so the first tab's fragment is set up here.
        mFragments.get(0).initUI();
    }

    @Override
    public void onDestroy() {
        // Pending device tasks are cleared and the callback is removed before the activity goes,
        // so no callback touches its views afterwards.
        resetReplace();
        mSmaManager.clearAllTask();
        mSmaManager.removeSmaCallback(mSmaCallback);
        super.onDestroy();
    }

    public void showReplace(final WatchFaceData data) {
        // Without a logged-in device, error 0 is reported and no dialog opens.
        if (!mSmaManager.isLoggedIn()) {
            ExceptionHelper.handleException(mContext, 0);
            return;
        }

        // The dialog and its views are built once. Later calls reuse them and only reset the
        // progress bar and re-arm OK.
        if (mReplaceDialog == null) {
            View view = View.inflate(mContext, R.layout.dialog_replace_watch_face, null);

            v_ok = view.findViewById(R.id.btn_ok);
            ((Button) v_ok).setText(R.string.sync);
            tp = view.findViewById(R.id.tb);
            mImageViews.add((ImageView) view.findViewById(R.id.wf1));
            mImageViews.add((ImageView) view.findViewById(R.id.wf2));
            mImageViews.add((ImageView) view.findViewById(R.id.wf3));

            // 选择第一个样式
            mImageViews.get(0).setColorFilter(mFilterColor);
            for (int i = 0; i < 3; i++) {
                final int j = i;
                mImageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the preview position to its slot value.
                        if (j == 0) mIndex = 49;
                        else if (j == 1) mIndex = 50;
                        else mIndex = 51;
                        for (int i = 0; i < 3; i++) {
                            // Highlights the chosen preview and clears the filter and background
                            // on the other two.
                            mImageViews.get(i).setColorFilter(i == j ? mFilterColor : 0);
                            mImageViews.get(i).setBackgroundColor(i == j ? mFilterColor : 0);
                        }
                    }
                });
            }

            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissReplace();
                }
            });

            mReplaceDialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .create();
            // Every dismissal goes through resetReplace: the cancel button, the end of a transfer
            // and a cancel by the user.
            mReplaceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetReplace();
                }
            });
        }

        // Puts the progress bar at the same -1 value that resetReplace uses.
        tp.setProgress(-1);

        // Sent on every opening. The OK handler below does nothing until onReadWatchFaces has set
        // mIds.
        mSmaManager.write((byte) 1, (byte) 49);

        // The listener is replaced on each call so that it captures the current data.
        v_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSmaManager.getSavedAddress()) || !mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }

                if(mIds == null){
                    L.e("没有读到设备的表盘ids");
                    return;
                }

                // The local cache key is name + "_" + id. A saved file is written straight away;
                // otherwise the file is downloaded first, which needs a network connection (error
                // 3013 without one).
                final String fileName = data.getWatch_face_name() + "_" + data.getWatch_id();
                final String fileURL = data.getFile_url();
                if (mWatchFaceManager.isWatchFaceFileSaved(fileName)) {
                    if (!mSmaManager.isLoggedIn()) {
                        ExceptionHelper.handleException(mContext, 0);
                        resetReplace();
                        return;
                    }

                    // A false result from writeXMode resets the dialog; on success,
                    // onTransferBuffer drives the progress from here on.
                    if (!mSmaManager.writeXMode(mIndex, mWatchFaceManager.getFile(fileName))) {
                        resetReplace();
                    }
                } else {
                    if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                        ExceptionHelper.handleException(mContext, 3013);
                        resetReplace();
                        return;
                    }

                    // The download is asynchronous, so the login is checked again once it finishes
                    // before the write.
                    mWatchFaceManager.saveWatchFaceFile(fileName, fileURL, new MyCb() {
                        @Override
                        public void onComplete(boolean success) {
                            if (!success) {
                                resetReplace();
                                return;
                            }

                            if (!mSmaManager.isLoggedIn()) {
                                ExceptionHelper.handleException(mContext, 0);
                                resetReplace();
                                return;
                            }

                            if (!mSmaManager.writeXMode(mIndex, mWatchFaceManager.getFile(fileName))) {
                                resetReplace();
                            }
                        }
                    });
                }
                // Runs as soon as the save or write has started, before a download completes. The
                // dialog stays non-cancelable and the bar stays visible until resetReplace.
                mReplaceDialog.setCancelable(false);
                tp.setVisibility(View.VISIBLE);
            }
        });
        mReplaceDialog.show();
    }

    private void dismissReplace() {
        if (mReplaceDialog != null) {
            mReplaceDialog.dismiss();
        }
    }

    /**
     * Clears the read ids, hides the bar and resets its progress, and makes the dialog cancelable
     * again. The null checks let it run before the dialog exists, as onDestroy may do.
     */
    private void resetReplace() {
        mIds = null;
        if (tp != null) {
            tp.setVisibility(View.GONE);
            tp.setProgress(-1);
        }
        if (mReplaceDialog != null) {
            mReplaceDialog.setCancelable(true);
        }
    }

    /**
     * Tab titles come from mWatchFaces and pages from mFragments at the same index, and the count
     * is the title array's length. Both lists must therefore be the same size.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mWatchFaces[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mWatchFaces.length;
        }
    }
}
