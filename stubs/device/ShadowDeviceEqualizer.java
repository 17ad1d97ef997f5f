package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stands in for the device's equalizer values that Robolectric's {@link ShadowEqualizer}
 * lacks: a band level range of -1500 to 1500 millibels (Robolectric answers [0, 0]), the center
 * frequencies of a device's five bands (Robolectric answers 0) and a level of 0 for every band
 * not set yet (Robolectric fails to read it). Setting and reading band levels stay with
 * {@link ShadowEqualizer}.
 */
@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {

    /** The center frequency of each band in milliHertz. */
    private static final int[] CENTER_FREQUENCIES = { 60000, 230000, 910000, 3600000, 14000000 };

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // The parameter is the parameter id, followed by the band for band parameters.
        parameter.order(ByteOrder.nativeOrder());
        switch (parameter.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(shorts((short) -1500, (short) 1500));
            case Equalizer.PARAM_BAND_LEVEL:
                return Optional.of(shorts((short) 0));
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                        .putInt(0, CENTER_FREQUENCIES[parameter.getInt(4)]));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    /** The values as the native effect hands them back: shorts in native byte order. */
    private static ByteBuffer shorts(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        return buffer.flip();
    }
}
