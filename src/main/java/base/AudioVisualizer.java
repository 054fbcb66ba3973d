/*
 * Attaches an Android Visualizer to an audio session and stores each waveform capture for a
 * subclass to draw. Every constructor runs setUp, which sets density and paint before it calls the
 * subclass's init. setAudioSessionId first releases any earlier Visualizer, so at most one is
 * held. Its callback stores the bytes and calls invalidate, so the subclass's drawing reads the
 * latest rawAudioBytes.
 */
package base;

import android.content.Context;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import model.AnimationSpeed;
import model.PaintStyle;
import model.PositionGravity;

/**
 * A view that draws the waveform of an audio session. The fields below are set before init()
 * runs, so subclasses may read them there.
 */
public abstract class AudioVisualizer extends View {
    /**
     * The screen density, e.g. 2 on a 320 dpi screen.
     */
    protected float density;
    protected AnimationSpeed animationSpeed = AnimationSpeed.SLOW;
    protected PositionGravity positionGravity = PositionGravity.BOTTOM;
    protected PaintStyle paintStyle = PaintStyle.FILL;
    protected Paint paint;
    /**
     * The latest waveform capture, one unsigned 8-bit sample per byte; null until the first one.
     */
    protected byte[] rawAudioBytes;
    protected boolean visualizationEnabled = true;
    /**
     * Non-null only between setAudioSessionId and release.
     */
    private Visualizer visualizer;

    public AudioVisualizer(Context context) {
        super(context);
        setUp();
    }

    public AudioVisualizer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setUp();
    }

    public AudioVisualizer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setUp();
    }

    private void setUp() {
        density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1565C0);
        // paintStyle still holds its FILL default here, so the paint always starts filled. A later
        // change to paintStyle does not change the paint by itself.
        paint.setStyle(paintStyle == PaintStyle.FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        // init runs inside this class's constructor, before the subclass's own field initializers.
        // A subclass field that has an initializer is therefore overwritten after init, whatever
        // init put in it.
        init();
    }

    protected abstract void init();

    public void setAnimationSpeed(AnimationSpeed animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    /**
     * Follows the given audio session: every waveform capture of 1024 bytes is kept in
     * rawAudioBytes and the view is redrawn.
     */
    public void setAudioSessionId(int audioSessionId) {
        // Frees the previous Visualizer first, so switching sessions never leaves two attached.
        release();
        visualizer = new Visualizer(audioSessionId);
        // Each capture is 1024 bytes, so rawAudioBytes holds 1024 samples once the first capture
        // arrives.
        visualizer.setCaptureSize(1024);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                rawAudioBytes = waveform;
                // invalidate only schedules a redraw. The next draw reads whatever array was
                // stored last.
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        // No captures arrive until the Visualizer is enabled.
        visualizer.setEnabled(true);
    }

    /**
     * Detaches from the audio session; calling it again does nothing.
     */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
            // A released Visualizer cannot be used again, so the reference is dropped and a second
            // release does nothing.
            visualizer = null;
        }
    }
}
