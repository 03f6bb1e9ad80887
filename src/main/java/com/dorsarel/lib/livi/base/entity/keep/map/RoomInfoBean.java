/*
 * One room of a map: its id, two name strings, and fan and spray values, read through getters
 * only.
 */
package com.dorsarel.lib.livi.base.entity.keep.map;

/** One room of a map push ("roomInfo"). */
public class RoomInfoBean {
    private int id;
    private String name;
    private String diyname;
    private int fan;
    private int spray;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getDiyname() { return diyname; }
    public int getFan() { return fan; }
    public int getSpray() { return spray; }
}
