package garmevo.infogeonlib.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;
import database.LocalDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;

public class ModuleDocumentShowcaseActivity extends BaseActivity {

    // ------------------ VIEWS ------------------
    private RecyclerView showcaseRecycler, filterRecycler, chatRecycler;
    CustomFontTextView firstVoteText, emptyLabel, titleText, subtitleText, descriptionText;
    LinearLayout footerLayout, downloadLayout;
    IntentFilter receiverFilter;

    // ------------------ ITEM FIELDS ------------------
    String status, filePath, fileName, managerApproveStatus, fileType;
    private String documentType;

    // ------------------ LISTS ------------------
    ArrayList<ShowcaseDataBean> allShowcases, showcaseItems;
    private ArrayList<ShowcaseDataBean>
            filteredShowcases,
            displayedItems;
    private ArrayList<WebinarDataBean> webinarList = new ArrayList<>();

    // ------------------ DATA ------------------
    ShowcaseAdapter quizAdapter;
    LocalDatabase databaseHelper;
    ShowcaseDataBean selectedShowcase = null;
    private String guid;
    long currentTime;

    LinkedHashMap<String, String> fallbackPoints =
            new LinkedHashMap<>();

    boolean isLoading = false;
    ArrayList<ModulesDataBean> modules;
    HashMap<String, Integer> commentCounts = new HashMap<>();

    // ------------------ STATE ------------------
    private long lastRefreshMillis2 = 0L;
    private boolean openedChat = false;

    // ================= SHOWCASE ADAPTER =================
    public class ShowcaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        Context context;
        int resource;
        private ArrayList<ShowcaseDataBean> arraylist = new ArrayList<>();

        public ShowcaseAdapter(Context context, int resource, ArrayList<ShowcaseDataBean> arrayList) {
            this.arraylist.addAll(arrayList);
            this.context = context;
            this.resource = resource;
            // Points the activity's list at this adapter's own copy, so row count and binding read
            // the copy; assigning filteredShowcases elsewhere changes what is shown without
            // notifying the adapter.
            filteredShowcases = arraylist;
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public int getItemCount() {

            // Zero and non-zero both yield the list size, so an empty list gives 0 rows.
            int size = filteredShowcases.size();
            return size != 0 ? filteredShowcases.size() : 0;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ShowcaseViewHolder viewHolder = ((ShowcaseViewHolder) holder);

            viewHolder.fileNameText.setText(filteredShowcases.get(position).getFile_name());
            // These activity-level fields are overwritten on every bind, so they hold the most
            // recently bound row, not necessarily the one tapped.
            status = filteredShowcases.get(position).getStatus();
            filePath = filteredShowcases.get(position).getFile_path();
            fileName = filteredShowcases.get(position).getFile_name();
            fileType = filteredShowcases.get(position).getFile_type();
            managerApproveStatus = filteredShowcases.get(position).getManager_approve_status();
            guid = filteredShowcases.get(position).getGuid();

            // Status, approval status, documentType and guid are dereferenced directly, so each
            // must be non-null for every row.
            if (status.equals("1")) {

                viewHolder.statusIcon.setImageResource(DrawableRes.iconSubmitted);
                viewHolder.statusText.setText("Submitted");
            } else if (status.equals("0")) {
                viewHolder.statusIcon.setImageResource(DrawableRes.iconNotSubmitted);
                viewHolder.statusText.setText("Not Submitted");
            }

            // documentType is one activity-wide value, so every row gets the same type icon; "3"
            // reuses the type-one icon.
            if (documentType.equals("1")) {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeOne);
            } else if (documentType.equals("2")) {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeTwo);
            } else if (documentType.equals("3")) {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeOne);
            } else {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeDefault);
            }

            // Runs after the submission check, so an approval status of "1" or "2" replaces the
            // Submitted or Not Submitted icon and text.
            if (managerApproveStatus.equals("1") ) {
                viewHolder.statusIcon.setImageResource(DrawableRes.iconApproved);
                viewHolder.statusText.setText("Approved");
            }else if (managerApproveStatus.equals("2")) {
                viewHolder.statusIcon.setImageResource(DrawableRes.iconResubmit);
                viewHolder.statusText.setText("Re-Submit");
            }

            // Shown only when the row is not "0" in status and has a non-empty approval status
            // other than "0".
            if(!managerApproveStatus.equals("0") && !status.equals("0") && !managerApproveStatus.equals("")){
                viewHolder.submitLayout.setVisibility(View.VISIBLE);

            }else{
                viewHolder.submitLayout.setVisibility(View.GONE);
            }

            // An empty guid or the literal text "null" counts as no guid, so the row shows zero
            // comments.
            if(!filteredShowcases.get(position).getGuid().equals("") && !filteredShowcases.get(position).getGuid().equals("null")){

                if (commentCounts.get(filteredShowcases.get(position).getGuid()) != null){

                    String commentCount = String.valueOf(commentCounts.get(filteredShowcases.get(position).getGuid()));

                    // Only 0 and 1 take the singular form; a count of 2 reads "2 Comments".
                    if(commentCount.equals("0") || commentCount.equals("1")){
                        viewHolder.commentCountText.setText(commentCount+" Comment");
                    }else{
                        viewHolder.commentCountText.setText(commentCount+" Comments");
                    }
                }else{
                    viewHolder.commentCountText.setText("0 Comment");
                }

            }else{
                viewHolder.commentCountText.setText("0 Comment");
            }

            // The listener keeps the bind-time position, so it reads whatever is at that index in
            // filteredShowcases when tapped.
            viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("showcase guid"+filteredShowcases.get(position).getGuid());

                    // Same no-guid rule as the comment count, so a row without a guid does not
                    // open a chat.
                    if(!filteredShowcases.get(position).getGuid().equals("") && !filteredShowcases.get(position).getGuid().equals("null")){
                        // Set before launching so the activity can tell it has sent the user to a
                        // chat.
                        openedChat = true;
                        Intent intent = new Intent(ModuleDocumentShowcaseActivity.this,ModuleChatRoomActivity.class);
                        intent.putExtra("firebaseId",filteredShowcases.get(position).getGuid());
                        intent.putExtra("chat_type","showcase");
                        // Every showcase chat uses the first module's chid, so modules must be
                        // non-empty here.
                        intent.putExtra("chid",modules.get(0).getChid());
                        intent.putExtra("chatName",filteredShowcases.get(position).getFile_name());
                        intent.putExtra("mid",filteredShowcases.get(position).getMid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            });

            viewHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startVideoRecord(filteredShowcases.get(position));

                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with no parent, so the item root's layout width and height attributes are
            // not applied from the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.showcaseListItem, null);
            RecyclerView.ViewHolder viewHolder = new ShowcaseViewHolder(v);
            return viewHolder;
        }

        private class ShowcaseViewHolder extends RecyclerView.ViewHolder {

            LinearLayout containerLayout,chatLayout,viewLayout,submitLayout;
            TextView fileNameText, dateText, statusText,commentCountText;
            ImageView typeIcon,
                    thumbnail,
                    statusIcon;

            /**
             * Looks up every row view once per holder so binding does not repeat findViewById.
             */
            public ShowcaseViewHolder(View iv) {
                super(iv);
                fileNameText = iv.findViewById(IdRes.fileNameText);
                dateText = iv.findViewById(IdRes.dateText);
                statusText = iv.findViewById(IdRes.statusText);
                commentCountText = iv.findViewById(IdRes.commentCountText);
                typeIcon = iv.findViewById(IdRes.typeIcon);
                thumbnail = iv.findViewById(IdRes.thumbnail);
                statusIcon = iv.findViewById(IdRes.statusIcon);
                containerLayout = iv.findViewById(IdRes.containerLayout);
                chatLayout = iv.findViewById(IdRes.chatLayout);
                viewLayout = iv.findViewById(IdRes.viewLayout);
                submitLayout = iv.findViewById(IdRes.submitLayout);

            }
        }
    }

}
