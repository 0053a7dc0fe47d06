/*
 * Replacement for the jzxiang TimePickerDialog library (com.jzxiang.pickerview), which is not served here:
 * which fields the picker shows. The app uses hours and minutes only.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    HOURS_MINS
}
