package garmevo.infogeonlib.Activity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import data.LocalDatabase;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import util.AppUtils;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import com.google.android.material.appbar.AppBarLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ModuleDocumentShowcaseActivity extends BaseActivity {
	LocalDatabase database;
	private String packageName;
	String pageTag;
	private String moduleId;
	private String documentKey;
	ArrayList<ModulesDataBean> modules;
	private RecyclerView showcaseRecycler, filterRecycler, chatRecycler;
	private String keywords;
	public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
	HashMap<String, Integer> attemptMap = new HashMap<>();
	HashMap<String, Integer> commentCounts = new HashMap<>();
	HashMap<String, Integer> viewCounts = new HashMap<>();
	LinkedHashMap<String, Integer> docViewCounts = new LinkedHashMap<>();
	String commentModuleId = "0";
	ShowcaseDataBean selectedShowcase = null;
	LinkedHashMap<String, String> completionPoints = new LinkedHashMap<>();
	String fallbackPoints;
	LinkedHashMap<String, String> fallbackMap = new LinkedHashMap<>();
	ArrayList<ShowcaseDataBean> allShowcases;
	ArrayList<ShowcaseDataBean> showcaseItems;
	IntentFilter receiverFilter;
	IntentFilter downloadFilter;
	DownloadReceiver downloadReceiver;
	long currentTime;
	private boolean openedChat = false;
	RelativeLayout dueDateLayout;
	String sectionKey;
	private ArrayList<ShowcaseDataBean> filteredShowcases;
	private ArrayList<ShowcaseDataBean> searchResults;
	AppBarLayout appBar;
	ActionBar actionBar;
	LinearLayout bottomBar;
	CardView certificateCard;
	CardView searchCard;
	CustomFontTextView titleText, countText;
	LinearLayout footerLayout;
	int selectedTab;
	int currentPosition;
	CustomFontTextView pageTitleText;
	LinearLayout dateLayout;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	boolean isRefreshing = false;
	private long lastRefreshMillis2 = 0L;
	private String filterText = "";
	boolean prerequisitesMet = true;
	ImageView backIcon, shareImage, badgeImage;
	LinearLayout bottomLayout;
	ProgressDialog progressDialog;
	Dialog dialog;
	EditText searchEdit;
	CustomFontEditTextView searchInput;
	LinearLayout.LayoutParams firstSectionParams;
	LinearLayout.LayoutParams buttonParams;
	CustomFontTextView dateText;
	CustomFontTextView descriptionLabel;
	CustomFontTextView firstVoteText;
	CustomFontTextView durationText;
	CustomFontTextView createdDateText;
	CustomFontTextView subtitleText;
	CustomFontTextView emptyText;
	ImageView iconImage;
	CustomFontTextView crosslinkText;

	ImageView coverImage2, closeIcon2;
	ModuleDocumentsAdapter documentAdapter;
	ShowcaseAdapter quizAdapter;
	SectionAdapter sectionAdapter;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Renders one list where entity_type "doc", "quiz" and "poll" rows show as document cards and
	 * every other row shows as a section header with an optional lock icon. Every row inflates
	 * LayoutRes.module_document.
	 */
	public class ModuleDocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		Context context;
		private List<ModuleDocumentsDataBean> items;
		int layoutId;

		public ModuleDocumentsAdapter(Context context, int layoutId, List<ModuleDocumentsDataBean> items) {
			this.items = items;
			this.context = context;
			this.layoutId = layoutId;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.module_document, parent, false);
			return new DocumentViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

			final DocumentViewHolder holderObj = (DocumentViewHolder) holder;
			final ModuleDocumentsDataBean bean = items.get(position);
			// searchLayout is the tap target for liking (its listener is set below). Hiding it
			// when likes are off also removes the way to like.
			if (items.get(position).getAllow_likes() == 0){

				holderObj.searchLayout.setVisibility(View.GONE);
			}
			else
				holderObj.searchLayout.setVisibility(View.VISIBLE);

			// comments

			if(items.get(position).getAllow_comments() == 0)
				holderObj.dividerLayout.setVisibility(View.GONE);
			else
				holderObj.dividerLayout.setVisibility(View.VISIBLE);

			// A comment count is looked up only when doc_firebase_id is neither empty nor the
			// literal text "null". The same test guards opening the chat room below, so rows
			// without an id always read "0 Comment" and do nothing when tapped.
			if (!items.get(position).getDoc_firebase_id().equals("") && !items.get(position).getDoc_firebase_id().equals("null")){
				if(commentCounts.get(items.get(position).getDoc_firebase_id())!=null){
					final String smtUserCountStr = String.valueOf(commentCounts.get(items.get(position).getDoc_firebase_id()));
					if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
						holderObj.commentCountView.setText(smtUserCountStr + " Comment");
					else
						holderObj.commentCountView.setText(smtUserCountStr + " Comments");
				}
				else {

					holderObj.commentCountView.setText("0" + " Comment");
				}
			}
			else
				holderObj.commentCountView.setText("0" + " Comment");

			// The chat extras take chid from modules.get(0), so modules must hold at least one
			// entry by the time a comment area is tapped. openedChat is set before the chat
			// activity starts.
			holderObj.dividerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("module doc firebase id" + items.get(position).getDoc_firebase_id());
					if(!items.get(position).getDoc_firebase_id().equals("") && !items.get(position).getDoc_firebase_id().equals("null")) {

						openedChat = true;
						Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ModuleChatRoomActivity.class);
						intent.putExtra("firebaseId",items.get(position).getDoc_firebase_id());
						intent.putExtra("chat_type", "ModuleDocuments");
						intent.putExtra("chid", modules.get(0).getChid());
						intent.putExtra("chatName",items.get(position).getDoc_name());
						intent.putExtra("mid",moduleId);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			});
			// docViewCounts, keyed by docid, supplies the like count shown here. viewCounts
			// supplies the view count below. Counts of "0" and "1" take the singular: 0 → "0
			// Like", 1 → "1 Like", 2 → "2 Likes".
			if(docViewCounts.get(items.get(position).getDocid())!=null){
				final String smtUserCountStr = String.valueOf(docViewCounts.get(items.get(position).getDocid()));
				if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
					holderObj.likeCountView.setText(smtUserCountStr + " Like");
				else
					holderObj.likeCountView.setText(smtUserCountStr + " Likes");
			}
			else {

				holderObj.likeCountView.setText("0" + " Like");
			}

			if(viewCounts.get(items.get(position).getDocid())!=null){
				final String smtUserCountStr = String.valueOf(viewCounts.get(items.get(position).getDocid()));
				if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
					holderObj.viewCountView.setText(smtUserCountStr + " View");
				else
					holderObj.viewCountView.setText(smtUserCountStr + " Views");
			} else {

				holderObj.viewCountView.setText("0" + " View");
			}

			if (items.get(position).getDoc_liked()==0){
				holderObj.likeIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_favourite_unselected));

				holderObj.searchLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The like tap stores the like, posts the event, bumps the like count (a
						// missing count becomes 1), persists the new count and marks the row
						// liked. notifyDataSetChanged then rebinds the row into the liked branch,
						// which removes this listener.
						database.addDocumentLike(bean.getMdid());
						postLikeEvent(items.get(position).getDoc_type(), items.get(position).getDocid());
						if(docViewCounts.get(items.get(position).getDocid())!=null)
							docViewCounts.put(items.get(position).getDocid(), docViewCounts.get(items.get(position).getDocid())+1);
						else
							docViewCounts.put(items.get(position).getDocid(), 1);


						final String smtUserCountStr = String.valueOf(docViewCounts.get(items.get(position).getDocid()));
						if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
							holderObj.likeCountView.setText(smtUserCountStr + " Like");
						else
							holderObj.likeCountView.setText(smtUserCountStr + " Likes");
						database.updateDocumentLikeCount(items.get(position).getDocid(), moduleId, docViewCounts.get(items.get(position).getDocid()), commentModuleId, items.get(position).getDoc_type());

						holderObj.likeIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_favourite_selected));
						holderObj.likeLabelView.setTextColor(getResources().getColor(ColorRes.favourite_selected));
						items.get(position).setDoc_liked(1);
						// moduleDocuments is a shared static list that can be shorter than items.
						// The liked flag is copied there only when that index exists.
						if (moduleDocuments.size() > position)
							moduleDocuments.get(position).setDoc_liked(1);
						documentAdapter.notifyDataSetChanged();
					}
				});

			}else {
				// Views are recycled, so the like listener must be cleared here. Otherwise a
				// holder reused for an already liked row would keep the previous row's listener
				// and could like it a second time.
				holderObj.searchLayout.setOnClickListener(null);
				holderObj.likeIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_favourite_selected));
				holderObj.likeLabelView.setTextColor(getResources().getColor(ColorRes.favourite_selected));

			}

			// attemptMap is keyed by entity_id for quizzes and by doc_file for everything else,
			// and maps to the row position. A later row with the same key overwrites the earlier
			// one. The map is filled only as rows are bound, so rows never scrolled into view are
			// absent.
			if (items.get(position).getEntity_type().equalsIgnoreCase("quiz")) {
				String quizId=items.get(position).getEntity_id();
				attemptMap.put(quizId, position);
			}
			else
				attemptMap.put(items.get(position).getDoc_file(), position);
			String mdid = items.get(position).getMdid();
			// selectedTab becomes the position of the row whose mdid matches documentKey, ignoring
			// case. Like attemptMap, it is set only once that row has been bound.
			if (documentKey != null && documentKey != "" && mdid.equalsIgnoreCase(documentKey)) {
				selectedTab = position;
			}
			// The download button and its label are hidden for links, when allow_download_flag is
			// "0", and for quiz and poll rows. The bottom-row check further down repeats these
			// same conditions.
			if(items.get(position).getDoc_type().equalsIgnoreCase("link") || items.get(position).getAllow_download_flag().equalsIgnoreCase("0")) {
				holderObj.downloadButton.setVisibility(View.GONE);
				holderObj.downloadLabel.setVisibility(View.GONE);
			}
			else if(items.get(position).getEntity_type().equalsIgnoreCase("quiz")) {
				holderObj.downloadButton.setVisibility(View.GONE);
				holderObj.downloadLabel.setVisibility(View.GONE);
			}
			else if(items.get(position).getEntity_type().equalsIgnoreCase("poll")) {
				holderObj.downloadButton.setVisibility(View.GONE);
				holderObj.downloadLabel.setVisibility(View.GONE);
			}
			else {
				holderObj.downloadButton.setVisibility(View.VISIBLE);
				holderObj.downloadLabel.setVisibility(View.VISIBLE);
			}


			if(items.get(position).getEntity_type().equalsIgnoreCase("doc")
					|| items.get(position).getEntity_type().equalsIgnoreCase("quiz")
					|| items.get(position).getEntity_type().equalsIgnoreCase("poll")) {
				holderObj.cardLayout.setVisibility(View.VISIBLE);
				holderObj.sectionLabel.setVisibility(View.GONE);

				holderObj.titleView.setText(items.get(position).getDoc_name());

				// Card corners follow the grouping. Row 0 gets the top shape, and the last row or
				// a row directly followed by a section gets the bottom shape. Every other row is
				// plain white. For [doc, doc, section, doc] this gives top, bottom, header,
				// bottom.
				if (position == 0) {
					holderObj.cardLayout.setBackgroundResource(DrawableRes.bg_card_top);
				} else if (!(position == items.size() - 1)) {
					// position + 1 stays in range here because the last row is excluded by the
					// enclosing condition.
					if (items.get(position + 1) != null && items.get(position + 1).getEntity_type().equalsIgnoreCase("section")) {
						holderObj.cardLayout.setBackgroundResource(DrawableRes.bg_card_bottom);
					} else {
						holderObj.cardLayout.setBackgroundColor(Color.WHITE);
					}
				} else {
					holderObj.cardLayout.setBackgroundResource(DrawableRes.bg_card_bottom);
				}
				holderObj.descriptionView.setText(items.get(position).getDoc_desc());

				holderObj.commentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The download button is passed along so the click handler can update that
						// row's button.
						onDocumentClicked(position, holderObj.downloadButton);

					}
				});

				// The same button acts as Delete once the file is on the device and as Download
				// otherwise.
				if (isDocumentDownloaded(position)) {
					holderObj.downloadButton.setImageResource(DrawableRes.ic_delete);
					holderObj.downloadLabel.setText("Delete");
				} else {
					holderObj.downloadButton.setImageResource(DrawableRes.ic_download);
					holderObj.downloadLabel.setText("Download");
				}


				// set "Seen/Unseen" status
				if (items.get(position).getDoc_completed() == 0) {
					holderObj.completionIcon.setImageResource(DrawableRes.ic_unseen);
					holderObj.completionView.setText("Unseen");
				} else {
					holderObj.completionIcon.setImageResource(DrawableRes.ic_seen);
					holderObj.completionView.setText("Seen");
				}

				// The title colour is set on every bind so that recycled views do not carry over
				// an earlier colour.
				holderObj.titleView.setTextColor(Color.parseColor("#475360"));


				if (items.get(position).getIs_crosslink().equals("1"))
					holderObj.crosslinkIcon.setVisibility(View.VISIBLE);
				else
					holderObj.crosslinkIcon.setVisibility(View.GONE);

				if (items.get(position).getDoc_type().equalsIgnoreCase("mp3")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_audio);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("mp4")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_video);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("word")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_word);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("powerpoint")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_powerpoint);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("link")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_link);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("pdf")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_pdf);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("html5")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_html5);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("scorm")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_scorm);
				} else {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_other);
				}
			}

			else {

				holderObj.cardLayout.setVisibility(View.GONE);
				holderObj.sectionLabel.setVisibility(View.VISIBLE);
				holderObj.sectionLabel.setText(items.get(position).getSection_name());

				if (position == 0) {
					// A header in row 0 takes firstSectionParams and every later header takes
					// buttonParams. This lets the first header use different layout params from
					// the rest.
					holderObj.sectionLabel.setLayoutParams(firstSectionParams);
				} else
					holderObj.sectionLabel.setLayoutParams(buttonParams);

				// The lock icon reflects a per-row prerequisite check. Tapping a row is gated
				// separately by the activity-wide prerequisitesMet flag in the view holder.
				boolean isLocked = !arePrerequisitesPassed(items.get(position), position);
				if (isLocked) {
					holderObj.sectionLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, DrawableRes.ic_lock, 0);
				} else {
					holderObj.sectionLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}

			}

			// opens the document info screen
			holderObj.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reads moduleDocuments rather than items at the bound position. The two
					// lists must agree at that index, or a different document's info screen opens.
					// The mdid is sent under the "chid" extra together with type 2.
					ModuleDocumentsDataBean bean = moduleDocuments.get(position);
					Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ChannelModuleInfoActivity.class);
					intent.putExtra("chid", bean.getMdid());
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});

			holderObj.viewLabelView.setVisibility(View.GONE);

			if (items.get(position).getAllow_likes()==0){
				holderObj.likeLayout.setVisibility(View.GONE);}
			else
				holderObj.likeLayout.setVisibility(View.VISIBLE);


			if (items.get(position).getAllow_views()==0){
				holderObj.viewLayout.setVisibility(View.GONE);}
			else
				holderObj.viewLayout.setVisibility(View.VISIBLE);


			if (items.get(position).getAllow_comments()==0){
				holderObj.commentButtonLayout.setVisibility(View.GONE);}
			else
				holderObj.commentButtonLayout.setVisibility(View.VISIBLE);


			// The top divider shows whenever at least one of likes, views or comments is enabled.
			if (items.get(position).getAllow_likes()!= 0 || items.get(position).getAllow_views()!= 0 || 	items.get(position).getAllow_comments()!=0)
				holderObj.topDivider.setVisibility(View.VISIBLE);
			else
				holderObj.topDivider.setVisibility(View.GONE);

			// The action row and its divider disappear only when comments and likes are both off
			// and the download button is hidden too. For example, a pdf with download allowed
			// keeps the row even with likes and comments off.
			if (bean.getAllow_comments()==0 && bean.getAllow_likes()==0 && (bean.getAllow_download_flag().equals("0")||bean.getDoc_type().equals("link")||bean.getEntity_type().equalsIgnoreCase("quiz")||bean.getEntity_type().equalsIgnoreCase("poll"))) {

				holderObj.bottomDivider.setVisibility(View.GONE);
				holderObj.actionLayout.setVisibility(View.GONE);
			}
			else {
				holderObj.bottomDivider.setVisibility(View.VISIBLE);
				holderObj.actionLayout.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public int getItemCount() {

			return items.size();
		}

		private class DocumentViewHolder extends RecyclerView.ViewHolder {
			TextView titleView, descriptionView, commentCountView, viewCountView, likeCountView, sectionLabel, sectionSubLabel,completionView,likeLabelView,viewLabelView,downloadLabel;
			ImageView typeIcon, crosslinkIcon, likeIcon, commentIcon, completionIcon, downloadIcon, downloadButton;
			RelativeLayout contentLayout;
			LinearLayout actionLayout,sectionClickLayout;
			LinearLayout commentButtonLayout, commentLayout, cardLayout;
			LinearLayout viewLayout, likeLayout, searchLayout,dividerLayout;
			ProgressBar progressBar;
			View topDivider,bottomDivider;

			public DocumentViewHolder(View view) {
				super(view);
				titleView = (TextView) view.findViewById(IdRes.documentTitle);
				descriptionView = (TextView) view.findViewById(IdRes.documentDescriptionLabel);
				commentCountView = (TextView) view.findViewById(IdRes.tv_module_doc_comment_count);
				viewCountView = (TextView) view.findViewById(IdRes.tv_module_doc_view_count);
				likeCountView = (TextView) view.findViewById(IdRes.tv_module_doc_like_count);
				completionView= (TextView) view.findViewById(IdRes.statusLabel);
				likeLabelView= (TextView) view.findViewById(IdRes.tv_favourite);
				viewLabelView= (TextView) view.findViewById(IdRes.tv_view_label);
				typeIcon = (ImageView) view.findViewById(IdRes.documentTypeIcon);
				crosslinkIcon = (ImageView) view.findViewById(IdRes.crossLinkIcon);
				likeIcon = (ImageView) view.findViewById(IdRes.iv_module_doc_favourite_ic);
				commentIcon = (ImageView) view.findViewById(IdRes.iv_module_doc_comments_ic);
				completionIcon= (ImageView) view.findViewById(IdRes.statusIcon);
				downloadIcon= (ImageView) view.findViewById(IdRes.downloadIcon);
				cardLayout = (LinearLayout) view.findViewById(IdRes.cardLayout);
				commentLayout = (LinearLayout) view.findViewById(IdRes.commentLayout);
				viewLayout = (LinearLayout) view.findViewById(IdRes.ll_module_doc_views);
				likeLayout = (LinearLayout) view.findViewById(IdRes.ll_module_doc_favourite);
				actionLayout = (LinearLayout) view.findViewById(IdRes.actionLayout);
				commentButtonLayout = (LinearLayout)view.findViewById(IdRes.commentButtonLayout);
				contentLayout = (RelativeLayout) view.findViewById(IdRes.contentLayout);
				/* section */
				sectionLabel= (TextView) view.findViewById(IdRes.sectionDocumentName);
				sectionSubLabel= (TextView) view.findViewById(IdRes.sectionDocumentSubModules);
				downloadButton = (ImageView)view.findViewById(IdRes.downloadButton);
				progressBar = (ProgressBar)view.findViewById(IdRes.progressBar);
				sectionClickLayout = (LinearLayout) view.findViewById(IdRes.sectionClickLayout);
				searchLayout = (LinearLayout) view.findViewById(IdRes.searchLayout);
				dividerLayout= (LinearLayout) view.findViewById(IdRes.dividerLayout);
				downloadLabel= (TextView) view.findViewById(IdRes.downloadLabel);
				topDivider = view.findViewById(IdRes.topDivider);
				bottomDivider = view.findViewById(IdRes.bottomDivider);


				// This listener is attached once per holder, so it reads getAdapterPosition() at
				// tap time instead of a position captured at bind time. Only doc, quiz and poll
				// rows open, and only while prerequisitesMet is true. Otherwise a message is
				// shown.
				sectionClickLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {


						if (prerequisitesMet) {
							if (items.get(getAdapterPosition()).getEntity_type().equalsIgnoreCase("doc") || items.get(getAdapterPosition()).getEntity_type().equalsIgnoreCase("quiz")|| items.get(getAdapterPosition()).getEntity_type().equalsIgnoreCase("poll")) {
								openDocument(items.get(getAdapterPosition()), getAdapterPosition(), downloadButton);
							}
						} else {
							AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Finish the pre-requisite module to unlock this module.");
						}

					}
				});


			}
		}
	}
}
