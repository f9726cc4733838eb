/*
 * Shows and edits the stored user profile: nickname, gender, age, height, weight, country, group
 * and avatar. The User loaded in init is the shared state. Each row opens a dialog that is built
 * once and then reused. The dialog's wheel or text field writes into mUser only when OK is
 * pressed, and the label is then refreshed from it. Height and weight stay in centimetres and
 * kilograms and are converted for display and picking in the non-metric unit. The avatar goes from
 * the camera or gallery to a crop activity and then to onActivityResult, which leaves the cropped
 * file in takePhotoHeadImagePath. Saving passes body data to SmaManager, then either stores the
 * user locally or uploads it together with that file.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaUserInfo;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.BitmapHelper;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.StorageUtils;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.WheelView.OnItemSelectedListener;
import com.valrevia.sma_new.view.WheelView.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for every profile row, both title buttons, the login button, the
 * avatar and the avatar popup items, and dispatches on view id in onClick.
 */
public class PersonalSettingsActivity extends BaseActivity implements View.OnClickListener
        , TextWatcher {

    private TextView tv_nick_name;
    private TextView tv_account;
    private TextView tv_gender;
    private TextView tv_age;
    private TextView tv_height;
    private TextView tv_weight;
    private TextView tv_country;
    private TextView tv_group;
    private TextView tv_title;
    private EditText edt_input;
    private EditText etNickName;
    private CircleImageView btIvAvatar;
    private LinearLayout llAccount;
    private TextView btLoginRegister;
    private View input_view;
    /**
     * Shared by nickname, country and group. It is built on first use and reused, with its title,
     * text and OK handler rebound for each field type.
     */
    private AlertDialog mInputDialog;
    private AlertDialog mGenderDialog;
    /**
     * Gender chosen on the wheel, committed to mUser only on OK; 0 is female and 1 is male, as in
     * initComplete.
     */
    private int gender = 0;
    private AlertDialog mAgeDialog;
    /**
     * Request codes matched in onActivityResult. Capture and pick both lead into crop(), which
     * comes back with REQUEST_CROP.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP = 3;
    /**
     * File URI the crop activity writes into. It stays null until crop() has run, and a crop
     * result without it is ignored.
     */
    private Uri mCropUri;
    /**
     * Source image for cropping: the camera's output file, or the URI of the image picked in the
     * gallery.
     */
    private Uri mAvatarUri;
    /**
     * Age in whole years, derived from the birth year picked on the wheel.
     */
    private int age = 0;
    private AlertDialog mHeightDialog;
    /**
     * Height in centimetres picked on the metric wheel. feet and inches hold the two imperial
     * wheels and are converted back to centimetres on OK.
     */
    private float height = 0;
    private int feet = 0;
    private int inches = 0;

    private AlertDialog mWeightDialog;
    /**
     * Whole pounds for the pound wheel. weightWhole and weightFraction hold the two kilogram
     * wheels, and the fraction is either 0 or 0.5.
     */
    private int pounds = 0;
    private int weightWhole = 0;
    private float weightFraction = 0.0f;

    private SmaManager mSmaManager;
    /**
     * Avatar source chooser. Its take, choose and cancel items are handled in onClick.
     */
    private PopupWindow mPopupWindow;
    /**
     * Crop output file from the latest crop() call. It is passed to saveUser as the avatar and
     * remembered as the local avatar path, and stays null if no crop was started.
     */
    public File takePhotoHeadImagePath;
    /**
     * Profile being edited. Every dialog writes into it, and saving either stores it in
     * preferences or uploads it.
     */
    private User mUser;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_settings;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaManager = SmaManager.getInstance();
        // initView and initComplete read mUser directly, so it has to be loaded before they run.
        mUser = PreferenceHelper.getEntity(mContext, User.class);
    }

    @Override
    protected void initView() {
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_account = findViewById(R.id.tv_account);
        tv_gender = findViewById(R.id.tv_gender);
        tv_age = findViewById(R.id.tv_age);
        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
        tv_country = findViewById(R.id.tv_country);
        tv_group = findViewById(R.id.tv_group);
        etNickName = findViewById(R.id.et_nick_name);
        btLoginRegister = findViewById(R.id.bt_login_register);
        btIvAvatar = findViewById(R.id.bt_iv_avatar);
        llAccount = findViewById(R.id.ll_account);

        // Pre-fills the editable nickname and puts the cursor at its end. This field, not
        // tv_nick_name, supplies the name that is saved in onClick.
        etNickName.setText(mUser.getNick_name());
        etNickName.setSelection(etNickName.getText().toString().length());
        // Avatar priority: first the server URL when the user has one, otherwise the local crop
        // file stored under this key by onActivityResult. With neither, the layout's own image
        // stays.
        String headImageUrlBase = SPUtils.getInstance().getString("default_head_image_url_base");
        if (mUser.getAvatar_url() != null) { //服务器头像
            headImageUrlBase = mUser.getAvatar_url();
        } else {//除服务器头像外
            if (TextUtils.isEmpty(headImageUrlBase)) {
                headImageUrlBase = null;
            }
        }
        if (!TextUtils.isEmpty(headImageUrlBase)) {
            // Picasso loads asynchronously and shows the default avatar drawable if the URL cannot
            // be loaded.
            Picasso.get().load(headImageUrlBase).error(R.drawable.icon_default_avatar).into(btIvAvatar);
        }

        // An id of 0 marks a user kept only in local preferences. Such a user sees the
        // login/register button instead of the account row, and onClick saves them locally.
        if (mUser.getId() != 0) {
            llAccount.setVisibility(View.VISIBLE);
            btLoginRegister.setVisibility(View.GONE);
        } else {
            llAccount.setVisibility(View.GONE);
            btLoginRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Clicks on the title bar, the avatar, the login button and the parent row of each value
        // label all go to onClick. onClick matches the rows by their ll_ ids, so each label's
        // parent must carry the matching id.
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        btIvAvatar.setOnClickListener(this);
        btLoginRegister.setOnClickListener(this);
        ((ViewGroup) tv_nick_name.getParent()).setOnClickListener(this);
        ((ViewGroup) tv_gender.getParent()).setOnClickListener(this);
        ((ViewGroup) tv_age.getParent()).setOnClickListener(this);
        ((ViewGroup) tv_height.getParent()).setOnClickListener(this);
        ((ViewGroup) tv_weight.getParent()).setOnClickListener(this);
        ((ViewGroup) tv_country.getParent()).setOnClickListener(this);
        ((ViewGroup) tv_group.getParent()).setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        tv_nick_name.setText(mUser.getNick_name());

        // The phone number is preferred; the email is used only when the phone is null. When the
        // chosen value is empty, the account line is hidden.
        String account = mUser.getPhone() != null ? mUser.getPhone() : mUser.getEmail();
        if (TextUtils.isEmpty(account)) {
            tv_account.setVisibility(View.GONE);
        } else {
            tv_account.setVisibility(View.VISIBLE);
        }
        tv_account.setText(account);

        // Gender 0 is shown as female and any other value as male.
        tv_gender.setText(mUser.getGender() == 0 ? R.string.female : R.string.male);
        tv_age.setText(String.valueOf(mUser.getAge()));
        // Unit 0 shows centimetres and kilograms. Any other unit shows feet/inches and pounds,
        // while the stored values stay metric.
        if (mUser.getUnit() == 0) {
            tv_height.setText(getString(R.string.format_cm_d, Math.round(mUser.getHeight())));
            float weight = mUser.getWeight();
            // Weight is shown rounded down to the nearest half kilogram. For 72.7 kg, h = 72 and f
            // ≈ 0.7; f / 0.5 truncates to 1, so fs = 0.5 and 72.5 is displayed.
            int h = (int) weight;
            float f = weight % 1.0f;
            float fs = (int) (f / 0.5f) * 0.5f;
            tv_weight.setText(getString(R.string.format_kg_s, FormatHelper.formatDecimal(h + fs, 1)));
        } else {
            float height = mUser.getHeight();
            // Split the stored centimetres into feet and inches: 30.48 cm per foot and 2.54 cm per
            // inch. For 175 cm, 175 / 30.48 truncates to 5 ft, and the remainder of about 22.6 cm
            // / 2.54 rounds to 9 in. A remainder that rounds to 12 in counts as the next foot.
            int i = Math.round(height % 30.48f / 2.54f);
            // Adding i / 12 and taking i % 12 turns a rounded 12 in into one more foot and 0 in.
            // For 182.8 cm: 5 ft, a remainder of 30.4 cm that rounds to 12 in, shown as 6 ft 0 in.
            tv_height.setText(getString(R.string.format_ft_in, (int) (height / 30.48f) + i / 12, i % 12));
            tv_weight.setText(getString(R.string.format_lb_d, Utils.kg2lb(mUser.getWeight())));
        }

        // Asks for storage and camera access up front, because the avatar actions in onClick
        // return without a message when a permission is missing.
        String[] checkPermissionArray = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        PermissionUtils.requestMorePermissions(mContext, checkPermissionArray, 0);
    }

    /**
     * type picks the field: 0 is the nickname, 1 the country, 2 the group. Any other value shows
     * the dialog with the title, text and OK handler it had last time. The view and dialog are
     * created only on the first call.
     */
    private void showInputDialog(int type) {
        if (mInputDialog == null) {
            input_view = View.inflate(mContext, R.layout.dialog_edt, null);
            tv_title = input_view.findViewById(R.id.tv_title);
            edt_input = input_view.findViewById(R.id.edt);
            mInputDialog = new AlertDialog.Builder(mContext)
                    .setView(input_view)
                    .create();
            mInputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Asks the input method to show for the edit field each time the dialog
                    // appears.
                    imm.showSoftInput(edt_input, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            input_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInputDialog.dismiss();
                }
            });
        }
        if (type == 0) {
            tv_title.setText(R.string.nick_name);
            edt_input.setText(mUser.getNick_name());
            // Moves the cursor to the end. This relies on the nickname being non-null; User gives
            // country and group below as "" when they are not set.
            edt_input.setSelection(mUser.getNick_name().length());
            // Setting a new listener on each call keeps only the handler for the current type. An
            // empty entry leaves the dialog open and mUser unchanged.
            input_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(edt_input.getText())) {
                        mUser.setNick_name(edt_input.getText().toString());
                        tv_nick_name.setText(mUser.getNick_name());
                        mInputDialog.dismiss();
                    }
                }
            });
        } else if (type == 1) {
            tv_title.setText(R.string.country);
            edt_input.setText(mUser.getCountry());
            edt_input.setSelection(mUser.getCountry().length());
            input_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(edt_input.getText())) {
                        mUser.setCountry(edt_input.getText().toString());
                        tv_country.setText(mUser.getCountry());
                        mInputDialog.dismiss();
                    }
                }
            });
        } else if (type == 2) {
            tv_title.setText(R.string.group);
            edt_input.setText(mUser.getGroup());
            edt_input.setSelection(mUser.getGroup().length());
            input_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(edt_input.getText())) {
                        mUser.setGroup(edt_input.getText().toString());
                        tv_group.setText(mUser.getGroup());
                        mInputDialog.dismiss();
                    }
                }
            });
        }
        mInputDialog.show();
    }

    /**
     * Built once. The starting gender is read from mUser only then, so later openings resume from
     * the last wheel position, even after Cancel.
     */
    private void showGendersDialog() {
        if (mGenderDialog == null) {
            gender = mUser.getGender();
            final View genders_view = View.inflate(mContext, R.layout.dialog_one_wheel, null);
            ((TextView) genders_view.findViewById(R.id.dialog_title)).setText(R.string.gender);
            final List<String> genders = new ArrayList<>();
            genders.add(getString(R.string.male));
            genders.add(getString(R.string.female));
            WheelView wheelView = genders_view.findViewById(R.id.wv);
            wheelView.setVisibleCount(3);
            wheelView.setNotLoop();
            wheelView.setItems(genders);
            wheelView.setInitPosition(1 - mUser.getGender());  // 0: Female, 1: Male
            wheelView.setTextSize(18.0f);
            wheelView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // The wheel lists male first, so position 0 maps to gender 1 and position 1 to
                    // gender 0.
                    gender = 1 - position;
                }
            });
            mGenderDialog = new AlertDialog.Builder(mContext).setView(genders_view).create();
            genders_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGenderDialog.dismiss();
                }
            });
            genders_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only OK commits the choice; Cancel leaves the stored gender as it was.
                    mUser.setGender(gender);
                    tv_gender.setText(mUser.getGender() == 0 ? R.string.female : R.string.male);
                    mGenderDialog.dismiss();
                }
            });
        }
        mGenderDialog.show();
    }

    /**
     * Age is picked as a birth year between 1910 and the current year, and each pick is turned
     * back into years.
     */
    private void showAgeDialog() {
        if (mAgeDialog == null) {
            age = mUser.getAge();
            final View ageView = View.inflate(mContext, R.layout.dialog_one_wheel, null);
            ((TextView) ageView.findViewById(R.id.dialog_title)).setText(R.string.age);
            Calendar now = Calendar.getInstance();
            // The year list is computed only when the dialog is first created.
            final int year = now.get(Calendar.YEAR);
            final List<String> ages = new ArrayList<>();
            for (int i = 1910; i <= year; i++) {
                ages.add("" + i);
            }
            WheelView wheelView = ageView.findViewById(R.id.wv);
            wheelView.setVisibleCount(3);
            wheelView.setNotLoop();
            wheelView.setItems(ages);
            // The wheel index of birth year (year − age) is year − age − 1910. At age 30 the wheel
            // opens on the entry that reads year − 30.
            wheelView.setInitPosition(year - 1910 - age);
            wheelView.setTextSize(18.0f);
            wheelView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Picking the current year gives age 0, and picking 1910 gives year − 1910.
                    age = year - Integer.parseInt(ages.get(position));
                }
            });
            mAgeDialog = new AlertDialog.Builder(mContext).setView(ageView).create();
            ageView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAgeDialog.dismiss();
                }
            });
            ageView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUser.setAge(age);
                    tv_age.setText(String.valueOf(age));
                    mAgeDialog.dismiss();
                }
            });
        }
        mAgeDialog.show();
    }

    /**
     * The unit in mUser decides the layout only on the first call, since the dialog is reused
     * afterwards.
     */
    private void showHeightDialog() {
        if (mHeightDialog == null) {
            height = mUser.getHeight();
            View heightView;
            if (mUser.getUnit() == 0) { // cm
                heightView = View.inflate(mContext, R.layout.dialog_one_wheel, null);
                List<String> heights = new ArrayList<String>();
                // 171 entries cover 90 to 260 cm, so position = cm − 90. A stored 175.4 cm rounds
                // to 175 and opens at position 85.
                for (int i = 0; i < 171; i++) {
                    heights.add(mContext.getString(R.string.format_cm_d, i + 90));
                }
                WheelView wheelView = heightView.findViewById(R.id.wv);
                wheelView.setVisibleCount(3);
                wheelView.setNotLoop();
                wheelView.setItems(heights);
                int h = Math.round(mUser.getHeight()) - 90;
                // Stored heights above 260 cm open on the last entry.
                wheelView.setInitPosition(h > 170 ? 170 : h);
                wheelView.setTextSize(18.0f);
                wheelView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Picks are whole centimetres; the stored height changes only when OK is
                        // pressed.
                        height = position + 90;
                    }
                });
                heightView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUser.setHeight(height);
                        tv_height.setText(mContext.getString(R.string.format_cm_d, Math.round(mUser.getHeight())));
                        mHeightDialog.dismiss();
                    }
                });
            } else { // ft & in
                // Same feet/inch split as initComplete, with a rounded 12 in carried into the next
                // foot. Both wheels offer 0 to 11, so the start positions assume the stored height
                // falls in that range.
                feet = (int) (height / 30.48f);
                inches = Math.round(height % 30.48f / 2.54f);
                if (inches == 12) {
                    feet++;
                    inches = 0;
                }
                heightView = View.inflate(mContext, R.layout.dialog_two_wheel, null);
                List<String> heights1 = new ArrayList<String>();
                for (int i = 0; i < 12; i++) {
                    heights1.add(mContext.getString(R.string.format_ft, i));
                }
                WheelView wheelView1 = heightView.findViewById(R.id.wv1);
                wheelView1.setVisibleCount(3);
                wheelView1.setNotLoop();
                wheelView1.setItems(heights1);
                // On the feet wheel the index equals the number of feet.
                wheelView1.setInitPosition(feet);
                wheelView1.setTextSize(18.0f);
                wheelView1.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        feet = position;
                    }
                });
                List<String> heights2 = new ArrayList<String>();
                for (int i = 0; i < 12; i++) {
                    heights2.add(mContext.getString(R.string.format_in, i));
                }
                WheelView wheelView2 = heightView.findViewById(R.id.wv2);
                wheelView2.setVisibleCount(3);
                wheelView2.setNotLoop();
                wheelView2.setItems(heights2);
                wheelView2.setInitPosition(inches);
                wheelView2.setTextSize(18.0f);
                wheelView2.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        inches = position;
                    }
                });
                heightView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts the picked pair back to centimetres for storage. The label
                        // shows the picked feet and inches directly and does not re-derive them
                        // from the stored value.
                        mUser.setHeight(Utils.ftin2cm(feet, inches));
                        tv_height.setText(mContext.getString(R.string.format_ft_in, feet, inches));
                        mHeightDialog.dismiss();
                    }
                });
            }
            // Created after the branch so both layouts share the title and Cancel wiring, each
            // through its own dialog_title and btn_cancel views.
            mHeightDialog = new AlertDialog.Builder(mContext).setView(heightView).create();
            ((TextView) heightView.findViewById(R.id.dialog_title)).setText(R.string.height);
            heightView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHeightDialog.dismiss();
                }
            });
        }
        mHeightDialog.show();
    }

    private void showWeightDialog() {
        if (mWeightDialog == null) {
            View weightView;
            // The pound wheel is used only when the unit is exactly 1; every other unit gets the
            // kilogram wheels.
            if (mUser.getUnit() == 1) { // lb
                pounds = Utils.kg2lb(mUser.getWeight());
                weightView = View.inflate(mContext, R.layout.dialog_one_wheel, null);
                List<String> weights1 = new ArrayList<String>();
                // Entries run from 44 to 574 lb, so position = pounds − 44. A weight that converts
                // to 150 lb opens at position 106.
                for (int i = 44; i < 575; i++) {
                    weights1.add(mContext.getString(R.string.format_lb_d, i));
                }
                WheelView wheelView1 = weightView.findViewById(R.id.wv);
                wheelView1.setVisibleCount(3);
                wheelView1.setNotLoop();
                wheelView1.setItems(weights1);
                wheelView1.setInitPosition(pounds - 44);
                wheelView1.setTextSize(18.0f);
                wheelView1.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        pounds = position + 44;
                    }
                });
                weightView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored back in kilograms through lb2kg; the label keeps the picked pound
                        // value.
                        mUser.setWeight(Utils.lb2kg(pounds));
                        tv_weight.setText(mContext.getString(R.string.format_lb_d, pounds));
                        mWeightDialog.dismiss();
                    }
                });
            } else { // kg
                // Splits the stored weight into whole kilograms (20 to 260 on the first wheel) and
                // a half-kilogram step rounded down. 68.3 kg gives 68 and 0.0, because 0.3 / 0.5
                // truncates to 0, so the wheels open at positions 48 and 0.
                weightWhole = (int) mUser.getWeight();
                weightFraction = (int) (mUser.getWeight() % 1.0f / 0.5f) * 0.5f;
                weightView = View.inflate(mContext, R.layout.dialog_two_wheel, null);
                final List<String> weights1 = new ArrayList<>();
                for (int i = 0; i < 241; i++) {
                    weights1.add("" + (i + 20));
                }
                WheelView wheelView1 = weightView.findViewById(R.id.wv1);
                wheelView1.setVisibleCount(3);
                wheelView1.setNotLoop();
                wheelView1.setItems(weights1);
                wheelView1.setInitPosition(weightWhole - 20);
                wheelView1.setTextSize(18.0f);
                wheelView1.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        weightWhole = position + 20;
                    }
                });
                List<String> weights2 = new ArrayList<String>();
                weights2.add(".0" + getString(R.string.kg));
                weights2.add(".5" + getString(R.string.kg));
                WheelView wheelView2 = weightView.findViewById(R.id.wv2);
                wheelView2.setVisibleCount(3);
                wheelView2.setNotLoop();
                wheelView2.setItems(weights2);
                // A fraction of 0 selects the .0 entry and 0.5 selects the .5 entry.
                wheelView2.setInitPosition((int) (weightFraction / 0.5f));
                wheelView2.setTextSize(18.0f);
                wheelView2.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        weightFraction = position * 0.5f;
                    }
                });
                weightView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A weight saved here is always a whole or half kilogram.
                        mUser.setWeight(weightWhole + weightFraction);
                        String weightKg = FormatHelper.formatDecimal(mUser.getWeight(), 1);
                        tv_weight.setText(getString(R.string.format_kg_s, weightKg));
                        mWeightDialog.dismiss();
                    }
                });
            }
            mWeightDialog = new AlertDialog.Builder(mContext).setView(weightView).create();
            ((TextView) weightView.findViewById(R.id.dialog_title)).setText(R.string.weight);
            weightView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWeightDialog.dismiss();
                }
            });
        }
        mWeightDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Rows open their dialogs, the title buttons close or save, and the popup items start the
        // camera, start the gallery, or dismiss the popup.
        int id = view.getId();
        switch (id) {
            case R.id.ll_nick_name:
                showInputDialog(0);
                break;
            case R.id.ll_gender:
                showGendersDialog();
                break;
            case R.id.ll_age:
                showAgeDialog();
                break;
            case R.id.ll_height:
                showHeightDialog();
                break;
            case R.id.ll_weight:
                showWeightDialog();
                break;
            case R.id.ll_country:
                showInputDialog(1);
                break;
            case R.id.ll_group:
                showInputDialog(2);
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // When SmaManager reports it is bonded but not logged in, saving stops before
                // anything is written, and ExceptionHelper is given code 0.
                if (mSmaManager.isBond() && !mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // An empty nickname field aborts the save with a prompt.
                if (TextUtils.isEmpty(etNickName.getText().toString())) {
                    T.show(mContext, R.string.input_nick_name);
                    return;
                }
                // The edit field's text replaces any nickname set earlier through the input
                // dialog.
                mUser.setNick_name(etNickName.getText().toString());

                // Only gender, age, height in cm and weight in kg go to SmaManager. The write
                // happens before the user is stored, so it has already gone out whatever the
                // upload later returns.
                SmaUserInfo u = new SmaUserInfo();
                u.gender = mUser.getGender();
                u.age = mUser.getAge();
                u.height = mUser.getHeight();
                u.weight = mUser.getWeight();
                mSmaManager.write((byte) 2, (byte) 16, u);

                // A local-only user (id 0) is saved to preferences and the screen closes at once.
                if (mUser.getId() == 0) {
                    PreferenceHelper.putEntity(mContext, mUser);
                    finish();
                } else {
                    // A registered user is uploaded along with takePhotoHeadImagePath, which is
                    // null when no crop has been started on this screen.
                    ComApi.getInstance(mContext).saveUser(mUser, takePhotoHeadImagePath,
                            new RetrofitResult<ResBaseModel<User>>() {
                                @Override
                                public void handleComplete() {
                                    showProgress(null);
                                }

                                @Override
                                public void handleResponse(ResBaseModel<User> res) {
                                    // Code 1 is success: the server's copy replaces mUser and is
                                    // persisted before the screen closes. Code 1004 shows the
                                    // account-missing message, any other code shows the avatar
                                    // failure message, and in both cases the screen stays open.
                                    switch (res.getCode()) {
                                        case 1:
                                            mUser = res.getResult();
                                            PreferenceHelper.putEntity(mContext, mUser);
                                            finish();
                                            break;
                                        case 1004:
                                            ToastUtils.showShort(R.string.account_does_not_exist);
                                            break;
                                        default:
                                            ToastUtils.showShort(R.string.avatar_set_failure);
                                            break;
                                    }
                                }

                                @Override
                                public void handleError(Throwable e) {
                                }
                            });
                }
                break;
            case R.id.bt_login_register:
                // Opens the login/register flow without closing this screen.
                startActivity(new Intent(mContext, StartActivity.class));
                break;
            case R.id.bt_iv_avatar:
                showSetAvatarPop();
                break;
            // Only the SD card check shows a message; the permission checks return silently.
            case R.id.tv_take: {
                //是否有权限操作 SD 卡
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                //是否有相机权限
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.CAMERA)) {
                    return;
                }
                //是否可以使用 SD 卡
                if (!Utils.checkSDCard()) {
                    T.show(mContext, R.string.sd_card_does_not_exist);
                    return;
                }
                //进行准备动作；
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Creates the images folder in the app cache and a timestamped file for the camera
                // to write into.
                File path = new File(StorageUtils.getCacheDirectory(mContext), "images");
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path, "tem_avatar" + System.currentTimeMillis() + ".jpg");
                // Below API 24 a plain file URI is passed. From API 24 on it is a FileProvider
                // content URI whose authority is the package name, so a provider with that
                // authority must be declared.
                if (Build.VERSION.SDK_INT < 24) {
                    mAvatarUri = Uri.fromFile(file);
                } else {
                    mAvatarUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), file);
                }
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarUri);
                // Returns to onActivityResult with REQUEST_CAPTURE, which crops the file behind
                // mAvatarUri.
                startActivityForResult(captureIntent, REQUEST_CAPTURE);
            }
            break;
            case R.id.tv_choose:
                //是否有权限操作 SD 卡
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                // The picked image's URI comes back in the result Intent and becomes mAvatarUri
                // before cropping.
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                break;
            case R.id.tv_cancel:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * A null bitmap is ignored and the current image is kept.
     */
    private void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            btIvAvatar.setImageBitmap(bitmap);//显示到自定义控件
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled camera or crop, is ignored and the popup
        // stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP: {
                    // A crop result that arrives without a crop target is dropped.
                    if (mCropUri == null) {
                        return;
                    }
                    Bitmap bitmap = null;
                    // If loading fails, the method returns early, leaving the popup open and the
                    // old avatar shown.
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mCropUri); //已经裁剪过的 Uri
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null) {
                        return;
                    }
                    // The popup closes only after a cropped image has loaded.
                    if (mPopupWindow != null) {//关闭弹窗
                        mPopupWindow.dismiss();
                    }
                    Bitmap compressBitmap = BitmapHelper.compressImage(bitmap);//图片压缩
                    // initView loads this stored URI string when the user has no server avatar.
                    if (takePhotoHeadImagePath != null) {
                        //把裁剪后的头像文件地址存下来
                        SPUtils.getInstance().put("default_head_image_url_base",
                                takePhotoHeadImagePath.toURI().toString());
                    }
                    setAvatar(compressBitmap);
                }
                break;
                case REQUEST_CAPTURE: { //调用相机后返回
                    crop();
                }
                break;
                case REQUEST_PICK_IMAGE: { //调用相册后返回
                    // Gallery results carry the picked URI in data. Camera results rely instead on
                    // the file URI set before the camera was launched.
                    mAvatarUri = data.getData();
                    crop();
                }
                break;
            }
        }
    }

    /**
     * Starts the system crop action on mAvatarUri for a square 260 × 260 image. With return-data
     * false the image is not put in the result Intent. It is written to EXTRA_OUTPUT, a fresh
     * timestamped cache file that becomes takePhotoHeadImagePath.
     */
    private void crop() {
        //进行裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(mAvatarUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 260);// 输出图片大小
        intent.putExtra("outputY", 260);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        File path = new File(StorageUtils.getCacheDirectory(mContext), "images");
        if (!path.exists()) {
            path.mkdirs();
        }
        takePhotoHeadImagePath = new File(path, "tem_avatar" + System.currentTimeMillis() + ".jpg");
        // From API 24 on, the crop activity needs explicit access to the content URIs. Every
        // activity that can handle the intent is granted read and write on both the output URI and
        // the source URI before launch.
        if (Build.VERSION.SDK_INT < 24) {
            mCropUri = Uri.fromFile(takePhotoHeadImagePath);
        } else {
            mCropUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), takePhotoHeadImagePath);
            List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, mCropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.grantUriPermission(packageName, mAvatarUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);//截取后输出到这个文件
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 设置新头像
     */
    private void showSetAvatarPop() {
        // Built once; its three items send their clicks to this activity's onClick.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_select_avatar,
                    (ViewGroup) findViewById(R.id.root), false);
            //设置宽、高
            mPopupWindow = new PopupWindow(view, -1, -2);
            //出现和消失的动画效果
            mPopupWindow.setAnimationStyle(R.style.pop_anim);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable, even one without a bitmap, works with setOutsideTouchable so
            // that touches outside dismiss the popup on older platforms.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full brightness, undoing the 0.6 dim applied when the popup is
                    // shown.
                    ScreenHelper.setBrightness((Activity) mContext, 1f);
                }
            });
            view.findViewById(R.id.tv_take).setOnClickListener(this);
            view.findViewById(R.id.tv_choose).setOnClickListener(this);
            view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        // Dims the window while the popup is shown at the bottom of the root view.
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        mPopupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
