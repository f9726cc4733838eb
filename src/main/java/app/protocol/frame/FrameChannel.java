package app.protocol.frame;

import app.event.Event;

/**
 * <p>
 * The Frame Channel is used to deal with the data framing, parsing and detecting things.
 * </p>
 * <p>
 * The FrameChannel will handle the SDU for the user, just like a pipe.
 * </p>
 * <p>
 * There are several important parts for a framing, the SDU is the content of a frame, then several cell will
 * combination together to be a frame with specified format, the format depends on the source source content and frame content.
 * </p>
 * <p>
 * In order to support the glue and slippage, each frame data should have a unique detect method, which means it has a special
 * pattern for detector to find the start/end or some other specific information.
 * </p>
 */
public interface FrameChannel {
    /**
     * Get SDU queue if the class support.
     *
     * @return Not <code>null</code> if support, <code>null</code> if not.
     */
    Event<Sdu> sduQueue();

    /**
     * Feed un-parsed data to {@link FrameChannel}, which encapsulate the protocol encoding.
     * The parsed SDUs instances will be stored in a internal queue, which can be got by {@link #sduQueue}
     *
     * @param buffer The un-parsed data
     * @param offset The offset in buffer
     * @param size The size of data in buffer.
     */
    void feed(byte[] buffer, int offset, int size);

    /**
     * Send single SDU via FrameChannel.
     *
     * @param type The type of SDU.
     * @param sdu The SDU needs to send.
     * @return <code>true</code> if succeeded.
     */
    boolean send(int type, SduSerializable sdu);

    /**
     * Check whether there is still pending data left.
     *
     * @return <code>true</code> there are some data still in internal framer.
     */
    boolean hasPendingData();

    /**
     * Reset SDU queue if the class support.
     */
    void reset();

}
