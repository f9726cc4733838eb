package app.protocol.frame;

import app.buffer.OutputBuffer;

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
    void serialize(OutputBuffer buffer);
}
