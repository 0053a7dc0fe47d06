package com.zenrilio.app.util.fleet.calendar;

import java.util.Date;

/**
 * One day cell of CalendarPickerView.
 * getDate() is the start of that day (local time). The view keeps the cell's state here: whether
 * it belongs to the month shown, can be picked (inside the calendar's dates), is selected (and
 * where in a range), is today, or is unavailable in the listing's calendar.
 */
public class MonthCellDescriptor {

    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    private final Date date;
    private final int value;
    private final boolean isCurrentMonth;
    private final boolean isSelectable;
    private final boolean isToday;
    private boolean isUnavailable;
    private boolean isSelected;
    private RangeState rangeState = RangeState.NONE;

    MonthCellDescriptor(Date date, int value, boolean isCurrentMonth, boolean isSelectable, boolean isToday) {
        this.date = date;
        this.value = value;
        this.isCurrentMonth = isCurrentMonth;
        this.isSelectable = isSelectable;
        this.isToday = isToday;
    }

    public Date getDate() {
        return date;
    }

    int getValue() {
        return value;
    }

    boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    boolean isSelectable() {
        return isSelectable;
    }

    boolean isToday() {
        return isToday;
    }

    boolean isUnavailable() {
        return isUnavailable;
    }

    void setUnavailable(boolean unavailable) {
        isUnavailable = unavailable;
    }

    boolean isSelected() {
        return isSelected;
    }

    void setSelected(boolean selected) {
        isSelected = selected;
    }

    RangeState getRangeState() {
        return rangeState;
    }

    void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
    }

    @Override
    public String toString() {
        return "MonthCellDescriptor{date=" + date + ", selected=" + isSelected + ", rangeState=" + rangeState + "}";
    }
}
