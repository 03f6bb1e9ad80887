/*
 * Holds four int cleaning settings, some reachable under two names. getSuctionLevel and setFan use
 * the same field as getSuction and setSuction, and getSprayLevel reads spray.
 */
package app.bean;

/**
 * How a zone or the whole map is cleaned: suction level, spray level, passes and area.
 */
public class CleanMethod {
    private int suction, spray, times, area;

    public int getSuction() { return suction; }
    public int getSuctionLevel() { return suction; }
    public void setSuction(int suction) { this.suction = suction; }
    public void setFan(int fan) { this.suction = fan; }
    public int getSpray() { return spray; }
    public int getSprayLevel() { return spray; }
    public void setSpray(int spray) { this.spray = spray; }
    public int getTimes() { return times; }
    public void setTimes(int times) { this.times = times; }
    public int getArea() { return area; }
    public void setArea(int area) { this.area = area; }

    /**
     * Copies all four fields into a new instance. They are primitives, so later changes to either
     * object do not touch the other.
     */
    public CleanMethod copy() {
        CleanMethod method = new CleanMethod();
        method.suction = suction;
        method.spray = spray;
        method.times = times;
        method.area = area;
        return method;
    }
}
