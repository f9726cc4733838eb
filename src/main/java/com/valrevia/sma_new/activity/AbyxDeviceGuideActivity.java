/*
 * Runs a two-page first-use guide for pairing a device. The two pages are LinearLayouts toggled by
 * show, and every button is routed through the single onClick. The user can move between the
 * pages, skip to MainActivity, open a purchase link, or start ProductListActivity for a result.
 * When the product list returns, MainActivity is opened only for RESULT_OK, and the guide finishes
 * in every case.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;

public class AbyxDeviceGuideActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llGuideOne;
    private LinearLayout llGuideTwo;
    private TextView btTvNext;
    private ImageView btTitleLeft;
    private ImageView btTitleLeftOne;
    private TextView btAbyxSkip;
    private TextView btStartPair;
    private TextView btBuyFit;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        llGuideOne = findViewById(R.id.ll_guide_one);
        llGuideTwo = findViewById(R.id.ll_guide_two);
        btTvNext = findViewById(R.id.bt_tv_next);
        btTitleLeft = findViewById(R.id.bt_title_left);
        btTitleLeftOne = findViewById(R.id.bt_title_left_one);
        btAbyxSkip = findViewById(R.id.bt_abyx_skip);
        btStartPair = findViewById(R.id.bt_start_pair);
        btBuyFit = findViewById(R.id.bt_buy_fit);
        btTvNext.setOnClickListener(this);
        btTitleLeft.setOnClickListener(this);
        btTitleLeftOne.setOnClickListener(this);
        btAbyxSkip.setOnClickListener(this);
        btStartPair.setOnClickListener(this);
        btBuyFit.setOnClickListener(this);
        show(1);
    }

    /**
     * 1 shows page one and hides page two, and 2 does the reverse. Any other value leaves both
     * pages as they are.
     */
    private void show(int fag) {
        switch (fag) {
            case 1:
                llGuideOne.setVisibility(View.VISIBLE);
                llGuideTwo.setVisibility(View.GONE);
                break;
            case 2:
                llGuideOne.setVisibility(View.GONE);
                llGuideTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_tv_next:
                show(2);
                break;
            // bt_title_left goes back to page one, while bt_title_left_one and skip leave the
            // guide for MainActivity.
            case R.id.bt_title_left:
                show(1);
                break;
            case R.id.bt_title_left_one:
            case R.id.bt_abyx_skip:
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
            case R.id.bt_start_pair:
                Intent intent = new Intent(mContext, ProductListActivity.class);
                // canBack is passed as false. Request code 1 is not checked when the result
                // arrives.
                intent.putExtra("canBack", false);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_buy_fit:
                Uri uri = Uri.parse(getString(R.string.buy_url));
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (llGuideTwo.isShown()) {
            show(1);
            return;
        }
        if (llGuideOne.isShown())
            onClick(btAbyxSkip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result closes the guide, and only RESULT_OK also opens MainActivity. Cancelling the
        // product list therefore ends the guide without opening MainActivity.
        if (resultCode == RESULT_OK) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_abyx_guide_one;
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return null;
    }


}
