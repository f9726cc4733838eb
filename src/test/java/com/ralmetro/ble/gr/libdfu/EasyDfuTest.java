package com.ralmetro.ble.gr.libdfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralmetro.ble.gr.libdfu.dfu.cmd.Cmd;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EasyDfuTest implements EasyDfu.DfuEvent {
    private final BootloaderStandIn bootloader = new BootloaderStandIn();
    private final EasyDfu dfu = new EasyDfu(bootloader, Runnable::run);
    private final List<Integer> progress = new ArrayList<>();
    private final CompletableFuture<String> end = new CompletableFuture<>();
    private final byte[] image = new byte[2500];

    private String update() throws Exception {
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        bootloader.dfu = dfu;
        dfu.setListener(this);
        dfu.startDfuInABMode(new ByteArrayInputStream(image), new ByteArrayInputStream(image));
        return end.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void updateProgramsEveryPieceInOrder() throws Exception {
        assertEquals("complete", update());
        // 32 KiB banks, 1 KiB pieces
        assertEquals(Arrays.asList(0, 1024, 2048, 32768, 33792, 34816), bootloader.programmed);
        assertArrayEquals(image, Arrays.copyOfRange(bootloader.flash, 0, 2500));
        assertArrayEquals(image, Arrays.copyOfRange(bootloader.flash, 32768, 32768 + 2500));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.size() > 3);
    }

    @Test
    public void refusedCommandEndsWithError() throws Exception {
        bootloader.refuse = Cmd.EraseFlash.CODE;
        assertEquals("error EraseFlash refused: 1", update());
        assertTrue(bootloader.programmed.isEmpty());
    }

    @Override
    public void onDfuStart() {
    }

    @Override
    public void onDfuProgress(int percent) {
        progress.add(percent);
    }

    @Override
    public void onDfuComplete() {
        end.complete("complete");
    }

    @Override
    public void onDfuError(String status, Error error) {
        end.complete("error " + status);
    }

    @Override
    public void onDfuErrorFirmwareOverlay() {
    }
}
