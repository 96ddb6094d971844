/*
 * Opens each of the ten listed cn.quataza.ui activities with Robolectric and checks that each
 * one's content view holds exactly one child, the root of its own layout. The class name is used
 * as the assertion message, so a failure names the screen.
 */
package quataza;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cn.quataza.ui screens, which nothing in the program starts, open from their manifest
 * entries with their own layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class QuatazaScreensTest {

    @Test
    public void eachScreenOpensWithItsLayout() {
        Class<?>[] screens = {
                cn.quataza.ui.xydzmgb32.Cykwhc2Activity.class, cn.quataza.ui.xydzmgb32.Lixbza0Activity.class,
                cn.quataza.ui.xydzmgb32.Mkjlpb1Activity.class, cn.quataza.ui.xydzmgb32.Vlsgue4Activity.class,
                cn.quataza.ui.xydzmgb32.Vvvkfd3Activity.class, cn.quataza.ui.zievzb1.Bzuggd3Activity.class,
                cn.quataza.ui.zievzb1.Doectb1Activity.class, cn.quataza.ui.zievzb1.Ncrnic2Activity.class,
                cn.quataza.ui.zievzb1.Ulymha0Activity.class, cn.quataza.ui.zievzb1.Wjhgee4Activity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.setupActivity((Class<? extends Activity>) screen);
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertNotNull(screen.getName(), content);
            // Exactly one child under android.R.id.content, the view that the screen set as its
            // content.
            assertTrue(screen.getName(), content.getChildCount() == 1);
        }
    }
}
