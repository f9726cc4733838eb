/*
 * Holds average steps and a minutes value for one period, labelled by a year and by a range string
 * that starts empty.
 */
package com.valrevia.sma_new.entity;

public class Sport {

    public int avgStep;
    public int year;
    public String range = "";
    public int minutes;

    @Override
    public String toString() {
        return "Sport{" +
                "avgStep=" + avgStep +
                ", year=" + year +
                ", range='" + range + '\'' +
                ", minutes=" + minutes +
                '}';
    }
}
