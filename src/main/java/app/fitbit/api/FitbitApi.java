/*
 * Wraps Fitbit web API calls as Observables of JsonObject. Each method returns an Observable whose
 * subscribe step builds Params or a URL, makes one ApiClient call, emits at most one result and
 * then completes. Some calls go to endpoint constants inherited from FitbitEndpoints, and others
 * build Fitbit URLs from the user id or post to the OAuth token and revoke endpoints. Several
 * methods finish without emitting anything, either on a null response or when no owner user
 * exists, so subscribers must handle completion with no item.
 */
package app.fitbit.api;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.util.HashMap;

import network.ApiClient;
import network.OAuthConfig;
import network.Params;

import text.StringUtils;

import repository.UserRepository;

import endpoint.FitbitEndpoints;

import reactive.Emitter;
import reactive.Observable;
import reactive.Source;

public class FitbitApi implements FitbitEndpoints {
    /**
     * This client makes every request in this class and is set only by the constructor.
     */
    ApiClient apiClient;

    public FitbitApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Emits the firmware response for a device, sending its model, its current firmware version as
     * an int, and its mac.
     */
    public Observable<JsonObject> deviceFirmware(final String model, final int version, final String mac) {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                params.put("internal_model", model);
                params.put("current_firmware_version", version);
                params.put("mac", mac);
                emitter.onNext(apiClient.request(DEVICE_FIRMWARE, params));
                emitter.onComplete();
            }
        });
    }

    /**
     * Reads a user's profile with caller-supplied params and token; a userId of "abc" gives the
     * path /1/user/abc/profile.json.
     */
    public Observable<JsonObject> userProfile(final Params params, final String accessToken, final String userId, final String locale) {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                
                String userUrl = "https://api.fitbit.com/1/user/" + userId + "/profile.json";
                emitter.onNext(apiClient.requestProfile(userUrl, params, accessToken, locale));
                emitter.onComplete();
            }
        });
    }

    public Observable<JsonObject> displayArea(final int displayArea) {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                params.put("display_area", displayArea);
                emitter.onNext(apiClient.request(DISPLAY_AREA, params));
                emitter.onComplete();
            }
        });
    }

    /**
     * Logs a body measurement: a type of "fat" selects the fat log URL and any other value selects
     * the weight log URL. A null type throws NullPointerException from equals inside subscribe.
     */
    public Observable<JsonObject> weightLog(final String type, final String date, final String userId, final String time, final Params body) {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                
                String urlLog = "https://api.fitbit.com/1/user/" + userId + "/body/log/weight.json";
                final String url;
                if(type.equals("fat"))
                {
                    url = "https://api.fitbit.com/1/user/" + userId + "/body/log/fat.json";
                }
                else
                {
                    url = urlLog;
                }

                JsonObject response = apiClient.requestWeight(url, body, date, time);
                // A null response ends the stream without an item instead of emitting null.
                if(response != null)
                    emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }

    /**
     * Lists owners only when the local UserRepository reports an owner user; otherwise it
     * completes without emitting.
     */
    public Observable<JsonObject> ownerList() {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                if (new UserRepository().hasOwnerUser()) {
                    emitter.onNext(apiClient.request(OWNER_LIST, params));
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Exchanges an OAuth authorization code for tokens, sending every field in the query string
     * with an empty Params body.
     */
    public Observable<JsonObject> accessToken(final String code) {
        
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                
                // Only the redirect URI is passed through Uri.encode; the code is appended exactly
                // as given.
                String queryString = "https://api.fitbit.com/oauth2/token?client_id=" + OAuthConfig.CLIENT_ID + "&grant_type=authorization_code&redirect_uri=" +
                        Uri.encode(OAuthConfig.REDIRECT_URI) + "&code=" + code + "&client_secret=" + OAuthConfig.CLIENT_SECRET;
        
                emitter.onNext(apiClient.postUrl(queryString, params));
                emitter.onComplete();
            }
        });
    }

    public Observable<JsonObject> timestampedLog(final String timestamp) {
        
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                // last_timestamp is sent only when StringUtils.hasText accepts the timestamp;
                // otherwise the log is requested without that key.
                if (StringUtils.hasText(timestamp)) {
                    params.put("last_timestamp", timestamp);
                }
                emitter.onNext(apiClient.request(TIMESTAMPED_LOG, params));
                emitter.onComplete();
            }
        });
    }

    /**
     * Uses the same profile URL as userProfile, but sends it through the profile update call.
     */
    public Observable<JsonObject> updateProfile(final Params params, final String accessToken, final String userId, final String locale) {
        
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                
                String userUrl = "https://api.fitbit.com/1/user/" + userId + "/profile.json";
        
                emitter.onNext(apiClient.requestProfileUpdate(userUrl, params, accessToken, locale));
                emitter.onComplete();
            }
        });
    }

    /**
     * Refreshes tokens by posting a form with the refresh_token grant, client id and redirect URI
     * to the token endpoint.
     */
    public Observable<JsonObject> refreshToken(final String refreshToken) {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {

                Params params = new Params();
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", refreshToken);
                params.put("client_id", OAuthConfig.CLIENT_ID);
                params.put("redirect_uri", OAuthConfig.REDIRECT_URI);
                
                String queryString = "https://api.fitbit.com/oauth2/token";
                JsonObject result = apiClient.postForm(queryString, params);

                // As in weightLog, a null result completes the stream with no item.
                if(result != null)
                    emitter.onNext(result);

                emitter.onComplete();
            }


        });
    }

    public Observable<JsonObject> feedback(final String email, final String content, final String fileUrl, final int feedbackType) {
        
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                params.put("content", content);
                params.put("email", email);
                // The int is sent as text, so a feedbackType of 3 becomes "3"; file_url is added
                // only when fileUrl has text.
                params.put("feedback_type", "" + feedbackType);
                if(StringUtils.hasText(fileUrl))
                {
                    params.put("file_url", fileUrl);
                }
                emitter.onNext(apiClient.requestForm(FEEDBACK, params));
                emitter.onComplete();
            }
        });
    }

    /**
     * Posts the token to the OAuth revoke endpoint and emits the reply.
     */
    public Observable<JsonObject> revokeToken(final String token) {
        
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                params.put("token", token);
                emitter.onNext(apiClient.revoke("https://api.fitbit.com/oauth2/revoke", params));
                emitter.onComplete();
            }
        });
    }

    public Observable<JsonObject> unitSettings(final HashMap<String, String> body) {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                // A null body throws NullPointerException here, inside subscribe.
                String weightUnit = body.get("weight_unit");
                String heightUnit = body.get("height_unit");

                // Each unit is copied only when it is non-null and non-empty, so {weight_unit:
                // "kg", height_unit: ""} sends only weight_unit=kg.
                if(weightUnit != null && !weightUnit.isEmpty())
                    params.put("weight_unit", weightUnit);
                if(heightUnit != null && !heightUnit.isEmpty())
                    params.put("height_unit", heightUnit);

                emitter.onNext(apiClient.requestWithUnits(UNIT_SETTINGS, params));
                emitter.onComplete();
            }
        });
    }

    /**
     * Requests the device list with an empty Params.
     */
    public Observable<JsonObject> devices() {
        return Observable.create(new Source<JsonObject>() {
            @Override
            public void subscribe(Emitter<JsonObject> emitter) {
                Params params = new Params();
                
                emitter.onNext(apiClient.request(DEVICES, params));
                emitter.onComplete();
            }
        });
    }
}
