package app.core.transport.protocol.frame;

/**
 * The transport's name of {@link app.protocol.frame.FrameDetector}.
 */
public interface FrameDetector extends app.protocol.frame.FrameDetector {
    /**
     * The frame information with the fields of a frame that carries a command.
     */
    class FrameInfo extends app.protocol.frame.FrameDetector.FrameInfo {
        /**
         * Filled by detectFrame only when it returns true. dataStart indexes the receive buffer as
         * it was before that frame is consumed.
         */
        public int dataStart; //!< [OUT] The index in buffer of the SDU.
        public int dataLength; //!< [OUT] The SDU size.
        public int cmd; //!< [OUT] The command of the frame.
    }
}
