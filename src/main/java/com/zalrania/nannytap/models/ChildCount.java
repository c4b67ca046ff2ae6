package com.zalrania.nannytap.models;

/**
 * Holds one entry of the child-count spinners; every field is a String.
 */
public class ChildCount {
    String count;
    String id;

    public ChildCount(String id, String count) {
        this.id = id;
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
