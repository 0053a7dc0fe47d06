/*
 * Replacement for the jzxiang TimePickerDialog library (com.jzxiang.pickerview), which is not served here:
 * told the picked time when the sure button is pressed.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
