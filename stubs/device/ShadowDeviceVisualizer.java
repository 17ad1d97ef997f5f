package device;

import android.media.audiofx.Visualizer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stands in for the device's visualizer limits, which Robolectric's {@link ShadowVisualizer}
 * leaves at null and 0: a capture size range of 128 to 1024 and a maximum capture rate of
 * 20000 mHz, as a device reports them; and the audio session that the device captures, the one
 * the visualizer is made for.
 */
@Implements(Visualizer.class)
public class ShadowDeviceVisualizer extends ShadowVisualizer {

    private int audioSession;

    @Implementation
    protected int native_setup(Object visualizer, int audioSession, int[] id, Parcel attributionSource) {
        this.audioSession = audioSession;
        return Visualizer.SUCCESS;
    }

    public int getAudioSession() {
        return audioSession;
    }

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] { 128, 1024 };
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
