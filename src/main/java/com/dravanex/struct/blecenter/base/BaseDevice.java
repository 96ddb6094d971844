/*
 * Abstract Parcelable base for a Bluetooth device, holding its connection parameters, name,
 * address, client alias, scan record and signal strength for subclasses to fill. isValid accepts a
 * device only when name, address and alias pass CommonUtils.isEmptyString as non-empty and
 * connectParam is set; scanRecord and rssi play no part.
 */
package com.dravanex.struct.blecenter.base;

import android.os.Parcelable;

import com.dravanex.struct.blecenter.model.ScanRecord;

import util.CommonUtils;

import ble.ConnectParam;

/**
 * @ClassName BaseDevice
 */
public abstract class BaseDevice implements Parcelable {
    /**
     * 连接参数
     */
    protected ConnectParam connectParam;

    /**
     * 蓝牙名称
     */
    protected String name;

    protected String address;

    protected ScanRecord scanRecord;

    protected int rssi;

    /**
     * 客户端 设置的别名
     */
    protected String alias;

    public boolean isValid() {
        if (CommonUtils.isEmptyString(name)
                || CommonUtils.isEmptyString(address)
                || CommonUtils.isEmptyString(alias)
                || connectParam == null) {
            return false;
        }
        return true;
    }

    public String getName() {
        return name;
    }

    /**
     * Of the members here, only this sets alias, so isValid stays false until it is called unless
     * a subclass sets the field.
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAddress() {
        return address;
    }

}
