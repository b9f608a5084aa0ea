/*
 * Builds a year-month-day picker from three WheelView columns looked up by name through
 * ReflectResource, fills them with numeric adapters and keeps the day column's range matched to
 * the chosen year and month. The year and month wheels share one listener that rebuilds the day
 * adapter, so a later change to either re-clamps the day. getTime reads the three current items
 * back as a date string.
 */
package com.galroren.layout.widget.selecttimeutils;

import android.content.Context;
import android.view.View;

import com.raldanor.resloader.ReflectResource;

import java.util.Calendar;

/**
 * Date picker made of three wheels (year, month, day) found in the given view by the ids
 * galroren_year, galroren_month and galroren_day. Years run from 1900 to the current year; the
 * day wheel follows the chosen month's length. Set screenheight before initDateTimePicker: the
 * wheels' text is sized from it.
 */
public class WheelMain {

    private static final int START_YEAR = 1900;

    public int screenheight;

    private final View view;
    private final Context context;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    public WheelMain(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * @param month zero-based, as in Calendar
     */
    public void initDateTimePicker(int year, int month, int day) {
        wvYear = ReflectResource.getInstance(context).getWidgetView(view, "galroren_year");
        wvMonth = ReflectResource.getInstance(context).getWidgetView(view, "galroren_month");
        wvDay = ReflectResource.getInstance(context).getWidgetView(view, "galroren_day");

        // One thirtieth of screenheight, so 1920 gives 64 px text and, in WheelView, 128 px items;
        // a screenheight left at zero gives zero-sized text.
        int textSize = screenheight / 30;
        wvYear.setTextSize(textSize);
        wvMonth.setTextSize(textSize);
        wvDay.setTextSize(textSize);

        wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
        // The index is the offset from 1900, so 1999 is item 99; a year after the current one is
        // clamped by setCurrentItem to the last item.
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvMonth.setCurrentItem(month);
        // The day adapter must exist before the day index is set, otherwise setCurrentItem clamps
        // against no items and leaves the day at index 0.
        updateDays();
        wvDay.setCurrentItem(day - 1);

        OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Listeners are added only after the initial positions, so the calls above do not fire
        // updateDays; the day wheel needs none because its choice changes no range.
        wvYear.addChangingListener(dateChangedListener);
        wvMonth.addChangingListener(dateChangedListener);
    }

    /**
     * The chosen date as "year-month-day", month and day from 1 and not padded, e.g. "1999-9-9".
     */
    public String getTime() {
        return (wvYear.getCurrentItem() + START_YEAR) + "-" + (wvMonth.getCurrentItem() + 1) + "-" + (wvDay.getCurrentItem() + 1);
    }

    /**
     * Gives the day wheel the days of the chosen month (28 to 31); a day past the end becomes the
     * last day.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields so only year and zero-based month count; 2000 with month
        // index 1 gives a maximum of 29, 2001 gives 28.
        calendar.set(wvYear.getCurrentItem() + START_YEAR, wvMonth.getCurrentItem(), 1);
        wvDay.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Whole numbers from min to max as wheel items.
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int position) {
            return String.valueOf(min + position);
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(max).length();
        }
    }
}
