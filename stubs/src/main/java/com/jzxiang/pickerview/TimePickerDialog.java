/*
 * Replacement for the jzxiang TimePickerDialog library (com.jzxiang.pickerview), which is not served here.
 * A bottom dialog with a title, a cancel and a sure button, and hour and minute wheels (NumberPickers)
 * starting at the given time. Sure hands the callback the start time's day at the picked hour and minute
 * (seconds zero) and closes; cancel just closes. The tag given to show() tells callers which picker it was.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String cancelString = "Cancel";
    private String sureString = "Sure";
    private String titleString = "";
    private String hourText = "";
    private String minuteText = "";
    private boolean cyclic = true;
    private long currentMillseconds;
    private int themeColor = Color.rgb(0xE6, 0x0E, 0x6D);
    private Type type = Type.HOURS_MINS;
    private int wheelItemTextNormalColor = Color.GRAY;
    private int wheelItemTextSelectorColor = Color.BLACK;
    private int wheelItemTextSize = 12;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = dp(12);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(requireContext());
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(themeColor);
        Button cancel = toolbarButton(cancelString);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(requireContext());
        title.setText(titleString);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Button sure = toolbarButton(sureString);
        sure.setOnClickListener(v -> sureClicked());
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(currentMillseconds);
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        hourPicker = wheel(0, 23, start.get(Calendar.HOUR_OF_DAY));
        minutePicker = wheel(0, 59, start.get(Calendar.MINUTE));
        wheels.addView(hourPicker);
        wheels.addView(unitLabel(hourText));
        wheels.addView(minutePicker);
        wheels.addView(unitLabel(minuteText));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void sureClicked() {
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(currentMillseconds);
        picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        picked.set(Calendar.MINUTE, minutePicker.getValue());
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        currentMillseconds = picked.getTimeInMillis();
        if (callBack != null) {
            callBack.onDateSet(this, currentMillseconds);
        }
        dismiss();
    }

    private Button toolbarButton(String text) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private TextView unitLabel(String text) {
        TextView label = new TextView(requireContext());
        label.setText(text);
        label.setTextColor(wheelItemTextNormalColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize);
        label.setPadding(dp(4), 0, dp(12), 0);
        return label;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        picker.setFormatter(v -> String.format(java.util.Locale.US, "%02d", v));
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Only from API 29 do the selector color and text size reach the NumberPicker, so on older
        // devices those builder settings do nothing here, while the library's own wheel views use
        // them on every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(wheelItemTextSelectorColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize + 6,
                    getResources().getDisplayMetrics()));
        }
        return picker;
    }

    private int dp(int value) {
        return Math.round(value * requireContext().getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            dialog.cancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            dialog.sureString = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.titleString = title;
            return this;
        }

        public Builder setHourText(String hourText) {
            dialog.hourText = hourText;
            return this;
        }

        public Builder setMinuteText(String minuteText) {
            dialog.minuteText = minuteText;
            return this;
        }

        /** Whether the wheels wrap around from their last value to their first. */
        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        /**
         * The type is only stored and never read: this stub always shows hour and minute wheels,
         * whereas in the library the type chooses which date and time wheels appear.
         */
        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        /** In sp. */
        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
