package app.core.transport.protocol.frame;

import app.core.transport.protocol.frame.data.buffer.FrameBuffer;
import app.core.transport.protocol.io.FrameReader;
import app.core.transport.protocol.io.FrameWriter;
import app.event.Event;
import app.event.IEventListener;
import app.protocol.frame.FrameChannel;
import app.protocol.frame.Sdu;
import app.protocol.frame.SduParser;
import app.protocol.frame.SduSerializable;

/**
 * The {@link FrameChannel} made of a detector, a parser and a builder: received bytes are fed in,
 * each complete frame found is parsed and its SDU passed to {@link #sduQueue()} with the command as
 * the event type; sent SDUs are built into frames and passed to the output with the same type.
 */
public class FrameProcessor implements FrameChannel {
    private final FrameBuffer mBuffer;
    private final FrameDetector mDetector;
    private final SduParser mParser;
    private final FrameBuilder mBuilder;
    private final Event<Sdu> mSduQueue = new Event<>();
    /**
     * One info object is reused for every detection. feed is synchronized, so two calls never
     * share it.
     */
    private final FrameDetector.FrameInfo mInfo = new FrameDetector.FrameInfo();
    private IEventListener<byte[]> mOutput;

    /**
     * @param bufferSize The capacity of the receive buffer.
     * @param output Where built frames go; may be set later with {@link #setOutput}.
     */
    public FrameProcessor(int bufferSize, FrameDetector detector, SduParser parser, FrameBuilder builder, IEventListener<byte[]> output) {
        mBuffer = new FrameBuffer(bufferSize);
        mDetector = detector;
        mParser = parser;
        mBuilder = builder;
        mOutput = output;
    }

    public void setOutput(IEventListener<byte[]> output) {
        mOutput = output;
    }

    @Override
    public Event<Sdu> sduQueue() {
        return mSduQueue;
    }

    @Override
    public synchronized void feed(byte[] buffer, int offset, int size) {
        mBuffer.append(buffer, offset, size);
        // Bytes before a frame found are dropped with it; a frame not yet complete stays.
        while (mDetector.detectFrame(mBuffer, mInfo)) {
            // The command is read first because the next detectFrame call overwrites mInfo.
            int cmd = mInfo.cmd;
            // The SDU is copied out before consume shifts the buffer, because dataStart is valid
            // only until then.
            FrameReader reader = new FrameReader(mBuffer.copy(mInfo.dataStart, mInfo.dataLength), 0, mInfo.dataLength);
            mBuffer.consume(mInfo.start + mInfo.frameSize);
            Sdu sdu = mParser.parseSdu(cmd, reader);
            // A null result is skipped, and the frame's bytes are already gone from the buffer
            // either way.
            if (sdu != null) {
                // Listeners run inside feed while this lock is still held.
                mSduQueue.onEvent(this, cmd, sdu);
            }
        }
    }

    @Override
    public boolean send(int type, SduSerializable sdu) {
        // Read once because send is not synchronized, and setOutput may swap the output during a
        // send.
        IEventListener<byte[]> output = mOutput;
        if (output == null) {
            return false;
        }
        // Sized by calcFrameSize; the writer grows if buildFrame writes more than that.
        FrameWriter writer = new FrameWriter(mBuilder.calcFrameSize(type, sdu));
        mBuilder.buildFrame(writer, type, sdu);
        output.onEvent(this, type, writer.toArray());
        return true;
    }

    @Override
    public synchronized boolean hasPendingData() {
        return mBuffer.size() > 0;
    }

    @Override
    public synchronized void reset() {
        mBuffer.clear();
    }
}
