/*
 * Robolectric tests of the reminder flow on the lead details screen, run against the local server
 * that LeadsTestData sets up. Each test opens the details of lead g2 from the Leads tab's
 * due-this-week list. It then uses setReminder to fill the SetReminderActivity date and time
 * pickers and confirm. Finally it checks both the lead actions stored in LocalDatabase and the
 * alarms recorded by Robolectric's ShadowAlarmManager. tomorrowAt supplies an exact half-past time
 * a day ahead, so the chosen moment is in the future whenever the test runs.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.R;

/** A reminder set on a lead: stored as a type 5 action and an alarm at its time that carries its message. */
@RunWith(RobolectricTestRunner.class)
public class LeadsReminderTest {

    /**
     * Local server with the leads data, started before and stopped after every test.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Clears local state, starts the server with four leads, signs in and runs the lead
        // download, so lead g2 is in the database before any screen is opened.
        server = LeadsTestData.start();
    }

    @After
    public void tearDown() {
        // Stopped here so no server outlives the test that started it.
        server.stop();
    }

    @Test
    public void reminderIsStoredAndScheduledAtTheSetTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Alan's row in the Leads tab's due-this-week list, then the details' reminder button
        LeadDetailsActivity details = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_week_list, "Alan Turing");
        // 10:30 tomorrow keeps the alarm in the future whatever the time of day the test runs.
        Calendar at = tomorrowAt(10);
        setReminder(details, at, R.id.reminder_option_one);

        // The test expects the reminder just set at index 0 of g2's actions.
        List<LeadActionBean> actions = new LocalDatabase(app).getLeadActions("g2");
        assertEquals(5, actions.get(0).getLead_action_type());
        // The stored value is whole epoch seconds. Because tomorrowAt zeroes seconds and
        // milliseconds, dividing by 1000 loses nothing, and the value is compared as a string.
        assertEquals(String.valueOf(at.getTimeInMillis() / 1000), actions.get(0).getLead_action_value());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time only has to fall within 5000 ms of the chosen moment, not match it
        // exactly.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - at.getTimeInMillis()) < 5000);

        // the alarm carries the message its notification shows
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's PendingIntent targets AlarmBroadcastReceiver, so a fired alarm reaches it
        // carrying the extras checked below.
        assertEquals(AlarmBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        // The msg extra equals the stored reminder's description, which ties the notification text
        // to the database row.
        assertEquals(actions.get(0).getLead_action_desc(), fired.getStringExtra("msg"));
        assertTrue(fired.getStringExtra("msg").contains("Alan Turing"));
    }

    @Test
    public void aSecondReminderKeepsTheFirstAndNoonAndMidnightReadAsTwelve() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LeadDetailsActivity details = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_week_list, "Alan Turing");
        // Hour 12 at minute 30 must read 12:30pm on a 12-hour label, not 0:30.
        SetReminderActivity noon = setReminder(details, tomorrowAt(12), R.id.reminder_option_one);
        assertEquals("12:30pm", ((TextView) noon.findViewById(R.id.time_label)).getText().toString());
        // Hour 0 must read 12:30am; this second reminder on the same lead uses option two.
        SetReminderActivity midnight = setReminder(details, tomorrowAt(0), R.id.reminder_option_two);
        assertEquals("12:30am", ((TextView) midnight.findViewById(R.id.time_label)).getText().toString());

        // both alarms stay set, each with the message of its own stored reminder
        Set<String> messages = new HashSet<>();
        // Collects each scheduled alarm's msg. A Set drops duplicates, so two alarms with the same
        // text would count as one.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            messages.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("msg"));
        }
        Set<String> stored = new HashSet<>();
        for (LeadActionBean action : new LocalDatabase(app).getLeadActions("g2")) {
            // Only type 5 actions are reminders, so any other action on g2 is left out of the
            // comparison.
            if (action.getLead_action_type() == 5) {
                stored.add(action.getLead_action_desc());
            }
        }
        // Two distinct messages that equal the stored descriptions: if the second alarm had
        // replaced the first, only one message would remain while two were stored.
        assertEquals(2, messages.size());
        assertEquals(stored, messages);
    }

    /** Tomorrow at hour:30. */
    private static Calendar tomorrowAt(int hour) {
        Calendar at = Calendar.getInstance();
        // add rolls over month and year, e.g. the last day of a month becomes the 1st of the next.
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 30);
        // Seconds and milliseconds are zeroed so the stored epoch-second value and the trigger
        // time carry no fraction of the current clock.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** The lead's reminder button, then a reminder at the given time with the given option, confirmed. */
    private static SetReminderActivity setReminder(LeadDetailsActivity details, Calendar at, int option) {
        // The click starts SetReminderActivity. Robolectric records the intent instead of
        // launching it, so it is fetched next.
        details.findViewById(R.id.reminderLayout).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(SetReminderActivity.class.getName(), intent.getComponent().getClassName());
        // The lead travels by extras; lead_guid g2 is also the key the database lookups in the
        // tests use.
        assertEquals("g2", intent.getStringExtra("lead_guid"));
        assertEquals("Alan Turing", intent.getStringExtra("lead_name"));
        // The reminder screen is built from the captured intent, so it sees the same extras the
        // details screen sent.
        SetReminderActivity screen = Robolectric.buildActivity(SetReminderActivity.class, intent).setup().get();
        ((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) screen.findViewById(R.id.time_picker)).setHour(at.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) screen.findViewById(R.id.time_picker)).setMinute(at.get(Calendar.MINUTE));
        // The pickers are set before the option and confirm clicks, so confirm reads the chosen
        // date and time. DatePicker and Calendar both count months from 0.
        screen.findViewById(option).performClick();
        screen.findViewById(R.id.confirm_button).performClick();
        // Returned so callers can read the screen's time label.
        return screen;
    }
}
