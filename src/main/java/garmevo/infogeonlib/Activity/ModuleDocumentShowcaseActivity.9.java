package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import com.google.android.material.appbar.AppBarLayout;
import data.LocalDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import resources.AppResources;

public class ModuleDocumentShowcaseActivity extends BaseActivity {
    private String moduleId;
    private String guid;
    private String fileType;
    long sessionStartMillis,currentTime,lastRefreshMillis;
    private long savedTimeMillis = 0L;
    ArrayList<ModulesDataBean> modules;
    LinkedHashMap<String,String> fallbackPoints =new LinkedHashMap<>();
    ArrayList<ShowcaseDataBean> filteredShowcases;
    private ArrayList<ShowcaseDataBean> allShowcases;
    ShowcaseAdapter quizAdapter;
    public static ArrayList<ShowcaseDataBean> showcaseItems2;
    private ArrayList<ShowcaseDataBean> displayedItems;
    FilterableListAdapter documentAdapter2;
    String status,fileName,filePath,managerApproveStatus,currentDocVersion,documentTag;
    ArrayList<ShowcaseDataBean> showcaseItems;
    LocalDatabase database;
    IntentFilter receiverFilter;
    boolean isLoading=false;
    LinkedHashMap<String,Integer> docViewCounts=new LinkedHashMap<>();
    HashMap<String,Integer> viewCounts=new HashMap<>();
    HashMap<String,Integer> commentCounts=new HashMap<>();
    String commentModuleId="0";
    private String entityType;
    private boolean openedChat = false;
    ShowcaseDataBean selectedShowcase = null;
    private RecyclerView documentsRecycler;
    private RecyclerView showcasesRecycler;
    private RecyclerView resultsRecycler;
    CustomFontTextView titleTextView,dateTextView,countTextView,headerTextView,
            emptyTextView,moduleNameTextView,descriptionTextView;
    EditText searchEditText;
    CardView searchCard;
    AppBarLayout appBarLayout;
    ImageView headerImage;
    LinearLayout emptyLayout,contentLayout;

    /**
     * Adapter that binds rows from the outer displayedItems list, not from its own items field
     * directly. Counts come from the outer maps, which are keyed by sid, or by guid followed by
     * sid for comments.
     */
    public class FilterableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private ArrayList<ShowcaseDataBean> items = new ArrayList<>();
        int layoutId;
        Context context;
        public FilterableListAdapter(Context context, int layoutId, ArrayList<ShowcaseDataBean> items) {
            this.items.addAll(items);
            this.context = context;
            this.layoutId = layoutId;
            // Points the activity's displayedItems at this adapter's own copy. Building another
            // adapter replaces what every adapter counts and binds.
            displayedItems = this.items;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.PrimaryResourceIds.showcaseItemLayout,null);
            return new FilterableViewHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
            FilterableViewHolder holder1 = (FilterableViewHolder) holder;
            final ShowcaseDataBean item = displayedItems.get(position);
            holder1.fileNameText.setText(displayedItems.get(position).getFile_name());
            // These outer fields are overwritten on every bind. After a scroll they describe the
            // most recently bound row, not a chosen one.
            status = displayedItems.get(position).getStatus();
            filePath = displayedItems.get(position).getFile_path();
            fileName = displayedItems.get(position).getFile_name();
            managerApproveStatus = displayedItems.get(position).getManager_approve_status();
            currentDocVersion = displayedItems.get(position).getManager_upvote();
            documentTag = displayedItems.get(position).getJudge_upvote();
            guid = displayedItems.get(position).getGuid();
            // getManager_upvote, getJudge_upvote and getManager_approve_status must return
            // non-null strings, or these equals calls throw.
            if(currentDocVersion.equals("1") || documentTag.equals("1")){
                holder1.statusIcon.setImageResource(AppResources.DrawableRes.upvotedIcon);
                holder1.statusText.setText("Upvoted");
            }
            if(!managerApproveStatus.equals("0")){
                holder1.statusBadge.setVisibility(View.VISIBLE);
            }

            // A guid or sid that is empty or the literal text "null" counts as absent. The row
            // then shows zero comments and its comment tap does nothing.
            if(item.getGuid().equals("") || item.getGuid().equals("null") || item.getSid().equals("") || item.getSid().equals("null")) {
                holder1.commentCountText.setText("0 Comment");
            }
            else {
                // Comment counts are keyed by guid followed by sid
                if(commentCounts.get(item.getGuid()+item.getSid())!=null) {
                    String commentCount = String.valueOf(commentCounts.get(item.getGuid()+item.getSid()));
                    // Only "0" and "1" take the singular label, so 2 gives "2 Comments" and 0
                    // gives "0 Comment". The vote and view counts below follow the same rule.
                    if (commentCount.equals("0") || commentCount.equals("1"))
                        holder1.commentCountText.setText(commentCount + " Comment");
                    else
                        holder1.commentCountText.setText(commentCount + " Comments");
                }
                else
                    holder1.commentCountText.setText("0 Comment");
            }

            holder1.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("showcase sid"+displayedItems.get(position).getGuid());
                    if(!item.getGuid().equals("") && !item.getGuid().equals("null") && !item.getSid().equals("") && !item.getSid().equals("null")) {
                        openedChat = true;
                        Intent toChatIntent = new Intent(ModuleDocumentShowcaseActivity.this, ModuleChatRoomActivity.class);
                        // Uses the same guid plus sid concatenation as the commentCounts key, so
                        // the chat room and the count refer to one thread.
                        toChatIntent.putExtra("firebaseId", displayedItems.get(position).getGuid() + displayedItems.get(position).getSid());
                        toChatIntent.putExtra("chat_type", "showcase_upvotes");
                        // Requires modules to hold at least one entry, or get(0) throws when the
                        // chat is opened.
                        toChatIntent.putExtra("chid", modules.get(0).getChid());
                        toChatIntent.putExtra("chatName", displayedItems.get(position).getFile_name());
                        toChatIntent.putExtra("mid", displayedItems.get(position).getMid());
                        toChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(toChatIntent);
                    }
                }
            });

            // docViewCounts is keyed by sid and holds the vote total shown here. A like adds to
            // it.
            if(docViewCounts.get(displayedItems.get(position).getSid())!=null) {
                String doc = String.valueOf(docViewCounts.get(displayedItems.get(position).getSid()));
                if(doc.equals("0") || doc.equals("1"))
                    holder1.voteCountText.setText(doc+" Vote");
                else
                    holder1.voteCountText.setText(doc + " Votes");
            }
            else {
                holder1.voteCountText.setText("0 Vote");
            }

            if(viewCounts.get(displayedItems.get(position).getSid())!=null) {
                String count = String.valueOf(viewCounts.get(displayedItems.get(position).getSid()));
                if(count.equals("0") || count.equals("1"))
                    holder1.viewCountText.setText(count+" View");
                else
                    holder1.viewCountText.setText(count + " Views");
            }
            else {
                holder1.viewCountText.setText("0 View");
            }

            if(displayedItems.get(position).getLiked().equals("0")){
                holder1.likeIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.unlikedIcon));
                holder1.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The like is recorded in the database and posted before the count is
                        // changed locally. The saved vote then carries the incremented total, for
                        // example 4 becomes 5.
                        database.markShowcaseLiked(item.getSid());
                        postLikeEvent(entityType, displayedItems.get(position).getSid());
                        if (docViewCounts.get(displayedItems.get(position).getSid()) != null) {
                            docViewCounts.put(displayedItems.get(position).getSid(), docViewCounts.get(displayedItems.get(position).getSid()) + 1);
                        } else
                            docViewCounts.put(displayedItems.get(position).getSid(), 1);
                        String doc = String.valueOf(docViewCounts.get(displayedItems.get(position).getSid()));
                        if (doc.equals("0") || doc.equals("1"))
                            holder1.voteCountText.setText(doc + " Vote");
                        else
                            holder1.voteCountText.setText(doc + " Votes");
                        database.saveShowcaseVote(displayedItems.get(position).getSid(), moduleId, docViewCounts.get(displayedItems.get(position).getSid()), commentModuleId, entityType);
                        holder1.likeIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.likedIcon));
                        holder1.voteCountText.setTextColor(getResources().getColor(AppResources.ColorRes.accentColor));
                        displayedItems.get(position).setLiked(String.valueOf(1));
                        // showcaseItems2 is only updated when it reaches this position, which
                        // assumes its order matches displayedItems.
                        if (showcaseItems2.size() > position)
                            showcaseItems2.get(position).setLiked(String.valueOf(1));
                        // A full refresh rebinds this row. With liked now "1" it takes the else
                        // branch and loses its like listener, so one row cannot be liked twice.
                        documentAdapter2.notifyDataSetChanged();
                    }
                });
            }
            else {
                // Clearing the listener stops a recycled holder from keeping the like handler of a
                // row it showed earlier.
                holder1.likeLayout.setOnClickListener(null);
                holder1.likeIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.likedIcon));
                holder1.voteCountText.setTextColor(getResources().getColor(AppResources.ColorRes.accentColor));
            }

            // Liking is switched off when lastRefreshMillis is after currentTime, or currentTime
            // is after sessionStartMillis. The listener stays attached, but the layout no longer
            // accepts taps.
            if(lastRefreshMillis>currentTime || currentTime>sessionStartMillis){
                holder1.likeLayout.setClickable(false);
            }
            holder1.voteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVoteDiscussion(displayedItems.get(position),position);
                }
            });

            // fileType is activity-wide, so every row gets the same icon. Types "1" and "3" share
            // the primary icon, and anything else, including unknown codes, gets the default.
            // fileType must not be null here.
            if(fileType.equals("1"))
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconPrimary);
            else if(fileType.equals("2"))
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconSecondary);
            else if(fileType.equals("3"))
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconPrimary);
            else
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconDefault);
        }
        @Override
        public int getItemCount() {
            return displayedItems.size();
        }
        @Override
        public Filter getFilter() {
            return null;
        }

        /**
         * Holder that looks up all row views once. Fields whose views are missing from the layout
         * stay null.
         */
        private class FilterableViewHolder extends RecyclerView.ViewHolder {
            TextView fileNameText;
            ImageView statusIcon,likeIcon;
            TextView statusText,voteCountText,dateText,
                    commentCountText,viewCountText;
            ImageView typeIcon,thumbnail;
            LinearLayout containerLayout,voteLayout,commentLayout,likeLayout,chatLayout,statusBadge;

            public FilterableViewHolder(View itemView) {
                super(itemView);
                fileNameText = itemView.findViewById(AppResources.IdRes.fileNameText);
                dateText = itemView.findViewById(AppResources.IdRes.dateText);
                statusText = itemView.findViewById(AppResources.IdRes.statusText);
                commentCountText = itemView.findViewById(AppResources.IdRes.commentCountText);
                voteCountText = itemView.findViewById(AppResources.IdRes.voteCountText);
                viewCountText = itemView.findViewById(AppResources.IdRes.viewCountText);
                typeIcon = itemView.findViewById(AppResources.IdRes.typeIcon);
                likeIcon = itemView.findViewById(AppResources.IdRes.likeIcon);
                thumbnail = itemView.findViewById(AppResources.IdRes.thumbnail);
                statusIcon = itemView.findViewById(AppResources.IdRes.statusIcon);
                containerLayout = itemView.findViewById(AppResources.IdRes.containerLayout);
                commentLayout = itemView.findViewById(AppResources.IdRes.commentLayout);
                likeLayout = itemView.findViewById(AppResources.IdRes.likeLayout);
                chatLayout = itemView.findViewById(AppResources.IdRes.chatLayout);
                voteLayout = itemView.findViewById(AppResources.IdRes.voteLayout);
                statusBadge = itemView.findViewById(AppResources.IdRes.statusBadge);
            }
        }
    }
}
