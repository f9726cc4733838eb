/*
 * Holds systolic and diastolic average, maximum and minimum values for one period, labelled by a
 * year and by a range string that starts empty rather than null.
 */
package com.valrevia.sma_new.entity;

public class BloodPressure {

    public int year;
    public String range = "";
    public int syAvg;
    public int syMax;
    public int syMin;
    public int diaAvg;
    public int diaMax;
    public int diaMin;

    @Override
    public String toString() {
        return "HeartRate{" +
                "year=" + year +
                ", range='" + range + '\'' +
                ", syAvg=" + syAvg +
                ", syMax=" + syMax +
                ", syMin=" + syMin +
                ", diaAvg=" + diaAvg +
                ", diaMax=" + diaMax +
                ", diaMin=" + diaMin +
                '}';
    }
}
