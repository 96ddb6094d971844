/*
 * Loads a user's profile from ProfileApi and passes its fields to the attached AccountInfoView. It
 * also saves a gender value and then swaps the current screen for SystemMessageActivity. Both
 * callbacks read the view field, so setView must run before any result arrives.
 */
package presenter;

import com.google.gson.JsonObject;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.user.view.activity.SystemMessageActivity;

import ui.AccountInfoView;

import data.ProfileApi;

public class AccountInfoPresenter {

    AccountInfoView view;

    ProfileApi profileApi = new ProfileApi();

    public void loadUserInfo(String userId) {
        profileApi.getUserInfo(userId).quataza0Ofitindexfitindexo(new BaseObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                // Each key is read with get and converted directly. If any of the five keys is
                // missing, get returns null and the conversion throws before showUserInfo is
                // called.
                String avatar = object.get("avatar").getAsString();
                String email = object.get("email").getAsString();
                String account_name = object.get("account_name").getAsString();
                int gender = object.get("gender").getAsInt();
                String content = object.get("content").getAsString();
                view.showUserInfo(avatar, email, account_name, gender, content);
            }
        });
    }

    public void updateGender(String userId, int gender) {
        profileApi.saveGender(userId, gender).quataza0Ofitindexfitindexo(new BaseObserver<Object>(){
            @Override
            public void onNext(Object o) {
                // On a successful save the current screen is finished, and SystemMessageActivity
                // is started from that same view's context.
                view.finish();
                view.getContext().startActivity(SystemMessageActivity.newIntent(view.getContext()));
            }
        });
    }

    public void setView(AccountInfoView view) {
        this.view = view;
    }


}
