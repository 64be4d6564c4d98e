package com.mm.widgets.wheel;

/**
 * The whole numbers from min to max, as the rows of a WheelView.
 */
public class NumericWheelAdapter {

    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        // Inclusive at both ends: min 0 and max 59 give 60 rows.
        return max - min + 1;
    }

    public String getItem(int index) {
        // index counts from 0, so row 0 is min.
        return String.valueOf(min + index);
    }
}
