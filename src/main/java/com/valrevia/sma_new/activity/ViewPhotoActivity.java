/*
 * Gallery for images saved under DCIM/smartphoto. At start it collects the image files from that
 * folder into mPhotos and shows them in a four-column grid of square thumbnails, each a quarter of
 * the screen width. Tapping a thumbnail opens ViewPhotoActivity2 with that photo's index in the
 * list.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.utils.ScreenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPhotoActivity extends BaseActivity {
    private int mWidth;
    private List<File> mPhotos = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_view_photo;
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Cell size for the four-column grid. For example, a 1080 px wide screen gives 270 px
        // thumbnails, and integer division drops any remainder.
        mWidth = ScreenHelper.getScreenWidth(mContext) / 4;
        getPhotos();
    }

    @Override
    protected void initView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(new MyAdapter());
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    private void getPhotos() {
        // Public DCIM storage; listFiles returns null if the folder is missing or cannot be read.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "smartphoto");
        File[] listFiles = directory.listFiles();
        // A missing or empty folder leaves mPhotos empty, so the grid shows nothing.
        if (listFiles == null || listFiles.length < 1) return;
        for (File f : listFiles) {
            if (f.isFile()) {
                // Lower-casing makes the extension check case-insensitive, so IMG.JPG matches;
                // folders and other file types are skipped.
                String path = f.getPath().toLowerCase();
                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".bmp") || path.endsWith(".png") || path.endsWith(".gif"))
                    mPhotos.add(f);
            }
        }

        // Reverses the order listFiles returned, and the positions sent to ViewPhotoActivity2
        // index this reversed list.
        Collections.reverse(mPhotos);
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(mContext);
            // 2 dp of padding on every side leaves a gap between grid cells.
            int ps = ScreenHelper.dp2px(mContext, 2);
            view.setPadding(ps, ps, ps, ps);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            final ImageView iv = holder.iv;
            // Picasso loads off the main thread and scales each file to fit inside an
            // mWidth-square box, keeping its aspect ratio.
            Picasso.get().load(mPhotos.get(position)).resize(mWidth, mWidth).centerInside().into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the holder is bound. Only that index is passed on,
                    // not the file path.
                    startActivity(new Intent(mContext, ViewPhotoActivity2.class).putExtra("position", position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos == null ? 0 : mPhotos.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        MyHolder(View itemView) {
            super(itemView);
            // The item view is the ImageView made in onCreateViewHolder, so this cast holds.
            iv = (ImageView) itemView;
        }
    }
}
