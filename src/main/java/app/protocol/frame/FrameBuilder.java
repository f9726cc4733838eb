package app.protocol.frame;

import app.core.transport.protocol.io.FrameWriter;

/**
 * <p>
 * The Frame Builder is used to build the frame format for {@link FrameChannel}
 * </p>
 */
public interface FrameBuilder {
    /**
     * Build the frame buffer for sending.
     *
     * @param buffer The output frame buffer
     * @param type The frame type
     * @param sdu The SDU needs to send
     */
    void buildFrame(FrameWriter buffer, int type, SduSerializable sdu);

    /**
     * Calculate the frame size.
     *
     * @param type The frame type
     * @param sdu The SDU needs to send
     * @return The frame size
     */
    int calcFrameSize(int type, SduSerializable sdu);

}
