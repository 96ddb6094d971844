/*
 * Saves a user's weight or body-fat goal and looks up the device from the user's latest
 * measurement. saveGoal picks a path by network availability. Online, it first updates the
 * server's goal flags, then the goal itself, and applies the returned user. Offline, it writes the
 * goal into the locally stored user entity. Both paths end by setting the current user,
 * broadcasting action_user_list_update and calling onGoalSaved, so setView must supply the view
 * first.
 */
package settings;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.domain.base.exception.MyNetworkException;
import com.tormenix.app.domain.user.bean.UserGoalBean;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;

import java.util.Date;
import java.util.List;

import broadcast.LocalBroadcaster;
import connect.DeviceConnectRequest;
import contract.SetGoalView;
import db.DbManager;
import device.DeviceInfoService;
import device.MeasureService;
import logging.AppLog;
import mapper.UserMapper;
import app.measure.mapping.MeasuredDataMapper;
import measurement.MeasurementRecord;
import com.tormenix.app.base.PreferenceStore;
import reactive.ResultCallback;
import reactive.ResultMapper;
import repository.UserRepository;
import service.GoalService;
import service.UserService;
import users.CurrentUserManager;
import stream.DataStream;
import toast.ToastUtils;
import entity.UserEntity;
import dateutil.DateUtils;

public class SetGoalPresenter {

    SetGoalView view;

    UserService userService = new UserService();

    GoalService goalService = new GoalService();

    MeasureService measureService = new MeasureService();

    DeviceInfoService deviceInfoService = new DeviceInfoService();

    UserRepository userRepository = new UserRepository();

    UserMapper userMapper = new UserMapper();


    /**
     * Only the flag for the goal being changed is cleared, and the other keeps its stored value.
     * For example, with both stored flags at 1 and a weight change, weightNeeded becomes false and
     * bodyFatNeeded stays true.
     */
    private void saveGoalAndRefresh(final UserGoalBean goal, final boolean isChangeWeightGoal){

        UserEntity userInfo = userRepository.getUserById(goal.userId);

        int b1 = userInfo.getNeedWeightGoal();// 是否需要设置体重目标
        int b2 = userInfo.getNeedBodyFatGoal();// 是否需要设置体脂目标

        if (isChangeWeightGoal){// 是否修改了体重目标
            b1 = 0;
        } else {
            b2 = 0;
        }

        final boolean weightNeeded = (b1 == 1);

        final boolean bodyFatNeeded = (b2 == 1);

        // The goal update starts only after the flag update emits, and its result replaces the
        // flag response, so onNext receives the user model from updateGoal.
        goalService.updateGoalFlags(goal.userId, weightNeeded, bodyFatNeeded).flatMap(new ResultMapper<JsonObject, DataStream<UserModel>>() {
            @Override
            public DataStream<UserModel> map(JsonObject jsonObject) {

                return SetGoalPresenter.this.userService.updateGoal(goal, isChangeWeightGoal);
            }
        }).subscribe(new BaseObserver<UserModel>(view.getContext()) {
            @Override
            public void onNext(UserModel userModel) {
                // Each key receives the negation of the computed need flag; for example,
                // weightNeeded false writes true. Each commit runs on a separate editor.
                PreferenceStore.getInstance().editor().putBoolean("key_target_need_weight", !weightNeeded).commit();
                PreferenceStore.getInstance().editor().putBoolean("key_target_need_bodyfat", !bodyFatNeeded).commit();
                CurrentUserManager.INSTANCE.setCurrentUser(userModel);

                LocalBroadcaster.getInstance(view.getContext()).sendBroadcast(new Intent("action_user_list_update"));

                view.onGoalSaved();
            }

            // Runs the base error handling first, then adds a bad-network toast only for
            // MyNetworkException. Other errors get no extra message, and in every error case
            // onGoalSaved is not called.
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (e instanceof MyNetworkException){
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));
                }
            }
        });
    }


    /**
     * Uses the first record that getLatest returns for userId. When there are none, it returns
     * without touching the view.
     */
    public void loadLatestDevice(final long userId){


        final List<MeasurementRecord> devices = DbManager.measurementDao.getLatest(userId);
        if (devices.size() == 0){
            return ;
        }

        final MeasuredDataMapper mapper = new MeasuredDataMapper();

        final MeasuredDataModel measuredData = mapper.toModel(devices.get(0));
        // The device lookup is keyed by that record's MAC and type. A null result is dropped, and
        // errors are only logged, so the view hears nothing in either case.
        deviceInfoService.getDeviceInfo(devices.get(0).getDeviceMac(), devices.get(0).getDeviceType()).observe(new ResultCallback<DeviceInfoModel>() {
            @Override
            public void onResult(DeviceInfoModel deviceInfoModel) {

                if (deviceInfoModel != null) {

                    DeviceConnectRequest request = new DeviceConnectRequest(measuredData, deviceInfoModel, view.getContext());

                    view.showDeviceRequest(request);
                }
            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                AppLog.error("SetGoalPresenter", "获取设备信息异常: " + throwable.toString());
            }
        });

    }

    public void setView(SetGoalView view) {
        this.view = view;
    }

    /**
     * Online, the server round trip does the work. The offline branch instead edits the stored
     * user entity directly and saves it.
     */
    public void saveGoal(final UserGoalBean goal, final boolean isChangeWeightGoal){
        // 检测和服务器的网络情况
        if (userRepository.isNetworkAvailable()){
            saveGoalAndRefresh(goal, isChangeWeightGoal);
        } else {
            UserEntity userInfo = userRepository.getUserById(goal.userId);

            // Only the changed goal's fields are copied, and the body-fat goal is stored as its
            // string form. The need flags and their preferences are left untouched offline, unlike
            // on the online path.
            if (isChangeWeightGoal){
                userInfo.setWeightGoal(goal.weightGoal);
                userInfo.setWeightGoalTime(goal.weightGoalTime);
                userInfo.setInitialWeight(goal.initialWeight);
            } else {
                userInfo.setBodyFatGoal(String.valueOf(goal.bodyFatGoal));
                userInfo.setBodyFatGoalTime(goal.bodyFatGoalTime);
                userInfo.setInitialBodyFat(goal.initialBodyFat);
            }

            // Stamps the local edit time before saving. The current user is then rebuilt from this
            // saved entity rather than from server data.
            userInfo.setUpdatedAt(DateUtils.formatDateTime(new Date()));
            userRepository.saveUser(userInfo);

            UserModel model = userMapper.toUserModel(userInfo);

            CurrentUserManager.INSTANCE.setCurrentUser(model);

            LocalBroadcaster.getInstance(view.getContext()).sendBroadcast(new Intent("action_user_list_update"));

            view.onGoalSaved();
        }
    }

}
