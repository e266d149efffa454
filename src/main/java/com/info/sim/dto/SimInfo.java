package com.info.sim.dto;

/**
 * One row of details: a header and its value
 */
public class SimInfo {
    /**
     * Both fields stay null until set; nothing here checks or trims them.
     */
    private String header;
    private String value;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
