/*
 * Shows one bucket of watch faces as a three-column grid of images, fetched page by page from the
 * server with the bucket, distributor id and token given to newInstance. initUI starts the first
 * load only once. Each non-empty page is appended to mWatchFaces and advances mOffset, and a large
 * first page also adds a pull-up footer that loads further pages. Tapping an image opens a reused
 * dialog with the face's picture, name and author. Its sync button passes the face to
 * WatchFaceActivity only when a device address is saved and the device is logged in.
 */
package com.valrevia.sma_new.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.SPUtils;
import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.WatchFaceActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.bean.WatchFaceData;
import com.valrevia.sma_new.biz.WatchFaceManager;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.springview.DefaultFooter;
import com.valrevia.sma_new.view.springview.SpringView;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceFragment extends BaseFragment {
    private SpringView sv;
    private RecyclerView rv;
    private MyAdapter mAdapter;
    private List<WatchFaceData> mWatchFaces = new ArrayList<>();
    /**
     * Page index sent with the next request. It advances only when a page brings items, so an
     * empty page or an error leaves the same index for the next request.
     */
    private int mOffset = 0;
    private AlertDialog mInfoDialog;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_author;
    private View v_ok;
    private SmaManager mSmaManager;
    private WatchFaceManager mWatchFaceManager;
    /**
     * Guards initUI so that the first page is requested only once per fragment instance.
     */
    private boolean isInited = false;

    public static WatchFaceFragment newInstance(int bucket, int distributorId, String token) {
        WatchFaceFragment fragment = new WatchFaceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bucket", bucket);
        bundle.putInt("distributorId", distributorId);
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaManager = SmaManager.getInstance();
        mWatchFaceManager = WatchFaceManager.getInstance();
    }

    @Override
    protected void initView() {
        sv = mView.findViewById(R.id.sv);
        rv = mView.findViewById(R.id.rv);
        // Three spans, matching the cell size of one third of the parent width in MyAdapter.
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    protected void initAdapter() {
        mAdapter = new MyAdapter();
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    public void initUI() {
        if (!isInited) {
            isInited = true;
            loadWatchFaces();
        }
    }

    /**
     * Reads the arguments on every call, so the fragment must have been created through
     * newInstance.
     */
    public void loadWatchFaces() {
        int bucket = getArguments().getInt("bucket");
        int distributorId = getArguments().getInt("distributorId");
        String token = getArguments().getString("token");
        ComApi.getInstance(mContext).watchFaceLists(distributorId, bucket, mOffset,
                token, new RetrofitResult<ResBaseModel<List<WatchFaceData>>>() {
                    @Override
                    public void handleResponse(ResBaseModel<List<WatchFaceData>> response) {
                        // Only code 1 is handled; any other code, and every error reaching
                        // handleError, leaves the list and mOffset unchanged.
                        if (response.getCode() == 1) {
                            List<WatchFaceData> watchFaceLists = response.getResult();
                            if (watchFaceLists != null && watchFaceLists.size() > 0) {
                                // Each page is appended to the list, so the grid shows every page
                                // loaded so far.
                                mWatchFaces.addAll(watchFaceLists);
                                // The base comes from the first face ever loaded, up to and
                                // including its last slash: a/b/c.png gives a/b/. A URL with no
                                // slash stores an empty string.
                                String image_url = mWatchFaces.get(0).getImage_url();
                                String image_url_base = image_url.substring(0, image_url.lastIndexOf("/") + 1);
                                SPUtils.getInstance().put("default_image_url_base", image_url_base);
                                mAdapter.notifyDataSetChanged();
                                mOffset++;
                            }
                            // Load-more is wired only after the first page, when mOffset has just
                            // become 1 and that page has more than 23 items.
                            if (watchFaceLists != null && watchFaceLists.size() > 23 && mOffset == 1) {
                                sv.setType(SpringView.Type.FOLLOW);
                                sv.setFooter(new DefaultFooter(mContext));
                                sv.setListener(new SpringView.OnFreshListener() {
                                    @Override
                                    public void onRefresh() {

                                    }

                                    @Override
                                    public void onLoadmore() {
                                        loadWatchFaces();
                                    }
                                });
                            }
                            // Ends the footer's loading state after each successful response, but
                            // not while nothing has been loaded yet.
                            if (mOffset != 0)
                                sv.onFinishFreshAndLoad();
                        }
                    }

                    @Override
                    public void handleComplete() {

                    }

                    @Override
                    public void handleError(Throwable e) {

                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_watch_face;
    }

    /**
     * The dialog and its views are built on first use and kept in fields for later calls.
     */
    private void showWatchFaceInfo(final WatchFaceData data) {
        if (data == null)
            return;
        if (mInfoDialog == null) {
            View view = View.inflate(mContext, R.layout.dialog_watch_face_info, null);
            mInfoDialog = new AlertDialog.Builder(mContext).setView(view).create();
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_name = view.findViewById(R.id.tv_name);
            tv_author = view.findViewById(R.id.tv_author);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfoDialog != null)
                        mInfoDialog.dismiss();
                }
            });
            v_ok = view.findViewById(R.id.btn_ok);
            ((Button) v_ok).setText(R.string.sync);
        }
        // The listener is set again on every call, so the button acts on the face now shown and
        // not on the one the dialog was first built for.
        v_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a WatchFaceActivity or the cast throws; otherwise
                // ExceptionHelper is called with 0.
                if (!TextUtils.isEmpty(mSmaManager.getSavedAddress()) && mSmaManager.isLoggedIn()) {
                    mInfoDialog.dismiss();
                    ((WatchFaceActivity) mContext).showReplace(data);
                } else {
                    ExceptionHelper.handleException(mContext, 0);
                }
            }
        });
        Picasso.get().load(data.getImage_url()).into(iv_icon);
        tv_name.setText(data.getWatch_face_name());
        tv_author.setText(data.getAuthor());
        mInfoDialog.show();
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(mContext);
            // Square cells one third of the parent width, matching the three grid spans.
            iv.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth() / 3, parent.getWidth() / 3));
            int dp8 = ScreenHelper.dp2px(mContext, 8);
            iv.setPadding(dp8, dp8, dp8, dp8);
            return new MyHolder(iv);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            ImageView iv = holder.iv;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item by its position at click time instead of the position
                    // captured at binding.
                    showWatchFaceInfo(mWatchFaces.get(holder.getAdapterPosition()));
                }
            });
            Picasso.get().load(mWatchFaces.get(position).getImage_url()).into(iv);
        }

        @Override
        public int getItemCount() {
            return mWatchFaces.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        MyHolder(View itemView) {
            super(itemView);
            // The item view is the ImageView created in onCreateViewHolder.
            this.iv = (ImageView) itemView;
        }
    }
}
