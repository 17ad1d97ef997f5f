package dev.valravex.himusicplayer.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform that MusicPlayer's visualizer captures, as a line across the view.
 */
public class ViewOfVisualizer extends View {
    private byte[] bytes;
    private final Paint paint = new Paint();

    public ViewOfVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    /**
     * Keeps the captured waveform and redraws. The capture listener may call this off the UI
     * thread, so the redraw is posted.
     */
    void updateVisualizer(byte[] waveform) {
        bytes = waveform;
        postInvalidate();
    }

    /** The waveform is drawn sample by sample, so the rate needs no keeping. */
    void setSamplingRate(int samplingRate) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length < 2) return;
        final float w = getWidth(), h = getHeight();
        // Samples are unsigned 8-bit with 128 as silence.
        float prevX = 0, prevY = 0;
        for (int i = 0; i < bytes.length; i++) {
            final float x = w * i / (bytes.length - 1);
            final float y = h / 2 - ((bytes[i] & 0xFF) - 128) * (h / 2) / 128;
            if (i > 0) canvas.drawLine(prevX, prevY, x, y, paint);
            prevX = x;
            prevY = y;
        }
    }
}
