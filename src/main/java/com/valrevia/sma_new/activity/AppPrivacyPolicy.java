/*
 * Shows the terms and privacy screen and lets the user continue to StartActivity only after
 * agreeing, with the agreement kept in a stored flag. initView loads the "is_agree_privacy"
 * preference into flag and sets the checkbox image. It also turns every occurrence of the
 * privacy-policy and terms-of-service titles in two text resources into blue clickable links. The
 * checkbox toggles flag and saves it at once. The submit button opens StartActivity and finishes
 * only when flag is true, and otherwise highlights the agreement row in yellow. The listeners are
 * attached in initAdapter and use views that initView must already have found.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.PreferenceHelper;

import java.util.ArrayList;

public class AppPrivacyPolicy extends BaseActivity {

    private TextView tvAbyxContent;
    private TextView tvUserSelectedContent;
    private Button btSubmit;
    private ImageView btIvSelect;
    /**
     * In-memory copy of the agreement preference. It is toggled and written back in one step, so
     * the two stay equal.
     */
    private boolean flag = false;
    private LinearLayout llSelectShow;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    protected void initView() {
        tvAbyxContent = findViewById(R.id.tv_content);
        tvUserSelectedContent = findViewById(R.id.tv_user_selected_content);
        btSubmit = findViewById(R.id.bt_submit);
        btIvSelect = findViewById(R.id.bt_iv_select);
        llSelectShow = findViewById(R.id.ll_select_show);
        // The preference value comes back as an Object and is cast, with false passed as the
        // default.
        flag = (boolean) PreferenceHelper.get(mContext, "is_agree_privacy", false);
        updateSelect(flag);
        String content = getString(R.string.terms_privacy_content_one);
        SpannableString privacy = new SpannableString(content);
        ArrayList<String> tagList = new ArrayList<>();
        tagList.add(getString(R.string.privacy_policy));
        tagList.add(getString(R.string.terms_of_service));
        for (String tag : tagList) {
            int startIndex = 0;
            String rest = content;
            // Finds each occurrence from left to right. rest is the text after the previous match,
            // and start is converted back to an index in content. Example with tag "AB" in "AB
            // xAB": the first pass gives start 0, startIndex 2 and rest " xAB"; the second gives
            // start 4, startIndex 6 and rest "", which ends the loop.
            while (rest.contains(tag)) {
                int start = startIndex + rest.indexOf(tag);
                startIndex = start + tag.length();
                spannableStringSet(privacy, tag, start, startIndex);
                rest = content.substring(startIndex);
            }
        }
        tvAbyxContent.setText(privacy);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvAbyxContent.setMovementMethod(LinkMovementMethod.getInstance());
        String content2 = getString(R.string.terms_privacy_selected_content);
        SpannableString privacy2 = new SpannableString(content2);
        // The same scan is run on the second text, with the same two titles.
        for (String tag : tagList) {
            int startIndex = 0;
            String rest = content2;
            while (rest.contains(tag)) {
                int start = startIndex + rest.indexOf(tag);
                startIndex = start + tag.length();
                spannableStringSet(privacy2, tag, start, startIndex);
                rest = content2.substring(startIndex);
            }
        }
        tvUserSelectedContent.setText(privacy2);
        tvUserSelectedContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateSelect(boolean flag) {
        if (flag) {
            btIvSelect.setImageResource(R.drawable.select_iv_true);
        } else {
            btIvSelect.setImageResource(R.drawable.select_iv);
        }
    }

    /**
     * Marks characters start to end of privacy as a blue link without underline. A tap either
     * opens an email compose screen for a tag containing "@", or opens privacy_url for the two
     * known titles.
     */
    private void spannableStringSet(SpannableString privacy, final String tag, int start, int end) {
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (tag.contains("@")) {
                    Uri uri = Uri.parse("mailto:" + tag);
                    Intent it = new Intent(Intent.ACTION_SENDTO);
                    it.setData(uri);
                    it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "--" + getString(R.string.feedback));
                    startActivity(it);
                } else if (getString(R.string.privacy_policy).equals(tag)
                        || getString(R.string.terms_of_service).equals(tag)) {
                    // Both the privacy-policy title and the terms title open the same privacy_url
                    // resource.
                    Uri uri = Uri.parse(getString(R.string.privacy_url));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    startActivity(new Intent(mContext, StartActivity.class));
                    finish();
                } else {
                    // The yellow background marks the unticked agreement row, and the next toggle
                    // clears it to transparent.
                    llSelectShow.setBackgroundColor(Color.YELLOW);
                }
            }
        });
        btIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is saved immediately, so the agreement survives leaving the screen
                // without pressing submit.
                flag = !flag;
                PreferenceHelper.put(mContext, "is_agree_privacy", flag);
                updateSelect(flag);
                llSelectShow.setBackgroundColor(0x00000000);
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_terms_privacy;
    }

}
