// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** Sleep summary the app sends back to the watch: total, deep and light minutes. */
public class SmaSleepData {
    private int total;
    private int deep;
    private int light;

    public int getTotal() { return total; }

    public void setTotal(int total) { this.total = total; }

    public int getDeep() { return deep; }

    public void setDeep(int deep) { this.deep = deep; }

    public int getLight() { return light; }

    public void setLight(int light) { this.light = light; }
}
