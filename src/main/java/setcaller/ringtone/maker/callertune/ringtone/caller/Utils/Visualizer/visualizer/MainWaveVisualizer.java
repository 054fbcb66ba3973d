/*
 * Draws audio as a smooth wave of cubic curves across the view, reading the AudioVisualizer base
 * fields for density, speed, gravity, paint style, paint, raw audio bytes and the enable flag.
 * init sizes the point and control-point arrays from the screen density. The first onDraw lays
 * every point flat along the gravity edge. Later frames read new target heights from the audio
 * bytes only when frameIndex is 0, then ease each point toward its target over frameCount frames.
 * setAnimationSpeed keeps frameCount tied to the speed, and init calls it.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.Visualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.Random;

import base.AudioVisualizer;

import model.AnimationSpeed;
import model.PaintStyle;
import model.PositionGravity;

public class MainWaveVisualizer extends AudioVisualizer {
    private Random random;
    private int pointCount;
    private int frameCount;
    private float pointSpacing;
    /**
     * Each array holds pointCount + 1 entries, index i matching points[i], so there is a point at
     * both the left and right edges.
     */
    private float[] previousHeights;
    private float[] targetHeights;
    private PointF[] points;
    private PointF[] controlPoints1;
    private PointF[] controlPoints2;
    private Rect clipRect;
    private Path path;
    /**
     * Position within the current easing cycle, from 0 to frameCount; 0 means new targets are read
     * on the next frame.
     */
    private int frameIndex;

    public MainWaveVisualizer(Context context) {
        super(context);
    }

    public MainWaveVisualizer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MainWaveVisualizer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void init() {
        // Density 2.0 gives 108 points; the count is never below 3.
        pointCount = (int) (density * 54f);
        if (pointCount < 3) pointCount = 3;
        // -1 marks that the layout has not been taken from the canvas yet; the first onDraw fills
        // it.
        pointSpacing = -1f;
        frameIndex = 0;
        setAnimationSpeed(animationSpeed);

        random = new Random();

        clipRect = new Rect();
        path = new Path();
        previousHeights = new float[pointCount + 1];
        targetHeights = new float[pointCount + 1];
        points = new PointF[pointCount + 1];
        controlPoints1 = new PointF[pointCount + 1];
        controlPoints2 = new PointF[pointCount + 1];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF();
            controlPoints1[i] = new PointF();
            controlPoints2[i] = new PointF();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y;
        if (pointSpacing == -1f) {
            canvas.getClipBounds(clipRect);
            // A float division, so the last point lands on the right edge whatever the width.
            pointSpacing = (float) canvas.getWidth() / pointCount;
            // For example, width 1080 with 108 points gives spacing 10, so x runs from left to
            // left + 1080; previous and target start equal, so the first cycle starts from a flat
            // line.
            for (int i = 0; i < points.length; i++) {
                float x = clipRect.left + i * pointSpacing;
                if (positionGravity == PositionGravity.TOP) {
                    y = clipRect.top;
                } else {
                    y = clipRect.bottom;
                }
                previousHeights[i] = y;
                targetHeights[i] = y;
                points[i].set(x, y);
            }
        }

        if (visualizationEnabled) {
            if (rawAudioBytes != null) {
                if (rawAudioBytes.length == 0) {
                    // An empty buffer returns before drawing anything, including the super.onDraw
                    // call.
                    return;
                }
                path.rewind();
                float lastHeight;
                int pointIndex = 0;
                if (frameIndex == 0) {
                    // The last point later gets this old target, picked at random, instead of a
                    // height taken from the audio.
                    lastHeight = targetHeights[random.nextInt(pointCount)];
                    while (pointIndex < points.length) {
                        int nextIndex = pointIndex + 1;
                        // With 1024 bytes and 108 points, this is 9 bytes per point, so point 0
                        // reads index 9 and point 107 reads index 972; indices of 1024 or more
                        // leave offset at 0.
                        int length = (int) Math.ceil(rawAudioBytes.length / pointCount * nextIndex);
                        int offset = 0;
                        if (length < 1024) {
                            offset = (canvas.getHeight() + ((byte) (Math.abs(rawAudioBytes[length]) + 128) * canvas.getHeight() / 128));
                        }

                        // Offset is measured from the bottom edge for TOP gravity and from the top
                        // edge otherwise.
                        float targetY = positionGravity == PositionGravity.TOP ? clipRect.bottom - offset : clipRect.top + offset;
                        // The old target becomes the start, because after a full cycle each point
                        // already sits at its target.
                        previousHeights[pointIndex] = targetHeights[pointIndex];
                        targetHeights[pointIndex] = targetY;
                        pointIndex = nextIndex;
                    }
                    targetHeights[points.length - 1] = lastHeight;
                }

                // Interpolate each point between its previous and target height
                frameIndex++;
                for (int heightIndex = 0; heightIndex < points.length; heightIndex++) {
                    PointF point = points[heightIndex];
                    // With frameCount 2, previous 100 and target 200, frame 1 gives 150 and frame
                    // 2 gives 200.
                    point.y = previousHeights[heightIndex] + (((float) frameIndex) / frameCount) * (targetHeights[heightIndex] - previousHeights[heightIndex]);
                }

                if (frameIndex == frameCount) {
                    frameIndex = 0;
                }

                // Control points sit halfway between neighbours, at the previous and current heights
                for (int controlIndex = 1; controlIndex < points.length; controlIndex++) {
                    PointF current = points[controlIndex];
                    PointF previous = points[controlIndex - 1];
                    controlPoints1[controlIndex].set((current.x + previous.x) / 2f, previous.y);
                    controlPoints2[controlIndex].set((current.x + previous.x) / 2f, current.y);
                }

                // Because each pair of control points shares the neighbours' heights, every
                // segment leaves and arrives horizontally.
                path.moveTo(points[0].x, points[0].y);

                for (int curveIndex = 1; curveIndex < points.length; curveIndex++) {
                    float control1X = controlPoints1[curveIndex].x;
                    float control1Y = controlPoints1[curveIndex].y;
                    float control2X = controlPoints2[curveIndex].x;
                    float control2Y = controlPoints2[curveIndex].y;
                    path.cubicTo(control1X, control1Y, control2X, control2Y, points[curveIndex].x, points[curveIndex].y);
                }

                if (paintStyle == PaintStyle.FILL) {
                    // FILL closes the shape along the bottom edge, whatever the gravity.
                    path.lineTo(clipRect.right, clipRect.bottom);
                    path.lineTo(clipRect.left, clipRect.bottom);
                    path.close();
                }

                canvas.drawPath(path, paint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setAnimationSpeed(AnimationSpeed speed) {
        super.setAnimationSpeed(speed);
        // Ordinal 0 gives 4 frames per cycle and ordinal 2 gives 2, so a higher ordinal moves each
        // point to its target in fewer frames.
        frameCount = 4 - animationSpeed.ordinal();
    }
}
