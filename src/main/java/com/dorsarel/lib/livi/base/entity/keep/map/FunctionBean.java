package com.dorsarel.lib.livi.base.entity.keep.map;

/** The "function" key of a map push: map, path, mapList or anyone. */
public class FunctionBean {
    private String function;

    public String getFunction() { return function; }
}
