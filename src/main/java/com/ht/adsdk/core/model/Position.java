/*
 * Where a patch ad is placed: vertical pos and horizontal align by AdPositions name, with margins
 * in config units (half dp).
 */
package com.ht.adsdk.core.model;

public class Position {
    public String pos;
    public String align;
    public Integer marginTop;
    public Integer marginLeft;

    public Position(String pos, String align, Integer marginTop, Integer marginLeft) {
        this.pos = pos;
        this.align = align;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
    }
}
