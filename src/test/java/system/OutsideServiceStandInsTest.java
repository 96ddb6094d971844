package system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.tormenix.app.base.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.googlefit.GoogleFitHelper;
import contract.SubscriptionView;
import kotlin.Unit;
import presenter.SubscriptionPresenter;
import shealth.SHealthHelper;

/**
 * The outside services answer as this build has them: Samsung Health missing, Google never
 * signed in, subscriptions not available.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutsideServiceStandInsTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore.init(activity);
        return activity;
    }

    @Test
    public void samsungHealthPermissionsAreRefusedWithoutTheApp() {
        SHealthHelper helper = new SHealthHelper(activity());
        AtomicReference<Boolean> answer = new AtomicReference<>();
        helper.requestPermissions(Collections.singleton(new HealthPermissionManager.PermissionKey(
                "com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE)));
        // The screen sets its callback after asking; the answer comes later on the main thread.
        helper.setPermissionCallback(granted -> {
            answer.set(granted);
            return Unit.INSTANCE;
        });
        assertNull(answer.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, answer.get());

        // Cleared helpers stay silent.
        AtomicReference<Boolean> late = new AtomicReference<>();
        helper.requestPermissions(Collections.emptySet());
        helper.setPermissionCallback(granted -> {
            late.set(granted);
            return Unit.INSTANCE;
        });
        helper.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(late.get());
    }

    @Test
    public void googleFitIsNeverConnected() {
        Activity activity = activity();
        assertFalse(GoogleFitHelper.INSTANCE.isPlayServicesAvailable(activity));
        assertFalse(GoogleFitHelper.INSTANCE.checkPlayServices(activity, true));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        // Nothing to subscribe to, and an upload fails quietly (logged) without leaving the phone.
        GoogleFitHelper.INSTANCE.subscribeRecordingIfSignedIn(activity);
        GoogleFitHelper.INSTANCE.uploadBodyData(activity, 70.5f, 21.3f, System.currentTimeMillis());
        // A sign-in result is always a failure.
        GoogleFitHelper.INSTANCE.handleSignInResult(activity, 101, Activity.RESULT_OK, null);
    }

    @Test
    public void subscriptionsAreNotGranted() {
        Application app = (Application) activity().getApplicationContext();
        AtomicInteger confirms = new AtomicInteger();
        SubscriptionPresenter presenter = new SubscriptionPresenter();
        presenter.attachView(new SubscriptionView() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void onConfirm() {
                confirms.incrementAndGet();
            }
        });
        presenter.updateSubscription(true);
        presenter.updateSubscription(false);
        assertEquals(2, confirms.get());
        assertTrue(!config.AppConfig.INSTANCE.isSubscribeAvailable());
    }
}
