/*
 * Checks that a FloatView added to the activity's window manager with the layout params it builds
 * itself becomes attached and keeps that same params object.
 */
package co.calrovex.light;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void addedWithItsOwnParamsIsAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatView view = new FloatView(activity);
        WindowManager.LayoutParams params = view.getWmParams();
        activity.getWindowManager().addView(view, params);
        // Idling the main looper runs the pending work that attaches the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isAttachedToWindow());
        assertSame(params, view.getLayoutParams());
    }
}
