// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** One day of forecast sent to the watch. */
public class SmaWeatherForecast {
    public int temH;
    public int temL;
    public int weatherCode;
    public int ultraviolet;
}
