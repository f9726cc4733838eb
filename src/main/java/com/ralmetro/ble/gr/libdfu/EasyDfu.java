package com.ralmetro.ble.gr.libdfu;

import app.core.transport.protocol.frame.FrameProcessor;
import app.event.IEventListener;
import app.protocol.frame.Sdu;
import app.protocol.frame.SduSerializable;
import app.task.sequence.AbstractTask;
import app.task.sequence.SequentialTask;
import app.task.sequence.TaskError;
import app.task.sequence.TaskResult;
import com.ralmetro.ble.gr.libdfu.dfu.DfuTxRxFactory;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.Cmd;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XEmpty;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XEmptyResponse;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XEraseFlash;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XGetFlashInfo;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XGetFlashInfoResponse;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XProgramFlash;
import com.ralmetro.ble.libcomx.ILogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Runs a firmware update over the DFU commands. The link is given as frames: built command frames
 * go to the frame output, and the bytes the device answers with are handed to {@link #feed}.
 * <p>
 * A/B mode: the internal flash the device reports is split into two banks of half its size
 * (whole pages), bank A from address 0 and bank B after it; image A goes to bank A and image B
 * to bank B, so the device always keeps one complete image. Each bank's pages are erased, then
 * the image is programmed in pieces, and ProgramEnd closes the update.
 */
public class EasyDfu {
    public interface DfuEvent {
        void onDfuStart();

        void onDfuProgress(int percent);

        void onDfuComplete();

        void onDfuError(String status, Error error);

        /**
         * An image is larger than its bank, so it would overlay the other one.
         */
        void onDfuErrorFirmwareOverlay();
    }

    /**
     * The erase unit. The bank size is rounded down to whole pages of this size.
     */
    static final int PAGE_SIZE = 4096;
    /** Image bytes per ProgramFlash command. */
    static final int PIECE_SIZE = 1024;
    /** The status of a response that accepts its command; any other refuses it. */
    static final int STATUS_OK = 0;
    static final int RESPONSE_TIMEOUT_MS = 10000;
    /** Result code of the sequence when an image doesn't fit its bank. */
    private static final int CODE_OVERLAY = -4;

    private final FrameProcessor mProcessor = new DfuTxRxFactory().create();
    private final Executor mCallbackExecutor;
    /**
     * Volatile fields are touched from the link thread, the task thread and the caller's thread.
     */
    private volatile DfuEvent mListener;
    private ILogger mLogger;
    private volatile SequentialTask mSequence;
    private volatile CmdTask mPending;
    /**
     * Set by GetInfo before any erase or program task runs. Their requests are built only when
     * each task runs, so they see this value.
     */
    private int mBankSize;
    private int mProgress;

    /**
     * @param frameOut Gets each command frame to send to the device.
     * @param callbackExecutor Runs the {@link DfuEvent} calls.
     */
    public EasyDfu(IEventListener<byte[]> frameOut, Executor callbackExecutor) {
        mProcessor.setOutput(frameOut);
        // Every parsed response goes to onResponse, which hands it to the command waiting for it.
        mProcessor.sduQueue().register(this::onResponse);
        mCallbackExecutor = callbackExecutor;
    }

    public void setListener(DfuEvent listener) {
        mListener = listener;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    /**
     * Bytes received from the device.
     */
    public void feed(byte[] data) {
        mProcessor.feed(data, 0, data.length);
    }

    /**
     * Start the update with image A for bank A and image B for bank B; both streams are read and
     * closed here.
     */
    public void startDfuInABMode(InputStream imageA, InputStream imageB) {
        byte[] a;
        byte[] b;
        try {
            // Whole images are read first so their sizes can be checked against the bank once
            // GetInfo answers.
            a = readAll(imageA);
            b = readAll(imageB);
        } catch (IOException e) {
            callback(l -> l.onDfuError("Read firmware", new Error(e.getMessage(), e)));
            return;
        }
        SequentialTask sequence = new SequentialTask().enableCache();
        sequence.addSubTask(new CmdTask("GetInfo", Cmd.GetInfo.CODE, () -> new XGetFlashInfo().setFlashType(false)) {
            @Override
            void onAccepted(Sdu response) {
                // Half the flash, rounded down to whole pages. For example, 1,000,000 bytes gives
                // 500,000 / 4096 = 122 pages = 499,712 bytes.
                mBankSize = ((XGetFlashInfoResponse) response).size / 2 / PAGE_SIZE * PAGE_SIZE;
                if (a.length > mBankSize || b.length > mBankSize) {
                    // Ends GetInfo before any erase. Code -4 lets onFinished report
                    // onDfuErrorFirmwareOverlay.
                    finished(CODE_OVERLAY, new TaskError(this, "Firmware larger than its bank: " + mBankSize, null));
                } else {
                    finishedWithDone();
                }
            }
        });
        // Bank A starts at address 0 and bank B at mBankSize.
        addBank(sequence, a, 0);
        addBank(sequence, b, 1);
        sequence.addSubTask(new CmdTask("ProgramEnd", Cmd.ProgramEnd.CODE, XEmpty::new));
        sequence.setLogger(mLogger);
        sequence.evtProgress().register((sender, type, percent) -> {
            // Only increases are reported, so the percentage shown never goes back.
            if (percent > mProgress) {
                mProgress = percent;
                callback(l -> l.onDfuProgress(percent));
            }
        });
        sequence.evtFinished().register((sender, type, result) -> onFinished(sequence, result));
        // Reset so a second update reports progress from 0 again.
        mProgress = 0;
        // Set before start, so onFinished recognises this sequence even if it ends at once.
        mSequence = sequence;
        callback(DfuEvent::onDfuStart);
        sequence.start(null, null);
    }

    /**
     * Stop a running update (the link is gone); it ends with {@link DfuEvent#onDfuError} at once.
     */
    public void abort() {
        SequentialTask sequence = mSequence;
        if (sequence != null && sequence.isStarted()) {
            mSequence = null;
            sequence.abort();
            callback(l -> l.onDfuError("Aborted", new Error("Update aborted")));
        }
    }

    private void addBank(SequentialTask sequence, byte[] image, int bank) {
        // One erase per started page. For example, a 9000-byte image erases 3 pages.
        for (int page = 0; page * PAGE_SIZE < image.length; page++) {
            int index = page;
            sequence.addSubTask(new CmdTask("EraseFlash", Cmd.EraseFlash.CODE, () -> {
                XEraseFlash erase = new XEraseFlash();
                // A page number across the whole flash. Bank B's pages start at mBankSize /
                // PAGE_SIZE, a whole number because mBankSize is page-rounded.
                erase.page = (bank * mBankSize) / PAGE_SIZE + index;
                return erase;
            }));
        }
        // Pieces of 1024 bytes with a shorter last one. For example, 9000 bytes gives 8 full
        // pieces and one of 808.
        for (int pos = 0; pos < image.length; pos += PIECE_SIZE) {
            int offset = pos;
            sequence.addSubTask(new CmdTask("ProgramFlash", Cmd.ProgramFlash.CODE, () -> {
                XProgramFlash program = new XProgramFlash();
                program.setType(false, 0);
                // Computed when the task runs, after GetInfo has set mBankSize.
                program.address = bank * mBankSize + offset;
                program.setData(image, offset, Math.min(PIECE_SIZE, image.length - offset));
                return program;
            }));
        }
    }

    private void onFinished(SequentialTask sequence, TaskResult result) {
        // Ignores a sequence that abort has already dropped, since abort reports its own error.
        if (mSequence != sequence) {
            return;
        }
        mSequence = null;
        TaskError error = result.getError();
        if (result.getCode() == 0) {
            callback(l -> {
                l.onDfuProgress(100);
                l.onDfuComplete();
            });
        } else {
            // No error means the sequence was aborted, because code -2 is finished without one.
            String status = error != null ? error.getMessage() : "Aborted";
            callback(l -> {
                // An overlay is reported through both callbacks, this one first.
                if (result.getCode() == CODE_OVERLAY) {
                    l.onDfuErrorFirmwareOverlay();
                }
                l.onDfuError(status, new Error(status, error));
            });
        }
    }

    private void onResponse(Object sender, int cmd, Sdu sdu) {
        CmdTask task = mPending;
        // Only a response with the pending command's code counts; any other is dropped.
        if (task != null && task.code == cmd) {
            // Handled on the task thread, so it never overlaps the command's timeout.
            task.getExecutor().execute(() -> task.onResponse(sdu));
        }
    }

    private void callback(Callback callback) {
        mCallbackExecutor.execute(() -> {
            DfuEvent listener = mListener;
            if (listener != null) {
                callback.call(listener);
            }
        });
    }

    private interface Callback {
        void call(DfuEvent listener);
    }

    private interface Request {
        SduSerializable create();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed here, even when reading fails.
            in.close();
        }
    }

    /**
     * Sends one command and ends with its response: done when accepted, the response status as
     * the error code when refused.
     */
    private class CmdTask extends AbstractTask {
        final String name;
        final int code;
        final Request request;

        CmdTask(String name, int code, Request request) {
            this.name = name;
            this.code = code;
            this.request = request;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void doWork() {
            // Set before sending, so a response that arrives at once finds its task.
            mPending = this;
            if (!mProcessor.send(code, request.create())) {
                // send returns false only when the processor has no output.
                finishedWithError(name + ": no link");
                return;
            }
            // With no response within 10 s, the task ends with code -3.
            waitForCallback(RESPONSE_TIMEOUT_MS);
        }

        void onResponse(Sdu response) {
            // Drops a response that comes after a timeout or abort, or after another command
            // became pending.
            if (!isStarted() || mPending != this) {
                return;
            }
            mPending = null;
            // Only GetFlashInfo has its own response type; every other command is read as
            // XEmptyResponse.
            int status = response instanceof XGetFlashInfoResponse
                    ? ((XGetFlashInfoResponse) response).response : ((XEmptyResponse) response).response;
            if (status != STATUS_OK) {
                // The device's status becomes the task's result code.
                finished(status, new TaskError(this, name + " refused: " + status, null));
            } else {
                onAccepted(response);
            }
        }

        /**
         * GetInfo overrides this to check the image sizes before finishing.
         */
        void onAccepted(Sdu response) {
            finishedWithDone();
        }
    }
}
