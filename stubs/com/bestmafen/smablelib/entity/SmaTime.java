// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** The moment an object is made (a weather report's time stamp). */
public class SmaTime {
    public long time = System.currentTimeMillis();
}
