// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** The wearer's profile sent to the watch. */
public class SmaUserInfo {
    public int gender;
    public int age;
    public float height;
    public float weight;
}
