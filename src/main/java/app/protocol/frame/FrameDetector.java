package app.protocol.frame;

import app.core.transport.protocol.frame.data.buffer.FrameBuffer;

/**
 * <p>
 * The Frame Detector is used to detect the raw frames from input buffer for {@link FrameChannel}
 * </p>
 */
public interface FrameDetector {
    /**
     * Detect the frame data from buffer
     *
     * @param buffer The input buffer,
     * @param info The frame info.
     * @return <code>true</code> if detected a valid frame, <code>false</code> if more data is needed.
     */
    boolean detectFrame(FrameBuffer buffer, app.core.transport.protocol.frame.FrameDetector.FrameInfo info);

    /**
     * <p>
     * The frame information structure.
     * </p>
     */
    class FrameInfo {
        /**
         * All fields are written by detectFrame; they are meaningful only when it returns true.
         */
        public int start; //!< [OUT] The start index in buffer of this frame.
        /**
         * frameSize counts from start and covers the header and SDU, the amount to consume from
         * the buffer.
         */
        public int frameSize; //!< [OUT] The total frame size.
        public int headerSize; //!< [OUT] The frame header size.
        public int sduSize; //!< [OUT] The frame SDU size if any.
        public int dataSize; //!< [OUT] The frame data size.
    }
}
