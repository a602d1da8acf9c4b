/*
 * Shows the app's learning modules as a RecyclerView of cards with deadline, progress, thumbnail
 * and bookmark state, and opens a module's document screen on tap. onCreate loads bookmarks and
 * ratings, then starts a background thread that reads page and completion counts from
 * LocalDatabase and runs loadModules. loadModules keeps only modules whose channel has active
 * modules and posts the adapter setup to the main thread. The adapter reads the outer
 * displayedModules and the count and bookmark maps, so each new ModuleAdapter changes what binding
 * and clicks refer to. filterByIds and filterByQuery both start from the full moduleList and swap
 * in a new adapter or show the empty view, and onResume reloads the counts and rebuilds the
 * adapter.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import garmevo.infogeonlib.Activity.ModuleDocumentShowcaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import utils.AppUtils;
import app.database.LocalDatabase;
import analytics.ErrorReporter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class ModuleListFragment2 extends Fragment{

	RecyclerView recyclerView;
	ModuleAdapter adapter;
	/**
	 * The list the newest adapter holds. The ModuleAdapter constructor sets it, and binding, item
	 * count and item clicks read it, so it changes whenever a filter or reload creates a new
	 * adapter.
	 */
	private ArrayList<ModulesDataBean> displayedModules;
	ErrorReporter tracker;
	ArrayList<ModulesDataBean> pendingModules = null;
	RelativeLayout emptyContainer;
	CustomFontTextView emptyView;
	private static String sessionCookie;
	private static String authToken;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private SharedPreferences preferences;
	/**
	 * Maps a module id to its document count, stored as a string from getDocumentCounts. A module
	 * with no entry here shows 0 % progress.
	 */
	LinkedHashMap<String,String> pageCounts=new LinkedHashMap<>();
	/**
	 * Maps a module id to its completed document count. onBindViewHolder divides it by the
	 * pageCounts entry to get the percentage.
	 */
	LinkedHashMap<String,Integer> progressCounts=new LinkedHashMap<>();
	HashMap<String,Integer> attemptCounts=new HashMap<>();
	/**
	 * Keys are the ids of modules pinned with type "1". They are loaded in onCreate and kept in
	 * step with the database by the bookmark button.
	 */
	LinkedHashMap<String,String> bookmarks=new LinkedHashMap<>();
	LinkedHashMap<String,String> extras=new LinkedHashMap<>();
	LocalDatabase database;
	/**
	 * The full list gathered by loadModules on the background thread. The filters read it and
	 * never change it, so each filter starts from every loaded module.
	 */
	ArrayList<ModulesDataBean> moduleList=new ArrayList<>();
	private class ModuleViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

		TextView titleView;
		TextView descView;
		TextView dateView;
		ImageView thumbnail;
		TextView initialView;
		TextView badgeView;
		ImageView bookmarkButton;
		TextView progressText;
		TextView deadlineText;
		ProgressBar progressBar;
		RelativeLayout container;
		CardView cardView;
		RatingBar ratingBar;
		public ModuleViewHolder(View itemView) {
			super(itemView);
			this.titleView = (TextView) itemView.findViewById(IdRes.moduleTitle);
			this.descView= (TextView) itemView.findViewById(IdRes.moduleDesc);
			this.dateView = itemView.findViewById(IdRes.moduleDate);
			this.thumbnail = itemView.findViewById(IdRes.moduleThumbnail);
			this.initialView = itemView.findViewById(IdRes.moduleInitial);
			this.badgeView = itemView.findViewById(IdRes.moduleBadge);
			this.progressText = itemView.findViewById(IdRes.moduleProgressText);
			this.deadlineText = itemView.findViewById(IdRes.moduleDeadline);
			this.bookmarkButton= itemView.findViewById(IdRes.moduleBookmark);
			this.progressBar= itemView.findViewById(IdRes.moduleProgressBar);
			this.container= itemView.findViewById(IdRes.thumbnailContainer);
			this.cardView= itemView.findViewById(IdRes.moduleCard);
			this.ratingBar= itemView.findViewById(IdRes.moduleRating);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is looked up at tap time, so the module comes from whichever list the
			// current adapter published.
			ModuleListFragment2.this.openModule(displayedModules.get(getAdapterPosition()));
		}
	}



	/**
	 * Each instance copies the given list and makes the copy the fragment's displayedModules, so
	 * the newest adapter decides what every holder binds and opens. The context and layoutRes are
	 * stored, but the row layout comes from PrimaryResourceIds.moduleListItem.
	 */
	public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private ArrayList<ModulesDataBean> modules=new ArrayList<>();

		Context context;
		int layoutRes;
		public ModuleAdapter(Context context, int adapterLayoutRes, ArrayList<ModulesDataBean> Modules) {
			modules.clear();
			modules.addAll(Modules);
			this.context = context;
			this.layoutRes=adapterLayoutRes;
			displayedModules=modules;
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rowView = LayoutInflater.from(parent.getContext()).inflate (PrimaryResourceIds.moduleListItem,null);
			ModuleViewHolder mvh = new ModuleViewHolder(rowView);
			return mvh;
		}
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder_new, final int position) {
			final ModuleViewHolder holder = (ModuleViewHolder)holder_new;
			holder.titleView.setText(displayedModules.get(position).getModule_name());
			holder.descView.setText(displayedModules.get(position).getModule_desc());
			holder.progressText.setVisibility(View.VISIBLE);

			holder.progressBar.setMax(100);

			// An end date of "0" means no deadline, so the label is hidden. Other end dates are
			// Unix seconds, which are multiplied by 1000 below to compare with the clock in
			// milliseconds.
			if(displayedModules.get(position).getModule_enddate().equalsIgnoreCase("0"))
			{
				holder.deadlineText.setVisibility(View.GONE);
				holder.deadlineText.setText(getResources().getString(ResourceIds.noDeadlineLabel));

			}else
			{
				holder.deadlineText.setVisibility(View.VISIBLE);
				if(displayedModules.get(position).getCompleted_date().equalsIgnoreCase("0")) {

					long timeDiff = (Long.parseLong(displayedModules.get(position).getModule_enddate()) * 1000L) - Calendar.getInstance().getTimeInMillis();

					// toDays truncates toward zero. With 36 hours left it gives 1 day, and with 20
					// hours left it gives 0 and falls to the hours wording. At 5 hours past it
					// also gives 0, so the Overdue label appears only once the deadline is a full
					// day past; for example, minus 30 hours gives -1.
					long days = TimeUnit.MILLISECONDS.toDays(timeDiff);
					if (days == 0) {
						long hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
						if (hours > 1)
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.dueLabelSingular) + " <font color=red>" + hours + " hours</font>"));
						else if (hours <= 1)
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.dueLabelSingular) + " <font color=red>" + hours + " hour</font>"));

					} else {
						if (days < 0)
							holder.deadlineText.setText(Html.fromHtml("<font color=red>Overdue</font>"));
						else if (days == 1)
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.dueLabelSingular) + " <font color=red>" + days + " day</font>"));
						else
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.dueLabelPlural) + " <font color=red>" + days + " days</font>"));
					}
				}else
				{
					// Completed modules get the same countdown with the completed labels and no
					// Overdue case, so a past deadline shows a negative count such as "-3 days".
					long timeDiff = (Long.parseLong(displayedModules.get(position).getModule_enddate()) * 1000L) - Calendar.getInstance().getTimeInMillis();
					long days = TimeUnit.MILLISECONDS.toDays(timeDiff);
					if (days == 0) {
						long hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
						if (hours > 1)
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDueLabelSingular) + " <font color=red>" + hours + " hours</font>"));
						else if (hours <= 1)
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDueLabelSingular) + " <font color=red>" + hours + " hour</font>"));

					} else {
						if (days == 1)
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDueLabelSingular) + " <font color=red>" + days + " day</font>"));
						else
							holder.deadlineText.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDueLabelPlural) + " <font color=red>" + days + " days</font>"));

					}

				}
			}
			// Progress needs the module's page count. A completion date other than "0" forces 100
			// % whatever the counts say.
			if(pageCounts.get(displayedModules.get(position).getMid())!=null)
			{
				if(!displayedModules.get(position).getCompleted_date().equals("0")){
					holder.progressText.setText("100 % " + getResources().getString(ResourceIds.progressSuffix));
					holder.progressBar.setProgress(100);
				}else {
					if (progressCounts.get(displayedModules.get(position).getMid()) != null) {

						// Integer division rounds down: 3 of 8 documents gives 300 / 8 = 37 %.
						int progress = (progressCounts.get(displayedModules.get(position).getMid()) * 100) / (Integer.parseInt(pageCounts.get(displayedModules.get(position).getMid())));
						holder.progressText.setText(String.valueOf(progress) + " % " + getResources().getString(ResourceIds.progressSuffix));
						holder.progressBar.setProgress(progress);
					} else {
						holder.progressText.setText("0 % " + getResources().getString(ResourceIds.progressSuffix));
						holder.progressBar.setProgress(0);
					}
				}
			}else
			{
				holder.progressText.setText("0 % " + getResources().getString(ResourceIds.progressSuffix) );
				holder.progressBar.setProgress(0);
			}
			holder.dateView.setText(getResources().getString(ResourceIds.createdOnLabel)+ " " + AppUtils.formatDueDate(displayedModules.get(position).getCreated_date()));
			holder.initialView.setVisibility(View.GONE);

			// An empty module name gives an empty initial. Any other exception is swallowed, so the
			// image loading below is skipped for that row as well.
			try {
				String moduleName = displayedModules.get(position).getModule_name();
				// Takes the first letter of the name in upper case, so "safety" gives "S". The
				// view was hidden just above.
				holder.initialView.setText(moduleName.substring(0, Math.min(1, moduleName.length())).toUpperCase());
				if(displayedModules.get(position).getModule_image()!=null && !displayedModules.get(position).getModule_image().equals(""))
				{
					Glide.with(ModuleListFragment2.this.getActivity()).load(displayedModules.get(position).getModule_image()).placeholder(DrawableRes.modulePlaceholder).into(holder.thumbnail);
					holder.thumbnail.setVisibility(View.VISIBLE);
				}else
				{
					holder.thumbnail.setImageResource(DrawableRes.modulePlaceholder);
				}
			}catch (Exception e)
			{}


			// Size the thumbnail and its container relative to the screen width
			DisplayMetrics displayMetrics = new DisplayMetrics();
			ModuleListFragment2.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		// The thumbnail height is a 16:9 box a third of the screen wide. For a 1080 px screen,
		// 1080 / 3 = 360 and 360 / 1.77777778 gives 202. The container is 1080 / 3.2 = 337 px
		// wide.
		int height = (int)((double)(screenWidth / 3) / 1.77777778);
		holder.thumbnail.getLayoutParams().height = height;
			holder.container.requestLayout();
			holder.container.getLayoutParams().width = (int)((double)screenWidth / 3.2);

			holder.badgeView.setVisibility(View.GONE);

			if(bookmarks.get(displayedModules.get(position).getMid())!=null)
			{
				holder.bookmarkButton.setImageResource(DrawableRes.bookmarkFilled);
			}else
			{
				holder.bookmarkButton.setImageResource(DrawableRes.bookmarkEmpty);
			}
			// A tap toggles the icon, the in-memory map and the database row together. Type "1"
			// matches the getPinnedEntityIds("1") load in onCreate. The map value repeats the key, and only
			// its presence matters.
			holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// position is the one captured when this row was bound. Rebinding sets a new
					// listener, so it follows the row's current item.
					if(bookmarks.get(displayedModules.get(position).getMid())!=null)
					{
						holder.bookmarkButton.setImageResource(DrawableRes.bookmarkEmpty);
						bookmarks.remove(displayedModules.get(position).getMid());
						database.deletePinsByEntity(displayedModules.get(position).getMid(),"1");
					}else
					{
						holder.bookmarkButton.setImageResource(DrawableRes.bookmarkFilled);
						database.insertPinWithoutForm(displayedModules.get(position).getMid(),"1");
						bookmarks.put(displayedModules.get(position).getMid(),displayedModules.get(position).getMid());
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return displayedModules.size();
		}
	}

	/**
	 * Runs on the thread from loadProgressInBackground. A channel counts only if
	 * getActiveModuleCounts has an entry for its id, and a module is kept only if its channel
	 * counts. Matches are appended to moduleList, and the layout manager and adapter are then set
	 * through mainHandler, because views must be changed on the main thread.
	 */
	private void loadModules()
	{
		try {

			ArrayList<ContentListDataBean> randomContent = database.getChannels("","");
			LinkedHashMap<String, String> courseList = database.getActiveModuleCounts();
			ArrayList<String> ids = new ArrayList<>();
			for (int i = 0; i < randomContent.size(); i++) {

				if (courseList.get(randomContent.get(i).getChid()) != null) {
					ids.add(randomContent.get(i).getChid());
				}
			}
			ArrayList<ModulesDataBean> Modules = database.getModules(false);
			for(int i=0;i<Modules.size();i++)
			{
				if(ids.contains(Modules.get(i).getChid()))
				{
					moduleList.add(Modules.get(i));
				}
			}

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(moduleList!=null)
					{
						recyclerView.setHasFixedSize(true);
						LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
						recyclerView.setLayoutManager(mLayoutManager);
						adapter = new ModuleAdapter(getActivity(), PrimaryResourceIds.moduleListItem, moduleList);
						recyclerView.setAdapter(adapter);
					}

				}
			});
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Sends the module's id, name, description and creation date as extras to
	 * ModuleDocumentShowcaseActivity.
	 */
	private void openModule(ModulesDataBean module)
	{
		try{
			Intent nextView = new Intent(getActivity(), ModuleDocumentShowcaseActivity.class);
			nextView.putExtra("mid",module.getMid());
			nextView.putExtra("doc_name",module.getModule_name());
			nextView.putExtra("doc_desc",module.getModule_desc());
			nextView.putExtra("created_on",module.getCreated_date());
			startActivity(nextView);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the modules whose getMid equals any of the given ids, and an empty id list keeps them
	 * all. When nothing matches, the empty message replaces the list, and the old adapter stays
	 * attached but hidden.
	 */
	public void filterByIds(ArrayList<String> assessmentids)
	{

		try {
			ArrayList<ModulesDataBean> filteredData = new ArrayList<>();

			if (moduleList != null) {
				int include=0;
				if(assessmentids.size()>0)
				{
					for (int i = 0; i < moduleList.size(); i++) {

						include = 0;
						String courseID = moduleList.get(i).getMid();
						for(int j=0; j<assessmentids.size();j++)
						{
							if (courseID.equals(assessmentids.get(j))) {
								include =1;
								break;
							}
						}

						if (include ==1) {
							filteredData.add(moduleList.get(i));
						}
					}
				}else
				{
					filteredData.addAll(moduleList);
				}

				if (filteredData.size() == 0) {
					emptyView.setText(ResourceIds.emptyModulesMessage);
					emptyView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.VISIBLE);
				} else {
					// The new adapter resets displayedModules to the filtered copy, which item
					// clicks then use.
					adapter = new ModuleAdapter(getContext(), PrimaryResourceIds.moduleListItem, filteredData);
					recyclerView.setAdapter(adapter);
					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.GONE);
				}


			} else {
				System.out.println("No modules");
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * A module stays only if its lower-cased name contains every space-separated keyword, so "Fire
	 * safety" matches "safety fire" but not "fire drill". A query of only spaces trims to "",
	 * which splits into one empty keyword that every name contains, so all modules stay.
	 */
	public void filterByQuery(String query)
	{

		try {
			ArrayList<ModulesDataBean> filteredData = new ArrayList<>();

			if (moduleList != null) {
				int include = 0;
				if (!query.equals("")) {
					String[] keywords = query.toLowerCase().trim().split(" ");

					for (int i = 0; i < moduleList.size(); i++) {
						include = 0;
						String courseName = moduleList.get(i).getModule_name().toLowerCase();
						for (int j = 0; j < keywords.length; j++) {
							if (courseName.contains(keywords[j])) {
								include = 1;
							} else {
								include = 0;
								break;
							}
						}
						if (include == 1) {
							filteredData.add(moduleList.get(i));
						}
					}
				} else {
					filteredData.addAll(moduleList);
				}

				if (filteredData.size() == 0) {
					emptyView.setText(ResourceIds.emptyModulesMessage);
					emptyView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.VISIBLE);
				} else {
					adapter = new ModuleAdapter(getContext(), PrimaryResourceIds.moduleListItem, filteredData);
					recyclerView.setAdapter(adapter);
					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.GONE);
				}


			} else {
				System.out.println("No modules");
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Creates the fragment with no arguments. All its data comes from LocalDatabase in onCreate.
	 */
	public static Fragment newInstance()
	{
		return new ModuleListFragment2();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
		database =new LocalDatabase(getActivity());
		// The session cookie and token are copied into static fields, so every instance of this
		// fragment shares them.
		HashMap<String,String> sessionKeys= AppUtils.getSessionHeaders(getActivity());
		sessionCookie=sessionKeys.get("Cookie");
		authToken=sessionKeys.get("token");
		tracker = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		// The pinned ids have to be loaded before the first bind, because the bookmark icon and
		// toggle read this map.
		bookmarks=database.getPinnedEntityIds("1");
		extras=database.getModuleRatings();
		// The background load starts last, once database is set, because the thread uses it.
		loadProgressInBackground();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(PrimaryResourceIds.moduleListFragment,container,false);
		recyclerView = rootView.findViewById(IdRes.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpacingItemDecoration(5));
		emptyContainer = rootView.findViewById(IdRes.emptyContainer);
		emptyView = rootView.findViewById(android.R.id.empty);
		database =new LocalDatabase(getActivity());
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		// adapter may still be null here if the background load hasn't posted yet. The posted
		// runnable then sets the real adapter.
		recyclerView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * Reads the database off the main thread. The three maps are reassigned before loadModules, so
	 * the adapter posted afterwards sees the counts. Nothing waits for this thread, so onResume
	 * can run before it finishes.
	 */
	private void loadProgressInBackground()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				pageCounts=database.getDocumentCounts();
				progressCounts=database.getCompletedDocumentCounts();
				attemptCounts=database.getDocumentCounts("");
				loadModules();
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		try
		{
			// Counts and ratings are read from the database again each time the fragment resumes,
			// and the adapter is rebuilt over moduleList so the bars show the new values.
			pageCounts=database.getDocumentCounts();
			progressCounts=database.getCompletedDocumentCounts();
			extras=database.getModuleRatings();
			ArrayList<String> ids = new ArrayList<>();
			ArrayList<ModulesDataBean> Modules = database.getModules(false);
			for(int i=0;i<Modules.size();i++)
			{
				if(ids.contains(Modules.get(i).getChid()))
				{
					moduleList.add(Modules.get(i));
				}
			}

			// The post is made even though onResume already runs on the main thread, so the
			// adapter swap happens after the current callback returns.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(moduleList!=null)
					{
						recyclerView.setHasFixedSize(true);
						LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
						recyclerView.setLayoutManager(mLayoutManager);
						adapter = new ModuleAdapter(getActivity(), PrimaryResourceIds.moduleListItem, moduleList);
						recyclerView.setAdapter(adapter);
					}

				}
			});
		}catch (Exception e)
		{}
	}
}
