/*
 * Fetches user and app configuration as Observables that call the shared ApiClient only when the
 * local UserRepository reports an owner user. When there is none, they complete without emitting.
 * Both calls target endpoint constants from OAuthEndpoints.
 */
package app.fitbit.api;

import com.google.gson.JsonObject;

import network.ApiClient;
import network.Params;

import users.CurrentUserManager;

import repository.UserRepository;

import endpoint.OAuthEndpoints;

import reactive.Emitter;
import reactive.Observable;
import reactive.Source;

public class FitbitOAuthApi implements OAuthEndpoints {

    CurrentUserManager userManager;
    ApiClient apiClient;

    public FitbitOAuthApi(ApiClient apiClient) {
        this.userManager = CurrentUserManager.INSTANCE;
        
        this.apiClient = apiClient;
    }

    /**
     * Holds the subscribe body for userConfig: it sends an empty Params to USER_CONFIG when an
     * owner exists, and completes in either case.
     */
    private void subscribeConfig(Emitter<JsonObject> emitter) {
        Params params = new Params();
        if (new UserRepository().hasOwnerUser()) {
            emitter.onNext(this.apiClient.request(USER_CONFIG, params));
        }

        emitter.onComplete();
    }

    public Observable<JsonObject> userConfig() {
        
        
        // Captures the outer instance so the anonymous Source can call the private
        // subscribeConfig.
        final FitbitOAuthApi self = this;
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                self.subscribeConfig(emitter);
            }
            
        });
    }

    public Observable<JsonObject> appConfig(final String revision, final String appId, final String platform, final String locale) {
        
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                params.put("app_revision", revision);
                params.put("app_id", appId);
                params.put("platform", platform);
                params.put("locale", locale);
                // The params are built before this check, so when there is no owner they are
                // discarded and no request is sent.
                if (new UserRepository().hasOwnerUser()) {
                    emitter.onNext(apiClient.request(APP_CONFIG, params));
                }

                emitter.onComplete();
            }
        });
    }
}
