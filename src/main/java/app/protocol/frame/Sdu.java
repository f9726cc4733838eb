package app.protocol.frame;

import app.core.transport.protocol.io.FrameReader;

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
    void deserialize(FrameReader buffer);
}
