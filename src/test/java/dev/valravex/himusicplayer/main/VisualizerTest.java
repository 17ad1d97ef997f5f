package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dev.valravex.himusicplayer.R;

import device.ShadowDeviceVisualizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The visualizer: a captured waveform reaches the view, which draws it. A service made again
 * after the player was released captures the new player's audio session.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerTest extends PlayerTestBase {
    @Test
    public void capturedWaveformIsDrawn() throws Exception {
        start(3);
        final View view = activity.findViewById(R.id.visualizer);
        view.layout(0, 0, 200, 48);
        assertEquals(0, draw(view, 50, 12));
        activity.findViewById(R.id.playPause).performClick();
        final ShadowVisualizer sv = Shadow.extract(field("visualizer").get(null));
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

        click(R.id.close);
        Robolectric.buildService(MusicPlayer.class).create();
        assertEquals(player().getAudioSessionId(),
                ((ShadowDeviceVisualizer) Shadow.extract(field("visualizer").get(null))).getAudioSession());
    }

    private static int draw(View view, int x, int y) {
        final Bitmap b = Bitmap.createBitmap(200, 48, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(x, y) & 0xF0F0F0;
    }
}
