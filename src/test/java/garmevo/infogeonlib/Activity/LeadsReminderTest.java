package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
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
import java.util.List;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.R;

/** A reminder set on a lead: stored as a type 5 action and an alarm at its time that carries its message. */
@RunWith(RobolectricTestRunner.class)
public class LeadsReminderTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LeadsTestData.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reminderIsStoredAndScheduledAtTheSetTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Alan's row in the Leads tab's due-this-week list, then the details' reminder button
        LeadDetailsActivity details = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_week_list, "Alan Turing");
        details.findViewById(R.id.reminderLayout).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(SetReminderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g2", intent.getStringExtra("lead_guid"));
        assertEquals("Alan Turing", intent.getStringExtra("lead_name"));
        SetReminderActivity screen = Robolectric.buildActivity(SetReminderActivity.class, intent).setup().get();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) screen.findViewById(R.id.time_picker)).setHour(10);
        ((TimePicker) screen.findViewById(R.id.time_picker)).setMinute(30);
        screen.findViewById(R.id.reminder_option_one).performClick();
        screen.findViewById(R.id.confirm_button).performClick();

        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        List<LeadActionBean> actions = new LocalDatabase(app).getLeadActions("g2");
        assertEquals(5, actions.get(0).getLead_action_type());
        assertEquals(String.valueOf(at.getTimeInMillis() / 1000), actions.get(0).getLead_action_value());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - at.getTimeInMillis()) < 5000);

        // the alarm carries the message its notification shows
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(actions.get(0).getLead_action_desc(), fired.getStringExtra("msg"));
        assertTrue(fired.getStringExtra("msg").contains("Alan Turing"));
    }
}
