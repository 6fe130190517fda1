/*
 * A month grid built entirely in code: one header row of weekday names plus six rows holding 42
 * day cells, all created once in the constructor and reused. The month field holds day 1 of the
 * shown month. The left and right methods shift it, and refresh rewrites every cell's text, tag
 * and colours. Each cell's tag holds its date as yyyyMMdd, or null for a blank cell. onClick reads
 * that tag to store the selection, redraw the highlight and notify the listener.
 */
package com.ralreno.business4haier.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.util.Util;

import java.util.Calendar;

/**
 * 日历：显示一个月的日期，可切换上月、下月；点击日期时通过OnItemClickListener返回所选日期（yyyyMMdd）。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** 当前显示月份的1日 */
    private final Calendar month = Calendar.getInstance();
    /**
     * Six rows of seven cover any month: a 31-day month starting on Saturday needs 6 + 31 = 37
     * cells.
     */
    private final TextView[] cells = new TextView[42];
    /**
     * Kept across month changes. The highlight appears only when the shown month contains this
     * exact date string.
     */
    private String selectedDate;
    private OnItemClickListener onItemClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Must be day 1 so that DAY_OF_WEEK in refresh gives the weekday the month starts on.
        // Adding whole months later keeps the day at 1.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int row = 0; row < 7; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(getResources().getColor(R.color.text_color_black));
                if (row == 0) {
                    cell.setText(WEEK[column]);
                } else {
                    // Row 0 is the header, so grid row r fills indices (r-1)*7 to (r-1)*7+6.
                    // Header cells get no click listener.
                    cells[(row - 1) * 7 + column] = cell;
                    cell.setOnClickListener(this);
                }
                // Width 0 with weight 1 splits each row into seven equal columns, each 32 dip
                // high.
                line.addView(cell, new LayoutParams(0, Util.dip2px(context, 32), 1));
            }
            addView(line);
        }
        // Fills the day cells for the current month, which stay empty until refresh runs.
        refresh();
    }

    public interface OnItemClickListener {
        void OnItemClick(String dateString);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 当前显示的年月，如"2026年3月"
     */
    public String getYearAndmonth() {
        return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
    }

    public void clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        refresh();
    }

    public void clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Blank cells carry a null tag, so taps on them do nothing.
        String date = (String) v.getTag();
        if (date == null) {
            return;
        }
        selectedDate = date;
        // Redraws the whole grid so the previous highlight is cleared before the new one is shown.
        refresh();
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(date);
        }
    }

    private void refresh() {
        // Calendar.SUNDAY is 1, so offset is 0 for a month starting on Sunday and 6 for one
        // starting on Saturday, matching the Sunday-first header.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        String yearMonth = Util.getCurrentDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        for (int i = 0; i < cells.length; i++) {
            // Example: a month starting on Wednesday has offset 3, so cells 0 to 2 are blank and
            // cell 3 shows day 1. Cells past the last day are blank too.
            int day = i - offset + 1;
            String date = day >= 1 && day <= days ? yearMonth + String.format("%02d", day) : null;
            boolean selected = date != null && date.equals(selectedDate);
            cells[i].setTag(date);
            cells[i].setText(date == null ? "" : String.valueOf(day));
            cells[i].setBackgroundColor(selected ? getResources().getColor(R.color.detailbill_text_select) : Color.TRANSPARENT);
            cells[i].setTextColor(getResources().getColor(selected ? R.color.text_color_wight : R.color.text_color_black));
        }
    }
}
