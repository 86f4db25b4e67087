/*
 * Mutable pair of int bounds; NinePatchUtils fills start as an inclusive and end as an exclusive
 * pixel index.
 */
package com.garvobex.utils;

public class Range {
    public int start;
    public int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Range(){
    }

    @Override
    public String toString() {
        return "Range{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
