package com.valrevia.sma_new.camera;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.FileIOUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.ViewPhotoActivity;
import com.valrevia.sma_new.base.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 遥控拍照: the back camera's preview fills the screen and each shutter press on the watch
 * (SmaCallback.onTakePhoto) takes a photo into DCIM/smartphoto, the folder ViewPhotoActivity shows.
 * Extra "need_into_camera": true when the user opened the screen in the app (Device tab), so the
 * camera opens and waits for the watch; false when a shutter press on the watch opened it
 * (DataFragment), and that press takes the first photo once the preview runs. The manifest makes the
 * screen singleTop, so later presses reach the open screen instead of stacking new ones.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean isPreviewing;
    /**
     * Set for a screen opened by a shutter press on the watch. Cleared once that first photo is
     * taken.
     */
    private boolean isShootWhenReady;
    private SmaCallback mSmaCallback;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_camera;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The default is true, so an intent without the extra only opens the camera. The extra is
        // read only at creation. A later intent to this singleTop screen does not change it, and
        // the press arrives through onTakePhoto instead.
        isShootWhenReady = !getIntent().getBooleanExtra("need_into_camera", true);
        // The watch calls back off the main thread; the camera is used on the main thread only.
        SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onTakePhoto() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        takePhoto();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        ((SurfaceView) findViewById(R.id.sv)).getHolder().addCallback(this);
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
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ViewPhotoActivity.class));
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened here and released in onPause, so the camera is held only while the screen is in
        // front. The preview starts here only if the surface already exists.
        mCamera = Camera.open();
        // The screen is locked to portrait: the preview and the saved photo are turned to match.
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setRotation(90);
        mCamera.setParameters(parameters);
        startPreview();
    }

    @Override
    protected void onPause() {
        // Cleared first, so a shutter press posted before the pause finds the flag off and is
        // dropped.
        isPreviewing = false;
        mCamera.stopPreview();
        mCamera.release();
        // Set to null so a picture callback arriving after release does not restart the preview. A
        // surfaceCreated that comes later also skips the preview.
        mCamera = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SmaManager.getInstance().removeSmaCallback(mSmaCallback);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // The surface and the camera can be ready in either order. Whichever comes second starts
        // the preview.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later onResume waits for the new surface.
        mHolder = null;
    }

    /**
     * Runs once both the camera (onResume) and the surface (surfaceCreated) are there.
     */
    private void startPreview() {
        // This guard makes startPreview safe to call from both onResume and surfaceCreated.
        if (mCamera == null || mHolder == null) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            L.e("CameraActivity setPreviewDisplay " + e);
            return;
        }
        mCamera.startPreview();
        isPreviewing = true;
        if (isShootWhenReady) {
            // Cleared before shooting, so later preview starts do not take the watch-triggered
            // photo again.
            isShootWhenReady = false;
            takePhoto();
        }
    }

    /**
     * A press while a photo is being taken (the preview stops until it is saved) is dropped.
     */
    private void takePhoto() {
        if (!isPreviewing) return;
        isPreviewing = false;
        // takePicture stops the preview. The callback restarts it and sets isPreviewing again.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "smartphoto");
                // One file per photo, named by the time, e.g. IMG_1500000000000.jpg. The preview
                // restarts whatever the write returns.
                FileIOUtils.writeFileFromBytesByStream(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"), data);
                // Null when onPause released the camera before the picture came back. Then the
                // preview is left stopped.
                if (mCamera != null) {
                    mCamera.startPreview();
                    isPreviewing = true;
                }
            }
        });
    }
}
