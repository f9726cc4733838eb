/*
 * Lists nearby Bluetooth devices that advertise the DFU name of the product picked for firmware
 * repair, and passes the tapped device on to FirmwareFixActivity. The product arrives as the
 * "product" parcelable extra. init builds a scanner filtered by that product's DFU name, and the
 * scanner's callback feeds found devices into the list adapter and empties the list whenever a
 * scan starts. initComplete starts the first scan and the bottom button restarts it. Tapping a row
 * checks Bluetooth and network, opens the repair screen with both device and product, then stops
 * scanning, and onDestroy clears the handler and exits the scanner.
 */
package com.valrevia.sma_new.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bestmafen.easeblelib.entity.EaseDevice;
import com.bestmafen.easeblelib.scanner.EaseScanCallback;
import com.bestmafen.easeblelib.scanner.EaseScanner;
import com.bestmafen.easeblelib.scanner.ScanOption;
import com.bestmafen.easeblelib.scanner.ScannerFactory;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.FirmwareFixData;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 固件修复时扫描出来的设备
 */
public class FirmwareFixDevicesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created with the activity, so the scan callback always has a list to add to, even before
     * initAdapter attaches it to the ListView.
     */
    private DeviceAdapter mDeviceAdapter = new DeviceAdapter();
    private Handler mHandler = new Handler();
    private ListView lv;

    /**
     * Built in init and released by exit() in onDestroy; every start and stop of scanning on this
     * screen goes through this one instance.
     */
    private EaseScanner mScanner;
    private FirmwareFixData mProduct;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_firmware_fix_devices;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // mProduct is dereferenced on the next line for its DFU name, so this screen cannot open
        // without a "product" extra.
        mProduct = getIntent().getParcelableExtra("product");
        // The scan option keeps only devices whose advertised name matches the product's DFU name,
        // so the list holds candidates for this product alone.
        mScanner = ScannerFactory.createScanner().setScanOption(new ScanOption().specifyName(mProduct.getDfu_name())).setEaseScanCallback(new EaseScanCallback() {
            @Override
            public void onDeviceFound(EaseDevice device) {
                LogUtils.v("FirmwareFixDevicesActivity -> onDeviceFound " + device.toString());
                mDeviceAdapter.add(device);
            }

            @Override
            public void onBluetoothDisabled() {
                ToastUtils.showShort(R.string.please_enable_the_bluetooth);
            }

            @Override
            public void onScanStart(boolean isStart) {
                // Only a start clears the list, so each scan shows just what it found; a stop
                // leaves the last results in place for tapping.
                if (isStart) mDeviceAdapter.clear();
            }
        });
    }

    @Override
    protected void initView() {
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void initAdapter() {
        lv.setAdapter(mDeviceAdapter);
    }

    @Override
    protected void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bluetooth is checked first, then network; if either check fails, nothing is
                // launched and the scan keeps running.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    T.show(mContext, R.string.please_enable_the_bluetooth);
                    return;
                }

                if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                    ExceptionHelper.handleException(mContext, 3013);
                    return;
                }

                Intent intent = new Intent(mContext, FirmwareFixActivity.class);
                // Only the wrapped Bluetooth device inside the EaseDevice is passed on, together
                // with the same product received by this screen.
                intent.putExtra("device", mDeviceAdapter.get(position).device);
                intent.putExtra("product", mProduct);
                startActivity(intent);

                mScanner.startScan(false);
            }
        });

        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        mScanner.startScan(true);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mScanner.exit();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_bottom:
                // Stopping before starting forces a fresh scan even if one is already running; the
                // new start then empties the list through onScanStart(true).
                mScanner.startScan(false);
                mScanner.startScan(true);
                break;
        }
    }

    /**
     * Holds found devices without duplicates and kept in EaseDevice's own sort order; the scan
     * callback writes to it and row taps read from it by position.
     */
    private class DeviceAdapter extends BaseAdapter {

        private List<EaseDevice> mDevices = new ArrayList<>();

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EaseDevice device = mDevices.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(device.device.getName());
            holder.tv_address.setText(device.device.getAddress());
            // The level is the negated RSSI, so a stronger signal gives a smaller level: rssi -55
            // gives level 55 and rssi -80 gives level 80.
            holder.iv_rssi.setImageLevel(-device.rssi);
            return convertView;
        }

        void clear() {
            mDevices.clear();
            notifyDataSetChanged();
        }

        void add(EaseDevice device) {
            // contains and indexOf rely on EaseDevice.equals, so a device reported again replaces
            // its old entry with the newer reading instead of appearing twice.
            if (mDevices.contains(device)) {
                mDevices.set(mDevices.indexOf(device), device);
            } else {
                mDevices.add(device);
            }
            // The whole list is re-sorted on every report, so positions can shift between adds and
            // a tap always reads the current order.
            Collections.sort(mDevices);
            notifyDataSetChanged();
        }

        public EaseDevice get(int position) {
            return (EaseDevice) getItem(position);
        }
    }

    /**
     * The constructor stores the holder as the row's tag, which getView reads back when a recycled
     * row is passed in as convertView.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_address;
        ImageView iv_rssi;

        public ViewHolder(View rootView) {
            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            tv_address = (TextView) rootView.findViewById(R.id.tv_address);
            iv_rssi = (ImageView) rootView.findViewById(R.id.iv_rssi);
            rootView.setTag(this);
        }
    }
}
