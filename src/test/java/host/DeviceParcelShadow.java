/*
 * Parcel shadow that gives the bytes to Robolectric's own parser first. The parser's
 * AssertionError on foreign bytes switches the work to reading the bytes as consecutive
 * little-endian ints.
 */
package host;

import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's Parcel as a device has it for raw bytes: Robolectric's Parcel unmarshalls only what it
 * marshalled itself, while the app reads the P2P camera's answers (raw little-endian ints) through
 * Parcel.unmarshall and readInt. Bytes that Robolectric cannot read are taken as those ints.
 */
@Implements(Parcel.class)
public class DeviceParcelShadow extends ShadowParcel {

    @Implementation
    protected static void nativeUnmarshall(long nativePtr, byte[] data, int offset, int length) {
        try {
            ShadowParcel.nativeUnmarshall(nativePtr, data, offset, length);
        } catch (AssertionError notRobolectricFormat) {
            // The data size is reset to 0, so the ints replace whatever Robolectric may have
            // written before it failed.
            nativeSetDataSize(nativePtr, 0);
            ByteBuffer in = ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN);
            // Trailing bytes that cannot fill an int are dropped. For example, 10 bytes give two
            // ints and lose the last 2.
            while (in.remaining() >= 4) {
                nativeWriteInt(nativePtr, in.getInt());
            }
        }
    }
}
