/*
 * Lets the user pick a date, a time and one of four reminder kinds for a lead, then saves the
 * reminder and sets an alarm for it. The lead guid and name come in as intent extras. On confirm,
 * the picker values are built into a "yyyy-MM-dd HH:mm:ss" string and parsed to epoch
 * milliseconds, and the delay from now goes to scheduleAlarm. scheduleAlarm builds the message for
 * the chosen option and stores it through insertLeadAction, which writes a lead-action row and
 * then queues a JSON copy through queuePendingAction. It then registers a one-shot alarm that
 * broadcasts the message to AlarmBroadcastReceiver. selectedOption stays -1 until an option is
 * tapped, and confirm refuses to go on until then.
 */
package garmevo.infogeonlib.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.LeadActionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import base.BaseActivity;
import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

public class SetReminderActivity extends BaseActivity {

    DatePicker datePicker;
    Calendar calendar;
    TextView optionLabelOne, optionLabelTwo, optionLabelThree, optionLabelFour, timeLabel, dateLabel, confirmButton;

    /**
     * selectedOption is -1 for none and 1 to 4 for the tapped option; the date and time fields are
     * filled only when confirm is pressed.
     */
    int hourOfDay, minuteOfHour, selectedOption = -1, dayOfMonth, month, year;

    /**
     * These hold only the text shown in the date and time labels; the alarm reads the pickers
     * directly.
     */
    String selectedDate, selectedTime;
    LocalDatabase database;
    /**
     * Both lead values are replaced by intent extras in onCreate and become null if the extra is
     * absent.
     */
    private String leadGuid="";
    private String leadName="";
    /**
     * Builds one lead-action bean, saves it as a one-element list, then queues it for upload with
     * lead_closed "0". Any exception is swallowed, and an exception thrown by the save also skips
     * the queue step.
     */
    private void insertLeadAction(String leadActName,String leadActDesc,int leadActType,String leadActValue,String guid) {

        try {
            LeadActionBean leadActionBean = new LeadActionBean();
            leadActionBean.setLead_action_name(leadActName);
            leadActionBean.setLead_action_desc(leadActDesc);
            leadActionBean.setLead_action_type(leadActType);
            leadActionBean.setLead_action_value(leadActValue);

            leadActionBean.setLead_action_guid(guid);

            // The creation time is stored in whole seconds; for example, 5,500 ms becomes "5".
            leadActionBean.setLead_action_created(String.valueOf(System.currentTimeMillis()/1000));

            ArrayList<LeadActionBean> dataList = new ArrayList<>();

            dataList.add(leadActionBean);
            long result = database.saveLeadActions(dataList);
            System.out.println("action insert>>>"+result);
            queuePendingAction(leadActionBean,"0");
        } catch (Exception ex) {

        }
    }

    /**
     * Puts the action fields into a JSON object keyed for upload, adds the leadGuid field and the
     * closed flag, and stores it as a pending record with upload_status "0". Failures are printed
     * and otherwise ignored.
     */
    private void queuePendingAction(LeadActionBean leadActionBean,String closeLeadStatus) {
        try {
            JSONObject internalOne=new JSONObject();
            internalOne.put("lead_guid",leadGuid);
            internalOne.put("lead_act_name",leadActionBean.getLead_action_name());
            internalOne.put("lead_act_desc",leadActionBean.getLead_action_desc());
            internalOne.put("lead_act_type",leadActionBean.getLead_action_type());
            internalOne.put("lead_act_value",leadActionBean.getLead_action_value());
            internalOne.put("lead_act_created",leadActionBean.getLead_action_created());
            internalOne.put("lead_closed",closeLeadStatus);

            System.out.println("action pending ARRAY>>>"+internalOne.toString());

            AccountPendingBean accountPendingBean=new AccountPendingBean();
            accountPendingBean.setAcc_name(leadName);
            accountPendingBean.setJson(internalOne.toString());
            // Every queued record is given id 1 and guid "0".
            accountPendingBean.setId(1);
            accountPendingBean.setTime(AppUtils.getCurrentTimestamp());
            accountPendingBean.setUpload_status("0");
            accountPendingBean.setGuid("0");
            long result = database.saveAccountPending(accountPendingBean);
            System.out.println("action pending insert>>>"+result);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * scheduleTime is the delay in milliseconds from now. scheduleTimeinMil is the absolute epoch
     * time, stored in seconds as the action value. datTime is the text shown after "on". If
     * selectedOption is not between 1 and 4, the message stays "".
     */
    public void scheduleAlarm(Context context,long scheduleTime,long scheduleTimeinMil,String datTime) {
        String message="";
        if (selectedOption==1){
            // Example: option one for a lead named "Lead A" gives the option-one resource text,
            // then "Lead A on ", then the picked date and time string.
            message = getResources().getString(ResourceIds.reminder_message_option_one) + leadName + " on " + datTime;
        }
        else if (selectedOption==2){
            message = getResources().getString(ResourceIds.reminder_message_option_two) + leadName + " on " + datTime;
        }
        else if (selectedOption==3){
            message = getResources().getString(ResourceIds.reminder_message_option_three) + leadName + " on " + datTime;
        }
        else if (selectedOption==4){
            message = getResources().getString(ResourceIds.reminder_message_option_four) + leadName + " on " + datTime;
        }
        // Type 5 is recorded together with the reminder time in seconds; the row is written before
        // the alarm is set.
        insertLeadAction("Reminder",message,5,String.valueOf(scheduleTimeinMil/1000),leadGuid);

        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra("msg",message);
        // The current time, cut to an int, is used as the request code so that each reminder gets
        // its own PendingIntent and does not replace an earlier one. FLAG_IMMUTABLE is required
        // for PendingIntents on newer Android releases.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes only an alarm whose PendingIntent matches this one.
        alarmManager.cancel(pendingIntent);
        // The trigger is the current clock plus the delay, so it lands close to the picked time. A
        // negative delay puts the trigger in the past, and AlarmManager fires it at once. On
        // Android 4.4 and later, set() may deliver the alarm inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + scheduleTime , pendingIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_set_reminder);
        database = new LocalDatabase(SetReminderActivity.this);
        leadGuid=getIntent().getStringExtra("lead_guid");
        leadName=getIntent().getStringExtra("lead_name");
        dateLabel = (TextView) findViewById(IdRes.date_label);
        timeLabel = (TextView) findViewById(IdRes.time_label);

        calendar = Calendar.getInstance();

        datePicker = (DatePicker) findViewById(IdRes.date_picker);
        // One second before now, so today can be picked but earlier days cannot.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is zero-based, so day 5, monthOfYear 0 gives "5/1/<year>, ".
                selectedDate=dayOfMonth+"/"+(monthOfYear+1)+"/"+year+", ";
                dateLabel.setText(selectedDate);

            }
        });
        // Stops the keyboard from editing the picker's text fields.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        Calendar.getInstance();
        TimePicker timePicker = (TimePicker) findViewById(IdRes.time_picker);


        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = calendar.get(java.util.Calendar.MINUTE);

        // setHour and setMinute exist from API 23; older releases use the deprecated setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
            timePicker.setIs24HourView(false);
        }
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                // Makes a 12-hour label without zero-padding: 13:05 gives "1:5pm", and 0:30 gives
                // "12:30am".
                if(hourOfDay >= 12){
                    selectedTime=(hourOfDay == 12 ? 12 : hourOfDay-12)+ ":" + minute+"pm";
                }else{
                    selectedTime=(hourOfDay == 0 ? 12 : hourOfDay)+ ":" + minute+"am";
                }
                timeLabel.setText(selectedTime);
            }
        });


        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        optionLabelOne = (TextView) findViewById(IdRes.reminder_option_one);
        optionLabelTwo= (TextView) findViewById(IdRes.reminder_option_two);
        optionLabelThree= (TextView) findViewById(IdRes.reminder_option_three);
        optionLabelFour= (TextView) findViewById(IdRes.reminder_option_four);
        confirmButton= (TextView) findViewById(IdRes.confirm_button);

        // Each option highlights itself, resets the other three, records its number and recolours
        // the confirm text to show that it can now be used.
        optionLabelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionLabelOne.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionLabelTwo.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelThree.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelFour.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                selectedOption=1;
                confirmButton.setTextColor(getResources().getColor(ColorRes.title_text));
            }
        });
        optionLabelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionLabelTwo.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionLabelOne.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelThree.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelFour.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                selectedOption=2;
                confirmButton.setTextColor(getResources().getColor(ColorRes.title_text));
            }
        });
        optionLabelThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionLabelThree.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionLabelOne.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelTwo.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelFour.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                selectedOption=3;
                confirmButton.setTextColor(getResources().getColor(ColorRes.title_text));
            }
        });
        optionLabelFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionLabelFour.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionLabelOne.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelTwo.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                optionLabelThree.setBackground(getResources().getDrawable(DrawableRes.option_unselected_background));
                selectedOption=4;
                confirmButton.setTextColor(getResources().getColor(ColorRes.title_text));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedOption!=-1){
                    dayOfMonth=datePicker.getDayOfMonth();
                    month=datePicker.getMonth();
                    year=datePicker.getYear();
                    // getCurrentHour returns 0 to 23 whatever the display mode, which matches the
                    // HH pattern.
                    hourOfDay=timePicker.getCurrentHour();
                    minuteOfHour=timePicker.getCurrentMinute();

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The fields are not zero-padded; for example, month index 2, day 7, hour 9
                    // and minute 5 give "<year>-3-7 9:5:00", which the parser still reads.
                    String dateTimes= (year)+"-"+(month+1)+"-"+(dayOfMonth)+" "+hourOfDay+ ":" + minuteOfHour+":00";
                    long millis=0;
                    try {
                        // The string is parsed in the device's default time zone. On
                        // ParseException, millis stays 0.
                        millis = formatter.parse(dateTimes).getTime();
                        System.out.println("Date in milli :: " + millis);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Get difference in milliseconds
                    long diff = millis - System.currentTimeMillis();

                    scheduleAlarm(SetReminderActivity.this,diff,millis,dateTimes);
                    // The screen closes after scheduling, so each visit sets one reminder.
                    finish();

                }
                else {
                    AppUtils.showMessage(SetReminderActivity.this, getResources().getString(ResourceIds.reminder_option_required));
                }


            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back; any other item is reported as handled without any action.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return true;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
