package app.protocol.frame;

import app.core.transport.protocol.io.FrameWriter;

/**
 * <p>
 * The SDU interface
 * </p>
 */
public interface SduSerializable {
    /**
     * Get the SDU size
     *
     * @return The size of SDU.
     */
    int getSduSize();

    /**
     * Write SDU to buffer.
     *
     * @param buffer The buffer to write.
     */
    void serialize(FrameWriter buffer);
}
