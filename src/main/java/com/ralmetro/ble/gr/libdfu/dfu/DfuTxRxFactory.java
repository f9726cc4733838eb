/*
 * Bundles this package's detector, parser and builder into one FrameProcessor, passing 2560 and
 * null as the other arguments.
 */
package com.ralmetro.ble.gr.libdfu.dfu;

import app.core.transport.protocol.frame.FrameProcessor;

public class DfuTxRxFactory {
    public FrameProcessor create() {
        return new FrameProcessor(16 * 160, new DfuCmdDetector(), new DfuCmdParser(), new DfuCmdBuilder(), null);
    }
}
