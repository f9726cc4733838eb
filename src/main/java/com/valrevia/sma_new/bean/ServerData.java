/*
 * Groups the data sets that travel together: lists of sport, alarm, tracker, sleep, exercise,
 * heart-rate, cycling and blood-pressure records, plus one sedentary setting object and one
 * heart-rate setting object. Nothing is initialised, so any part that was never set reads as null.
 * Getters return the stored list itself, so changes made by a caller show up here.
 */
package com.valrevia.sma_new.bean;

import java.util.List;

public class ServerData {
    /**
     * Field names are snake_case, and each list's element type sets which record class its entries
     * must be.
     */
    private List<SportData> sport_list;
    /**
     * The two settings fields hold a single object each, not a list.
     */
    private SedentarySet sedentary_set;
    private List<AlarmData> alarm_list;
    private List<TrackerData> tracker_list;
    private HeartRateSet heart_rate_set;
    private List<SleepData> sleep_list;
    private List<ExerciseData> exercise_list;
    private List<HeartRateData> heart_rate_list;
    private List<CyclingData> cycling_list;
    private List<BloodPressureData> blood_pressure_list;

    public List<SportData> getSport_list() {
        return sport_list;
    }

    /**
     * Stores the given reference as is, with no copy and no null check; the other setters behave
     * the same way.
     */
    public void setSport_list(List<SportData> sport_list) {
        this.sport_list = sport_list;
    }

    public List<SleepData> getSleep_list() {
        return sleep_list;
    }

    public void setSleep_list(List<SleepData> sleep_list) {
        this.sleep_list = sleep_list;
    }

    public List<HeartRateData> getHeart_rate_list() {
        return heart_rate_list;
    }

    public void setHeart_rate_list(List<HeartRateData> heart_rate_list) {
        this.heart_rate_list = heart_rate_list;
    }

    public List<BloodPressureData> getBlood_pressure_list() {
        return blood_pressure_list;
    }

    public void setBlood_pressure_list(List<BloodPressureData> blood_pressure_list) {
        this.blood_pressure_list = blood_pressure_list;
    }

    public List<CyclingData> getCycling_list() {
        return cycling_list;
    }

    /**
     * The entries are CyclingData records.
     */
    public void setCycling_list(List<CyclingData> cycling_list) {
        this.cycling_list = cycling_list;
    }

    public List<AlarmData> getAlarm_list() {
        return alarm_list;
    }

    public void setAlarm_list(List<AlarmData> alarm_list) {
        this.alarm_list = alarm_list;
    }

    public List<TrackerData> getTracker_list() {
        return tracker_list;
    }

    public void setTracker_list(List<TrackerData> tracker_list) {
        this.tracker_list = tracker_list;
    }

    public List<ExerciseData> getExercise_list() {
        return exercise_list;
    }

    /**
     * Unlike the other lists, this one keeps its field declared between sleep_list and
     * heart_rate_list, while its accessors appear later.
     */
    public void setExercise_list(List<ExerciseData> exercise_list) {
        this.exercise_list = exercise_list;
    }

    public SedentarySet getSedentary_set() {
        return sedentary_set;
    }

    public void setSedentary_set(SedentarySet sedentary_set) {
        this.sedentary_set = sedentary_set;
    }

    public HeartRateSet getHeart_rate_set() {
        return heart_rate_set;
    }

    public void setHeart_rate_set(HeartRateSet heart_rate_set) {
        this.heart_rate_set = heart_rate_set;
    }

}
