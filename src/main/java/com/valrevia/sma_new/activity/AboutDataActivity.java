/*
 * Shows the user's data page: three description texts in which each occurrence of the
 * privacy-policy, terms-of-service and contact-email strings becomes a blue clickable link, a
 * button that exports the data and offers the resulting file to another app, and a button that
 * opens an email asking for the user's data to be deleted. The User stored in preferences is
 * loaded in init and is read later only by the delete button. initView builds the links through
 * flagData, which finds each term's positions, and spannableStringSet, which attaches one
 * ClickableSpan per match. That span picks its action by comparing the matched text to the same
 * string resources.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bestmafen.easeblelib.util.L;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.ExportManager;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;

import java.io.File;
import java.util.ArrayList;

// 我的数据
public class AboutDataActivity extends BaseActivity {
    private TextView tvDataDesc;
    private TextView tvDataDescTwo;
    private TextView tvDataDescThree;
    private Button btDownloadData;
    private Button btDeleteMyData;
    /**
     * Loaded in init. Its email, phone and id go into the body of the deletion email.
     */
    private User user;

    @Override
    protected void init(Bundle savedInstanceState) {
        user = PreferenceHelper.getEntity(mContext, User.class);
    }

    @Override
    protected void initView() {
        tvDataDesc = findViewById(R.id.tv_data_desc);
        tvDataDescTwo = findViewById(R.id.tv_data_desc_two);
        tvDataDescThree = findViewById(R.id.tv_data_desc_three);
        btDownloadData = findViewById(R.id.bt_download_data);
        btDeleteMyData = findViewById(R.id.bt_delete_my_data);

        // These are the link terms searched for in each text. The span's onClick compares against
        // the same resources to choose an action, so the two lists must stay in step.
        ArrayList<String> flagDataStr = new ArrayList<>();
        flagDataStr.add(getString(R.string.privacy_policy));
        flagDataStr.add(getString(R.string.terms_of_service));
        flagDataStr.add(getString(R.string.contact_email_address));
        String aboutDataContentOne = getString(R.string.about_data_content_one);
        // When the resource is empty, this view is left untouched.
        if (!TextUtils.isEmpty(aboutDataContentOne)) {
            SpannableString spannableString = new SpannableString(aboutDataContentOne);
            flagData(aboutDataContentOne, spannableString, flagDataStr);
            tvDataDesc.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
            // the links would be drawn but would not respond.
            tvDataDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
        String aboutDataContentTwo = getString(R.string.about_data_content_two);
        if (!TextUtils.isEmpty(aboutDataContentTwo)) {
            SpannableString spannableString = new SpannableString(aboutDataContentTwo);
            flagData(aboutDataContentTwo, spannableString, flagDataStr);
            tvDataDescTwo.setText(spannableString);
            tvDataDescTwo.setMovementMethod(LinkMovementMethod.getInstance());
        }
        String aboutDataContentThree = getString(R.string.about_data_content_three);
        if (!TextUtils.isEmpty(aboutDataContentThree)) {
            SpannableString spannableString = new SpannableString(aboutDataContentThree);
            flagData(aboutDataContentThree, spannableString, flagDataStr);
            tvDataDescThree.setText(spannableString);
            tvDataDescThree.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Marks every occurrence of each term in str, repeats included, by searching a shrinking tail
     * and converting each hit back to an absolute offset. Example: str "See Privacy Policy and
     * Privacy Policy." with the 14-character term "Privacy Policy". The first indexOf is 4, giving
     * a span from 4 to 18. The tail then becomes " and Privacy Policy." with indexOf 5, so start
     * is 18+5=23 and the span runs from 23 to 37. The remaining tail "." has no match and the loop
     * ends.
     */
    private void flagData(String str, SpannableString spannableString, ArrayList<String> flagDataStr) {
        for (String term : flagDataStr) {
            int fromIndex = 0;
            String tail = str;

            while (tail.contains(term)) {
                // indexOf is relative to tail, which begins at fromIndex, so adding fromIndex
                // gives the position in str.
                int start = fromIndex + tail.indexOf(term);
                fromIndex = start + term.length();
                spannableStringSet(spannableString, term, start, fromIndex);
                // Cut from the original string, not from tail, because fromIndex is already an
                // absolute position.
                tail = str.substring(fromIndex);
            }
        }
    }

    /**
     * Attaches one ClickableSpan from start (inclusive) to fromIndex (exclusive). temp is the
     * matched term and decides what a click does.
     */
    private void spannableStringSet(SpannableString spannableString, String temp, int start, int fromIndex) {
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link look: blue text without the underline that ClickableSpan draws by default.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // A click is routed by text equality with the resources, so a term that matches
                // none of the three branches does nothing.
                if (getString(R.string.privacy_policy).equals(temp)) {
                    Uri uri = Uri.parse(getString(R.string.privacy_url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } else if (getString(R.string.terms_of_service).equals(temp)) {
                    Uri uri = Uri.parse(getString(R.string.terms_of_service_url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } else if (getString(R.string.contact_email_address).equals(temp)) {
                    // Starts an ACTION_SEND intent whose EXTRA_EMAIL recipient list holds only the
                    // contact address.
                    Intent wx = new Intent(Intent.ACTION_SEND);
                    wx.setType("plain/text");
                    String[] tos = {getString(R.string.contact_email_address)};
                    wx.putExtra(Intent.EXTRA_EMAIL, tos);
                    startActivity(wx);
                }
            }
        }, start, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下载
        btDownloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export reports back through the callback, and showProgress is called with
                // null there whichever way the export ends.
                showProgress(R.string.downloading);
                ExportManager.getInstance().exportAll(new ExportManager.ExportCallback() {
                    @Override
                    public void exportCallback(boolean isSuccess, File file) {
                        showProgress(null);
                        if (isSuccess) {
                            L.d(file.getAbsolutePath() + "::" + file.getPath());
                            T.show(mContext, getString(R.string.downloaded) + "-> " + file.getPath(), Toast.LENGTH_LONG);
                            // On success the path is logged and shown in a long toast. Then an
                            // ACTION_GET_CONTENT intent in the openable category is started,
                            // pointing at the exported file.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            //设置文件路径
                            Uri uri;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setDataAndType(uri, "file/*");
                            startActivity(intent);
                        } else {
                            T.show(mContext, getString(R.string.download_failure));
                        }
                    }
                });
            }
        });
        // 删除
        btDeleteMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 发送选择邮件的意图 */
                Uri uri = Uri.parse("mailto:" + getString(R.string.contact_email_address));
                // ACTION_SENDTO with a mailto: URI limits the handlers to email apps and fills in
                // the contact address as the recipient.
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.apply_delete_data));//邮件主题
                // The body is the request text followed by the stored user's email, phone and id,
                // joined by " , ".
                it.putExtra(Intent.EXTRA_TEXT, getString(R.string.apply_delete_data_email_content) + user.getEmail() + " , " + user.getPhone() + " , " + user.getId());//邮件内容
                startActivity(it);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about_data;
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return null;
    }
}
