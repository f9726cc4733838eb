/*
 * Shows heart-rate statistics for one exercise record passed in as a Parcelable. The samples
 * between the record's start and end are read from SmaDb, drawn in the stage chart, and reduced to
 * maximum, average and minimum bpm plus whole minutes spent in five rate bands. shareScreen
 * renders the root layout to a PNG and hands it to a share intent.
 */
package com.valrevia.sma_new.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.MyTextView.TextViewhm2;
import com.valrevia.sma_new.view.chart.ExerciseStageView;

import java.io.File;
import java.util.List;

public class ExerciseStageFragment extends BaseFragment {

    private ExerciseStageView sv;
    private TextView tv_avg;
    private TextView tv_max;
    private TextView tv_min;
    private TextViewhm2 tv_julie, tv_wuyang, tv_youyang, tv_ranshao, tv_reshen;
    private LinearLayout exercise_root;

    private SmaDb mSmaDb;
    private CommonExercise mRecord;
    /**
     * Band timing takes the time difference to the next sample in list order, so samples are
     * expected in ascending time.
     */
    private List<SmaHeartRate> mHeartRates;

    public static ExerciseStageFragment newInstance(CommonExercise record) {
        ExerciseStageFragment fragment = new ExerciseStageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("common_exercise", record);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_exercise_stage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);
        mRecord = getArguments().getParcelable("common_exercise");
    }

    @Override
    protected void initView() {
        sv = (ExerciseStageView) mView.findViewById(R.id.sv);
        tv_max = (TextView) mView.findViewById(R.id.tv_max);
        tv_avg = (TextView) mView.findViewById(R.id.tv_avg);
        tv_min = (TextView) mView.findViewById(R.id.tv_min);
        tv_julie = (TextViewhm2) mView.findViewById(R.id.tv_julie);
        tv_wuyang = (TextViewhm2) mView.findViewById(R.id.tv_wuyang);
        tv_youyang = (TextViewhm2) mView.findViewById(R.id.tv_youyang);
        tv_ranshao = (TextViewhm2) mView.findViewById(R.id.tv_ranshao);
        tv_reshen = (TextViewhm2) mView.findViewById(R.id.tv_reshen);
        exercise_root = (LinearLayout) mView.findViewById(R.id.exercise_root);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        mHeartRates = mSmaDb.queryExerciseRateByTime(mRecord.start, mRecord.end);
        // With no samples the chart and texts keep their layout defaults; this return also keeps
        // count above zero for the average division.
        if (mHeartRates == null || mHeartRates.size() < 1) return;

        sv.setData(mHeartRates);

        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        int avg = 0;
        int count = 0;
        long julieTime = 0;
        long wuyangTime = 0;
        long youyangTime = 0;
        long ranshaoTime = 0;
        long reshenTime = 0;
        int size = mHeartRates.size();
        for (int i = 0; i < size; i++) {
            SmaHeartRate rate = mHeartRates.get(i);
            int value = rate.value;
            long time = rate.time;
            if (value > max) max = value;
            avg += value;
            count++;
            if (value < min) min = value;

            // each sample's rate counts for the time until the next sample
            if (i < mHeartRates.size() - 1) {
                long timeSub = mHeartRates.get(i + 1).time - time;
                // Bands are checked from the top down with thresholds 140, 114, 90 and 80; e.g.
                // samples 150 at 0 ms, 100 at 60000 ms and 70 at 180000 ms give 60000 ms to
                // tv_julie's band and 120000 ms to tv_youyang's, while the last sample adds no
                // time.
                if (value >= 140) julieTime += timeSub;
                else if (value >= 114) wuyangTime += timeSub;
                else if (value >= 90) youyangTime += timeSub;
                else if (value >= 80) ranshaoTime += timeSub;
                else reshenTime += timeSub;
            }
        }

        // Integer division truncates; e.g. a sum of 301 over 3 samples shows 100.
        avg /= count;
        tv_max.setText(getString(R.string.format_bpm, max));
        tv_avg.setText(getString(R.string.format_bpm, avg));
        tv_min.setText(getString(R.string.format_bpm, min));

        // Milliseconds become whole minutes with truncation, so 119999 ms shows as 1.
        tv_julie.setMinutes((int) (julieTime / 1000 / 60));
        tv_wuyang.setMinutes((int) (wuyangTime / 1000 / 60));
        tv_youyang.setMinutes((int) (youyangTime / 1000 / 60));
        tv_ranshao.setMinutes((int) (ranshaoTime / 1000 / 60));
        tv_reshen.setMinutes((int) (reshenTime / 1000 / 60));

    }

    /**
     * 分享
     */
    public void shareScreen() {
        LogUtils.d("shareScreen");
        // The millisecond timestamp in the name gives each share its own file in the external
        // storage root.
        File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "share" + System.currentTimeMillis() + ".png");
        exercise_root.setDrawingCacheEnabled(true);
        exercise_root.buildDrawingCache();
        // The cached bitmap is copied before the cache is disabled, because disabling it releases
        // the cache the copy comes from.
        Bitmap bitmap = Bitmap.createBitmap(exercise_root.getDrawingCache());
        exercise_root.setDrawingCacheEnabled(false);
        ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.PNG);
        // Sharing happens only if saving actually produced the file.
        if (imageFile.exists()) {
            ScreenHelper.shareIntent(mContext, imageFile);
        }
    }
}
