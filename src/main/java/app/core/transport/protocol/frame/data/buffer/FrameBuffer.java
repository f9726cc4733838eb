package app.core.transport.protocol.frame.data.buffer;

import java.util.Arrays;

/**
 * Received bytes not yet taken as frames, oldest first, up to a fixed capacity.
 */
public class FrameBuffer {
    private final byte[] mData;
    private int mSize;

    public FrameBuffer(int capacity) {
        mData = new byte[capacity];
    }

    /**
     * @return The byte at index as 0..255, or -1 past the held bytes.
     */
    public int get(int index) {
        // Masked to 0..255, so -1 can only mean past the held bytes.
        return index < mSize ? mData[index] & 0xff : -1;
    }

    public int size() {
        return mSize;
    }

    /**
     * Add received bytes; when they don't fit, the oldest bytes are dropped to make room.
     */
    public void append(byte[] data, int offset, int length) {
        // Only the last capacity bytes of an oversized input can be kept. For example, capacity 8
        // and length 10 skips the first 2 bytes.
        if (length > mData.length) {
            offset += length - mData.length;
            length = mData.length;
        }
        // Making room drops the oldest held bytes, even when they are the start of a frame not yet
        // complete.
        if (mSize + length > mData.length) {
            consume(mSize + length - mData.length);
        }
        System.arraycopy(data, offset, mData, mSize, length);
        mSize += length;
    }

    /**
     * Drop the first count bytes.
     */
    public void consume(int count) {
        // Clamped, so consuming more than is held just empties the buffer.
        count = Math.min(count, mSize);
        System.arraycopy(mData, count, mData, 0, mSize - count);
        mSize -= count;
    }

    public byte[] copy(int start, int length) {
        return Arrays.copyOfRange(mData, start, start + length);
    }

    public void clear() {
        mSize = 0;
    }
}
