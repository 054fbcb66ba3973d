/*
 * Draws MainWaveVisualizer on a Robolectric canvas and reads back the path it drew, to check how
 * the wave points ease toward their targets and how the shape is closed. drawFrames builds a new
 * view and sets gravity, style and a full capture straight through protected fields. That works
 * because this test shares the package base with AudioVisualizer. It then draws the given number
 * of frames on one canvas and returns the points of the last path drawn.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import model.PaintStyle;
import model.PositionGravity;
import setcaller.ringtone.maker.callertune.ringtone.caller.Utils.Visualizer.visualizer.MainWaveVisualizer;

/**
 * On a 545 x 100 canvas, a width that is no multiple of the 54 points; every sample is 64, which
 * puts each target half way up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWaveVisualizerTest {
    MainWaveVisualizer wave;

    private List<ShadowPath.Point> drawFrames(PositionGravity gravity, PaintStyle style, int frames) {
        wave = new MainWaveVisualizer(RuntimeEnvironment.getApplication());
        wave.positionGravity = gravity;
        wave.paintStyle = style;
        // All 1024 samples are equal, so every point has the same target and point 0 stands for
        // all of them.
        wave.rawAudioBytes = new byte[1024];
        Arrays.fill(wave.rawAudioBytes, (byte) 64);
        Canvas canvas = new Canvas(Bitmap.createBitmap(545, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            wave.draw(canvas);
        }
        ShadowLegacyCanvas shadowCanvas = Shadow.extract(canvas);
        // Drawn paths are counted from zero, so frames - 1 is the path of the last draw call.
        return shadowOf(shadowCanvas.getDrawnPath(frames - 1)).getPoints();
    }

    @Test
    public void aCaptureEasesThePointsToTheirTargetsOverFrameCountFrames() {
        // SLOW, the default speed, gives 4 frames: from the bottom (100) a quarter of the way to 50.
        assertEquals(87.5f, drawFrames(PositionGravity.BOTTOM, PaintStyle.OUTLINE, 1).get(0).getY(), 0.01f);
        assertEquals(50f, drawFrames(PositionGravity.BOTTOM, PaintStyle.OUTLINE, 4).get(0).getY(), 0.01f);
        // TOP rests at the top and measures the offset up from the bottom.
        assertEquals(12.5f, drawFrames(PositionGravity.TOP, PaintStyle.OUTLINE, 1).get(0).getY(), 0.01f);
    }

    @Test
    public void theWaveEndsOnTheRightEdgeAndFillClosesAlongTheBottomWhateverTheGravity() throws Exception {
        List<ShadowPath.Point> fill = drawFrames(PositionGravity.TOP, PaintStyle.FILL, 1);
        // Both calls build a new view. wave keeps the second, OUTLINE one, and the points field
        // read below is that view's.
        List<ShadowPath.Point> outline = drawFrames(PositionGravity.TOP, PaintStyle.OUTLINE, 1);
        Field field = MainWaveVisualizer.class.getDeclaredField("points");
        field.setAccessible(true);
        PointF[] points = (PointF[]) field.get(wave);
        // The last point lands exactly on the right edge at 545, although the width does not
        // divide evenly among the points.
        assertEquals(545f, points[points.length - 1].x, 0.01f);
        // FILL ends with two extra LINE_TO points: first the bottom right corner, then the bottom
        // left. It does this even with TOP gravity, where the wave hangs from the top edge.
        assertEquals(new ShadowPath.Point(545, 100, ShadowPath.Point.Type.LINE_TO), fill.get(fill.size() - 2));
        assertEquals(new ShadowPath.Point(0, 100, ShadowPath.Point.Type.LINE_TO), fill.get(fill.size() - 1));
        // Those two points are the only difference in size between the FILL and OUTLINE paths.
        assertEquals(outline.size() + 2, fill.size());
    }
}
