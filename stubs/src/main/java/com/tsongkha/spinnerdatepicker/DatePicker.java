// Stands in for spinner-date-picker's DatePicker (com.tsongkha): day, month and year spinners.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Three wheels: day, month (named, 0 for January) and year. The day wheel ends at the length of
 * the chosen month.
 */
public class DatePicker extends LinearLayout {
    private final NumberPicker day;
    private final NumberPicker month;
    private final NumberPicker year;

    public DatePicker(Context context) {
        super(context);
        day = addWheel(1, 31);
        month = addWheel(0, 11);
        month.setDisplayedValues(DateFormatSymbols.getInstance().getShortMonths());
        year = addWheel(1900, 2100);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        month.setOnValueChangedListener(fitDays);
        year.setOnValueChangedListener(fitDays);
    }

    private NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void fitDays() {
        day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue(), 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * A day past the month's end becomes its last day.
     */
    public void init(int year, int monthOfYear, int dayOfMonth) {
        this.year.setValue(year);
        month.setValue(monthOfYear);
        fitDays();
        day.setValue(Math.min(dayOfMonth, day.getMaxValue()));
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue();
    }

    public int getDayOfMonth() {
        return day.getValue();
    }
}
