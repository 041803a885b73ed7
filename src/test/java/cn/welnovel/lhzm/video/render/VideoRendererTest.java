/*
 * Checks that the renderer clamps its scale, that adjustCenter pulls a pan back within bounds, and
 * the easing curve used to animate zoom.
 */
package cn.welnovel.lhzm.video.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import cn.welnovel.lhzm.camera.render.Easing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The zoom and pan rules the camera view's gestures rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRendererTest {

    @Test
    public void zoomStaysWithinItsLimitsAndThePictureInsideTheSurface() {
        VideoRenderer renderer = new VideoRenderer(RuntimeEnvironment.getApplication());
        // A factor of 10 overshoots, so the scale is clamped to getMaxScale.
        renderer.scale(10f, 0f, 0f);
        assertEquals(renderer.getMaxScale(), renderer.getCurrentScale(), 0.001f);

        renderer.translate(10f, 0f);
        PointF center = renderer.adjustCenter();
        // A far pan to the right is pulled back to maxScale - 1, the farthest the centre may move
        // while the enlarged picture stays inside the surface.
        assertEquals(renderer.getMaxScale() - 1, center.x, 0.001f);

        renderer.scale(0.01f, 0f, 0f);
        assertEquals(renderer.getMinScale(), renderer.getCurrentScale(), 0.001f);
        // At the minimum scale there is no room to pan, so the centre returns to 0.
        assertEquals(0f, renderer.adjustCenter().x, 0.001f);
    }

    @Test
    public void aZoomAnimationLandsOnItsTarget() {
        Easing easing = new Easing();
        // At time 0, ease returns the start value 1.0. At the full 300 it returns start plus
        // change, 4.0.
        assertEquals(1.0, easing.ease(0, 1.0, 3.0, 300), 1e-9);
        assertEquals(4.0, easing.ease(300, 1.0, 3.0, 300), 1e-9);
        double half = easing.ease(150, 1.0, 3.0, 300);
        // At the halfway point the value is already past the linear midpoint of 2.5, so the curve
        // moves fast at first and slows toward the end.
        assertTrue(half > 2.5 && half < 4.0);
    }
}
