/*
 * Builds a detail-bill query screen where the user picks a bill type (voice, message or data) and
 * then either one of six recent months or a single day from a calendar, and opens the list
 * activity for that type. The month panel and the day panel are each inflated once in onCreate,
 * and the query-method radio group swaps them in and out of one container. The month buttons sit
 * in two rows inside a custom RadioGroup, so selecting, colouring and finding the checked month
 * are all done by hand across both rows. The checked bill type's tag and the checked month's tag
 * go out as the intent extras "type" and "date". The day panel also adds "dayDate", which the
 * calendar click listener stores in a field.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.util.Util;
import com.ralreno.business4haier.view.CalendarView;
import com.ralreno.business4haier.view.RadioGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens to both the custom month RadioGroup and the platform RadioGroup, so the two
 * onCheckedChanged overloads are told apart by the group's class.
 */
public class DetailBillActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener {
    private View viewMonth;
    private View viewDay;
    private RadioGroup month_group;
    private android.widget.RadioGroup billtype_group;
    private String queryLayoyt;

    private Button detailbill_btn_submit, btn_day_query, btn_month_query, detailbill_btn_submit2;

    private CalendarView calendar;
    private ImageButton calendarLeft;
    private ImageButton calendarRight;
    private TextView calendarCenter;
    private LinearLayout ll_query_method_content;

    private android.widget.RadioGroup rg_detailbill_type;

    /**
     * Holds a 1-based month (1 to 12), set in initTitleBar from Date.getMonth() + 1; each month
     * button's offset is subtracted from it.
     */
    private int currentMonth = 0;
    private int year = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailbill);
        initView();
        initData();
        //月查询
        initQueryMethod();

        ll_query_method_content = (LinearLayout) findViewById(R.id.ll_query_method_content);

        // Inflated with no parent, so the month panel is not on screen until showMonthQuery adds
        // it to ll_query_method_content.
        viewMonth = View.inflate(this, R.layout.month_query, null);
        month_group = (RadioGroup) viewMonth.findViewById(R.id.month_group);

        billtype_group = (android.widget.RadioGroup) findViewById(R.id.billtype_group);

        rg_detailbill_type = (android.widget.RadioGroup) findViewById(R.id.rg_detailbill_type);
        // This listener must be registered before the next call checks a button. Checking the
        // first child, rb_month, then goes through onCheckedChanged, which adds the month panel to
        // the container.
        rg_detailbill_type.setOnCheckedChangeListener(this);
        //选中月
        selectQueryMethodTextColor(rg_detailbill_type, 0);

        detailbill_btn_submit = (Button) viewMonth.findViewById(R.id.detailbill_btn_submit);

        //日查询
        viewDay = View.inflate(this, R.layout.day_query, null);
        // Registered before the bill-type default is checked below, so that check also goes
        // through the listener and recolours the button.
        billtype_group.setOnCheckedChangeListener(this);

        detailbill_btn_submit2 = (Button) viewDay.findViewById(R.id.detailbill_btn_submit2);
        calendar = (CalendarView) viewDay.findViewById(R.id.calendar);
        // A tap on a calendar day stores its date string in dayDate. The day submit button depends
        // on that value.
        calendar.setOnItemClickListener(new calendarItemClickListener());
        calendarLeft = (ImageButton) viewDay.findViewById(R.id.calendarLeft);
        calendarRight = (ImageButton) viewDay.findViewById(R.id.calendarRight);
        calendarCenter = (TextView) viewDay.findViewById(R.id.calendarCenter);

        calendarLeft.setOnClickListener(this);
        calendarRight.setOnClickListener(this);

        month_group.setOnCheckedChangeListener(this);

        detailbill_btn_submit.setOnClickListener(this);
        detailbill_btn_submit2.setOnClickListener(this);

        // Fills the calendar header with the calendar's current year and month.
        refreshMonth();

        // The bill-type tags must be set before any submit, because onClick sends the checked
        // button's tag as "type".
        initTypeBar(billtype_group);

        // Labels and tags the six month buttons relative to today's month.
        initTitleBar(month_group);

        //选中语音
        ((RadioButton) billtype_group.getChildAt(0)).setChecked(true);

        //选中月
        TextView textView = (TextView) ((LinearLayout) month_group.getChildAt(0)).getChildAt(0);
        // Marks the current month (first row, first button) as the default. The manual colour
        // matches what selectTextColor would apply, and findCheckedView needs a checked button
        // here before the first submit.
        textView.setTextColor(getResources().getColor(R.color.detailbill_text_select));
        ((RadioButton) textView).setChecked(true);
        queryLayoyt = "month";
    }

    private void initData() {

    }

    private void initQueryMethod() {

    }

    //刷新日历
    private void refreshMonth() {
        String yearAndmonth = calendar.getYearAndmonth();
        calendarCenter.setText(yearAndmonth);
    }

    private void initView() {

    }

    /**
     * @param radioGroup 月份RadioGroup
     * @param checkedId  选中的ID
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the ids month0 to month5 to positions 0 to 5 for selectTextColor. Any other id
        // leaves the buttons unchanged.
        switch (checkedId) {
            case R.id.month0:
                selectTextColor(radioGroup, 0);
                break;
            case R.id.month1:
                selectTextColor(radioGroup, 1);
                break;
            case R.id.month2:
                selectTextColor(radioGroup, 2);
                break;
            case R.id.month3:
                selectTextColor(radioGroup, 3);
                break;
            case R.id.month4:
                selectTextColor(radioGroup, 4);
                break;
            case R.id.month5:
                selectTextColor(radioGroup, 5);
                break;
        }
    }

    /**
     * @param radioGroup   月份RadioGroup
     * @param position     要选中的位置
     */
    private void selectTextColor(RadioGroup radioGroup, int position) {
        // Positions 0 to 2 are in the first row and 3 to 5 in the second. The second loop runs i
        // from the first row's child count up to 5 and reads child i - 3, so the first row must
        // hold exactly three buttons. For example, position 4 checks the second row's child 1 and
        // unchecks all the others.
        LinearLayout linearLayoutFirst = (LinearLayout) radioGroup.getChildAt(0);
        LinearLayout linearLayoutLast = (LinearLayout) radioGroup.getChildAt(1);
        for (int i = 0; i < linearLayoutFirst.getChildCount(); i++) {
            RadioButton textView = (RadioButton) linearLayoutFirst.getChildAt(i);
            if (i != position) {
                textView.setTextColor(getResources().getColor(R.color.detailbill_text_normal));
                textView.setChecked(false);
            } else {
                textView.setChecked(true);
                textView.setTextColor(getResources().getColor(R.color.detailbill_text_select));
            }
        }
        for (int i = linearLayoutFirst.getChildCount(); i < 6; i++) {
            RadioButton textView = (RadioButton) linearLayoutLast.getChildAt(i - 3);
            if (i != position) {
                textView.setTextColor(getResources().getColor(R.color.detailbill_text_normal));
                textView.setChecked(false);
            } else {
                textView.setChecked(true);
                textView.setTextColor(getResources().getColor(R.color.detailbill_text_select));
            }
        }
    }

    /**
     * Tags the bill-type buttons by index: child 0 gets "1002", child 1 gets "1003" and child 2
     * gets "1001". Children past index 2 get no tag.
     */
    private void initTypeBar(android.widget.RadioGroup cRadioGroup) {
        for (int i = 0; i < cRadioGroup.getChildCount(); i++) {
            RadioButton textView = (RadioButton) cRadioGroup.getChildAt(i);
            if (i == 0) {
                textView.setTag("1002");
            }

            if (i == 1) {
                textView.setTag("1003");
            }

            if (i == 2) {
                textView.setTag("1001");
            }
        }
    }

    private void initTitleBar(RadioGroup cRadioGroup) {
        LinearLayout linearLayoutFirst = (LinearLayout) cRadioGroup.getChildAt(0);
        LinearLayout linearLayoutLast = (LinearLayout) cRadioGroup.getChildAt(1);
        // Date.getMonth() counts from 0, so adding 1 gives 1 to 12.
        currentMonth = new Date().getMonth() + 1;
        year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < linearLayoutFirst.getChildCount(); i++) {
            RadioButton textView = (RadioButton) linearLayoutFirst.getChildAt(i);
            // The first row shows the current month and the two before it. When month drops below
            // 1, for example 0 when currentMonth is 2 and i is 2, both the label and the tag use
            // year - 1. Util turns the raw month number into text.
            int month = currentMonth - i;
            textView.setText(String.format(getResources().getString(R.string.monthText), Util.formatTitleMonth(month), (month < 1 ? year - 1 : year) + "年"));
            textView.setTag((month < 1 ? year - 1 : year) + "" + Util.formatMonth(month));
        }
        for (int i = 0; i < linearLayoutLast.getChildCount(); i++) {
            RadioButton textView = (RadioButton) linearLayoutLast.getChildAt(i);
            // The second row continues the sequence at offsets 3 to 5. The furthest back is
            // currentMonth - 5, which is at least -4, so going back one year is always enough.
            int month = currentMonth - (3 + i);
            textView.setText(String.format(getResources().getString(R.string.monthText), Util.formatTitleMonth(month), (month < 1 ? year - 1 : year) + "年"));
            textView.setTag((month < 1 ? year - 1 : year) + "" + Util.formatMonth(month));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarLeft:
                calendar.clickLeftMonth();
                refreshMonth();
                break;
            case R.id.calendarRight:
                calendar.clickRightMonth();
                refreshMonth();
                break;
            case R.id.detailbill_btn_submit:
                // The checked bill-type id picks both the target activity and the "type" tag. The
                // checked month's tag, the year followed by Util's formatted month, becomes
                // "date".
                int id = billtype_group.getCheckedRadioButtonId();
                Intent intent = new Intent(this, getBillTypeClazz(id));
                RadioButton radioBillTypeButton = (RadioButton) findViewById(id);
                RadioButton radioButton = findCheckedView(month_group);
                intent.putExtra("type", (String) radioBillTypeButton.getTag());
                intent.putExtra("date", (String) radioButton.getTag());
                startActivity(intent);
                // Applies the forward slide animation to the activity that was just started.
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;

            case R.id.detailbill_btn_submit2:
                // A day query needs a tapped calendar date; without one, a dialog asks the user to
                // choose a date and nothing is started.
                if (dayDate != null) {
                    int billTypeId = billtype_group.getCheckedRadioButtonId();
                    Intent intentDayQuery = new Intent(this, getBillTypeClazz(billTypeId));
                    RadioButton radioBillTypeDayButton = (RadioButton) findViewById(billTypeId);
                    // The checked month tag is still sent as "date". The list screen replaces both
                    // ends of its range with dayDate whenever that extra is present.
                    RadioButton radioDayButton = findCheckedView(month_group);
                    intentDayQuery.putExtra("type", (String) radioBillTypeDayButton.getTag());
                    intentDayQuery.putExtra("date", (String) radioDayButton.getTag());

                    intentDayQuery.putExtra("dayDate", dayDate);

                    startActivity(intentDayQuery);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else {
                    new AlertDialog.Builder(this).setMessage("请选择日期").setPositiveButton("确定", null).show();
                }

                break;
        }
    }

    /**
     * Returns null for any id other than rb_voice, rb_msg or rb_data.
     */
    private Class<?> getBillTypeClazz(int id) {
        Class<?> cls = null;
        switch (id) {
            case R.id.rb_voice:
                cls = DetailBillVoiceListActivity.class;
                break;
            case R.id.rb_msg:
                cls = DetailBillMsgListActivity.class;
                break;
            case R.id.rb_data:
                cls = DetailBillBroadbandListActivity.class;
                break;
        }
        return cls;
    }

    /**
     * Scans the first row, then the second, and returns the first checked button, or null if none
     * is checked.
     */
    private RadioButton findCheckedView(RadioGroup cRadioGroup) {
        LinearLayout linearLayoutFirst = (LinearLayout) cRadioGroup.getChildAt(0);
        LinearLayout linearLayoutLast = (LinearLayout) cRadioGroup.getChildAt(1);
        for (int i = 0; i < linearLayoutFirst.getChildCount(); i++) {
            RadioButton textView = (RadioButton) linearLayoutFirst.getChildAt(i);
            if (textView.isChecked()) {
                return textView;
            }
        }
        for (int i = 0; i < linearLayoutLast.getChildCount(); i++) {
            RadioButton textView = (RadioButton) linearLayoutLast.getChildAt(i);
            if (textView.isChecked()) {
                return textView;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the backward slide animation and returns true, which consumes the back
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param radioGroup   账单类型RadioGroup
     * @param position     要选中的位置
     */
    private void selectBillTypeTextColor(android.widget.RadioGroup radioGroup, int position) {
        // The button at position is checked and shown in white; every other button is unchecked
        // and shown in black.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton textView = (RadioButton) radioGroup.getChildAt(i);
            if (i != position) {
                textView.setTextColor(getResources().getColor(R.color.text_color_black));
                textView.setChecked(false);
            } else {
                textView.setChecked(true);
                textView.setTextColor(getResources().getColor(R.color.text_color_wight));
            }
        }
    }

    /**
     * @param radioGroup   查询方式RadioGroup
     * @param position     要选中的位置
     */
    private void selectQueryMethodTextColor(android.widget.RadioGroup radioGroup, int position) {
        // Same pattern as the bill-type bar, except the selected query method is coloured blue.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton textView = (RadioButton) radioGroup.getChildAt(i);
            if (i != position) {
                textView.setTextColor(getResources().getColor(R.color.text_color_black));
                textView.setChecked(false);
            } else {
                textView.setChecked(true);
                textView.setTextColor(getResources().getColor(R.color.text_color_blue));
            }
        }
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup radioGroup, int i) {
        // Both platform groups share this handler because their ids differ: rb_month and rb_day
        // come from the query-method group, and rb_voice, rb_msg and rb_data come from the
        // bill-type group. Each position passed on must match the child order in its group.
        switch (i) {
            case R.id.rb_month:
                selectQueryMethodTextColor(radioGroup, 0);
                showMonthQuery();
                break;

            case R.id.rb_day:
                selectQueryMethodTextColor(radioGroup, 1);
                showDayQuery();
                break;

            case R.id.rb_voice:
                selectBillTypeTextColor(radioGroup, 0);
                break;

            case R.id.rb_msg:
                selectBillTypeTextColor(radioGroup, 1);
                break;

            case R.id.rb_data:
                selectBillTypeTextColor(radioGroup, 2);
                break;
        }
    }

    private void showMonthQuery() {
        // Removing the other panel first keeps only one panel in the container.
        ll_query_method_content.removeView(viewDay);
        ll_query_method_content.addView(viewMonth);
    }

    private void showDayQuery() {
        ll_query_method_content.removeView(viewMonth);
        ll_query_method_content.addView(viewDay);
    }

    /**
     * Stays null until a calendar day is tapped, and keeps the last tapped date after that.
     */
    private String dayDate;

    //点击日历中的日期，记录所选日期
    class calendarItemClickListener implements CalendarView.OnItemClickListener {

        @Override
        public void OnItemClick(String dateString) {
            dayDate = dateString;
        }
    }

}
