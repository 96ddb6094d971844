/*
 * Switches a user to master through the repository, then stores the returned user, broadcasts the
 * list and master changes, and opens the main screen from the asynchronous callbacks. setView must
 * be called before switchToMaster, because every callback reads the view for its context and
 * navigation.
 */
package user;

import android.content.Intent;

import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.UserModel;

import broadcast.BroadcastManager;
import dao.UserDao;
import repository.UserRepository;
import ui.MasterUserView;
import toast.ToastUtils;

public class MasterUserPresenter {
    /**
     * Stays null until setView runs, and each observer callback dereferences it.
     */
    MasterUserView view;
    UserRepository userRepository = new UserRepository();
    UserDao userDao = UserDao.INSTANCE;

    /**
     * onNext saves the returned user and refreshes user lists. onComplete then announces the
     * master switch and opens the main screen at index 3, clearing the activities above it. Errors
     * show the exception message.
     */
    public void switchToMaster(UserModel user, String password) {
        userRepository.switchToMaster(user, password).subscribe(new BaseObserver<UserModel>(view) {
            @Override
            public void onNext(UserModel user) {
                // The save call comes before the list-update broadcast, so receivers that reload
                // start after the returned user was handed to storage.
                userDao.saveUser(user);
                BroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_user_list_update"));
            }

            @Override
            public void onComplete() {
                // The base observer's completion handling runs before the broadcasts and
                // navigation.
                super.onComplete();
                BroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_change_to_master_user"));
                Intent intent = MainActivity.getStartIntent(view.getContext(), 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                view.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.show(view.getContext(), e.getMessage());
            }
        });
    }

    public void setView(MasterUserView view) {
        this.view = view;
    }
}
