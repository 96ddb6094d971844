/*
 * Handles a user-profile screen: loads a user to edit, saves edits, and binds a scale device to a
 * user. When an owner user exists, updateUserInfo uploads a picked avatar first, then saves
 * through UserRepository.saveUser in updateUser, which caches the returned user, recomputes each
 * scale binding's measurement mode and then runs saveUnitHeight. Without an owner user, the user
 * is inserted or updated in local storage and saveUnitHeight runs directly. saveUnitHeight stores
 * the height unit and decides where the screen goes next. bindDeviceToUser saves the user and then
 * the device, remembering its MAC. attachView must be called first, since every callback uses
 * view.
 */
package user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;
import broadcast.LocalBroadcaster;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.user.model.UserModel;

import java.util.List;

import entity.UserEntity;
import mapper.UserMapper;
import users.CurrentUserManager;
import storage.ScaleUserStore;
import userinfo.UserInfoView;
import entity.ScaleUser;
import upload.UploadManager;
import fitbit.FitbitHelper;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import measure.ModeConverter;
import com.tormenix.app.base.PreferenceStore;
import repository.DeviceRepository;
import repository.UserRepository;

import toast.ToastUtils;

public class UserBindingPresenter {
    UserInfoView view;
    /**
     * Holds the current user; saveUser caches users returned by the repository, and
     * setCurrentUserById switches which user is current.
     */
    CurrentUserManager userDao = CurrentUserManager.INSTANCE;
    UserRepository userRepository = new UserRepository();
    UserRepository userManager = new UserRepository();

    DeviceManager deviceManager = new DeviceManager();

    private DeviceRepository deviceRepository = new DeviceRepository();

    /**
     * On completion, stores the device's MAC under current_device and reports success to the view;
     * this is the only place in this class that calls onBindSuccess.
     */
    private void saveDevice(final TorraVelDeviceModel device) {
        deviceRepository.saveDevice(device).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void onComplete() {
                super.onComplete();
                SharedPreferences.Editor editor = PreferenceStore.getInstance().getEditor();
                editor.putString("current_device", device.mac);
                editor.apply();
                view.onBindSuccess();
            }
        });

    }

    private void updateUser(final UserModel user, final String height) {
        userRepository.saveUser(user).subscribe(new BaseObserver<UserModel>(view.getContext()) {

            @Override
            public void onNext(UserModel user) {
                // onNext receives the saved user, while onComplete below works on the user that
                // was passed to updateUser.
                userDao.saveUser(user);
            }

            @Override
            public void onComplete() {
                super.onComplete();

                // userType -1 marks a user created by loadUserInfo(1); for any other user, each
                // scale bound to this user id gets its mode recomputed from the device and user
                // data.
                if (user.userType != -1) {
                    DeviceManager deviceManager = new DeviceManager();
                    List<ScaleUser> deviceBindings = ScaleUserStore.instance.getDevicesByUser(String.valueOf(user.id));
                    for (ScaleUser deviceBinding : deviceBindings) {
                        TorraVelDeviceModel device = deviceRepository.getDeviceByMac(deviceBinding.getMac());
                        int mode = ModeConverter.INSTANCE.encode(ModeConverter.INSTANCE.computeValue(device, user));
                        // With heightUnit 1 the encoded mode also passes through
                        // ModeConverter.adjust, so the same user can get a different method
                        // depending on the unit.
                        if (user.heightUnit == 1) {
                            mode = ModeConverter.INSTANCE.adjust(mode);
                        }
                        // Only a changed mode is written, and it is flagged as not uploaded;
                        // unchanged bindings are left as they are.
                        if (deviceBinding.getMethod() != mode) {
                            deviceBinding.setMethod(mode);
                            deviceBinding.setUploaded(false);
                            ScaleUserStore.instance.save(deviceBinding);
                        }
                    }
                    ToastUtils.show(view.getContext(), view.getContext().getResources().getString(R.string.change_data));
                }
                // Runs only after a successful save; on error the height unit is not stored and
                // the screen stays open.
                saveUnitHeight(user, height);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Business errors show their own message; any other failure is reported as a
                // network problem.
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));
                }
            }
        });
    }

    private void saveUnitHeight(UserModel user, String height) {
        SharedPreferences.Editor editor = PreferenceStore.getInstance().getEditor();
        editor.putString("unit_height", height);
        // commit writes synchronously, so the unit is stored before the screen navigates or
        // finishes below.
        editor.commit();
        // Id 0 leads to the main screen's first tab with CLEAR_TOP; any other id broadcasts
        // action_user_list_update, closes this screen and, if the fit_bit_switch preference is on,
        // starts a Fitbit sync.
        if (user.id == 0L) {
            Intent intent = MainActivity.newTabIntent(view.getContext(), 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.startActivity(intent);
        } else {
            LocalBroadcaster.getInstance(view.getContext()).sendBroadcast(new Intent("action_user_list_update"));

            view.finish();
            if (PreferenceStore.getInstance().getBoolean("fit_bit_switch", false)) {
                FitbitHelper.INSTANCE.setContext(view.getContext());
                FitbitHelper.INSTANCE.sync();
            }
        }
    }


    public void bindDeviceToUser(final UserModel user, final TorraVelDeviceModel device) {
        userRepository.saveUser(user).subscribe(new BaseObserver<UserModel>(view.getContext()) {
            @Override
            public void onNext(UserModel savedUser) {
                userDao.saveUser(savedUser);
                // With a null device only the user is saved, and onBindSuccess is not called.
                if (device != null) {
                    saveDevice(device);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));
                }
            }
        });
    }

    public void updateUserInfo(final UserModel user, final String height) {
        // With an owner user the update goes through updateUser; otherwise it is applied only to
        // local storage.
        if (userManager.hasOwnerUser()) {
            if (TextUtils.isEmpty(user.avatarPath)) {
                updateUser(user, height);
            } else {
                //头像不为空时先上传图片，把返回值存进user，然后更新
                UploadManager.INSTANCE.upload(view.getContext(), user.avatarPath, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        // Runs once the upload returns: the returned string replaces avatar before
                        // the save, and returning null satisfies the Kotlin Unit signature.
                        user.avatar = s;
                        updateUser(user, height);
                        return null;
                    }
                });
            }
        } else {
            // A picked photo is stored as the avatar.
            if (!TextUtils.isEmpty(user.avatarPath)) {
                user.avatar = user.avatarPath;
            }
            // A new user is mapped to an entity with user type and account type 1 and the current
            // user's serverId, inserted, and then made current by the entity's id read after the
            // insert.
            if (user.userType == -1) {
                UserEntity userDetail = new UserMapper().toEntity(user);
                userDetail.setUserType(1);
                userDetail.setAccountType(1);
                userDetail.setServerId(userDao.getCurrentUser().serverId);
                userManager.insertUser(userDetail);
                userDao.setCurrentUserById(userDetail.getId());
            } else {
                UserEntity userDetail = userManager.getUserById(user.id);
                // An empty avatar keeps the stored one; userType 0 updates accountName, while
                // other types update nickName.
                if (!user.avatar.isEmpty()) {
                    userDetail.setAvatar(user.avatar);
                }
                userDetail.setGender(user.gender);
                if (user.userType == 0) {
                    userDetail.setAccountName(user.accountName);
                } else {
                    userDetail.setNickName(user.nickName);
                }
                userDetail.setBirthday(user.birthday);
                userDetail.setStature(user.stature);
                userDetail.setHeight(user.height);
                userDetail.setHeightUnit(user.heightUnit);
                userManager.updateUser(userDetail);
                userDao.setCurrentUserById(user.id);
                ToastUtils.show(view.getContext(), view.getContext().getResources().getString(R.string.change_data));
            }
            // Both local branches end here, the same step updateUser reaches after a successful
            // save.
            saveUnitHeight(user, height);

        }
    }

    public void attachView(UserInfoView view) {
        this.view = view;
    }

    public void loadUserInfo(int mode) {
        // Mode 1 yields an empty user with userType -1, the marker that later makes updateUserInfo
        // insert it as new and makes updateUser skip the mode recomputation.
        if (mode == 1) {
            UserModel user = new UserModel();
            user.userType = -1;
            view.onUserInfoLoaded(user);
        } else {
            try {
                // The view gets a clone of the current user; any exception here is swallowed and
                // the view receives no callback.
                UserModel user = userDao.getCurrentUser().clone();
                view.onUserInfoLoaded(user);
            } catch (Exception e) {

            }

        }
    }
}
