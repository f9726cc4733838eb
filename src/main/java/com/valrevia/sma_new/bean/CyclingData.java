/*
 * Holds one cycling record: a user id, start and end as numbers and as separate date strings, a
 * cal value and a rate, with a field-by-field toString for logging.
 */
package com.valrevia.sma_new.bean;

public class CyclingData {
    /**
     * Field names use snake_case, and the getters and setters keep the same spelling.
     */
    private int user_id;
    /**
     * start and end are stored separately from date_start and date_end, and nothing here keeps
     * each number and its date string in step.
     */
    private long start;     // 时间戳
    private String date_start;
    private long end;     // 时间戳
    private String date_end;
    private int cal;
    private int rate;

    /**
     * Prints every field, and null date strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "CyclingData{" +
                "user_id=" + user_id +
                ", start=" + start +
                ", date_start='" + date_start + '\'' +
                ", end=" + end +
                ", date_end='" + date_end + '\'' +
                ", cal=" + cal +
                ", rate=" + rate +
                '}';
    }

    public CyclingData() {
    }

    public CyclingData(int user_id, long start, String date_start, long end, String date_end, int cal, int rate) {
        this.user_id = user_id;
        this.start = start;
        this.date_start = date_start;
        this.end = end;
        this.date_end = date_end;
        this.cal = cal;
        this.rate = rate;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public int getCal() {
        return cal;
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
