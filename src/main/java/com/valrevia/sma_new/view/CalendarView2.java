/*
 * Draws a Monday-first month grid under a weekday header, with a ring on the selected day, a disc
 * behind today and a dot on days the listener reports data for. setDate computes the layout
 * (leading offset, row count, date of the last cell) and reports the month through onMonthChange.
 * onDraw walks the cells day by day, starting from that last cell, and a tap maps its cell back to
 * a date and calls setDate again. setMax caps the view: later months are refused, and later days
 * are grayed and ignore taps.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.percent.PercentLinearLayout;

import java.util.Calendar;
import java.util.Date;

public class CalendarView2 extends View {
    private Paint mPaint = new Paint();
    private Rect mRect = new Rect();

    private int mYStart;
    private int mItemWidth, mItemHeight;
    private int mWidth, mHeight;

    private Date mDate;

    private String[] mWeekDays;
    /**
     * mCalendar is the selected date, mCal is the date of the grid's last cell after setDate, and
     * mCal2 is the cursor onDraw steps through the cells.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private Calendar mCal = Calendar.getInstance();
    private Calendar mCal2 = Calendar.getInstance();
    private Calendar mMaxCalendar = Calendar.getInstance();
    private int mMaxYear = -1, mMaxMonth = -1, mMaxDay;
    /**
     * mOffset counts the cells before the 1st in its week (0 for Monday up to 6 for Sunday). mRow
     * counts the rows including the header.
     */
    private int mOffset;
    private int mRow;
    private int mColorLan;
    private Context mContext;
    private LinearLayout.LayoutParams mLayoutParams = new PercentLinearLayout.LayoutParams(0, 0);

    public CalendarView2(Context context) {
        this(context, null);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mWeekDays = mContext.getResources().getStringArray(R.array.weekdays);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(ScreenHelper.sp2px(context, 14));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.getTextBounds("日日日", 0, 1, mRect);
        mPaint.setStrokeWidth(ScreenHelper.dp2px(mContext, 1));

        //每行高度 = 文字高度 * 3
        mItemHeight = (int) (mRect.height() * 3);
        // Header baseline: half a row down plus half the text height, which was measured from a
        // single character.
        mYStart = mItemHeight / 2 + mRect.height() / 2;

        mColorLan = ContextCompat.getColor(context, R.color.lan);

        setBackgroundColor(Color.WHITE);

        setMax(Calendar.getInstance());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mItemWidth = mWidth / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLayoutParams.width = mWidth;
        mLayoutParams.height = mHeight;
        // Applying the computed height on every frame lets the view resize when a month needs more
        // or fewer rows.
        setLayoutParams(mLayoutParams);

        mPaint.setColor(Color.BLACK);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(mWeekDays[i], i * mItemWidth + mItemWidth / 2, mYStart, mPaint);
        }

        mCal2.setTime(mCal.getTime());
        // Steps back mRow - 1 weeks, and the loop's first add moves one day forward, so the first
        // cell is the Monday on or before the 1st. For a 31-day month starting on Wednesday, mRow
        // is 6 and the last cell is two days after the 31st, so the first cell is two days before
        // the 1st.
        mCal2.add(Calendar.DATE, (-mRow + 1) * 7);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < mRow * 7; i++) {
            mCal2.add(Calendar.DATE, 1);
            int day = mCal2.get(Calendar.DAY_OF_MONTH);
            int x = i % 7;
            int y = i / 7 + 1;
            if (mSelectedListener != null
                    && mSelectedListener.haveData(mCal2)) {
                mPaint.setColor(mColorLan);
                int radius = ScreenHelper.dp2px(mContext, 3);
                // The dot sits at the cell's right edge, level with the top of the date text,
                // whose vertical middle is (y + 0.5) * mItemHeight.
                canvas.drawCircle((x + 1) * mItemWidth - radius * 2,
                        (float) ((y + 0.5) * mItemHeight - mRect.height() / 2),
                        radius, mPaint);
            }
            // The selection ring and today's disc are drawn before the number so the text stays on
            // top.
            if (mCal2.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                    && mCal2.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                    && mCal2.get(Calendar.DATE) == mCalendar.get(Calendar.DATE)) {
                mPaint.setColor(mColorLan);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle((float) ((x + 0.5) * mItemWidth),
                        mYStart + mItemHeight * y - mRect.height() / 2,
                        mPaint.getTextSize(), mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            //标记当天
            if (today.get(Calendar.YEAR) == mCal2.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == mCal2.get(Calendar.MONTH)
                    && today.get(Calendar.DATE) == mCal2.get(Calendar.DATE)) {
                mPaint.setColor(mColorLan);
                canvas.drawCircle((float) ((x + 0.5) * mItemWidth),
                        mYStart + mItemHeight * y - mRect.height() / 2,
                        mPaint.getTextSize(), mPaint);
            }

            // Comparing months alone works because the grid spans only the shown month and its
            // neighbours.
            if (mCalendar.get(Calendar.MONTH) == mCal2.get(Calendar.MONTH)) {
                // Compares local calendar dates, so the time of day does not affect the
                // comparison.
                if (dayKey(mCal2) > dayKey(mMaxCalendar)) {
                    mPaint.setColor(Color.GRAY);
                } else {
                    mPaint.setColor(Color.BLACK);
                }
            } else {
                mPaint.setColor(Color.GRAY);
            }
            canvas.drawText("" + day, (float) ((x + 0.5) * mItemWidth), mYStart + y * mItemHeight, mPaint);
        }
    }

    /**
     * Consumes every touch and acts only on ACTION_UP. A tap in the header row gives a negative
     * index, and nothing is selected without a listener or for a day past the maximum.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_UP) {
            int index = getIndexByPosition(x, y);
            if (index >= 0 && index < (mRow * 7) && mSelectedListener != null) {
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH);
                // Cells outside the month give zero, negative or too-large days, which the lenient
                // Calendar rolls into the neighbouring month. With offset 2, index 0 gives day -1,
                // two days before the 1st, and setDate then moves the view to that month.
                int day = 1 - mOffset + index;
                Calendar ca = Calendar.getInstance();
                ca.set(year, month, day);
                if (dayKey(ca) > dayKey(mMaxCalendar)) {
                    return true;
                }
                mSelectedListener.onDateSelected(ca, year, month, day);
                mCalendar.set(Calendar.DATE, 1 - mOffset + index);
                setDate(mCalendar);
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDate == null) {
            setDate(Calendar.getInstance());
        }
    }

    /**
     * 绘制界面
     */
    public void setDate(Calendar calendar) {
        setDate(calendar.getTime());
    }

    /**
     * 绘制界面
     */
    public void setDate(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, date);
        setDate(c.getTime());
    }

    /**
     * 绘制界面
     */
    public void setDate(Date date) {
        // Refuses any date in a month after the maximum month and leaves the view unchanged. Later
        // days within the maximum month pass and are only grayed.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (mMaxYear != -1 && mMaxMonth != -1) {
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            if (year > mMaxYear) {
                return;
            }
            if (year == mMaxYear && month > mMaxMonth) {
                return;
            }
        }

        mDate = date;
        mCalendar.setTime(mDate);

        //计算日历开始位置
        mCal.setTime(date);
        mCal.add(Calendar.DATE, -mCal.get(Calendar.DAY_OF_MONTH) + 1);
        int w = mCal.get(Calendar.DAY_OF_WEEK);
        // Converts DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-first column: Monday becomes 0
        // and Sunday becomes 6.
        w = (w < 2) ? 6 : w - 2;
        mOffset = w;
        //计算有多少行
        mCal.add(Calendar.MONTH, 1);
        mCal.add(Calendar.DATE, -1);
        float lastLine = (float) (w + mCal.get(Calendar.DAY_OF_MONTH)) / 7;
        // Week rows plus the header row: an offset of 2 and 31 days give ceil(33 / 7) = 5, so mRow
        // is 6.
        mRow = (int) Math.ceil(lastLine) + 1;
        //更新高度
        mHeight = mRow * mItemHeight;

        //将日历的位置调整到最后一天
        int w2 = mCal.get(Calendar.DAY_OF_WEEK);
        // Days forward to the Sunday that ends the last week: 0 from Sunday, 6 from Monday, 1 from
        // Saturday.
        w2 = (w2 < 2) ? 0 : 8 - w2;
        mCal.add(Calendar.DATE, w2);

        if (mSelectedListener != null) {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(mCalendar.getTime());
            mSelectedListener.onMonthChange(calendar2, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE));
        }

        invalidate();
    }

    public void setMax(Calendar calendar) {
        setMax(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
    }

    public void setMax(int year, int month, int day) {
        mMaxYear = year;
        mMaxMonth = month;
        mMaxDay = day;
        mMaxCalendar.set(mMaxYear, mMaxMonth, mMaxDay);
    }

    /**
     * Shifts the shown date by n months, and a result later than the current moment is replaced by
     * the current date. mDate must already be set by setDate or on attach.
     */
    public void addMonth(int n) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        calendar.add(Calendar.MONTH, n);
        if (calendar.compareTo(now) < 1) {
            setDate(calendar);
        } else {
            setDate(now);
        }
    }

    private int getIndexByPosition(float x, float y) {
        // Row 0 is the header, so one row is subtracted: a tap in the third row, second column
        // gives (2 - 1) * 7 + 1 = 8.
        return ((int) (y / mItemHeight) - 1) * 7 + (int) (x / mItemWidth);
    }

    private static int dayKey(Calendar c) {
        // Packs a date so that int order matches calendar order, since the month (0 to 11) and the
        // day stay below 100. Month 11, day 31 gives year * 10000 + 1131.
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DATE);
    }

    private OnDateSelectedListener mSelectedListener;

    public void setOnDateSelectedListener(OnDateSelectedListener l) {
        mSelectedListener = l;
    }

    /**
     * haveData is asked for every cell on every draw, and onMonthChange fires on each accepted
     * setDate.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, int year, int month, int day);

        void onMonthChange(Calendar calendar, int year, int month, int day);

        boolean haveData(Calendar calendar);
    }
}
