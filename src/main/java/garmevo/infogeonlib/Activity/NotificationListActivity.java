/*
 * Shows stored notifications in a searchable, swipe-to-delete list and sends a tapped notification
 * to the screen for its entity type. onCreate finds the views, stores the open time in preferences
 * and builds two lookups: readMap from getAccountNames, and moduleIds from the permitted channels.
 * It then calls loadInBackground, which reads notifications off the main thread and posts back to
 * the main handler to create the adapter, the swipe helper and the search watcher. The adapter
 * shows visibleItems, which the filter replaces with matches taken from the activity's
 * notifications list. A delete removes the item from the database and from both lists. Taps go
 * through onNotificationClicked, which may show a dialog before openNotificationForm.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.SpacingItemDecoration;
import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.SecondaryResourceIds;
import app.res.StringRes;
import base.BaseActivity;
import app.database.LocalDatabase;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.NotificationDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;

import com.google.android.material.appbar.AppBarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class NotificationListActivity extends BaseActivity {

    /**
     * Created in onCreate and used from the worker thread in loadNotifications, and from the main
     * thread for taps, deletes and the form lookup.
     */
    LocalDatabase dbHelper;
    RecyclerViewEmptySupport recyclerView;
    NotificationAdapter adapter;
    /**
     * Replaced as a whole by loadNotifications on the worker thread. The filter uses it as the
     * source for every search, and dismissItem removes from it so that a later search does not
     * bring a deleted row back.
     */
    ArrayList<NotificationDataBean> notifications=new ArrayList<>();
    /**
     * Bound to the main looper, so loadNotifications, which runs on a worker thread, can reach the
     * views through post.
     */
    Handler handler=new Handler(Looper.getMainLooper());
    private SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    /**
     * Filled in onCreate from getAccountNames. onNotificationClicked only checks whether a type
     * "3" notification's entity id has a non-null value here before it opens account details.
     */
    LinkedHashMap<String,String> readMap=new LinkedHashMap<>();
    RelativeLayout emptyLayout;
    CustomFontTextView emptyText;
    /**
     * One Paint is reused for every swipe frame in onChildDraw, and its colour is set on each draw
     * before use.
     */
    private Paint paint=new Paint();
    /**
     * Module ids reachable through permitted channels, built in onCreate. A type "6" or "7"
     * notification opens only if its entity id is in this list. If the lookup throws, the list
     * stays empty and such taps do nothing.
     */
    ArrayList<String> moduleIds=new ArrayList<>();
    EditText searchEdit;
    CardView searchCard;
    AppBarLayout appBarLayout;
    ImageView clearButton;

    /**
     * The hide runs 200 ms later on searchEdit's message queue and uses searchEdit's window token.
     * Any exception is only printed.
     */
    private void hideKeyboard(){
        try{
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // hide the soft keyboard
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
            }, 200);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the thread started by loadInBackground. Only the database read happens on that
     * thread; the swipe helper, the adapter and the search listener are set up inside the Runnable
     * posted to the main handler. Any exception is printed and no adapter is created.
     */
    private void loadNotifications() {

        try{
            // The list is assigned here on the worker thread and is read afterwards on the main
            // thread inside the posted Runnable.
            notifications=dbHelper.getNotificationsNewestFirst("");
            System.out.println("my pins Count>>>" + notifications.size());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The swipe helper is attached once per load, and loadNotifications runs once
                    // per onCreate through loadInBackground.
                    attachSwipeToDelete();
                    if(notifications.size()>0){
                        emptyText.setText(getResources().getString(StringRes.nonotifications));
                    }
                    if(notifications !=null){
                        recyclerView.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationListActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        // The adapter copies the list into its own allItems, while deletes and
                        // searches still work on the activity's notifications list.
                        adapter = new NotificationAdapter(NotificationListActivity.this,PrimaryResourceIds.notification_list_item,notifications);
                        recyclerView.setAdapter(adapter);
                    }
                    // The watcher is added only after the adapter exists, because onTextChanged
                    // calls adapter.getFilter(). Each text change starts an asynchronous filter
                    // pass.
                    searchEdit.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }
                        public void onTextChanged(final CharSequence s, int start,
                                                  int before, int count) {
                            adapter.getFilter().filter(s.toString());
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Enables left swipes only: the drag flags are 0 and the swipe flag is LEFT. A finished swipe
     * deletes the row through adapter.dismissItem, and onChildDraw paints the delete background
     * under the moving row.
     */
    private void attachSwipeToDelete(){
        final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects every move, so rows cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position refers to the adapter's visibleItems, so a swipe during an active
                // search deletes the matching filtered row.
                final int position = viewHolder.getAdapterPosition();
                if(swipeDir==ItemTouchHelper.LEFT){
                    // adapter stays null until the setup posted in loadNotifications has run.
                    if(adapter !=null) {
                        adapter.dismissItem(position);
                    }
                }
            }
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if(actionState== ItemTouchHelper.ACTION_STATE_SWIPE){


                    viewHolder.getAdapterPosition();

                    View itemView=viewHolder.itemView;
                    // width is one third of the row height, and the icon is drawn in a square of
                    // that size, one width in from the right edge and centred vertically. For a
                    // 150 px row, width is 50, and the icon spans right-100 to right-50
                    // horizontally and top+50 to bottom-50 vertically.
                    float height=(float)itemView.getBottom()-(float)itemView.getTop();
                    float width=height/3;
                    System.out.println("dx>>>"+dX);
                    if(dX==0){

                    }else{
                        if(dX>0){

                        }else{
                            // red background with a delete icon while swiping left
                            paint.setColor(Color.parseColor("#D32F2F"));
                            // dX is negative during a left swipe, so right+dX is the left edge of
                            // the uncovered strip. For example, dX of -200 on a row ending at 1080
                            // paints from 880 to 1080.
                            RectF background=new RectF(itemView.getRight()+dX,itemView.getTop(),itemView.getRight(),
                                    itemView.getBottom());
                            c.drawRect(background,paint);
                            android.graphics.Bitmap icon= BitmapFactory.decodeResource(getResources(),
                                    DrawableRes.swipe_delete_icon);
                            RectF icon_dest=new RectF(itemView.getRight()-2*width,itemView.getTop()+width,itemView.getRight()-width,itemView.getBottom()-width);
                            c.drawBitmap(icon,null,icon_dest,paint);
                        }
                    }

                }
                // The super call moves the row by dX, so the background drawn first stays visible
                // behind the moving row.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            }
        };
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
    /**
     * Routes by entity type, and a message containing "deleted" opens nothing. Type "5" opens
     * channel details. Types "6" and "7" open a module only if its id is in moduleIds. Type "3"
     * opens account details only if readMap has the id. Types "2" and "4" go through the
     * submission checks before openNotificationForm. Any other type, or any exception such as a
     * null field, ends with nothing opened.
     */
    private void onNotificationClicked(NotificationDataBean bean){
        try {
            System.out.println("bean id>>>"+bean.getEntity_id());
            if(!bean.getMessage().contains("deleted")){
                if(bean.getEntity_type().equals("5")){
                    Intent in = new Intent(NotificationListActivity.this, ChannelDetailsActivity.class);
                    in.putExtra("chid", bean.getEntity_id());
                    startActivity(in);
                } else if(bean.getEntity_type().equals("6")
                        || bean.getEntity_type().equals("7")){
                    if(moduleIds.contains(bean.getEntity_id())) {
                        Intent in = new Intent(NotificationListActivity.this, ModuleDocumentShowcaseActivity.class);
                        in.putExtra("mid", bean.getEntity_id());
                        startActivity(in);
                    }
                } else if(bean.getEntity_type().equals("3")){
                    if(readMap.get(bean.getEntity_id())!=null){
                        Intent in = new Intent(NotificationListActivity.this, AccountDetailsActivityParallaxView.class);
                        in.putExtra("guid", bean.getEntity_id());
                        startActivity(in);
                    }
                }else if(bean.getEntity_type().equals("2")
                        || bean.getEntity_type().equals("4")){
                    // Today's date is formatted as dd-MM-yyyy and converted with
                    // AppUtils.parseDate. The same value is passed as both start and end of the
                    // range, so countSubmissions covers only today.
                    Date currentDate= Calendar.getInstance().getTime();
                    SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
                    String todaysDate=sdf.format(currentDate);
                    String tid="0";
                    String d=String.valueOf(AppUtils.parseDate(todaysDate));
                    int unCompleteCount=dbHelper.countSubmissions(tid,String.valueOf(bean.getEntity_id()),d,d,0);
                    // Integer.parseInt throws on a non-numeric entity id, and the catch below then
                    // ends the tap with nothing opened.
                    int allowMissed=dbHelper.getReportPoints(Integer.parseInt(bean.getEntity_id()),true);
                    // When getReportPoints returns 1, a dialog comes first. If today's count is
                    // above 0, the incomplete-task dialog offers only cancel. If the count is 0,
                    // the start dialog's proceed button opens the form. Any other return value
                    // opens the form directly.
                    if(allowMissed==1) {
                        if (unCompleteCount > 0) {
                            final Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(PrimaryResourceIds.incomplete_task_dialog);
                            Window window = dialog.getWindow();
                            // The transparent window background leaves only the dialog layout's
                            // own shape visible.
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView cancelView = (TextView) dialog.findViewById(IdRes.cancel_button);
                            cancelView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            final Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(PrimaryResourceIds.start_task_dialog);
                            Window window = dialog.getWindow();
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView proceedView = (TextView) dialog.findViewById(IdRes.proceed_button);
                            TextView cancelView = (TextView) dialog.findViewById(IdRes.cancel_button);
                            proceedView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    openNotificationForm(String.valueOf(bean.getEntity_id()));
                                }
                            });
                            cancelView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }else{
                        openNotificationForm(bean.getEntity_id());
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Looks up the report by id and starts the matching capture screen. An empty result, or any
     * exception including a failed number parse below, ends silently with nothing started.
     */
    private void openNotificationForm(String reportId){

        try{
            List<ReportListBean> reportBeanList=dbHelper.getReportList(reportId);
            if(reportBeanList.size()>0){

                ReportListBean reportListBean=reportBeanList.get(0);
                // A customer form goes to AccountSelectActivity with only the id as "nid". The
                // full set of extras below is sent only for other forms.
                if(reportListBean.getIs_customer_form().equals("1")){
                    Intent intent= new Intent(NotificationListActivity.this, garmevo.infogeonlib.Activity.AccountSelectActivity.class);
                    intent.putExtra("nid",reportId);
                    startActivity(intent);
                }else{
                    Intent intent;
                    // Code "0" opens OnDemandFromBranchActivity whether or not the rules contain
                    // "branching". Every other code opens SalesCaptureFormActivity.
                    if(reportListBean.getCode().equals("0")
                            && reportListBean.getRules().contains("branching")){
                        intent= new Intent(NotificationListActivity.this, garmevo.infogeonlib.Activity.OnDemandFromBranchActivity.class);
                    }else if(reportListBean.getCode().equals("0")){
                        intent= new Intent(NotificationListActivity.this, garmevo.infogeonlib.Activity.OnDemandFromBranchActivity.class);
                    }else if(reportListBean.getCode().equals("1")
                            && reportListBean.getRules().contains("branching")){
                        intent= new Intent(NotificationListActivity.this, garmevo.infogeonlib.Activity.SalesCaptureFormActivity.class);
                    }else {
                        intent= new Intent(NotificationListActivity.this, garmevo.infogeonlib.Activity.SalesCaptureFormActivity.class);
                    }
                    intent.putExtra("nid",String.valueOf(reportListBean.getNid()));
                    intent.putExtra("rid",String.valueOf(reportListBean.getRid()));
                    intent.putExtra("rdid",String.valueOf(reportListBean.getRdid()));
                    intent.putExtra("title",String.valueOf(reportListBean.getTitle()));
                    intent.putExtra("gps",String.valueOf(reportListBean.getGps()));
                    intent.putExtra("duedate",AppUtils.getDueDate());
                    intent.putExtra("cust_guid","0");
                    // code, revenue, comment and barcode are parsed as int, and volume and
                    // discount as float. A non-numeric value throws, and the launch is dropped
                    // silently.
                    intent.putExtra("code",Integer.parseInt(reportListBean.getCode()));
                    intent.putExtra("volume",Float.parseFloat(reportListBean.getVolume()));
                    intent.putExtra("revenue",Integer.parseInt(reportListBean.getRevenue()));
                    intent.putExtra("comment",Integer.parseInt(reportListBean.getComment()));
                    intent.putExtra("discount",Float.parseFloat(reportListBean.getDiscount()));
                    // Launches from this screen always send occurrence_type 1, cust_guid "0" and
                    // an empty account_name.
                    int occurrenceType=1;
                    intent.putExtra("occurrence_type",occurrenceType);
                    intent.putExtra("account_name", "");
                    intent.putExtra("barcode", Integer.parseInt(reportListBean.getBarcode()));
                    intent.putExtra("gps_mandatory", reportListBean.getGpsMandatory());
                    intent.putExtra("revenue_mandatory", reportListBean.getRevenueMandatory());
                    intent.putExtra("discount_mandatory", reportListBean.getDiscountMandatory());
                    intent.putExtra("comment_mandatory", reportListBean.getCommentMandatory());
                    startActivity(intent);
                }
            }
        }catch (Exception ex){
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the back animation pair replaces the default exit transition.
        overridePendingTransition(AnimRes.back_enter, AnimRes.back_exit);
    }

    /**
     * Order matters here: the views must be found before loadInBackground starts, because the
     * posted setup uses recyclerView, emptyText and searchEdit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_notification_list);
        Toolbar toolbar=(Toolbar)findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(StringRes.notifications));
        setSupportActionBar(toolbar);
        dbHelper=new LocalDatabase(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences=this.getSharedPreferences("garvezo",MODE_PRIVATE);
        prefsEditor=preferences.edit();
        // Stores the time this screen was opened, in seconds. commit writes synchronously.
        prefsEditor.putLong("noti_timestamp", AppUtils.getCurrentTimeInSeconds()).commit();

        readMap=dbHelper.getAccountNames();
        emptyLayout=(RelativeLayout)findViewById(IdRes.empty_layout);
        emptyText=(CustomFontTextView)findViewById(android.R.id.empty);
        appBarLayout=(AppBarLayout)findViewById(IdRes.app_bar);
        searchCard=(CardView)findViewById(IdRes.search_card);
        searchEdit=(EditText)findViewById(IdRes.search_edit);
        clearButton=(ImageView)findViewById(IdRes.clear_search);

        try{
            ArrayList<ContentListDataBean> beans=dbHelper.getChannels("", "");
            // This local readMap hides the field, which keeps the getAccountNames result. It is
            // used here only to pick channels.
            LinkedHashMap<String,String> readMap=dbHelper.getActiveModuleCounts();
            //prepare permitted channel ids
            ArrayList<String> channelIds=new ArrayList<>();
            // A channel is kept only if getActiveModuleCounts has an entry for its chid. For
            // example, channels A, B and C with entries only for A and C give channelIds [A, C].
            for(int i=0;i<beans.size();i++){
                if(readMap.get(beans.get(i).getChid())!=null){
                    channelIds.add(beans.get(i).getChid());
                }
            }
            // If anything above throws, moduleIds stays empty.
            moduleIds=dbHelper.getModuleIdsForChannel("", channelIds);
        }catch (Exception ignored){
        }

        recyclerView=(RecyclerViewEmptySupport)findViewById(IdRes.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setEmptyView(emptyLayout);
        // Clearing the text fires onTextChanged with an empty string, which filters back to the
        // full list before the search card is hidden.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    searchEdit.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                }catch (Exception ignored){
                }
            }
        });
        loadInBackground();
    }

    /**
     * Search opens only when there is at least one notification. It swaps the app bar for the
     * search card and shows the keyboard after a 200 ms delay.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }else if(item.getItemId()==IdRes.action_search){
            if(notifications.size()>0) {
                searchEdit.requestFocus();
                appBarLayout.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
                showKeyboard();
            }
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(SecondaryResourceIds.search_menu, menu);
        return true;
    }

    /**
     * Displays visibleItems, which starts as the copied list and is later replaced by filter
     * results. Taps, binding and deletes all index into visibleItems.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements Filterable {

        private class NotificationViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            TextView titleView,timeView,messageView,badgeView,dateView;
            ImageView iconView,extraIconView;

            public NotificationViewHolder(View v) {
                super(v);
                messageView=(TextView)v.findViewById(IdRes.notification_message);
                titleView=(TextView)v.findViewById(IdRes.notification_title);
                timeView=(TextView)v.findViewById(IdRes.notification_time);
                iconView=(ImageView)v.findViewById(IdRes.notification_icon);
                badgeView=(TextView)v.findViewById(IdRes.notification_badge);
                dateView=(TextView)v.findViewById(IdRes.notification_date);
                extraIconView=(ImageView)v.findViewById(IdRes.notification_extra_icon);
                v.setOnClickListener(this);
            }
            /**
             * A position of NO_POSITION, which RecyclerView reports for a row with no current
             * adapter position, is ignored.
             */
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onNotificationClicked((NotificationDataBean)visibleItems.get(position));
                }
            }
        }

        private List<NotificationDataBean> allItems=new ArrayList<>();

        private List<NotificationDataBean> visibleItems;
        Context context;
        private NotificationFilter filter;
        int layoutId;

        public NotificationAdapter(Context context,int layoutId,List<NotificationDataBean> acLst) {
            this.allItems.addAll(acLst);
            this.context = context;
            this.layoutId=layoutId;
            // visibleItems starts as allItems. The filter replaces it with a list built from the
            // activity's notifications list, not from allItems.
            this.visibleItems = this.allItems;
        }

        /**
         * Deletes the database rows by entity id and type, then removes the bean from visibleItems
         * and from notifications. notifyItemRangeChanged rebinds the rows after the removed one,
         * because their badge backgrounds depend on position.
         */
        public void dismissItem(int position){
            System.out.println("Count Number 2 "+visibleItems.get(position).getNid()+">>>"+visibleItems.get(position).getEntity_type());
            dbHelper.deleteNotifications(visibleItems.get(position).getEntity_id(),visibleItems.get(position).getEntity_type());
            NotificationDataBean removed=visibleItems.remove(position);
            // List.remove(Object) matches with equals. Removing the bean here keeps the next
            // search from showing the deleted row.
            notifications.remove(removed);

            notifyItemRemoved(position);
            notifyItemRangeChanged(position,visibleItems.size());

        }
        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new NotificationFilter();
            }
            return filter;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            viewHolder.messageView.setText(visibleItems.get(position).getMessage());
            // Types "0" to "3" get a title. Other types show no title.
            viewHolder.titleView.setText("");
            if(visibleItems.get(position).getEntity_type().equals("0")){
                viewHolder.titleView.setText(getResources().getString(StringRes.message));
            }
            if(visibleItems.get(position).getEntity_type().equals("2")){
                viewHolder.titleView.setText(getResources().getString(StringRes.task));
            }else if(visibleItems.get(position).getEntity_type().equals("1")){
                viewHolder.titleView.setText(getResources().getString(StringRes.reminder));
            }else if(visibleItems.get(position).getEntity_type().equals("3")){
                viewHolder.titleView.setText(getResources().getString(StringRes.purchase_trigger));
            }
            viewHolder.timeView.setText(AppUtils.formatDueDate(visibleItems.get(position).getCreated_date()));

            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.extraIconView.setVisibility(View.GONE);
            // The badge background cycles through four drawables by position: positions 0, 4 and 8
            // use background 1, positions 1, 5 and 9 use background 2, and so on.
            int mode=position%4;
            if(mode==0) {
                viewHolder.badgeView.setBackgroundResource(DrawableRes.badge_background_1);
            }else if(mode==1) {
                viewHolder.badgeView.setBackgroundResource(DrawableRes.badge_background_2);
            }else if(mode==2) {
                viewHolder.badgeView.setBackgroundResource(DrawableRes.badge_background_3);
            }else{
                viewHolder.badgeView.setBackgroundResource(DrawableRes.badge_background_4);
            }
            try{

                // The icon and badge are hidden, but the badge still receives the message's first
                // letter in upper case. An empty message makes substring throw, and the catch
                // skips setting the letter.
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.badgeView.setVisibility(View.GONE);
                viewHolder.badgeView.setText(visibleItems.get(position).getMessage().substring(0, 1).toUpperCase());

            }catch (Exception e){
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(PrimaryResourceIds.notification_list_item, null);
            RecyclerView.ViewHolder viewHolder = new
                    NotificationViewHolder(view);
            return viewHolder;
        }

        /**
         * Splits the query on spaces and keeps a notification only if its lowercased message
         * contains every word. For example, "due task" matches "Task due today" but not "Task
         * done". An empty query returns all of notifications.
         */
        public class NotificationFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final List<NotificationDataBean> filtered=new ArrayList<>();

                System.out.println("Count search "+constraint.toString());
                System.out.println("Count list size "+notifications.size());
                final Filter.FilterResults oReturn = new Filter.FilterResults();
                if (constraint.length() == 0) {
                    filtered.addAll(notifications);
                } else {
                    // The query is lowercased and trimmed before splitting, so leading or trailing
                    // spaces add no empty terms. A double space yields an empty term, which every
                    // message contains.
                    final String idStr[] = constraint.toString().toLowerCase().trim().split(" ");
                    boolean matched=false;
                    for (NotificationDataBean item:notifications) {
                        matched=false;
                        for(int j=0;j<idStr.length;j++) {
                            if (item.getMessage().toLowerCase().contains(idStr[j])) {
                                matched=true;
                            }else{
                                matched=false;
                                // break stops at the first missing word and leaves matched false.
                                break;
                            }
                        }
                        if(matched){
                            filtered.add(item);
                        }
                    }

                }
                oReturn.values = filtered;
                oReturn.count = filtered.size();
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                System.out.println("Count Number 2 "+((List<NotificationDataBean>) results.values).size());
                // The result list replaces visibleItems on the main thread. dismissItem later
                // removes from this list, not from allItems.
                visibleItems = (List<NotificationDataBean>) results.values;
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Posted 200 ms later on searchEdit, after onOptionsItemSelected has shown the search card and
     * focused the field. Any exception is only printed.
     */
    private void showKeyboard(){
        try{
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // show the soft keyboard
                    imm.showSoftInput(searchEdit, 0);
                }
            }, 200);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Starts a new plain thread on each call. loadNotifications posts its view work back through
     * handler.
     */
    private void loadInBackground() {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                loadNotifications();
            }
        });
        thread.start();
    }
}
