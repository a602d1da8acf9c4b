/*
 * Lists leads returned by the local database for a time range passed in the launching intent, and
 * lets the user carry out each lead's pending action. onResume calls loadLeads, which builds a new
 * database handle and adapter each time, so the list is rebuilt whenever the screen comes back
 * into view. Each row shows the name, contact text, initials, owner and an action label. Tapping
 * the label starts the dialer, an SMS, an email chooser or a meeting-note popup, and a call, SMS
 * or email is recorded at once through insertLeadAction. Tapping elsewhere on the row opens
 * LeadDetailsActivity with the row's lead id.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadsBean;

import java.util.ArrayList;
import java.util.List;

public class LeadsActionForTheDayActivity extends base.BaseActivity {
    /**
     * Replaced by loadLeads on every onResume; insertLeadAction saves through whichever instance
     * is current.
     */
    LocalDatabase database;
    LeadsAdapter adapter;
    RecyclerViewEmptySupport recyclerView;
    /**
     * Read from preferences in onCreate and compared with each lead's creator to choose the "you"
     * label.
     */
    private String uid = "";
    private SharedPreferences prefs;


    /**
     * Saves a meeting note only when the text is non-empty; the caller has already trimmed it, so
     * whitespace-only input is dropped. The action value is always "0".
     */
    private void logActionWithDesc(String actionDesc, final int actionType, final String actionName, String lead_guid) {
        try {
            if (!actionDesc.isEmpty()) {
                insertLeadAction(actionName, actionDesc, actionType, "0", lead_guid);

            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Wraps one action in a one-element list for saveLeadActions. Any exception is swallowed, so a
     * failed save leaves no record and shows no message.
     */
    private void insertLeadAction(String lead_action_name, String lead_action_desc, int lead_action_type, String lead_action_value, String lead_guid) {
        try {
            LeadActionBean leadActionBean = new LeadActionBean();
            leadActionBean.setLead_action_name(lead_action_name);
            leadActionBean.setLead_action_desc(lead_action_desc);
            leadActionBean.setLead_action_type(lead_action_type);
            leadActionBean.setLead_action_value(lead_action_value);
            leadActionBean.setLead_action_guid(lead_guid);
            // Creation time is stored in whole seconds as a string; for example 123456789 ms
            // becomes "123456".
            leadActionBean.setLead_action_created(String.valueOf(System.currentTimeMillis() / 1000));
            ArrayList<LeadActionBean> actionBeans = new ArrayList<>();
            actionBeans.add(leadActionBean);
            long actionSave = database.saveLeadActions(actionBeans);
            System.out.println("action insert>>>" + actionSave);
        } catch (Exception exe) {

        }
    }

    private void showActionDialog(final int actionType, final String actionName, final String leadGuid) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout1 = inflater.inflate(PrimaryResourceIds.actionInputLayout, null);

            TextView saveView = (TextView) layout1.findViewById(IdRes.saveText);
            final EditText inputView = (EditText) layout1.findViewById(IdRes.descInput);

            // A full-screen, focusable popup, so the text input can take keyboard focus. It closes
            // only through the save handler.
            final PopupWindow pwindow = new PopupWindow(layout1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pwindow.setContentView(layout1);
            // Needs anchorView in the current layout; if the lookup or showing fails, the
            // exception is printed and no popup appears.
            pwindow.showAtLocation((View) findViewById(IdRes.anchorView), Gravity.CENTER, 20, 20);

            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logActionWithDesc(inputView.getText().toString().trim(), actionType, actionName, leadGuid);
                    pwindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadLeads() {
        database = new LocalDatabase(this);
        Intent intent = getIntent();
        // Missing extras default to 0, so a launch without them queries the range 0 to 0.
        Long fromDate = intent.getLongExtra("startTime", 0);
        Long toDate = intent.getLongExtra("endTime", 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<LeadsBean> actionOnDate = database.getLeadsByActionRange(fromDate,toDate);

        // Each call builds a fresh adapter from a new query result, and the adapter copies the
        // list.
        adapter = new LeadsAdapter(this, PrimaryResourceIds.leadItemLayout, actionOnDate);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.leadsActionLayout);

        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        uid = prefs.getString("uid", "");

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        recyclerView = (RecyclerViewEmptySupport) findViewById(IdRes.recyclerView);

        toolbar.setTitle(getString(ResourceIds.leadsActionTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from the dialer, SMS, email or detail screens
        // refreshes the list.
        loadLeads();
    }

    @Override
    public void onBackPressed() {
        // Plain delegation, with no custom transition here.
        super.onBackPressed();
    }


    /**
     * Binds LeadsBean rows into LeadViewHolder. Click handlers capture the bind-time position and
     * read back from visibleLeads.
     */
    public class LeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LeadsBean> leadList = new ArrayList<>();
        private List<LeadsBean> visibleLeads;
        Context context;
        int layoutId;

        public LeadsAdapter(Context c, int resourceId, List<LeadsBean> items) {
            leadList.addAll(items);
            context = c;
            layoutId = resourceId;
            // visibleLeads refers to the same list as leadList, so both always hold the same
            // contents.
            visibleLeads = leadList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(PrimaryResourceIds.leadItemLayout, null);
            LeadViewHolder crimeViewHolder = new LeadViewHolder(v);
            return crimeViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LeadViewHolder viewHolder = (LeadViewHolder) holder;
            viewHolder.nameView.setText(visibleLeads.get(position).getLeadName());
            final String email = visibleLeads.get(position).getLeadEmail();
            final String mobile = visibleLeads.get(position).getLeadMobile();
            // Builds the contact line, for example email "a@b" with mobile "123" gives "a@b, 123",
            // email "" with mobile "123" gives "123", and both empty gives "". Email and mobile
            // must be non-null for equals("") to work.
            String showText = "";
            if (email.equals("")) {
                if (!mobile.equals("")) {
                    showText = mobile;
                }
            } else {
                showText = "" + email;
                if (!mobile.equals("")) {
                    showText = showText + ", " + mobile;
                }
            }

            viewHolder.contactView.setText(showText);
            //Extract the first letters of the first two words in name....
            String[] nameWords = visibleLeads.get(position).getLeadName().trim().split("\\s+");
            // A blank name trims to "", which splits to [""], so the initials are cleared. "ann"
            // gives " A", where the leading space pads a single initial. "ann lee smith" gives
            // "AL" from the first two words only.
            if (nameWords[0].isEmpty()) {
                viewHolder.initialsView.setText("");
            } else if (nameWords.length == 1) {
                viewHolder.initialsView.setText(" " + nameWords[0].substring(0, 1).toUpperCase());
            } else {
                viewHolder.initialsView.setText(nameWords[0].substring(0, 1).toUpperCase()
                        + nameWords[1].substring(0, 1).toUpperCase());
            }

            viewHolder.leadIdText.setText(visibleLeads.get(position).getLeadId() + "");

            // The initials colour cycles every three rows: rows 0, 3, 6 use the holder's original
            // colours, rows 1, 4 use the toolbar title colour, and rows 2, 5 use the fixed red.
            // The default case also undoes a colour left on a recycled holder.
            int requiredPosition = position % 3;
            switch (requiredPosition) {
                case 1:
                    viewHolder.initialsView.setTextColor(getResources().getColor(ColorRes.toolbarTitleColor));
                    break;
                case 2:
                    viewHolder.initialsView.setTextColor(Color.parseColor("#EE4035"));
                    break;
                default:
                    viewHolder.initialsView.setTextColor(viewHolder.defaultInitialsColors);
                    break;
            }

            // The divider is hidden only under the last row; the else branch shows it again on
            // recycled views.
            if (position == (visibleLeads.size() - 1)) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            //Set manager name for lead
            final String action = visibleLeads.get(position).getLead_account();

            // Rows created by the current uid show the "you" label; all others show the lead's
            // manager name.
            if (visibleLeads.get(position).getLeadCreatedBy().equals(uid)) {
                viewHolder.managerView.setText(getString(ResourceIds.youLabel));
            } else {
                viewHolder.managerView.setText(visibleLeads.get(position).getLeadManager());
            }

            //Set action label....
            String actionName = "";

            // Substring checks in the order Call, SMS, Email, Meeting; the first match wins, so
            // "Call, Email" gives the call label. With no match the label stays empty and a tap
            // does nothing.
            if (action.contains("Call")) {
                actionName = getString(ResourceIds.callLabel);
            } else if (action.contains("SMS")) {
                actionName = getString(ResourceIds.smsLabel);
            } else if (action.contains("Email")) {
                actionName = getString(ResourceIds.emailLabel);
            } else if (action.contains("Meeting")) {
                actionName = getString(ResourceIds.meetingLabel);
            }

            final String selectedAction = actionName;
            viewHolder.actionView.setText(actionName);
            final String guid = visibleLeads.get(position).getLead_guid();



            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label from resources is compared with these literal words, so each
                    // branch runs only when its label resource is exactly that word.
                    if (selectedAction.equals("Call")) {
                        Intent Call = new Intent(Intent.ACTION_DIAL);
                        Call.setData(Uri.parse("tel:" + visibleLeads.get(position).getLeadMobile()));
                        startActivity(Call);
                        String msg = "You called " + visibleLeads.get(position).getLeadName() + " for lead enquiry.";
                        // The action is logged as soon as the other app is launched, whether or
                        // not the user completes it. Types used: mail 1, call 2, sms 3; meeting 4
                        // is logged only after a non-empty note is saved in the popup.
                        insertLeadAction("call", msg, 2, "0", guid);
                    } else if (selectedAction.equals("SMS")) {
                        String separator = "smsto:";
                        String uriText = separator + mobile;
                        Uri uri = Uri.parse(uriText);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(smsIntent);
                        String msg = "You messaged " + visibleLeads.get(position).getLeadName() + " for lead enquiry.";
                        insertLeadAction("sms", msg, 3, "0", guid);
                    } else if (selectedAction.equals("Email")) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        // A chooser is used because ACTION_SEND with type message/rfc822 can match
                        // several apps.
                        startActivity(Intent.createChooser(emailIntent, "Send email to " + email));
                        String msg = "You mailed " + visibleLeads.get(position).getLeadName() + " for lead enquiry.";
                        insertLeadAction("mail", msg, 1, "0", guid);
                    } else if (selectedAction.equals("Meeting")) {
                        showActionDialog(4, "meeting", guid);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Sized from visibleLeads, the same list onBindViewHolder indexes into.
            return visibleLeads.size();
        }


        /**
         * Holds one row's views. The whole row is its own click listener and opens the lead's
         * detail screen.
         */
        private class LeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CustomFontTextView nameView;
            CustomFontTextView contactView;
            CustomFontTextView managerView;
            TextView initialsView;
            TextView actionView;
            TextView leadIdText;
            View dividerView;
            ColorStateList defaultInitialsColors;


            public LeadViewHolder(View v) {
                super(v);
                nameView = (CustomFontTextView) v.findViewById(IdRes.nameText);
                contactView = (CustomFontTextView) v.findViewById(IdRes.contactText);
                managerView = (CustomFontTextView) v.findViewById(IdRes.managerText);

                initialsView = (TextView) v.findViewById(IdRes.initialsText);
                actionView = (TextView) v.findViewById(IdRes.actionText);
                leadIdText = (TextView) v.findViewById(IdRes.leadIdText);
                dividerView = v.findViewById(IdRes.dividerView);
                // Records the layout's original initials colours before any bind changes them, so
                // the default colour case can restore them.
                defaultInitialsColors = initialsView.getTextColors();

                v.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LeadsActionForTheDayActivity.this, LeadDetailsActivity.class);
                // The lead id is read back from the text view that onBindViewHolder filled, and is
                // sent as a String extra.
                intent.putExtra("leadId", leadIdText.getText().toString());
                startActivity(intent);
            }


        }

    }

}
