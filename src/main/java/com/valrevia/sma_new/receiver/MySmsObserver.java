/*
 * Watches the SMS content provider and forwards newly received messages to the connected device.
 * init stores the context and registers SmsObserver when READ_SMS is granted. On each change, the
 * observer checks permission, device settings, login state and an hour window. It then reads the
 * newest row, drops non-inbox or already-seen messages, and schedules Runnable4PushSms, which runs
 * 400 ms later on the same Handler and writes the sender and body through SmaManager. The lazily
 * created singleton shares its context, handler and pending runnable across these steps.
 */
package com.valrevia.sma_new.receiver;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;

import java.util.Calendar;

/**
 * 短信监听
 */

public class MySmsObserver {

    private Context mContext;
    /**
     * Built with the no-argument constructor when the singleton is created, so it binds to the
     * Looper of the thread that first calls getInstance. That thread must have a Looper, and both
     * onChange and the delayed push run on it.
     */
    private Handler mHandler = new Handler();
    private SmsObserver mSmsObserver;
    private static final Uri URI_SMS = Uri.parse("content://sms/");
    private SmaManager mSmaManager;
    private Runnable4PushSms mRunnable4PushSms;

    private MySmsObserver() {
    }

    public static synchronized MySmsObserver getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Must run before register or any change notification, since both use mContext and
     * mSmsObserver. Without READ_SMS it only sets the fields, and register can be called later
     * once permission is granted.
     */
    public void init(Context context) {
        mContext = context;
        mSmsObserver = new SmsObserver(mHandler);
        mSmaManager = SmaManager.getInstance();
        if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_SMS)) {
            register();
        }
    }

    public void register() {
        LogUtils.d("MySmsObserver -> register");
        // Unregistering first means repeated register calls leave a single registration instead of
        // stacking duplicate callbacks.
        mContext.getContentResolver().unregisterContentObserver(mSmsObserver);
        mContext.getContentResolver().registerContentObserver(URI_SMS, true, mSmsObserver);
    }

    class SmsObserver extends ContentObserver {

        SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            LogUtils.d("SmsObserver onChange");

            if (!PermissionUtils.checkPermission(mContext, Manifest.permission.READ_SMS))
                return;

            if (ProductManager.isControlObserver(mSmaManager.getSavedName()))
                return;

            if (!mSmaManager.getEnabled((byte) 2, (byte) 39))
                return;

            if (!mSmaManager.isLoggedIn())
                return;

            // Push window in hours of the day, defaulting to 7 through 23 inclusive.
            int end = SmaManager.getInstance().getInt("notification_time_end", 23);
            int start = SmaManager.getInstance().getInt("notification_time_start", 7);
            int nowTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            LogUtils.d("nowTime " + nowTime);

            // If end > start, the window lies within one day: with 7 and 23, hour 6 returns and
            // hour 23 passes. Otherwise it wraps past midnight: with start 22 and end 6, hour 10
            // returns while hours 23 and 3 pass. When start equals end, no hour is blocked.
            if (end > start) {
                if (nowTime > end || nowTime < start)
                    return;
            } else {
                if (nowTime > end && nowTime < start)
                    return;
            }

            Cursor cursor = mContext.getContentResolver().query(URI_SMS, null, null, null, "date desc"); // 按照生成时间的降序排列，确保最新的消息是在 .moveToNext() 时访问到

            if (cursor == null)
                return;

            // Only the first row, which is the newest message, is examined.
            if (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // Type 1 marks an inbox message in the SMS provider; sent, draft and other types
                // are not pushed.
                if (type != 1) {
                    cursor.close();
                    return;
                }
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                // onChange can fire several times for one message, so the last pushed _id is
                // stored. With 120 saved, row 121 is pushed and saved, and a repeat notification
                // for 121 stops here. The default of -1 lets the first message through.
                if (id <= (long) PreferenceHelper.get(mContext, "last_sms_id", -1L)) {
                    cursor.close();
                    return;
                }
                PreferenceHelper.put(mContext, "last_sms_id", id);
                String number = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                LogUtils.d("SmsObserver->" + number + "," + body);
                // Without READ_CONTACTS, or when no contact name is found, the raw number becomes
                // the title.
                String name = PermissionUtils.checkPermission(mContext, Manifest.permission.READ_CONTACTS) ? Utils.getNameByNumber(mContext, number) : null;
                // Cancelling the pending push before posting a new one means a newer message
                // arriving within 400 ms replaces the older one instead of both being sent.
                mHandler.removeCallbacks(mRunnable4PushSms);
                mRunnable4PushSms = new Runnable4PushSms();
                mRunnable4PushSms.mTitle = TextUtils.isEmpty(name) ? number : name;
                mRunnable4PushSms.mContent = body;
                mHandler.postDelayed(mRunnable4PushSms, 400);
            }
            // Closes the cursor after the push is scheduled, and also when the cursor has no rows.
            cursor.close();
        }
    }

    private class Runnable4PushSms implements Runnable {

        private String mTitle;
        private String mContent;

        @Override
        public void run() {
            LogUtils.d("received sms -> number = " + mTitle + " ,body = " + mContent);
            // Runs on mHandler's thread and sends the title and body through SmaManager.write with
            // the fixed byte pair shown.
            mSmaManager.write((byte) 4, (byte) 82, mTitle, mContent);
        }
    }

    /**
     * Loaded on the first getInstance call, which is when the instance and its Handler are
     * created.
     */
    private static class SingletonHolder {
        private static MySmsObserver sInstance = new MySmsObserver();
    }
}
