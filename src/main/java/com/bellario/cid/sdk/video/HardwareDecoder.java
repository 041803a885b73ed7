/*
 * The media service's side of the decoder. It owns one MediaCodec, the input memory (SharedMemory
 * on API 27 and later, otherwise a temporary file shared by descriptor) and the client's callback
 * binder. queueFrame copies a frame out of that memory into a codec input buffer, queues it, then
 * drains every output that is ready, rendering each to the configured surface and reporting it to
 * the callback. All methods that touch this state synchronize on this, so calls arriving on
 * different binder threads run one at a time. onTransact unmarshals calls into these methods, and
 * release frees the codec and the memory.
 */
package com.bellario.cid.sdk.video;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.system.ErrnoException;
import android.view.Surface;

import com.bellario.cid.sdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * The media service's side of a Decoder: a MediaCodec of one video type decoding the frames that
 * the client writes into the shared input memory onto the client's surface, and telling the
 * client's callback of each decoded frame.
 */
public class HardwareDecoder extends Binder implements Decoder {
    /** Room for one compressed frame. */
    private static final int INPUT_SIZE = 2 * 1024 * 1024;

    private final String mimeType;
    private MediaCodec codec;
    private SharedMemory sharedMemory;
    private ByteBuffer sharedBuffer;
    private File inputFile;
    private RandomAccessFile input;
    private IBinder callback;

    public HardwareDecoder(String mimeType) {
        this.mimeType = mimeType;
        // attachInterface makes queryLocalInterface return this object, so in-process callers of
        // DecoderProxy.asInterface get it directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized boolean configure(Bundle parameters) {
        // A missing width or height key reads as 0 from getInt.
        Surface surface = parameters.getParcelable("com.0xcc0xcd.surface");
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, parameters.getInt("com.0xcc0xcd.width"),
                parameters.getInt("com.0xcc0xcd.height"));
        try {
            // Configuring again releases the previous codec before a new one is created.
            if (codec != null) {
                codec.release();
                codec = null;
            }
            codec = MediaCodec.createDecoderByType(mimeType);
            codec.configure(format, surface, null, 0);
            codec.start();
            // ON_STATUS 1 is sent only after start succeeds.
            status(true);
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.log("HardwareDecoder--configure failed: " + e);
            // The codec may already exist when configure or start fails, so it is released before
            // the field is cleared.
            if (codec != null) {
                codec.release();
            }
            codec = null;
            return false;
        }
    }

    @Override
    public synchronized void setCallback(VideoDecoderCallbackStub callback) {
        this.callback = callback;
    }

    @Override
    public synchronized boolean queueFrame(int offset, int size, long timestamp) {
        if (codec == null) {
            return false;
        }
        try {
            // A new array of exactly size bytes is allocated for every frame.
            byte[] frame = new byte[size];
            // sharedBuffer exists only after getSharedMemory, and input only after
            // getFileDescriptor. With neither set, the read throws, which ends in the catch and an
            // ON_ERROR.
            if (sharedBuffer != null) {
                // If fewer than size bytes remain after offset, get throws
                // BufferUnderflowException, which is caught and reported as ON_ERROR.
                sharedBuffer.position(offset);
                sharedBuffer.get(frame);
            } else {
                input.seek(offset);
                input.readFully(frame);
            }
            // The call waits up to 100 ms (the timeout is in microseconds) for a free input
            // buffer. If none frees up, the frame is dropped with false and no error event.
            int in = codec.dequeueInputBuffer(100000);
            if (in < 0) {
                return false;
            }
            // A frame larger than the codec's input buffer makes put throw, which is caught and
            // reported as ON_ERROR.
            codec.getInputBuffer(in).put(frame);
            codec.queueInputBuffer(in, 0, size, timestamp, 0);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The first dequeue waits 10 ms and later ones do not wait, so the loop drains
            // whatever is ready. Other negative codes, such as a format change, are skipped and
            // the loop goes on.
            for (int out = codec.dequeueOutputBuffer(info, 10000); out != MediaCodec.INFO_TRY_AGAIN_LATER;
                 out = codec.dequeueOutputBuffer(info, 0)) {
                if (out >= 0) {
                    // true renders the buffer to the surface given in configure before releasing
                    // it.
                    codec.releaseOutputBuffer(out, true);
                    event(VideoDecoderCallbackStub.ON_FRAME, info.presentationTimeUs);
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure is reported with the value -1, and the caller receives false.
            event(VideoDecoderCallbackStub.ON_ERROR, -1);
            return false;
        }
    }

    @Override
    public synchronized void release() {
        // ON_STATUS 0 is sent only if a codec existed, so repeated release calls report nothing
        // more.
        if (codec != null) {
            codec.release();
            codec = null;
            status(false);
        }
        if (sharedMemory != null) {
            // The mapping is removed before the memory is closed.
            SharedMemory.unmap(sharedBuffer);
            sharedMemory.close();
            sharedMemory = null;
            sharedBuffer = null;
        }
        if (input != null) {
            try {
                // A failed close is ignored, and the temporary file is still deleted.
                input.close();
            } catch (IOException ignored) {
            }
            inputFile.delete();
            input = null;
        }
    }

    @Override
    public synchronized SharedMemory getSharedMemory() throws RemoteException {
        if (sharedMemory == null) {
            try {
                // The memory is created once, 2 MiB in size, and the same object is returned on
                // later calls. This process maps it only for reading.
                sharedMemory = SharedMemory.create("decoder-input", INPUT_SIZE);
                sharedBuffer = sharedMemory.mapReadOnly();
            } catch (ErrnoException e) {
                // The errno failure reaches the client as a RemoteException.
                throw new RemoteException(e.getMessage());
            }
        }
        return sharedMemory;
    }

    /** Before API 27 the input memory is a file shared by its descriptor. */
    @Override
    public synchronized ParcelFileDescriptor getFileDescriptor() throws RemoteException {
        try {
            if (input == null) {
                // The file is created and sized once. Each call still opens a new read-write
                // descriptor on that same file.
                inputFile = File.createTempFile("decoder-input", null);
                input = new RandomAccessFile(inputFile, "rw");
                input.setLength(INPUT_SIZE);
            }
            return ParcelFileDescriptor.open(inputFile, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public int getFileSize() {
        return INPUT_SIZE;
    }

    private void status(boolean started) {
        event(VideoDecoderCallbackStub.ON_STATUS, started ? 1 : 0);
    }

    /**
     * A callback that fails is dropped, so later events are not sent to it.
     */
    private void event(int code, long value) {
        if (callback != null) {
            try {
                VideoDecoderCallbackStub.send(callback, code, value);
            } catch (RemoteException e) {
                callback = null;
            }
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside the decoder's range go to Binder's default handling.
        if (code < CONFIGURE || code > GET_FILE_SIZE) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface throws if the caller wrote a different interface token.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case CONFIGURE: {
                boolean ok = configure(data.readBundle(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeInt(ok ? 1 : 0);
                break;
            }
            case SET_CALLBACK:
                // The raw binder is stored directly rather than through setCallback. The
                // synchronized block keeps this write ordered with events sent from other calls.
                synchronized (this) {
                    callback = data.readStrongBinder();
                }
                reply.writeNoException();
                break;
            case QUEUE_FRAME: {
                // Java evaluates arguments left to right, so the reads follow the proxy's write
                // order: offset, size, timestamp.
                boolean ok = queueFrame(data.readInt(), data.readInt(), data.readLong());
                reply.writeNoException();
                reply.writeInt(ok ? 1 : 0);
                break;
            }
            case RELEASE:
                release();
                reply.writeNoException();
                break;
            case GET_SHARED_MEMORY: {
                // Below API 27 a null is written, and the client uses the file descriptor instead.
                SharedMemory memory = Build.VERSION.SDK_INT >= 27 ? getSharedMemory() : null;
                reply.writeNoException();
                reply.writeParcelable(memory, 0);
                break;
            }
            case GET_FILE_DESCRIPTOR: {
                ParcelFileDescriptor descriptor = getFileDescriptor();
                reply.writeNoException();
                // PARCELABLE_WRITE_RETURN_VALUE makes the ParcelFileDescriptor close itself once
                // written, so the descriptor opened for this reply is not kept here.
                reply.writeParcelable(descriptor, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;
            }
            // The range check above leaves only GET_FILE_SIZE for this branch.
            default:
                reply.writeNoException();
                reply.writeInt(getFileSize());
        }
        return true;
    }
}
