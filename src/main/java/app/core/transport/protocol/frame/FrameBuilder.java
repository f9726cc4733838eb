package app.core.transport.protocol.frame;

/**
 * The transport's name of {@link app.protocol.frame.FrameBuilder}.
 */
public interface FrameBuilder extends app.protocol.frame.FrameBuilder {
}
