package app.protocol.frame;

import app.buffer.InputBuffer;

/**
 * <p>
 * The SDU interface
 * </p>
 */
public interface Sdu {
    /**
     * Read SDU from buffer.
     *
     * @param buffer The buffer to read.
     */
    void deserialize(InputBuffer buffer);
}
