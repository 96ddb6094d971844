/*
 * Public-field holder pairing one reading (date, two resistance values, weight, heart rate) with a
 * list of users and a list of measured-data records.
 */
package com.tormenix.app.measure.model.ble;

import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;

import java.util.Date;
import java.util.List;

public class StorageDataItem {
    public Date date;
    public int resistance;
    public int resistance500;
    public float weight;
    public int heartRate;
    public List<UserModel> appropriateUsers;
    public List<MeasuredDataModel> measuredDatas;
}
