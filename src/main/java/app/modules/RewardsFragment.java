/*
 * Shows the user's rewards and badges in two horizontal lists plus one featured welcome badge, all
 * read from the local database, and publishes a reward total to ProfileActivityTab. onCreateView
 * binds the views, opens the database and preferences, and loads the welcome and module badges
 * once per view. onResume reloads rewards, sums the total and posts a task that builds both
 * adapters. The adapters are inner classes so they can start the detail activities and share
 * formatDate with the fragment, and onDestroy stamps the rewards and badges last-seen times into
 * shared preferences.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.LocalDatabase;
import app.res.AppResources;

import garmevo.infogeonlib.Activity.BadgeFullScreenActivity;
import garmevo.infogeonlib.Activity.GloryRewardActivity;
import garmevo.infogeonlib.Activity.PriceRewardActivity;
import garmevo.infogeonlib.Activity.ProfileActivityTab;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RewardsFragment extends Fragment {
    RecyclerView rewardsRecycler,badgesRecycler;
    RewardsAdapter rewardsAdapter;
    BadgesAdapter badgesAdapter;
    /**
     * Replaced with a fresh list on each onResume; the adapter built afterwards receives that new
     * list.
     */
    ArrayList<RewardsDataBean> rewards=new ArrayList<>();
    ArrayList<BadgesDataBean> welcomeBadges=new ArrayList<>();
    /**
     * Backs the horizontal badge list; BadgesAdapter takes both its count and, through
     * initBadgesList, its items from this list.
     */
    ArrayList<BadgesDataBean> modules =new ArrayList<>();
    LocalDatabase database;
    LinearLayout badgeLayout,moduleLayout,rewardsLayout;
    CustomFontTextView headerText;
    CustomFontTextView badgeTitleText,badgeDateText;
    ImageView badgeIcon;
    /**
     * Sum of counted reward amounts, reset to 0 at the start of each onResume.
     */
    int totalAmount=0;
    /**
     * Created with the looper of the thread constructing the fragment, normally the main thread,
     * so posted tasks run there.
     */
    Handler handler=new Handler(Looper.myLooper());
    long lastSeenTime;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Builds a new adapter on every call, so each resume replaces the previous one rather than
     * updating it.
     */
    public void initBadgesList(){
        badgesAdapter=new BadgesAdapter(getActivity(),AppResources.PrimaryResourceIds.badgeItemLayout,modules);
        badgesRecycler.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        badgesRecycler.setLayoutManager(layoutManager);
        badgesRecycler.setItemAnimator(new DefaultItemAnimator());
        badgesRecycler.setAdapter(badgesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes written to the database while another screen was on
        // top appear when this one returns.
        rewards=database.getRewards("");
        if(rewards.size()<=0){
            rewardsLayout.setVisibility(View.GONE);
        } else {
            rewardsLayout.setVisibility(View.VISIBLE);
        }

        totalAmount=0;
        String total_price="";
        for(int i=0;i<rewards.size();i++){
            String price=rewards.get(i).getAmount();
            // Only rewards with a non-empty amount whose viewed_time is not "0" count. Example:
            // amounts "10", "", "5" with viewed_time "1200", "1300", "0" give 10, since the second
            // has no amount and the third is unviewed. Each counted amount must parse as an int,
            // or parseInt throws out of onResume.
            if(!price.equals("") && !rewards.get(i).getViewed_time().equals("0")) {
                // The sum passes through a string and back to int, ending equal to totalAmount
                // plus price.
                total_price= String.valueOf(totalAmount+Integer.parseInt(price));
                totalAmount=Integer.parseInt(total_price);
            }
        }
        // Pushed to the profile tab label as a plain integer string.
        ProfileActivityTab.setGroupLabel(String.valueOf(totalAmount));

        lastSeenTime = prefs.getLong("rewards_last_seen_time",0);
        // The last-seen value is formatted only for the log output.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastSeenTime*1000);
        String lastSeenDate = formatter.format(cal.getTime());
        System.out.println(lastSeenDate);

        // Posting defers adapter creation until after onResume returns; the task reads the rewards
        // and modules fields when it runs, so it uses the lists loaded in this resume.
        handler.post(new Runnable() {
            @Override
            public void run() {
                initRewardsList();
                initBadgesList();
            }
        });

        // Each pass writes to the same three views, so when several welcome badges exist the last
        // one in the list is what is shown; created_on is in seconds and is scaled to milliseconds
        // for formatDate.
        for(int i=0;i<welcomeBadges.size();i++){
            badgeTitleText.setText(welcomeBadges.get(i).getBadge_title());
            String strCreated=welcomeBadges.get(i).getBadge_created_on();
            Long createdOn=Long.parseLong(strCreated);
            badgeDateText.setText(formatDate(createdOn*1000));
            Glide.with(RewardsFragment.this).load(welcomeBadges.get(i).getBadge_icon()).into(badgeIcon);
        }
    }

    /**
     * Same pattern as initBadgesList: a new horizontal adapter over whatever the rewards field
     * holds when the posted task runs.
     */
    public void initRewardsList(){
        rewardsAdapter=new RewardsAdapter(getActivity(), AppResources.PrimaryResourceIds.rewardItemLayout,rewards);
        rewardsRecycler.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rewardsRecycler.setLayoutManager(layoutManager);
        rewardsRecycler.setItemAnimator(new DefaultItemAnimator());
        rewardsRecycler.setAdapter(rewardsAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Publishes whatever total is held now; this is 0 until onResume has summed.
        ProfileActivityTab.setGroupLabel(String.valueOf(totalAmount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(AppResources.PrimaryResourceIds.rewardsFragmentLayout,
                container, false);

        rewardsRecycler=view.findViewById(AppResources.IdRes.rewardsRecyclerView);
        badgesRecycler=view.findViewById(AppResources.IdRes.badgesRecyclerView);
        headerText=view.findViewById(AppResources.IdRes.headerText);
        badgeTitleText=view.findViewById(AppResources.IdRes.welcomeBadgeTitle);
        badgeDateText=view.findViewById(AppResources.IdRes.welcomeBadgeDate);
        badgeIcon=view.findViewById(AppResources.IdRes.welcomeBadgeIcon);
        badgeLayout=view.findViewById(AppResources.IdRes.welcomeBadgeLayout);
        moduleLayout=view.findViewById(AppResources.IdRes.moduleBadgesLayout);
        rewardsLayout=view.findViewById(AppResources.IdRes.rewardsLayout);
        // The database and preferences are opened here, so onResume and onDestroy depend on
        // onCreateView having run first.
        database=new LocalDatabase(getActivity());
        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Badges are read once per view creation, while rewards are reloaded on every resume.
        welcomeBadges=database.getBadgesByEntityType("welcome");
        modules =database.getBadgesByEntityType("module");

        // These sections are only ever hidden here, never shown, so a hidden section stays hidden
        // until the view is recreated.
        if(modules.size()<=0){
            moduleLayout.setVisibility(View.GONE);
        }
        if(welcomeBadges.size()<=0){
            badgeLayout.setVisibility(View.GONE);
        }

        // Opens the first welcome badge; when the list is empty the layout is GONE and cannot be
        // tapped, so get(0) has an element to read.
        badgeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(), BadgeFullScreenActivity.class);
                i.putExtra("Badge_Title", welcomeBadges.get(0).getBadge_title());
                i.putExtra("Badge_CreatedOn", welcomeBadges.get(0).getBadge_created_on());
                i.putExtra("Badge_entityType", welcomeBadges.get(0).getBadge_entity_type());
                i.putExtra("Badge_entityId", welcomeBadges.get(0).getBadge_entity_id());
                i.putExtra("Badge_Image", welcomeBadges.get(0).getBadge_icon());
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefsEditor.putLong("rewards_last_seen_time", System.currentTimeMillis());
        prefsEditor.putLong("badges_last_seen_time", System.currentTimeMillis());
        prefsEditor.commit();
    }

    /**
     * The item count and binding both read the list given here, so they match even when the
     * fragment's rewards field is reassigned before a new adapter is built.
     */
    public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<RewardsDataBean> rewards;
        Context context;
        public RewardsAdapter(Context context, int themeCollectionsRowId, ArrayList<RewardsDataBean> rewards) {
            this.rewards=rewards;
            this.context=context;
        }


        /**
         * Looks up the row's views once per holder so binding only sets their content.
         */
        private class RewardViewHolder extends RecyclerView.ViewHolder {
            CustomFontTextView statusText,amountText,descriptionText;
            ImageView rewardIcon,newBadgeIcon;
            RelativeLayout clickLayout, viewedLayout;
            public RewardViewHolder(View itemView) {
                super(itemView);
                viewedLayout=itemView.findViewById(AppResources.IdRes.rewardViewedLayout);
                clickLayout=itemView.findViewById(AppResources.IdRes.rewardClickLayout);
                statusText=itemView.findViewById(AppResources.IdRes.rewardStatus);
                amountText=itemView.findViewById(AppResources.IdRes.rewardAmount);
                descriptionText=itemView.findViewById(AppResources.IdRes.rewardDescription);
                rewardIcon=itemView.findViewById(AppResources.IdRes.rewardIcon);
                newBadgeIcon=itemView.findViewById(AppResources.IdRes.rewardNewIcon);
            }
        }

        @Override
        public int getItemCount() {
            return rewards.size();
        }
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            RewardViewHolder viewHolder = (RewardViewHolder) holder;
            final RewardsDataBean reward = rewards.get(position);
            // created_on is seconds since the epoch and is scaled to milliseconds; the formatted
            // result is only logged, but a non-numeric value still throws from parseLong during
            // binding.
            String strCreated=reward.getCreated_on();
            Long createdOn=Long.parseLong(strCreated);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(createdOn*1000);
            String lastSeenDate = formatter.format(cal.getTime());
            System.out.println(lastSeenDate);
            // setClipToOutline exists from API 21 onward, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                viewHolder.newBadgeIcon.setClipToOutline(true);

            // A viewed_time of "0" marks an unseen reward; both branches set all three views
            // because holders are reused and would otherwise keep the previous row's state.
            if(reward.getViewed_time().equals("0")){
                viewHolder.newBadgeIcon.setVisibility(View.VISIBLE);
                viewHolder.descriptionText.setVisibility(View.VISIBLE);
                viewHolder.viewedLayout.setVisibility(View.GONE);
            } else{
                viewHolder.newBadgeIcon.setVisibility(View.GONE);
                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.viewedLayout.setVisibility(View.VISIBLE);
            }

            // reward_checked "1" shows a monetary reward with currency and amount and opens
            // PriceRewardActivity; any other value shows the glory message with no amount and
            // opens GloryRewardActivity.
            if(reward.getReward_checked().equals("1")){
                viewHolder.statusText.setText("You Won");
                viewHolder.amountText.setText(reward.getCurrency_option()+" "+reward.getAmount());
                viewHolder.rewardIcon.setImageDrawable(RewardsFragment.this.requireContext().getDrawable(AppResources.DrawableRes.rewardWonIcon));

                // Each branch sets a listener, replacing whatever a recycled holder carried, and
                // the listener captures this row's reward.
                viewHolder.clickLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Intent i=new Intent(RewardsFragment.this.getActivity(), PriceRewardActivity.class);
                        i.putExtra("Currency", reward.getCurrency_option());
                        i.putExtra("Price", reward.getAmount());
                        i.putExtra("Description", reward.getDescription());
                        i.putExtra("Title", reward.getTitle());
                        i.putExtra("PaidOn", reward.getCreated_on());
                        // The reward id is sent both as the reference number and as rwdid.
                        i.putExtra("ReferenceNo", reward.getRwdid());
                        i.putExtra("SentBy", reward.getFrom_name());
                        i.putExtra("rwdid",reward.getRwdid());

                        // Passes the viewed state as it stood when the row was bound.
                        i.putExtra("viewed_time",reward.getViewed_time());
                        startActivity(i);
                    }
                });

            } else{
                viewHolder.statusText.setText("It's your moment of glory!");
                // Cleared because a recycled holder may still show the amount of a won reward.
                viewHolder.amountText.setText("");
                viewHolder.rewardIcon.setImageDrawable(RewardsFragment.this.requireContext().getDrawable(AppResources.DrawableRes.rewardGloryIcon));

                viewHolder.clickLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Intent i=new Intent(RewardsFragment.this.getActivity(), GloryRewardActivity.class);
                        i.putExtra("Description", reward.getDescription());
                        i.putExtra("Title", reward.getTitle());
                        i.putExtra("SentOn", reward.getCreated_on());
                        i.putExtra("ReferenceNo", reward.getRwdid());
                        i.putExtra("SentBy", reward.getFrom_name());
                        i.putExtra("rwdid", reward.getRwdid());
                        i.putExtra("viewed_time",reward.getViewed_time());
                        startActivity(i);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.PrimaryResourceIds.rewardItemLayout, null);
            return new RewardViewHolder(v);
        }
    }

    /**
     * Takes milliseconds since the epoch and formats them as day, full month name and four-digit
     * year in the device's default locale and time zone.
     */
    public String formatDate(long createdDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");

        String dateString = formatter.format(new Date(createdDate));

        return dateString;
    }

    /**
     * Binds module badges into the horizontal list; each row shows the title, the icon loaded
     * through Glide and the creation date, and opens BadgeFullScreenActivity for that badge.
     */
    public class BadgesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<BadgesDataBean> badges;
        Context context;
        public BadgesAdapter(Context context, int themeCollectionsRowId, ArrayList<BadgesDataBean> badges) {
            this.badges=badges;
            this.context=context;
        }


        private class BadgeViewHolder extends RecyclerView.ViewHolder {
            LinearLayout badgeLayout;
            CustomFontTextView titleText, createdText;
            ImageView iconView;

            public BadgeViewHolder(View itemView) {
                super(itemView);
                badgeLayout = itemView.findViewById(AppResources.IdRes.itemContainer);
                titleText = itemView.findViewById(AppResources.IdRes.badgeTitle);
                createdText = itemView.findViewById(AppResources.IdRes.badgeCreatedOn);
                iconView = itemView.findViewById(AppResources.IdRes.badgeIcon);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the fragment's modules field while binding indexes the
            // constructor's list; initBadgesList passes modules, so both refer to the same list.
            return modules.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            BadgeViewHolder viewHolder = (BadgeViewHolder) holder;
            final BadgesDataBean badge = badges.get(position);

            viewHolder.titleText.setText(badge.getBadge_title());
            // Glide is bound to the fragment, so the image load follows the fragment's lifecycle.
            Glide.with(RewardsFragment.this).load(badge.getBadge_icon()).into(viewHolder.iconView);

            String strCreated=badge.getBadge_created_on();
            Long createdOn=Long.parseLong(strCreated);
            // Stored in seconds; the same scaling by 1000 as for the welcome badge gives
            // milliseconds for formatDate.
            viewHolder.createdText.setText(formatDate(createdOn*1000));
            viewHolder.badgeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(RewardsFragment.this.getActivity(), BadgeFullScreenActivity.class);
                    i.putExtra("Badge_Title",badge.getBadge_title());
                    i.putExtra("Badge_CreatedOn",badge.getBadge_created_on());
                    i.putExtra("Badge_entityType",badge.getBadge_entity_type());
                    i.putExtra("Badge_entityId",badge.getBadge_entity_id());
                    // Unlike the welcome badge click, this one also sends the entity name.
                    i.putExtra("Badge_entity_name",badge.getBadge_entity_name());
                    i.putExtra("Badge_Image",badge.getBadge_icon());

                    startActivity(i);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.PrimaryResourceIds.badgeItemLayout, null);
            return new BadgeViewHolder(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Takes no arguments; all data comes from the database once the view is created.
     */
    public static Fragment newInstance() {
        return new RewardsFragment();
    }
}
