/*
 * Lists stored resting heart rate records and shows today's value in a header row, with one
 * reusable dialog for adding or changing today's value. The records come from SmaDb once in init,
 * and initComplete shows either the add button or today's value row. Saving in the dialog writes
 * to SmaDb, updates the header, broadcasts UPDATE_RESTING_HEART_RATE and sets isUpdate, which
 * onBackPressed uses to decide the result. The dialog never changes mHeartRates, so the list keeps
 * the records loaded in init.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.Consts;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.view.TimeLineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestingHeartActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    /**
     * The empty list is replaced in init by the records from queryAllRestingHeart.
     */
    private List<SmaHeartRate> mHeartRates = new ArrayList<>();
    private MyAdapter mAdapter;
    private SmaDb mSmaDb;

    private TextView tv_add;
    private View ll_value;
    private TextView tv_date;
    private TextView tv_value;
    private View mDialogView;
    private AlertDialog mDialog;
    /**
     * Set after any save. A system back press returns RESULT_OK only when it is true.
     */
    private boolean isUpdate;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_heart_resting;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.hong);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);
        mHeartRates = mSmaDb.queryAllRestingHeart();

        mAdapter = new MyAdapter();
    }

    @Override
    protected void initView() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        ll_value = findViewById(R.id.ll_value);

        TimeLineView tlv = (TimeLineView) findViewById(R.id.tlv);
        tlv.setColor(Color.parseColor("#F688EB"));

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_value = (TextView) findViewById(R.id.tv_value);

        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void initAdapter() {
        lv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tv_add.setOnClickListener(this);
        ll_value.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // If today already has a record, the add button is hidden and tapping the value row opens
        // the dialog in update mode. Otherwise only the add button shows.
        SmaHeartRate rate = mSmaDb.queryTodayRestingHeart();
        if (rate == null)
            ll_value.setVisibility(View.GONE);
        else {
            tv_add.setVisibility(View.GONE);
            tv_date.setText(rate.date);
            tv_value.setText(String.valueOf(rate.value));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open dialog. Only when no dialog is showing does it leave the
        // screen.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        else {
            if (isUpdate)
                setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Mode 0 adds a record and mode 1 changes today's record. The dialog and its view are built on
     * the first call and then reused, and each call replaces only the title, the date and the OK
     * listener. Because of this, the EditText keeps whatever text it held last time. Input is
     * limited to at most three unsigned digits, so parseInt gets a value from 0 to 999; for
     * example, "72" becomes 72.
     */
    private void showRestingDialog(final int mode) {
        if (mDialog == null) {
            mDialogView = View.inflate(mContext, R.layout.dialog_resting, null);
            final EditText edt = (EditText) mDialogView.findViewById(R.id.edt);
            edt.setSingleLine(true);
            edt.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mDialog = (new AlertDialog.Builder(mContext)).setView(mDialogView).create();
            mDialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        TextView tv_title = (TextView) mDialogView.findViewById(R.id.tv_title);
        TextView tv_date = (TextView) mDialogView.findViewById(R.id.tv_date);
        // The dialog always shows today's date, in either mode.
        tv_date.setText(FormatHelper.formatDate(new Date(), "yyyy-MM-dd"));
        View btn_ok = mDialogView.findViewById(R.id.btn_ok);

        if (mode == 0) {
            tv_title.setText(R.string.add_resting);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edt = (EditText) mDialogView.findViewById(R.id.edt);
                    String text = edt.getText().toString();
                    // Empty input does nothing, and the dialog stays open.
                    if (!TextUtils.isEmpty(text)) {
                        SmaHeartRate smaHeartRate = new SmaHeartRate();
                        // 1: resting heart rate
                        smaHeartRate.type = 1;
                        // time and date come from the same millisecond value, so the stored date
                        // string always matches the timestamp.
                        smaHeartRate.time = System.currentTimeMillis();
                        smaHeartRate.date = FormatHelper.formatDate(smaHeartRate.time, "yyyy-MM-dd HH:mm:ss");
                        smaHeartRate.value = Integer.parseInt(text);
                        mSmaDb.insertHeart(smaHeartRate);

                        ll_value.setVisibility(View.VISIBLE);
                        tv_add.setVisibility(View.GONE);
                        // The qualified reference reaches the activity's header date view, because
                        // the local tv_date here means the dialog's date view.
                        RestingHeartActivity.this.tv_date.setText(smaHeartRate.date);
                        tv_value.setText(String.valueOf(smaHeartRate.value));

                        sendBroadcast(new Intent(Consts.ACTION.UPDATE_RESTING_HEART_RATE));
                        isUpdate = true;
                        mDialog.dismiss();
                    }
                }
            });
        } else if (mode == 1) {
            tv_title.setText(R.string.update_resting);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edt = (EditText) mDialogView.findViewById(R.id.edt);
                    String text = edt.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // Re-reads today's record and changes only its value. Its time and date
                        // stay as first saved.
                        SmaHeartRate smaHeartRate = mSmaDb.queryTodayRestingHeart();
                        smaHeartRate.value = Integer.parseInt(text);
                        mSmaDb.updateHeartRate(smaHeartRate);
                        tv_value.setText(String.valueOf(text));

                        sendBroadcast(new Intent(Consts.ACTION.UPDATE_RESTING_HEART_RATE));
                        isUpdate = true;
                        mDialog.dismiss();
                    }
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The title back button always returns RESULT_OK, whether or not anything was
                // saved.
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case R.id.tv_add:
                showRestingDialog(0);
                break;

            case R.id.ll_value:
                showRestingDialog(1);
                break;
        }
    }

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mHeartRates.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            SmaHeartRate rate = mHeartRates.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_heart_rate, parent, false);
                viewHolder = new ViewHolder(convertView);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            // Picks the timeline shape from the item's position. A single item gets NONE, the
            // first gets DOWN, the last gets UP and any other gets BOTH. For example, three
            // records get DOWN, BOTH and UP.
            if (mHeartRates.size() == 1)
                viewHolder.tlv.setMode(TimeLineView.Mode.NONE);
            else if (position == 0)
                viewHolder.tlv.setMode(TimeLineView.Mode.DOWN);
            else if (position == mHeartRates.size() - 1)
                viewHolder.tlv.setMode(TimeLineView.Mode.UP);
            else
                viewHolder.tlv.setMode(TimeLineView.Mode.BOTH);
            String date = rate.date;
            viewHolder.tv_time.setText(date);
            viewHolder.tv_value.setText(String.valueOf(rate.value));

            return convertView;
        }
    }

    /**
     * The constructor stores the holder as the view's tag, so getView can get it back when a row
     * view is recycled.
     */
    class ViewHolder {
        TimeLineView tlv;
        TextView tv_time;
        TextView tv_value;

        ViewHolder(View view) {
            tlv = (TimeLineView) view.findViewById(R.id.tlv);
            tlv.setColor(Color.parseColor("#F688EB"));
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_value = (TextView) view.findViewById(R.id.tv_value);

            view.setTag(this);
        }
    }
}
