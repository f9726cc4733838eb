// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** Current weather sent to the watch. */
public class SmaWeatherRealTime {
    public SmaTime time;
    public int temperature;
    public int weatherCode;
    public int precipitation;
    public int visibility;
    public int windSpeed;
    public int humidity;
}
