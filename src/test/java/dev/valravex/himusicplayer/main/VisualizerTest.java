package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dev.valravex.himusicplayer.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;

/** The visualizer job: a captured waveform reaches the view, which draws it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerTest extends AppTestBase {
    @Test
    public void capturedWaveformIsDrawn() throws Exception {
        install();
        saveQueue(3);
        launch();
        final View view = activity.findViewById(R.id.visualizer);
        view.layout(0, 0, 200, 48);
        assertEquals(0, draw(view, 50, 12));
        activity.findViewById(R.id.playPause).performClick();
        final Field f = MusicPlayer.class.getDeclaredField("visualizer");
        f.setAccessible(true);
        final ShadowVisualizer sv = Shadow.extract(f.get(null));
        // High (y = 12) for half the samples, then low (y = 36).
        sv.setSource(new ShadowVisualizer.VisualizerSource() {
            public int getWaveForm(byte[] w) {
                for (int i = 0; i < w.length; i++) w[i] = (byte) (i < w.length / 2 ? 192 : 64);
                return 0;
            }
        });
        sv.triggerDataCapture();
        // 0xFF9800 to 4 bits: antialiasing leaves the line partly transparent.
        assertEquals(0xF09000, draw(view, 50, 12));
        assertEquals(0xF09000, draw(view, 150, 36));
        assertEquals(0, draw(view, 50, 36));
    }

    private static int draw(View view, int x, int y) {
        final Bitmap b = Bitmap.createBitmap(200, 48, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(x, y) & 0xF0F0F0;
    }
}
