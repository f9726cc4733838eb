package app.protocol.frame;

import app.core.transport.protocol.io.FrameReader;

/**
 * <p>
 * The SDU parser is used to parse SDU by type for {@link FrameChannel}
 * </p>
 */
public interface SduParser {
    /**
     * Parse the buffer and create SDU by its type.
     *
     * @param type The SDU type
     * @param buffer The read buffer of input
     * @return The SDU instance, or <code>null</code> if failed.
     */
    Sdu parseSdu(int type, FrameReader buffer);
}
