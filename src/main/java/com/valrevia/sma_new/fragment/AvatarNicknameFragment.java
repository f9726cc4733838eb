/*
 * Collects a profile picture and a nickname. Tapping the avatar opens a bottom popup offering
 * camera, gallery or cancel. A camera shot or picked image is passed to a system crop activity,
 * and the cropped file is read back, compressed and shown. mAvatarUri carries the source image
 * from capture or pick into crop(), while mCropUri and takePhotoHeadImagePath name the crop output
 * that onActivityResult reads and getAvatar returns. Each request code links one
 * startActivityForResult call to its branch in onActivityResult.
 */
package com.valrevia.sma_new.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.BitmapHelper;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.StorageUtils;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 头像 昵称设置
 */
public class AvatarNicknameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that route results in onActivityResult. They must stay distinct.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP = 3;


    private PopupWindow mPopupWindow;
    private ImageView iv_avatar;
    private EditText edt_nickname;
    /**
     * Source image for cropping. It is set before capture as the file the camera writes to, or
     * taken from the gallery result.
     */
    private Uri mAvatarUri;
    /**
     * Destination the crop activity writes to. The REQUEST_CROP branch decodes the bitmap from it.
     */
    private Uri mCropUri;



    /**
     * Crop output file. Each crop() call replaces it with a new timestamped file, and it stays
     * null until the first crop starts.
     */
    public File takePhotoHeadImagePath;





    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_avatar_nickname;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        iv_avatar = (CircleImageView) mView.findViewById(R.id.iv_avatar);
        iv_avatar.requestFocus();
        // Prefers the stored user's avatar URL. Otherwise it uses a non-empty stored default URL.
        // If neither exists, the view keeps its layout image.
        User user = PreferenceHelper.getEntity(mContext,User.class);
        String url = null;

        if (user.getAvatar_url() != null) {
            url = user.getAvatar_url();
        } else {
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("default_head_image_url_base"))) {
                url = SPUtils.getInstance().getString("default_head_image_url_base");
            }
        }

            if(!TextUtils.isEmpty(url)){
                // If the load fails, Picasso shows icon_default_avatar instead.
                Picasso.get().load(url).error(R.drawable.icon_default_avatar).into(iv_avatar);
            }





        edt_nickname = (EditText) mView.findViewById(R.id.edt_nick_name);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        iv_avatar.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled camera or crop, leaves every field and the popup
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The camera has already written to mAvatarUri, which onClick set before launching
                // it, so cropping can start at once.
                crop();
                break;
            case REQUEST_PICK_IMAGE:
                // The picked image's URI becomes the crop source.
                mAvatarUri = data.getData();
                crop();
                break;
            case REQUEST_CROP:
                Bitmap bitmap = null;
                // An IOException leaves bitmap null, and the method then returns with the popup
                // still open.
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mCropUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return;
                }
                // Dismissing here also runs the dismiss listener, which restores full brightness.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // Only the on-screen image is compressed. getAvatar still returns the uncompressed
                // crop file.
                Bitmap compressImage = BitmapHelper.compressImage(bitmap);
                //设置头像
                iv_avatar.setImageBitmap(compressImage);

                break;
            default:
                break;
        }

    }



    private void crop() {
        // Requests a square 1:1 crop scaled to 260x260. return-data false makes the result go to
        // the output file instead of the result intent.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mAvatarUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 260);
        intent.putExtra("outputY", 260);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);


        File headDir = new File(StorageUtils.getCacheDirectory(mContext), "images");
        if (!headDir.exists()) {
            headDir.mkdirs();
        }
        // The timestamp in the name gives every crop a new file in the cache images directory.
        takePhotoHeadImagePath = new File(headDir, "tem_avatar" + System.currentTimeMillis() + ".jpg");

        // Below API 24 a plain file URI is used. From API 24 a FileProvider content URI is used,
        // with the package name as authority. Every activity that can handle the crop intent gets
        // read and write access to both the output and the source URI.
        if (Build.VERSION.SDK_INT < 24) {
            mCropUri = Uri.fromFile(takePhotoHeadImagePath);
        } else {
            mCropUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), takePhotoHeadImagePath);
            List<ResolveInfo> resInfoList = mContext.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, mCropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.grantUriPermission(packageName, mAvatarUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }


        // Tells the crop activity where to write. REQUEST_CROP reads the same mCropUri back.
        intent.putExtra("output", mCropUri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    public File getAvatar() {
        // Returns the crop output file, or null if no crop has been started.
        return takePhotoHeadImagePath;

    }

    public String getNickName() {
        // Returns null before initView has found the field.
        return (edt_nickname == null)
                ? null
                : edt_nickname.getText().toString();
    }

    private void showSetAvatarPop() {
        // The popup is built once and reused. The empty-bitmap background, together with
        // outside-touchable, lets taps outside close it.
        if (mPopupWindow == null) {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_avatar, (ViewGroup) mView, false);
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.pop_anim);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal restores brightness to 1, matching the 0.6 dimming applied
                    // on each show.
                    ScreenHelper.setBrightness((Activity) mContext, 1f);
                }
            });
            popView.findViewById(R.id.tv_take).setOnClickListener(this);
            popView.findViewById(R.id.tv_choose).setOnClickListener(this);
            popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        ScreenHelper.setBrightness((Activity) mContext, 0.6f);
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                showSetAvatarPop();
                break;
            case R.id.tv_take:
                // When a permission check fails, the handler returns without a message and the
                // popup stays open.
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.CAMERA)) {
                    return;
                }
                if (!Utils.checkSDCard()) {
                    T.show(mContext, R.string.sd_card_does_not_exist);
                    return;
                }
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File headDir = new File(StorageUtils.getCacheDirectory(mContext), "images");
                if (!headDir.exists()) {
                    headDir.mkdirs();
                }
                // The camera writes to this file through mAvatarUri, using the same API 24
                // file/content URI split as crop(). The file then becomes the crop source.
                File avatarPath = new File(headDir, "tem_avatar" + System.currentTimeMillis() + ".jpg");
                //兼容性
                if (Build.VERSION.SDK_INT < 24) {
                    mAvatarUri = Uri.fromFile(avatarPath);

                } else {
                    mAvatarUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), avatarPath);
                }
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarUri);
                startActivityForResult(captureIntent, REQUEST_CAPTURE);

                break;
            case R.id.tv_choose:
                if (!PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }

                // Opens the external image picker. Its result goes to the REQUEST_PICK_IMAGE
                // branch.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                break;
            case R.id.tv_cancel:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
