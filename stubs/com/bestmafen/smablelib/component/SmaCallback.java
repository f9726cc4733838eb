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

/** What the watch tells the app. In the stand-in these come from a run through {@link SmaWatch}. */
public interface SmaCallback {
    void onDeviceConnected(BluetoothDevice device);

    void onLogin(boolean ok);

    void onReadBattery(int battery);

    void onReadVersion(String version, String mac);

    void onDisturb(boolean isDisturbNow);

    void onReadGoal(int goal);

    void onReadAlarm(List<SmaAlarm> alarms);

    void onReadSedentariness(SmaSedentarinessSettings settings);

    void onOTA(boolean ok);

    void onReadWatchFaces(int index, long[] ids);

    void onTransferBuffer(boolean ok, int total, int completed);

    void onDataChange(int status);

    void onReadSportData(List<SmaSport> list);

    void onReadSleepData(List<SmaSleep> list);

    void onReadHeartRateData(List<SmaHeartRate> list);

    void onReadBloodPressure(List<SmaBloodPressure> list);

    void onReadCycling(List<SmaCycling> list);

    void onReadExercise(List<SmaExercise> list);

    void onReadTracker(List<SmaTracker> list);

    void onReadDataFinished(boolean ok);

    void onTakePhoto();
}
