/*
 * Runs a guide made of a four-page pager in which each page shows an image and two texts looked up
 * by name, with a PagerIndicator following the swipe. The first time the last page is selected, a
 * delayed animation slides the start button up into view. Pressing that button opens
 * PrivacyPolicyActivity, stores is_guided as true in preferences and closes the guide. The Handler
 * holding the delayed animation is cleared in onDestroy.
 */
package com.valrevia.sma_new.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.PagerIndicator;
import com.valrevia.sma_new.view.StateButton;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vp;
    private PagerIndicator pi;
    private StateButton btn_start;
    private boolean isShowBottom;
    /**
     * Only this array's length is used: it sets the page and indicator count. instantiateItem
     * finds each page's drawable and strings by name, so the count must match the guideN
     * resources.
     */
    private int[] mImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    private Handler mHandler = new Handler();
    private String mPackageName;
    private Resources mResources;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.zi);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mResources = getResources();
        mPackageName = getPackageName();
    }

    @Override
    protected void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        pi = (PagerIndicator) findViewById(R.id.pi);
        pi.setCount(mImages.length);
        btn_start = (StateButton) findViewById(R.id.btn_start);
    }

    @Override
    protected void initAdapter() {
        vp.setAdapter(new MyAdapter());
    }

    @Override
    protected void initListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the offset along with the page lets the indicator track the swipe; for
                // example, position 1 with offset 0.5 is halfway from the second page to the
                // third.
                pi.setPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // isShowBottom makes the button reveal happen only once, even if the user leaves
                // the last page and comes back.
                if (position == mImages.length - 1 && !isShowBottom) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Show bottom
                            float oldY = btn_start.getTranslationY();
                            // Animates from the current offset to 88 dp above the laid-out
                            // position, because a negative translationY moves the button up.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(btn_start, "translationY",
                                    oldY, -ScreenHelper.dp2px(mContext, 88));
                            animator.setDuration(400);
                            animator.start();
                        }
                    }, 1500);

                    // The flag is set here rather than in the runnable, so selecting the last page
                    // again within the 1500 ms delay posts no second animation.
                    isShowBottom = true;
                }
            }
        });
        btn_start.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Drops a pending reveal so it cannot animate the button of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(mContext, PrivacyPolicyActivity.class));

                // The is_guided flag is written only here, once the user finishes the guide by
                // pressing start.
                PreferenceHelper.put(mContext, "is_guided", true);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide;
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = View.inflate(mContext, R.layout.item_guide, null);
            // Resource names are 1-based, so position 0 loads guide1, guide1a and guide1b.
            int index = position + 1;

            // Image
            int id = mResources.getIdentifier("guide" + index, "drawable", mPackageName);
            ((ImageView) v.findViewById(R.id.iv)).setImageResource(id);

            // Content a
            id = mResources.getIdentifier("guide" + index + "a", "string", mPackageName);
            ((TextView) v.findViewById(R.id.tv1)).setText(id);

            // Content b
            id = mResources.getIdentifier("guide" + index + "b", "string", mPackageName);
            ((TextView) v.findViewById(R.id.tv2)).setText(id);

            // The returned view is the page's key object: isViewFromObject compares against it,
            // and destroyItem removes it from the container.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
