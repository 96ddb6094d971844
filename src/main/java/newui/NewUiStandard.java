/*
 * Extends the base new-UI standard only to stamp the device's new-UI flag onto the BodyIndexBean
 * that the inherited createBodyIndex has already built and returned.
 */
package newui;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import bodyindex.BodyIndexBean;
import standard.BaseNewUiStandard;

public class NewUiStandard extends BaseNewUiStandard {

    public NewUiStandard(Context context) {
        super(context);
    }

    @Override
    public BodyIndexBean createBodyIndex(MeasuredDataModel mMeasuredDataModels, DeviceInfoModel mDeviceInfoModel) {
        BodyIndexBean bodyIndexBean=super.createBodyIndex(mMeasuredDataModels,mDeviceInfoModel);
        bodyIndexBean.setUserNewUi(mDeviceInfoModel.useNewUI());
        return bodyIndexBean;
    }
}
