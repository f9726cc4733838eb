/*
 * Holds average total sleep minutes and average awake, deep and light values for one period,
 * labelled by a year and by a range string that starts empty.
 */
package com.valrevia.sma_new.entity;

public class Sleep {

    public int avgTotalMinutes;
    public int avgAwake;
    public int avgDeep;
    public int avgLight;
    public int year;
    public String range = "";

    @Override
    public String toString() {
        return "Sleep{" +
                "avgTotalMinutes=" + avgTotalMinutes +
                ", avgAwake=" + avgAwake +
                ", avgDeep=" + avgDeep +
                ", avgLight=" + avgLight +
                ", year=" + year +
                ", range='" + range + '\'' +
                '}';
    }
}
