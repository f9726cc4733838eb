/*
 * Holds maximum, minimum, average and resting heart rate for one period, labelled by a year and by
 * a range string that starts empty.
 */
package com.valrevia.sma_new.entity;

public class HeartRate {

    public int year;
    public String range = "";
    public int max;
    public int min;
    public int avg;
    public int resting;

    @Override
    public String toString() {
        return "HeartRate{" +
                "year=" + year +
                ", range='" + range + '\'' +
                ", syMax=" + max +
                ", syMin=" + min +
                ", syAvg=" + avg +
                '}';
    }
}
