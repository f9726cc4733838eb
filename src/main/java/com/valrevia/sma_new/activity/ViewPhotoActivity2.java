/*
 * Shows the photos stored in the DCIM "smartphoto" folder as a swipeable pager, with a page
 * counter in the title bar. init reads the starting index from the intent and fills mPhotos once
 * through getPhotos. onAttachedToWindow then builds the pager over that list and jumps to the
 * requested photo. Picasso loads each image from its file.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPhotoActivity2 extends BaseActivity {

    /**
     * Image files from DCIM/smartphoto in reversed listing order; the pager adapter, the page
     * counter and MyAdapter all read this one list.
     */
    private List<File> mPhotos = new ArrayList<>();

    /**
     * Zero-based index of the photo to show first, from the "position" extra; it is 0 when the
     * extra is absent.
     */
    private int mPosition;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_view_photo2;
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //获取是第几张
        mPosition = getIntent().getIntExtra("position", 0);
        //获取照片
        getPhotos();

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }


    /**
     * The pager is set up here, after init has filled mPhotos. The counter is one-based, so
     * selecting page index 2 of 7 photos shows "3/7".
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A single builder is reused by every page change and is emptied before each new label is
        // built.
        final StringBuilder sb = new StringBuilder();
        ViewPager VP = findViewById(R.id.vp);
        final TextView tv = findViewById(R.id.title_right);
        tv.setText("1/" + mPhotos.size());
        //设置适配器
        VP.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos == null ? 0 : mPhotos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView that Picasso fills from the file. The view itself
                // is the page key, which isViewFromObject compares by identity.
                ImageView iv = new ImageView(container.getContext());
                Picasso.get().load(mPhotos.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        VP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // StringBuilder.delete clamps an end beyond the length, so this clears all the
                // previous text.
                sb.delete(0, sb.length() + 1);
                tv.setText(sb.append(position + 1).append("/").append(mPhotos.size()).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager clamps the index into the adapter's range, so an out-of-range extra lands on
        // the nearest page.
        VP.setCurrentItem(mPosition);
    }

    /**
     * 获取存有所有照片的集合
     */
    private void getPhotos() {
        // listFiles returns null when the folder is missing or unreadable; that case and an empty
        // folder both leave mPhotos empty.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "smartphoto").listFiles();
        if (files == null || files.length < 1) {
            return;
        }

        for (File file : files) {
            // Subfolders are skipped. The extension test runs on the lowercased path, so
            // "IMG_1.JPG" matches ".jpg".
            if (file.isFile()) {
                String filePath = file.getPath();
                filePath = filePath.toLowerCase();
                if (filePath.endsWith(".jpg")
                        || filePath.endsWith(".jpeg")
                        || filePath.endsWith(".bmp")
                        || filePath.endsWith(".png")
                        || filePath.endsWith(".gif")) {
                    mPhotos.add(file);
                }
            }
        }
        //反转列表顺序
        Collections.reverse(mPhotos);

    }

    /**
     * RecyclerView adapter over the same mPhotos list, giving square center-cropped cells with 8dp
     * padding.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cell size comes from the parent's width when the holder is created; a 1080px-wide
            // parent gives 540x540 cells.
            iv.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth() / 2, parent.getWidth() / 2));
            final int padding = ScreenHelper.dp2px(mContext, 8);
            iv.setPadding(padding, padding, padding, padding);
            return new MyHolder(iv);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final ImageView iv = holder.iv;
            Picasso.get().load(mPhotos.get(position)).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos == null ? 0 : mPhotos.size();
        }
    }

    /**
     * Casts itemView to ImageView, which holds because onCreateViewHolder passes only ImageViews.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        MyHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView;
        }
    }
}
