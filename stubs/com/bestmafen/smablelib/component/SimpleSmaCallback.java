// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.component;

import android.bluetooth.BluetoothDevice;

import com.bestmafen.smablelib.entity.SmaAlarm;
import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.entity.SmaExercise;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSedentarinessSettings;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSport;
import com.bestmafen.smablelib.entity.SmaTracker;

import java.util.List;

/** A {@link SmaCallback} that ignores everything; the app overrides what it needs. */
public class SimpleSmaCallback implements SmaCallback {
    @Override public void onDeviceConnected(BluetoothDevice device) { }

    @Override public void onLogin(boolean ok) { }

    @Override public void onReadBattery(int battery) { }

    @Override public void onReadVersion(String version, String mac) { }

    @Override public void onDisturb(boolean isDisturbNow) { }

    @Override public void onReadGoal(int goal) { }

    @Override public void onReadAlarm(List<SmaAlarm> alarms) { }

    @Override public void onReadSedentariness(SmaSedentarinessSettings settings) { }

    @Override public void onOTA(boolean ok) { }

    @Override public void onReadWatchFaces(int index, long[] ids) { }

    @Override public void onTransferBuffer(boolean ok, int total, int completed) { }

    @Override public void onDataChange(int status) { }

    @Override public void onReadSportData(List<SmaSport> list) { }

    @Override public void onReadSleepData(List<SmaSleep> list) { }

    @Override public void onReadHeartRateData(List<SmaHeartRate> list) { }

    @Override public void onReadBloodPressure(List<SmaBloodPressure> list) { }

    @Override public void onReadCycling(List<SmaCycling> list) { }

    @Override public void onReadExercise(List<SmaExercise> list) { }

    @Override public void onReadTracker(List<SmaTracker> list) { }

    @Override public void onReadDataFinished(boolean ok) { }

    @Override public void onTakePhoto() { }
}
