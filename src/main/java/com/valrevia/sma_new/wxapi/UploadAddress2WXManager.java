/*
 * Registers a Bluetooth device address with the WeChat device API and records success in
 * preferences. uploadAddress2WX first asks the app's backend whether the address is already
 * synced. If it is, the address is marked locally; otherwise MacAddressAsync runs the HTTP chain
 * on a background thread: get an access token, use it to request a device id, then post an
 * authorize request carrying the address. A response containing successflag triggers uploadMac2AC
 * to report back to the backend, and when the task finishes the same preference flag is written.
 * mUser is loaded in uploadAddress2WX and read by uploadMac2AC, so uploadAddress2WX must run
 * first.
 */
package com.valrevia.sma_new.wxapi;

import android.content.Context;
import android.os.AsyncTask;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.utils.retrofit.RetrofitUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UploadAddress2WXManager {
    private String appid = "YOUR_WX_APP_ID";//第三方用户唯一凭证
    private String secret = "YOUR_WX_APP_SECRET";//第三方用户唯一凭证密钥

    /**
     * Built during field initialisation after appid and secret, which are declared above it, so
     * reassigning those fields later leaves this URL unchanged.
     */
    private String tokenUrl = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=" + appid + "&secret=" + secret;
    /**
     * getDeviceId appends the access token and a product_id parameter to this prefix.
     */
    private String deviceIDUrl = "https://api.weixin.qq.com/device/getqrcode?access_token=";
    /**
     * postMac2WX appends the access token here; the device data goes in the POST body.
     */
    private String authDeviceUrl = "https://api.weixin.qq.com/device/authorize_device?access_token=";
    // marker in the WeChat response that signals success
    private String successflag = "\"errcode\":0,\"errmsg\":\"ok\"";

    private String mAddress;
    private Context mContext;
    /**
     * Loaded by uploadAddress2WX and reused by uploadMac2AC for the user id and token; null until
     * uploadAddress2WX has run.
     */
    private User mUser;

    public UploadAddress2WXManager(Context mContext, String mAddress) {
        this.mContext = mContext;
        this.mAddress = mAddress;
    }

    /**
     * The backend lookup is asynchronous through ComApi, so this returns before any upload
     * happens; errors are ignored and a response code other than 1 is only logged.
     */
    public void uploadAddress2WX() {
        mUser = PreferenceHelper.getEntity(mContext, User.class);
        ComApi.getInstance(mContext).wxSyncMacIsExist(mAddress, mUser.getToken(), new RetrofitResult<ResBaseModel<Boolean>>() {
            @Override
            public void handleResponse(ResBaseModel<Boolean> response) {
                if (response.getCode() == 1) {
                    if (response.getResult()) {
                        // The preference key is the address itself with value true, so each synced
                        // address gets its own flag.
                        PreferenceHelper.put(mContext, mAddress, true);
                    } else {
                        // The WeChat calls use blocking HttpURLConnection, so they run inside an
                        // AsyncTask rather than in this callback.
                        new MacAddressAsync().execute();
                    }
                } else {
                    LogUtils.e("查询address是否已经上传到微信失败 -> " + response.getMsg());
                }
            }

            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {

            }
        });
    }

    class MacAddressAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag is written only when the body contains the exact successflag text:
            // {"errcode":0,"errmsg":"ok"} matches, but the same body with spaces after the colons
            // would not.
            if (result != null && !result.equals("") && result.contains(successflag)) {
                L.i("postMac2WX result = " + result);
                PreferenceHelper.put(mContext, mAddress, true);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Each step needs the previous one's result; a null token or device id ends the chain
            // with null, which onPostExecute treats as failure.
            TokenBean tokenBean = getToken();
            if (tokenBean != null) {
                DeviceIdBean deviceIdBean = getDeviceId(tokenBean.getAccess_token());
                if (deviceIdBean != null) {
                    // WeChat gets the address without separators, e.g. "AA:BB:CC:DD:EE:FF" becomes
                    // "AABBCCDDEEFF", while preferences and the backend keep mAddress as given.
                    String postRet = postMac2WX(tokenBean.getAccess_token(), deviceIdBean.getDeviceid(), mAddress.replace(":", ""));
                    if (postRet != null && !postRet.equals("") && postRet.contains(successflag)) {
                        L.i("start postMac 2 ablecloud");
                        // Its outcome does not change postRet, so onPostExecute still writes the
                        // flag whatever the backend answers.
                        uploadMac2AC();
                    }
                    return postRet;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * GETs the token endpoint and parses the whole body into TokenBean with Gson; a non-200
     * status, an empty body or an IOException yields null, and finally disconnects on every path.
     */
    private TokenBean getToken() {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(RetrofitUtils.toServerUrl(tokenUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                InputStream is = urlConnection.getInputStream();
                String result = stream2String(is);
                if (!result.equals("")) {
                    L.i("getToken result received");
                    Gson gson = new Gson();
                    TokenBean tb = gson.fromJson(result, new TypeToken<TokenBean>() {
                    }.getType());
                    return tb;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private DeviceIdBean getDeviceId(String token) {
        HttpURLConnection urlConnection = null;
        try {
            // The token sits between the base URL and the fixed product_id parameter, giving
            // ...access_token=<token>&product_id=5275.
            URL url = new URL(RetrofitUtils.toServerUrl(deviceIDUrl + token + "&product_id=5275"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                InputStream is = urlConnection.getInputStream();
                String result = stream2String(is);
                if (!result.equals("")) {
                    L.i("getToken result = " + result);
                    Gson gson = new Gson();
                    DeviceIdBean tb = gson.fromJson(result, new TypeToken<DeviceIdBean>() {
                    }.getType());
                    return tb;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Builds a one-device authorize request from fixed settings plus the given id and address,
     * posts it as UTF-8 JSON and returns the raw response body, or null on a non-200 status or
     * IOException.
     */
    private String postMac2WX(String token, String deviceId, String address) {
        List<DeviceListBean> deviceListBeen = new ArrayList<DeviceListBean>();
        DeviceListBean dvb = new DeviceListBean();
        dvb.setId(deviceId);
        dvb.setMac(address);
        dvb.setConnect_protocol("3");
        dvb.setAuth_key("1234567890ABCDEF1234567890ABCDEF");
        dvb.setClose_strategy("1");
        dvb.setConn_strategy("1");
        dvb.setCrypt_method("1");
        dvb.setAuth_ver("1");
        dvb.setManu_mac_pos("-1");
        dvb.setSer_mac_pos("-2");
        dvb.setBle_simple_protocol("1");
        deviceListBeen.add(dvb);
        DataBean db = new DataBean();
        // device_num is a string and matches the single entry added to device_list above.
        db.setDevice_num("1");
        db.setDevice_list(deviceListBeen);
        db.setOp_type("1");
        HttpURLConnection urlConnection = null;
        BufferedWriter out = null;

        try {
            URL url = new URL(RetrofitUtils.toServerUrl(authDeviceUrl + token));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            urlConnection.connect();
            Gson gson = new Gson();
            String json = gson.toJson(db);
            out = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            out.write(json);
            // The body must be fully written and the writer closed before getResponseCode, because
            // once the response is read HttpURLConnection no longer accepts output.
            out.close();

            int code = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                InputStream is = urlConnection.getInputStream();
                String result = stream2String(is);
                // Unlike the GET helpers, an empty body is returned as "" rather than null, which
                // is why callers check for both.
                L.d("result" + result);
                return result;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            L.e("postMac2WX error = " + e.getMessage());
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends the user id, the device name saved in SmaManager, the address and the user token
     * through ComApi.wxSyncMacCheck; the result is only logged and nothing is retried.
     */
    private void uploadMac2AC() {
        LogUtils.v("uploadMac2AC");
        String deviceName = SmaManager.getInstance().getSavedName();
        ComApi.getInstance(mContext).wxSyncMacCheck(mUser.getId(), deviceName, mAddress, mUser.getToken(), new RetrofitResult<ResBaseModel<Boolean>>() {
            @Override
            public void handleResponse(ResBaseModel<Boolean> response) {
                if (response.getCode() == 1) {
                    if (response.getResult()) {
                        LogUtils.v("同步MAC地址到服务器成功");
                    } else {
                        LogUtils.e("同步MAC地址数据到服务器失败 -> ");
                    }
                } else {
                    LogUtils.e("同步MAC地址数据到服务器失败 -> " + response.getMsg());
                }
            }

            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {

            }
        });
    }

    /**
     * Reads line by line and joins lines with no separator, so newlines in the response are
     * dropped; an empty stream gives "".
     */
    private String stream2String(InputStream is) throws IOException {
        StringBuilder str = new StringBuilder();
        String line;
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        while ((line = br.readLine()) != null) {
            str.append(line);
        }
        return str.toString();
    }
}
