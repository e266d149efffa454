package com.info.sim.dto;

import android.graphics.Bitmap;

/**
 * A contact on the SIM: the header is the name, the value the number
 */
public class SimContact extends SimInfo implements Comparable<SimContact> {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Orders by name with String.compareTo, so case-sensitive; a null name on either side throws.
     */
    @Override
    public int compareTo(SimContact other) {
        return getHeader().compareTo(other.getHeader());
    }
}
