/*
 * Shows the product catalog from ProductManager as a list and starts device binding for the tapped
 * product. init stores the list and the canBack extra, and both the views and the result handling
 * read them. A row tap checks that Bluetooth is on, then opens BindActivity for a result with that
 * product's deviceType. A RESULT_OK from it ends this screen, either returning the result to the
 * caller or opening MainActivity, depending on canBack.
 */
package com.valrevia.sma_new.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.entity.Product;
import com.valrevia.sma_new.utils.T;

import java.util.List;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private TextView tv_bottom;
    /**
     * Taken from the canBack extra, defaulting to true when absent. When false, the back arrow is
     * hidden, and both a successful bind and "bind later" open MainActivity instead of only
     * finishing.
     */
    private boolean canBack;
    /**
     * Rows map position-for-position onto this list, which is why the item click can index it
     * directly.
     */
    private List<Product> mList;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void init(Bundle bundle) {
        mList = ProductManager.getAllProduct();
        canBack = getIntent().getBooleanExtra("canBack", true);
    }

    @Override
    protected void initView() {
        if (!canBack) findViewById(R.id.title_left).setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.lv);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
    }

    @Override
    protected void initAdapter() {
        lv.setAdapter(new MyAdapter());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tv_bottom.setOnClickListener(this);
        findViewById(R.id.tv_bind_later).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Binding needs Bluetooth, so while the adapter is off the tap only shows a toast
                // and launches nothing.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    T.show(mContext, R.string.please_enable_the_bluetooth);
                    return;
                }

                Intent intent = new Intent(mContext, BindActivity.class);
                intent.putExtra("type", mList.get(position).deviceType);
                // onActivityResult checks only resultCode, not this request code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initComplete(Bundle bundle) {
        // Footer spacer so the last items are not hidden behind the bottom bar
        lv.post(new Runnable() {
            @Override
            public void run() {
                View view = new View(mContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT);
                // Runs in a posted Runnable so the bottom bar has already been measured; read
                // earlier, its measured height would still be 0.
                params.height = findViewById(R.id.ll_bottom).getMeasuredHeight();
                view.setLayoutParams(params);
                // Added as non-selectable so tapping the spacer never reaches onItemClick, whose
                // position would be one past the end of mList.
                lv.addFooterView(view, null, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled bind, leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (canBack) {
                setResult(RESULT_OK);
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Always opens MainActivity and finishes, whatever canBack is; onBackPressed is routed
            // here too.
            case R.id.title_left:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.tv_bind_later:
                // When canBack is true this only finishes, returning to the caller without a
                // result.
                if (!canBack) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
                break;

            case R.id.tv_bottom:
                Uri uri = Uri.parse(getString(R.string.buy_url));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows get their
            // holder back from the tag that the ViewHolder constructor sets.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Product product = mList.get(position);
            holder.iv_icon.setImageResource(product.imgRes);
            holder.tv_name.setText(product.nameRes);
            holder.tv_describe.setText(product.describeRes);

            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_describe;

        ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_describe = (TextView) view.findViewById(R.id.tv_describe);

            view.setTag(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key acts like the title arrow, so it also opens MainActivity rather
        // than just popping this screen.
        onClick(findViewById(R.id.title_left));
    }
}
