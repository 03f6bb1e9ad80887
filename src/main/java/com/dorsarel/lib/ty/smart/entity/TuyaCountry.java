package com.dorsarel.lib.ty.smart.entity;

/**
 * One entry of the bundled country list asset: name (n), calling code (c), abbreviation (a) and
 * the lower-case spelling used by the search (p).
 */
public class TuyaCountry {
    private String n;
    private String c;
    private String a;
    private String p;

    public String getN() { return n; }
    public String getC() { return c; }
    public String getA() { return a; }
    public String getP() { return p; }
}
