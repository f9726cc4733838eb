/*
 * Collects a device count string, a list of device entries and an operation type through setters;
 * it has no getters, so its fields are only ever written here.
 */
package com.valrevia.sma_new.wxapi;

import java.util.List;

/**
 * Body of the WeChat authorize_device request.
 */
public class DataBean {
    private String device_num;
    private List<DeviceListBean> device_list;
    private String op_type;

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public void setDevice_list(List<DeviceListBean> device_list) {
        this.device_list = device_list;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }
}
