/*
 * Shows one lead from the local database and lets the user record follow-up actions on it.
 * onCreate first reads the lead configs into a stage-name list and lookup maps, then wires the
 * buttons and calls loadLead to fill the views from the lead whose id arrives in the "leadId"
 * extra. Email, call, SMS, meeting, notes and stage changes all end in insertLeadAction. That
 * method saves a LeadActionBean, queues a JSON copy of it as a pending row, and redraws the action
 * timeline through refreshActions. The edit button sets reloadOnResume so that onResume reloads
 * the lead after editing, and a back press enqueues work for ConnectionPushDataToSever.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import utils.AppUtils;
import base.BaseActivity;
import app.database.LocalDatabase;

import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.LeadsBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LeadDetailsActivity extends BaseActivity
{
    ImageView backButton;
    RelativeLayout reminderLayout,recomLayout;
    LocalDatabase dbHelper;
    TextView nameView,contactView,editButton,initialsView,dueDateView,dueCountView,productView,
            programView,stageView,notesButton,updatedView,managerView;
    ImageView emailButton,callButton,meetingButton,smsButton,accountButton;
    /**
     * Set only by loadLead; until a lead loads successfully these stay null, and the click
     * listeners read leadEmail and leadMobile directly.
     */
    String leadName,leadId,dueDate,leadEmail,leadMobile;
    LinearLayout actionsLayout;
    LeadActionAdapter actionAdapter;
    /**
     * Every lead config from the database; only the type 3 entries feed stageNames.
     */
    ArrayList<LeadConfigBean> leadConfigs;
    ArrayList<LeadActionBean> actions;
    /**
     * Maps a config id to its display name; loadLead uses this one map for the product, program
     * and stage labels alike.
     */
    HashMap<Integer, String> productNames = new HashMap<>();
    /**
     * Config ids whose stage counts as closed; used for the "closed" due label and for deciding
     * when changeStage records a close date.
     */
    ArrayList<Integer> closedStageIds = new ArrayList<>();
    /**
     * Reverse of productNames (name to id), used by changeStage to turn a picked stage label back
     * into its id.
     */
    HashMap<String, Integer> stageIds = new HashMap<>();
    /**
     * Stage names in the order the database returned them; the stage popup lists them in this
     * order.
     */
    ArrayList<String> stageNames = new ArrayList<>();
    RelativeLayout stagesLayout;
    /**
     * pendingStage holds the stage name picked in the stage popup until OK is pressed; leadGuid
     * keys the lead's actions and pending rows.
     */
    private String leadGuid = "",pendingStage="";
    private SharedPreferences prefs;
    /**
     * lastUpdated keeps "0" as the sentinel for "no action found"; closedDate is the lead's stored
     * close date, and changeStage treats anything shorter than 8 characters as no close date yet.
     */
    private String lastUpdated="0",userId="",closedDate="";
    /**
     * Set by the edit button so that returning from AddNewLead reloads the lead; otherwise
     * onResume only redraws the actions.
     */
    private boolean reloadOnResume = false;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs on every back press, including the one triggered by the on-screen back button, so
        // pending rows written here are handed to ConnectionPushDataToSever when the screen is
        // left.
        ConnectionPushDataToSever.enqueueWork(LeadDetailsActivity.this, new Intent(LeadDetailsActivity.this,
                ConnectionPushDataToSever.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityLeadDetails);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        reminderLayout = findViewById(IdRes.reminderLayout);
        recomLayout = findViewById(IdRes.recomLayout);
        backButton = findViewById(IdRes.backButton);
        dbHelper = new LocalDatabase(LeadDetailsActivity.this);
        // The stored "uid" is later compared with the lead creator to decide whether the manager
        // label reads as self.
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        userId = prefs.getString("uid","");
        leadConfigs = dbHelper.getLeadConfigs();
        // Only configs of type 3 are stage names; their database order is kept for the stage
        // picker.
        for(int x=0;x<leadConfigs.size(); x++)
        {
            if(leadConfigs.get(x).getLead_config_type()==3)
            {
                stageNames.add(leadConfigs.get(x).getLead_config_name());
            }
        }
        closedStageIds = dbHelper.getLeadConfigIds();
        productNames = dbHelper.getLeadConfigIdNameMap();
        stageIds = dbHelper.getLeadConfigNameIdMap();
        nameView = findViewById(IdRes.leadName);
        contactView = findViewById(IdRes.leadContact);
        editButton = findViewById(IdRes.editLead);
        initialsView = findViewById(IdRes.leadInitials);
        dueDateView = findViewById(IdRes.leadDueDate);
        dueCountView = findViewById(IdRes.leadDueCount);
        productView = findViewById(IdRes.leadProduct);
        programView = findViewById(IdRes.leadProgram);
        stageView = findViewById(IdRes.leadStage);
        notesButton = findViewById(IdRes.addNotes);
        emailButton = findViewById(IdRes.emailLead);
        callButton = findViewById(IdRes.callLead);
        meetingButton = findViewById(IdRes.addMeeting);
        smsButton = findViewById(IdRes.smsLead);
        actionsLayout = findViewById(IdRes.leadActions);
        stagesLayout = findViewById(IdRes.stagesLayout);
        accountButton = findViewById(IdRes.leadAccount);
        updatedView = findViewById(IdRes.lastUpdated);
        managerView = findViewById(IdRes.leadManager);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        reminderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LeadDetailsActivity.this, SetReminderActivity.class);
                intent.putExtra("lead_guid", leadGuid);
                intent.putExtra("lead_name", leadName);
                startActivity(intent);
            }
        });

        recomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Recommendations are searched by the product label text, so a lead with no
                // resolvable product only gets a message.
                if(!productView.getText().toString().trim().equals(""))
                {
                    Intent intent = new Intent(LeadDetailsActivity.this,
                            LeadRecomContentActivity.class);
                    intent.putExtra("search_data",productView.getText().toString().trim());
                    startActivity(intent);
                }
                else
                {
                    AppUtils.showMessage(LeadDetailsActivity.this,
                            getString(ResourceIds.noProduct));
                }
            }
        });

        // A null extra makes loadLead skip everything, leaving the views at their layout defaults.
        leadId = getIntent().getStringExtra("leadId");
        loadLead(leadId);
        emailButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The mail action (type 1) is logged as soon as the chooser opens, whether or not
                // a mail is actually sent.
                if(!leadEmail.isEmpty())
                {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{leadEmail});
                    startActivity(Intent.createChooser(emailIntent, "Send email to " + leadEmail));
                    String actionDesc = "You mailed " + leadName + " for lead enquiry.";
                    insertLeadAction("mail", actionDesc, 1, "0", leadGuid, "");
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!leadMobile.isEmpty())
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; the call is
                    // still logged right away as type 2.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_DIAL);
                    emailIntent.setData(Uri.parse("tel:" + leadMobile));
                    startActivity(emailIntent);
                    String actionDesc = "You called " + leadName + " for lead enquiry.";
                    insertLeadAction("call", actionDesc, 2, "0", leadGuid, "");
                }
            }
        });
        smsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!leadMobile.isEmpty())
                {
                    // SMS is logged as type 3 once the messaging app is launched.
                    Uri uri = Uri.parse("smsto:"+leadMobile);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                    String actionDesc = "You messaged " + leadName + " for lead enquiry.";
                    insertLeadAction("sms", actionDesc, 3, "0", leadGuid, "");
                }
            }
        });
        meetingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Meetings (type 4) and notes (type 7) share one text popup; the type and name
                // given here become the saved action's type and name.
                showActivityDialog(4,"meeting");
            }
        });
        stagesLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                System.out.println("stages click");
                showStagePicker();
            }
        });

        notesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showActivityDialog(7,"notes");
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag is cleared before reloading so later resumes do not reload again.
        if(reloadOnResume)
        {
            reloadOnResume = false;
            loadLead(leadId);
        }
        // Runs on every resume, including the first one after onCreate; this is the only place the
        // timeline is first drawn, because onCreate never calls refreshActions.
        refreshActions();
    }

    /**
     * All view filling sits in one try block; any exception, for example when no lead matches the
     * id, stops filling at that point and leaves the remaining views as they were.
     */
    private void loadLead(String leadId)
    {
        if(leadId!=null)
        {
            try
            {
                final LeadsBean leadsBean = dbHelper.getLeadById(leadId);
                closedDate = leadsBean.getLeadClosed();
                leadGuid = leadsBean.getLead_guid();
                leadName = leadsBean.getLeadName();
                leadEmail = leadsBean.getLeadEmail();
                leadMobile = leadsBean.getLeadMobile();
                dueDate = leadsBean.getLeadEdc();
                // The creator is compared with the logged-in uid so the user's own leads show the
                // self label instead of a manager name.
                if(leadsBean.getLeadCreatedBy().equals(userId))
                {
                    managerView.setText(getString(ResourceIds.managerSelf));
                }
                else
                {
                    managerView.setText(leadsBean.getLeadManager());
                }
                // The newest action time wins; only when the database reports "0" (no actions)
                // does the lead's own updated time appear.
                lastUpdated = dbHelper.getLeadActionCreated(leadGuid);
                if(lastUpdated.equals("0"))
                {
                    lastUpdated = leadsBean.getLead_updated();
                }
                updatedView.setText(AppUtils.formatRelativeTime(lastUpdated));
                long due_seconds = 0;
                System.out.println("due date>>>"+dueDate);
                // dueDate is epoch seconds as text. The text "null" leaves the due date view
                // untouched, while "" or "0" shows not-available; for example "1000" becomes
                // 1000000 ms before formatting.
                if(!dueDate.equals("null"))
                {
                    if(!dueDate.equals("")&&!dueDate.equals("0"))
                    {
                        due_seconds = Long.parseLong(dueDate)*1000;
                        Date date = new Date(due_seconds);
                        DateFormat df2 = new SimpleDateFormat("dd MMM, yyyy");
                        dueDateView.setText(df2.format(date));
                    }
                    else
                    {
                        dueDateView.setText(getResources().getString(ResourceIds.notAvailable));
                    }
                }
                String[] splitName = leadName.split(" ");
                nameView.setText(leadName);
                String contactString = "";
                // The contact line joins email and mobile with ", " when both exist, shows either
                // one alone, or stays empty.
                if(leadEmail.equals(""))
                {
                    if(!leadMobile.equals(""))
                    {
                        contactString = leadMobile;
                    }
                }
                else
                {
                    contactString = contactString+leadEmail;
                    if(!leadMobile.equals(""))
                    {
                        contactString = contactString+", "+leadMobile;
                    }
                }
                contactView.setText(contactString);
                // Initials come from the space-split name. One word gives a leading space plus its
                // first letter ("ab" gives " A"), and two or more words give the first letters of
                // the first two ("ab cd ef" gives "AC").
                if(splitName.length>0)
                {
                    if(leadName.equals(""))
                    {
                    }
                    else
                    {
                        if(splitName.length==1)
                        {
                            initialsView.setText(" "+splitName[0].toUpperCase().subSequence(0, 1));
                        }
                        else
                        {

                            initialsView.setText(""+splitName[0].toUpperCase().subSequence(0, 1) +splitName[1]
                                    .toUpperCase().subSequence(0, 1));
                        }
                    }
                }
                // Product, program and stage ids are all resolved through the same id-to-name map;
                // an id with no entry gives an empty label.
                if(productNames.get(leadsBean.getLeadProduct())!=null)
                {
                    productView.setText(productNames.get(leadsBean.getLeadProduct()));
                }
                else
                {
                    productView.setText("");
                }
                if(productNames.get(leadsBean.getLeadProgram())!=null)
                {
                    programView.setText(productNames.get(leadsBean.getLeadProgram()));
                }
                else
                {
                    programView.setText("");
                }
                if(productNames.get(leadsBean.getLeadDealStage())!=null)
                {
                    stageView.setText(productNames.get(leadsBean.getLeadDealStage()));
                }
                else
                {
                    stageView.setText("");
                }
                // A closed stage overrides the due count, whatever the due date.
                if(closedStageIds.contains(leadsBean.getLeadDealStage()))
                {
                    dueCountView.setText(getString(ResourceIds.leadClosed));
                }
                else
                {
                    if(due_seconds==0)
                    {
                        dueCountView.setText(getResources().getString(ResourceIds.notAvailable));
                    }
                    else
                    {
                        long due_seconds_current = System.currentTimeMillis();
                        // Integer division truncates toward zero before the +1. Due 36 h ahead
                        // gives 1+1 = 2, shown as "2 Days". Due 10 h ahead gives 0+1 = 1, shown as
                        // "Today", and so does 10 h past. Due 30 h past gives -1+1 = 0, shown as
                        // overdue in red.
                        long daysleft  = ((due_seconds - due_seconds_current) / (24 * 60 * 60 * 1000)) + 1;
                        System.out.println("duecount>>>"+daysleft);
                        if(daysleft<1)
                        {
                            dueCountView.setText(getString(ResourceIds.overdue));
                            dueCountView.setTextColor(Color.RED);
                        }
                        else if(daysleft==1)
                        {
                            dueCountView.setText("Today");
                        }
                        else
                        {
                            dueCountView.setText(daysleft+" Days");
                        }
                    }
                }
                // The listener is set here rather than in onCreate because it captures this load's
                // leadsBean; it sets reloadOnResume first so the edited lead is reread on return.
                editButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        reloadOnResume = true;
                        Intent false_in  = new Intent(LeadDetailsActivity.this, AddNewLead.class);
                        false_in.putExtra("lead_guid",leadsBean.getLead_guid());
                        false_in.putExtra("lead_id",leadId);
                        startActivity(false_in);
                    }
                });

                // A lead counts as linked to an account only when its assign type is 1 and the
                // account guid is non-null; that guid is what the account details screen receives.
                if(leadsBean.getLead_assign_type()==1 && leadsBean.getLead_account()!=null)
                {
                    accountButton.setImageDrawable(getResources().getDrawable(DrawableRes.accountLinked));
                    accountButton.setBackground(getResources().getDrawable(DrawableRes.accountLinkedBackground));
                    accountButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LeadDetailsActivity.this,
                                    AccountDetailsActivityParallaxView.class);
                            intent.putExtra("guid", leadsBean.getLead_account());
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    accountButton.setImageDrawable(getResources().getDrawable(DrawableRes.accountUnlinked));
                    accountButton.setBackground(getResources().getDrawable(DrawableRes.accountUnlinked));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one action with a created time in epoch seconds and the lead guid in its guid field.
     * It saves the action, queues a pending copy, then redraws the timeline. An exception anywhere
     * is swallowed silently, and a failure while saving also skips queueing and the redraw.
     */
    private void insertLeadAction(String act_name,String act_desc,int type,String value,String lead_guid,
                                  String closeDate)
    {
        try
        {
            LeadActionBean acountaction = new LeadActionBean();
            acountaction.setLead_action_name(act_name);
            acountaction.setLead_action_desc(act_desc);
            acountaction.setLead_action_type(type);
            acountaction.setLead_action_value(value);
            acountaction.setLead_action_guid(lead_guid);
            // Milliseconds are divided by 1000 into whole seconds, e.g. 1234567 ms is stored as
            // "1234".
            acountaction.setLead_action_created(""+System
                    .currentTimeMillis()/1000L);

            ArrayList<LeadActionBean> actionBeans = new ArrayList<LeadActionBean>();
            actionBeans.add(acountaction);
            long action_rowid = dbHelper.saveLeadActions(actionBeans);
            System.out.println("action insert>>>"+action_rowid);
            queuePendingAction(acountaction,closeDate);
            refreshActions();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Wraps one action as a JSON string inside an AccountPendingBean row. The lead_guid key comes
     * from the leadGuid field, not from the action bean. close_date is "" for non-stage actions
     * and "0" or a timestamp for stage changes.
     */
    private void queuePendingAction(LeadActionBean action,String close_date)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lead_guid", leadGuid);
            jsonObject.put("lead_act_name", action.getLead_action_name());
            jsonObject.put("lead_act_desc", action.getLead_action_desc());
            jsonObject.put("lead_act_type", action.getLead_action_type());
            jsonObject.put("lead_act_value", action.getLead_action_value());
            jsonObject.put("lead_act_created", action.getLead_action_created());
            jsonObject.put("lead_closed", close_date);
            System.out.println("action pending ARRAY>>>"+jsonObject.toString());
            AccountPendingBean accountPendingBean = new AccountPendingBean();
            // The row carries the lead name plus fixed values (id 1, upload status "0", guid "0");
            // only the JSON differs between queued actions.
            accountPendingBean.setAcc_name(leadName);
            accountPendingBean.setJson(jsonObject.toString());
            accountPendingBean.setId(1);
            accountPendingBean.setTime(AppUtils.getCurrentTimestamp());
            accountPendingBean.setUpload_status("0");
            accountPendingBean.setGuid("0");
            long rowInserted = dbHelper.saveAccountPending(accountPendingBean);
            System.out.println("action pending insert>>>"+rowInserted);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns LeadActionBeans into timeline rows; here it only serves refreshActions, which calls
     * getView by hand instead of attaching the adapter to a list.
     */
    public class LeadActionAdapter extends ArrayAdapter<LeadActionBean>
    {
        /**
         * Caches a row's three child views in the row's tag so a reused row skips the lookups.
         */
        private class ActionViewHolder
        {
            TextView dateView,descView;
            ImageView iconView;
            ActionViewHolder(View v)
            {
                dateView = v.findViewById(IdRes.actionTime);
                descView = v.findViewById(IdRes.actionDesc);
                iconView = v.findViewById(IdRes.actionIcon);
            }
        }

        Context context;
        int resourceId;
        private List<LeadActionBean> actions;
        private List<LeadActionBean> allActions = new ArrayList<LeadActionBean>();

        @Override
        public boolean areAllItemsEnabled()
        {
            return true;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return true;
        }

        /**
         * The list passed in is kept by reference for getView, and a separate copy goes into
         * allActions.
         */
        public LeadActionAdapter(Context context, int resource, List<LeadActionBean> objects)
        {
            super(context, resource, objects);
            this.allActions.addAll(objects);
            this.actions = objects;
            this.context = context;
            this.resourceId = resource;
        }

        /**
         * Reuses convertView when one is given, though refreshActions always passes null, so every
         * row is inflated fresh. The icon is picked by action type 1 to 9; any other type leaves
         * the icon from the inflated layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View row = convertView;
            ActionViewHolder holder;
            if(row==null)
            {
                // The inflater is taken from the context cast to Activity, so the adapter must be
                // built with an Activity context.
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                // refreshActions passes a null parent, so the row is inflated without parent
                // layout params and is not attached.
                row = inflater.inflate(PrimaryResourceIds.leadActionItem, parent, false);
                holder = new ActionViewHolder(row);
                row.setTag(holder);
            }
            else
            {
                holder = (ActionViewHolder)row.getTag();
            }
            holder.dateView.setText(AppUtils.formatTimestamp(actions.get(position).getLead_action_created()));
            holder.descView.setText(actions.get(position).getLead_action_desc());
            if(actions.get(position).getLead_action_type()==1)
            {
                holder.iconView.setImageResource(DrawableRes.mailAction);
            }
            else if(actions.get(position).getLead_action_type()==2)
            {
                holder.iconView.setImageResource(DrawableRes.callAction);
            }
            else if(actions.get(position).getLead_action_type()==3)
            {
                holder.iconView.setImageResource(DrawableRes.smsAction);
            }
            else if(actions.get(position).getLead_action_type()==4)
            {
                holder.iconView.setImageResource(DrawableRes.meetingAction);
            }
            else if(actions.get(position).getLead_action_type()==5)
            {
                holder.iconView.setImageResource(DrawableRes.actionType5);
            }
            else if(actions.get(position).getLead_action_type()==6)
            {
                holder.iconView.setImageResource(DrawableRes.stageAction);
            }
            else if(actions.get(position).getLead_action_type()==7)
            {
                holder.iconView.setImageResource(DrawableRes.notesAction);
            }
            else if(actions.get(position).getLead_action_type()==8)
            {
                holder.iconView.setImageResource(DrawableRes.actionType8);
            }
            else if(actions.get(position).getLead_action_type()==9)
            {
                holder.iconView.setImageResource(DrawableRes.actionType9);
            }
            return row;
        }
    }


    /**
     * Rebuilds the timeline from scratch: it clears the layout, reloads this lead's actions, and
     * adds one row per action in the order the database returns them. An exception is swallowed
     * and can leave the layout empty or partly filled.
     */
    private void refreshActions()
    {
        try
        {
            actionsLayout.removeAllViews();
            actions = dbHelper.getLeadActions(leadGuid);
            actionAdapter = new LeadActionAdapter(LeadDetailsActivity.this,
                    PrimaryResourceIds.leadActionItem, actions);
            for (int x=0; x<actions.size(); x++)
            {
                View row;
                row = actionAdapter.getView(x, null, null);
                actionsLayout.addView(row);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Opens a full-screen, focusable text popup over the popupParent view. OK passes the trimmed
     * text, together with the type and name given here, to logLeadAction and then closes the
     * popup.
     */
    private void showActivityDialog(int type,String name)
    {
        try
        {
            // pendingStage is reset to the current stage label here as well, although this popup
            // never reads it.
            pendingStage = stageView.getText().toString();
            LayoutInflater inflater = LayoutInflater
                    .from(LeadDetailsActivity.this);
            View dialogView = inflater.inflate(
                    PrimaryResourceIds.leadActionPopup, null);
            TextView okButton = dialogView.findViewById(IdRes.actionSubmit);
            final EditText inputDesc = dialogView.findViewById(IdRes.actionInput);
            final PopupWindow popupWindow = new PopupWindow(
                    dialogView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            // PopupWindow needs a background drawable for touches outside the content or a back
            // press to dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setContentView(dialogView);
            popupWindow.showAtLocation((View) findViewById(IdRes.popupParent),
                    Gravity.CENTER, 20, 20);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    logLeadAction(inputDesc.getText().toString().trim(),type,name);
                    popupWindow.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void logLeadAction(String msg, int type,
                               String name)
    {
        try
        {
            // Empty text saves nothing, but the popup still closes.
            if(!msg.isEmpty())
            {
                insertLeadAction(name, msg, type, "0", leadGuid, "");
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Builds one radio button per stage name inside a full-screen popup and remembers the user's
     * pick in pendingStage; OK hands that name to changeStage.
     */
    private void showStagePicker()
    {
        try
        {
            pendingStage = stageView.getText().toString();
            LayoutInflater inflater = LayoutInflater
                    .from(LeadDetailsActivity.this);
            View dialogView = inflater.inflate(
                    PrimaryResourceIds.leadStagePopup, null);
            TextView okButton = dialogView.findViewById(IdRes.stageSubmit);
            final RadioGroup stageGroup = dialogView.findViewById(IdRes.stageGroup);
            // The loop counts from 1 and each button gets id x*2, so the first stage has id 2 and
            // the third id 6. Ids therefore stay positive, never clash with the -1 "no selection"
            // value, and map back to stageNames index x-1.
            for(int x=1; x<=stageNames.size(); x++)
            {
                AppCompatRadioButton radioButton = new AppCompatRadioButton(LeadDetailsActivity.this);
                radioButton.setId(x*2);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,25,10,10);
                radioButton.setLayoutParams(params);
                radioButton.setText(stageNames.get(x-1));
                if(stageNames.get(x-1).equals(stageView.getText().toString()))
                {
                    radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(LeadDetailsActivity.this, ColorRes.stageSelected));
                    // The current stage is checked before the change listener is attached, so this
                    // initial check does not fire the listener and pendingStage keeps the label
                    // read at the start.
                    radioButton.setChecked(true);
                }
                else
                {
                    radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(LeadDetailsActivity.this, ColorRes.stageUnselected));
                }
                stageGroup.addView(radioButton);
            }
            stageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // Every button is re-tinted on each change so only the newly checked one shows
                    // the selected color; the checked button's text becomes pendingStage.
                    if(checkedId != -1)
                    {
                        for(int x=1; x<=stageNames.size(); x++)
                        {
                            AppCompatRadioButton radioButton = stageGroup.findViewById(x*2);
                            if(x*2 == checkedId)
                            {
                                radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(LeadDetailsActivity.this, ColorRes.stageSelected));
                            }
                            else
                            {
                                radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(LeadDetailsActivity.this, ColorRes.stageUnselected));
                            }
                        }
                        RadioButton radioButton = group.findViewById(checkedId);
                        pendingStage = radioButton.getText().toString();
                    }
                }
            });
            final PopupWindow popupWindow = new PopupWindow(
                    dialogView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setContentView(dialogView);
            popupWindow.showAtLocation((View) findViewById(IdRes.popupParent),
                    Gravity.CENTER, 20, 20);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // If the user never changed the selection, pendingStage still equals the shown
                    // label and changeStage does nothing.
                    changeStage(pendingStage);
                    popupWindow.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Applies a stage chosen in the picker. It updates the label, logs a type 6 action and, for a
     * known stage, writes the new stage id and close date to the lead row. Choosing the stage
     * already shown does nothing.
     */
    private void changeStage(String chosenStage)
    {
        try
        {
            if(!chosenStage.equals(stageView.getText().toString()))
            {
                stageView.setText(chosenStage);
                String actionDesc = getString(ResourceIds.stageChanged)+" "+chosenStage;
                String leadActClosedate;
                // A close date is only recorded for a known closed stage on a lead that has no close date yet
                if(stageIds.get(chosenStage)!=null && closedDate.length() < 8)
                {
                    if(closedDate==null || closedDate.length() < 8)
                    {
                        if(closedStageIds.contains(stageIds.get(chosenStage)))
                        {
                            // For example, a lead with closedDate "0" (length 1) moved to a closed
                            // stage gets the current timestamp, while a lead whose closedDate
                            // already has 10 digits gets "0".
                            leadActClosedate = AppUtils.getCurrentTimestamp();
                        }
                        else
                        {
                            leadActClosedate = "0";
                        }
                    }
                    else
                    {
                        leadActClosedate = "0";
                    }
                }
                else
                {
                    leadActClosedate = "0";
                }
                System.out.println("lead closed date>>>"+leadActClosedate);
                // Only a name found in stageIds updates the lead row, with the stage id as the
                // action value; an unknown name still logs the action with value "0" but leaves
                // the lead row unchanged.
                if(stageIds.get(chosenStage)!=null)
                {
                    // The action is inserted before the lead row is updated, so an exception
                    // thrown by updateLeadStage is swallowed after the action and its pending copy
                    // already exist.
                    insertLeadAction("stage", actionDesc, 6, String.valueOf(stageIds.get(chosenStage)), leadGuid,leadActClosedate);
                    dbHelper.updateLeadStage(String.valueOf(stageIds.get(chosenStage)),leadActClosedate,leadGuid);
                    return;
                }
                else
                {
                    insertLeadAction("stage", actionDesc, 6, "0", leadGuid,leadActClosedate);
                    return;
                }
            }
        }
        catch (Exception e)
        {

        }
    }
}
