/*
 * Shows, in a two-column grid, every product the server offers firmware repair for under this app,
 * and opens the device scan screen for the product tapped. initComplete requests the list with the
 * app id and the saved user's token, showing a loading indicator that handleComplete clears with
 * showProgress(null). Only a response whose code is 1 fills the adapter, and errors are not
 * reported. Each cell loads the product image with Picasso, and a tap on it checks Bluetooth
 * before passing the product as the "product" extra to FirmwareFixDevicesActivity.
 */
package com.valrevia.sma_new.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.FirmwareFixData;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 固件修复时显示该APP下所有设备的界面
 */
public class FirmwareFixProductsActivity extends BaseActivity {

    /**
     * Created in initView; getAllFixProduct writes into it when the server answers.
     */
    private MyAdapter mAdapter;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_firmware_fix_products;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setAdapter(mAdapter = new MyAdapter());
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv.addItemDecoration(new GridItemDecoration(mContext));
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
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        getAllFixProduct();
    }

    private void getAllFixProduct() {
        showProgress(R.string.loading);
        // The user comes from preferences and its token goes with the request, so this call needs
        // a saved user; a missing one fails at getToken.
        User user = PreferenceHelper.getEntity(mContext, User.class);
        ComApi.getInstance(mContext).getFixList(Api.APP_ID, user.getToken(), new RetrofitResult<ResBaseModel<List<FirmwareFixData>>>() {
            @Override
            public void handleError(Throwable throwable) {
            }

            @Override
            public void handleResponse(ResBaseModel<List<FirmwareFixData>> result) {
                // A code of 1 counts as success; any other code leaves the current list untouched.
                if (result.getCode() == 1) {
                    mAdapter.setData(result.getResult());
                }
            }

            @Override
            public void handleComplete() {
                showProgress(null);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;

        MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            tv = (TextView) view.findViewById(R.id.tv);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<FirmwareFixData> mProducts = new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against a throwaway LinearLayout, without attaching, gives the cell layout
            // params that LinearLayout generates from the XML instead of the RecyclerView's.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_firmware_fix_product, new LinearLayout(parent.getContext()), false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final FirmwareFixData p = mProducts.get(position);
            holder.tv.setText(p.getProduct_name());
            // The URL string is parsed to a Uri and Picasso loads the image into the cell
            // asynchronously.
            Picasso.get().load(Uri.parse(p.getDevice_url())).into(holder.iv);
            // The listener is set again on every bind, so a recycled cell always opens the product
            // now bound to it, captured as the final p.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        T.show(mContext, R.string.please_enable_the_bluetooth);
                        return;
                    }

                    Intent intent = new Intent(mContext, FirmwareFixDevicesActivity.class);
                    intent.putExtra("product", p);
                    startActivity(intent);
                }
            });
        }

        /**
         * Keeps the given list reference instead of copying it; a null list is allowed and
         * getItemCount treats it as empty.
         */
        public void setData(List<FirmwareFixData> products) {
            mProducts = products;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The null check covers setData(null), for example when a successful response carries
            // no result.
            return mProducts == null ? 0 : mProducts.size();
        }
    }
}
