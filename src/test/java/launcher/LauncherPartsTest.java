package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import broadcast.LocalBroadcaster;
import databinding.ChooseLanguageActivityBinding;
import databinding.LauncherActivityBinding;
import locale.LocaleUtil;
import observer.StreamObserver;
import settings.LanguageConfig;
import stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's own pieces: the language list order, the delayed route stream, local broadcasts,
 * locale switching, the visible-activity tracker and the two hand-written bindings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherPartsTest {

    @Test
    public void languageOrderMatchesTheIndicesOfTheLanguageScreens() {
        LanguageConfig.LanguageType[] types = LanguageConfig.LanguageType.values();
        assertEquals(15, types.length);
        assertEquals(LanguageConfig.LanguageType.ENGLISH_TYPE, types[0]);
        assertEquals(LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE, types[1]);
        assertEquals(LanguageConfig.LanguageType.JAPAN_TRAD_TYPE, types[4]);
        assertEquals(LanguageConfig.LanguageType.ARABIC_TRAD_TYPE, types[10]);
        assertEquals(LanguageConfig.LanguageType.HUNGARY_TRAD_TYPE, types[14]);
        assertEquals("JP", LanguageConfig.LanguageType.JAPAN_TRAD_TYPE.locale.getCountry());
        assertSame(LanguageConfig.LanguageType.GERMAN_TRAD_TYPE, LanguageConfig.LanguageType.fromCode("de"));
        assertSame(LanguageConfig.LanguageType.ENGLISH_TYPE, LanguageConfig.LanguageType.fromCode("xx"));
    }

    @Test
    public void delayedStreamDeliversOnTheMainThreadAfterTheDelay() {
        List<Integer> routes = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        Stream<Integer> stream = Stream.create(emitter -> emitter.onNext(3));
        stream.delay(300L, TimeUnit.MILLISECONDS).subscribe(new StreamObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                routes.add(value);
                threads.add(Thread.currentThread());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(299, TimeUnit.MILLISECONDS);
        assertTrue(routes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(3), routes);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void localBroadcastReachesItsReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> actions = new ArrayList<>();
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        broadcaster.registerReceiver(receiver, new IntentFilter("kit_new_action_user_logout"));
        broadcaster.sendBroadcast(new Intent("kit_new_action_user_logout"));
        shadowOf(Looper.getMainLooper()).idle();
        broadcaster.unregisterReceiver(receiver);
        assertEquals(List.of("kit_new_action_user_logout"), actions);
    }

    @Test
    public void updateLocaleSwitchesTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        LocaleUtil.updateLocale(context.getResources(), Locale.GERMANY);
        Locale locale = LocaleUtil.getLocale(context, context.getResources().getConfiguration());
        assertEquals("de", locale.getLanguage());
        assertEquals("DE", locale.getCountry());
    }

    @Test
    public void trackerKnowsTheVisibleActivityAndBindingsInflate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.yolanda.health.qnbaselibrary.utils.quatazaOfitindex00o0_2.quataza0Ofitindexfitindexo(activity);
        assertSame(activity, com.yolanda.health.qnbaselibrary.utils.quataza0Ofitindexfitindexo_2.quataza0Ofitindexfitindexo());

        LayoutInflater inflater = LayoutInflater.from(activity);
        LauncherActivityBinding launcher = LauncherActivityBinding.inflate(inflater);
        assertSame(launcher.getRoot(), launcher.rootLl);
        ChooseLanguageActivityBinding language = ChooseLanguageActivityBinding.inflate(inflater);
        assertNotNull(language.languageList);
        assertEquals(activity.getString(com.tormenix.app.R.string.LoginAndRegister_next), language.nextButton.getText().toString());
    }
}
