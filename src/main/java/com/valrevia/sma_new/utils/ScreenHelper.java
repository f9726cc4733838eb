package com.valrevia.sma_new.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕相关: dp/sp换算, 屏幕宽度, 状态栏高度, 窗口明暗, 截屏分享
 */
public class ScreenHelper {

    /**
     * Rounded to the nearest pixel, e.g. 4dp at density 2.0 gives 8.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Follows the user's font scale as well as the density.
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system status bar, 0 when the system defines none.
     */
    public static int getStatusHeight(Context context) {
        // Looks up the platform resource by name; an id of 0 means it does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 窗口透明度: 0.6f while a popup is shown dims the screen behind it, 1f restores it.
     */
    public static void setBrightness(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // alpha applies to the whole window: 0 is fully transparent, 1 opaque.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Saves what the activity's window shows as "share" + millis + ".png" in external storage (where the
     * workout screens put theirs) and shares it; nothing is shared when the file can't be written.
     */
    public static void shareScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The timestamp makes each capture a new file; nothing here deletes old ones.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "share" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        } finally {
            // Recycled on both the success and failure paths; only the file is used afterwards.
            bitmap.recycle();
        }
        shareIntent(activity, file);
    }

    /**
     * Opens the share sheet for a PNG file; from API 24 the file goes out through the app's
     * FileProvider (authority = package name), before that as a file URI.
     */
    public static void shareIntent(Context context, File file) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName(), file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
