/*
 * Shows one channel's header and its list of modules, with word search, sub-channel filtering,
 * favorite pins and pull-to-refresh. onCreate wires the views and listeners, reads the channel id
 * from the "chid" extra, registers a broadcast receiver and starts loadModules on a background
 * thread. loadModules reads the modules and the count maps from LocalDatabase, then posts to the
 * main thread to build a ModuleAdapter. The adapter's constructor points the activity field
 * visibleModules at its own copy, so binding, clicks, swipes, the search filter and
 * updateProgressSummary all read that one list. A successful download broadcast reloads the
 * modules, and onResume refreshes the count maps and rebinds the last opened row.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import app.database.LocalDatabase;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;
import swipe.ItemClickListener;
import swipe.ItemTouchCallback;
import androidx.core.app.ActivityOptionsCompat;
import utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChannelDetailsActivity extends BaseActivity {

	/**
	 * Created in onCreate and used both for reads and for writing favorite pins.
	 */
	LocalDatabase repository;
	/**
	 * Full, unfiltered module list for the channel; it stays null until loadModules first assigns
	 * it, and the search, filter and menu handlers read it.
	 */
	ArrayList<ModulesDataBean> modules;
	DataReceiver dataReceiver;
	
	RecyclerViewEmptySupport recyclerView;
	
	SwipeRefreshLayout swipeRefresh;
	CoordinatorLayout coordinatorLayout;
	
	EditText searchField;;
	CardView searchCard;
	RelativeLayout emptyView;
	ImageView clearSearchButton, favoriteButton, searchButton, infoButton, filterButton, channelImage;
	CustomFontTextView nameText, descriptionText, emptyText, moduleCountText, progressText;
	
	AppBarLayout appBarLayout;
	CardView clearHintCard, progressCard;
	private CollapsingToolbarLayout collapsingToolbar;
	
	/**
	 * Channel rows for channelId, read on the main thread in onCreate; bindChannelHeader only ever
	 * uses element 0.
	 */
	List<ContentListDataBean> contentList = new ArrayList();

	/**
	 * These four maps are keyed by module id (getMid) and are replaced as a whole by loadModules
	 * and onResume. Ratings are parsed as floats, completed and started counts are parsed as
	 * integer divisors, and scoreCounts holds the numerator.
	 */
	LinkedHashMap<String, String> ratings = new LinkedHashMap();
	LinkedHashMap<String, String> completedCounts = new LinkedHashMap();
	LinkedHashMap<String, String> startedCounts = new LinkedHashMap();
	LinkedHashMap<String, Integer> scoreCounts = new LinkedHashMap();

	/**
	 * Background threads post every view change through this handler, because they cannot touch
	 * views directly.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Module ids pinned with type "1", each stored as both key and value; being static, the map is
	 * shared by all instances and reloaded in onCreate.
	 */
	public static LinkedHashMap<String, String> favoriteModules = new LinkedHashMap();
	/**
	 * Channel ids pinned with type "0"; the header button and the menu item both toggle it.
	 */
	public static LinkedHashMap<String, String> favoriteChannels = new LinkedHashMap();

	/**
	 * Stays null until setupItemTouch runs; loadModules uses that null as its first-load flag.
	 */
	ItemTouchCallback itemTouchCallback = null;
	ModuleAdapter adapter;
	/**
	 * topItemParams has no margins and is used for the card at position 0; itemParams adds a 3
	 * pixel top margin for every later card.
	 */
	LinearLayout.LayoutParams topItemParams, itemParams;
	/**
	 * Distinct sub-channel ids other than "0", in the order they first appear among the modules;
	 * subChannelNames maps each id to its display name, and together they build the filter dialog
	 * rows.
	 */
	ArrayList<String> subChannelIds = new ArrayList();
	HashMap<String, String> subChannelNames = new HashMap();
	private String channelId;
	/**
	 * The list the adapter binds and counts; each new ModuleAdapter repoints it to its own copy,
	 * and the filter clears and refills it in place.
	 */
	private ArrayList<ModulesDataBean> visibleModules;
	private Paint paint = new Paint();
	LinearLayout filterContainer;
	/**
	 * Checkbox state per sub-channel id, kept between dialog openings; only the dialog's apply
	 * control writes to it.
	 */
	HashMap<String, Boolean> checkedSubChannels = new HashMap();
	Toolbar toolbar = null;
	/**
	 * Set by openModuleDetails to the tapped row and read back in onResume, which rebinds that row
	 * and resets the value to -1.
	 */
	private static int lastChangedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_channel_details);

		toolbar = (Toolbar) findViewById(Ids.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		topItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		topItemParams.setMargins(0, 0, 0, 0);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT); 
		itemParams.setMargins(0, 3, 0, 0);

		coordinatorLayout = (CoordinatorLayout) findViewById(Ids.coordinator_layout);
		
		repository = new LocalDatabase(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// This id keys the channel lookup, the module load and the channel pin.
		channelId = getIntent().getStringExtra("chid");

		
		nameText = (CustomFontTextView) findViewById(Ids.title);
		descriptionText = (CustomFontTextView) findViewById(Ids.description);
		moduleCountText = (CustomFontTextView) findViewById(Ids.info);
		emptyView = (RelativeLayout) findViewById(Ids.empty_view);
		emptyText = (CustomFontTextView) findViewById(android.R.id.empty);
		progressText = (CustomFontTextView) findViewById(Ids.progress_percent);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(Ids.swipe_refresh);
		swipeRefresh.setColorSchemeResources(Colors.refresh_first, Colors.refresh_second, Colors.refresh_third);
		
		// Read synchronously, so bindChannelHeader at the end of onCreate already has the header
		// data.
		contentList = repository.getChannels(channelId,"");


		
		appBarLayout = (AppBarLayout) findViewById(Ids.app_bar);
		searchCard = (CardView) findViewById(Ids.search_card);
		
		searchField = (EditText) findViewById(Ids.search_field);
		clearSearchButton = (ImageView) findViewById(Ids.clear_search);
		favoriteButton = (ImageView) findViewById(Ids.favorite_button);
		searchButton = (ImageView) findViewById(Ids.search_button);
		infoButton = (ImageView) findViewById(Ids.info_button);
		filterButton = (ImageView) findViewById(Ids.filter_button);
		channelImage = (ImageView) findViewById(Ids.channel_image);
		
		// Type "1" selects module pins; type "0" below selects channel pins.
		favoriteModules = repository.getPinnedEntityIds("1");
		
		clearHintCard = (CardView) findViewById(Ids.clear_hint_card);
		progressCard = (CardView) findViewById(Ids.score_card);
		
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(Ids.collapsing_toolbar);
		
		collapsingToolbar.setExpandedTitleColor(getResources().getColor(Colors.expanded_title));
		collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(Colors.collapsed_title));
		collapsingToolbar.setTitle("");
		
		toolbar.setTitle("");
		
		int sdkVersion = Build.VERSION.SDK_INT;

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
				// While the bar collapses the offset is negative, and its absolute value equals
				// the total scroll range only when fully collapsed. With a range of 400, an offset
				// of -400 shows "Back", and -399 clears the title.
				if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0) {
					toolbar.setTitle("Back");
				} else {
					toolbar.setTitle("");
				}
			}
		});


		
		favoriteChannels = repository.getPinnedEntityIds("0");
		
		// The icon shows the pin state as it stood when the screen was created.
		if(favoriteChannels.get(channelId) != null){
			favoriteButton.setImageResource(Drawables.favorite_selected);
		}else{
			favoriteButton.setImageResource(Drawables.favorite_unselected);
		}

		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click updates the static map, the database row and the icon together, so
				// all three stay in step.
				if(favoriteChannels.get(channelId) != null){
					favoriteChannels.remove(channelId);
					repository.deletePinsByEntity(channelId, "0");
					favoriteButton.setImageResource(Drawables.favorite_unselected);
				}else{
					favoriteChannels.put(channelId, channelId);
					repository.insertPinWithoutForm(channelId, "0");
					favoriteButton.setImageResource(Drawables.favorite_selected);
				}
			}
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only once at least one module is loaded. The app bar collapses first, and
				// the 500 ms delay lets that animation play before the bar is hidden and the
				// search card is shown.
				if (modules.size() > 0) {
					searchField.requestFocus();
					appBarLayout.setExpanded(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							appBarLayout.setVisibility(View.GONE);
							searchCard.setVisibility(View.VISIBLE);
						}
					}, 500);
					
					showKeyboard();
				}
			}
		});				

		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Type 0 opens the info screen for this channel; setupItemTouch opens the same
				// screen with type 1 and a module id.
				Intent intent = new Intent(ChannelDetailsActivity.this, ChannelModuleInfoActivity.class);
				intent.putExtra("chid", channelId);
				intent.putExtra("type", 0);
				ActivityOptionsCompat options = ActivityOptionsCompat
						.makeSceneTransitionAnimation(ChannelDetailsActivity.this, channelImage, "channelImageInfo");
				Bundle bundle = options.toBundle();
				// Start the new activity with the shared element animated
				ChannelDetailsActivity.this.startActivity(intent, bundle);
			}
		});

		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A new dialog is built on each click, with one row per sub-channel and each
					// checkbox preset from checkedSubChannels.
					final Dialog dialog = new Dialog(ChannelDetailsActivity.this, Styles.full_screen_dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dialog.setContentView(Layouts.filter_dialog);
					
					filterContainer = (LinearLayout) dialog.findViewById(Ids.filter_container);
					
					TextView cancelSelectionControl = (TextView) dialog.findViewById(Ids.cancel);
					
					TextView selectAllControl = (TextView) dialog.findViewById(Ids.apply);
					
					CheckBox allCheckbox = (CheckBox) dialog.findViewById(Ids.select_all);
					
					TextView clearAllControl = (TextView) dialog.findViewById(Ids.clear_all);

					// Each row keeps its sub-channel id in a hidden-purpose TextView, so the apply
					// handler can read the id back from the view tree.
					for (int i = 0; i < subChannelIds.size(); i++) {
						
						String selectedId = subChannelIds.get(i);
						
						LayoutInflater li = getLayoutInflater();
						
						View cRow = li.inflate(Layouts.filter_row, null);
						
						final CheckBox checkbox = (CheckBox) cRow.findViewById(Ids.sub_channel_checkbox);
						
						final TextView subChannelId = (TextView) cRow.findViewById(Ids.sub_channel_id);
						
						checkbox.setText(subChannelNames.get(selectedId));
						subChannelId.setText(selectedId);
						
						// A sub-channel with no saved entry starts unchecked.
						boolean checked = false;
						if (checkedSubChannels.containsKey(selectedId)) {
							checked = checkedSubChannels.get(selectedId);
						}

						if (checked) {
							checkbox.setChecked(true);
						}
						
						checkbox.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (checkbox.isChecked()) {
									checkbox.setChecked(true);
								} else {
									checkbox.setChecked(false);
								}
							}
						});
						filterContainer.addView(cRow);
					}

					// Clear-all and the select-all checkbox only change the boxes on screen;
					// nothing is saved until the apply control is tapped.
					clearAllControl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							
							// This walk depends on the filter_row layout: a RelativeLayout root
							// whose first child is a LinearLayout holding the CheckBox at index 0
							// and the id TextView at index 1.
							for (int i = 0; i < filterContainer.getChildCount(); i++) {
								RelativeLayout cr = (RelativeLayout) filterContainer.getChildAt(i);
								LinearLayout lr = (LinearLayout) cr.getChildAt(0);
								CheckBox c = (CheckBox) lr.getChildAt(0);
								c.setChecked(false);
							}
						}
					});
					
					// Saves every row's state, keeps the modules whose sub-channel is checked,
					// swaps in a new adapter over that list and refreshes the header summary.
					selectAllControl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							for (int i = 0; i < filterContainer.getChildCount(); i++) {
								RelativeLayout cr = (RelativeLayout) filterContainer.getChildAt(i);
								LinearLayout lr = (LinearLayout) cr.getChildAt(0);
								CheckBox c = (CheckBox) lr.getChildAt(0);
								TextView t = (TextView) lr.getChildAt(1);
								boolean isChecked = c.isChecked();
								checkedSubChannels.put(t.getText().toString(), isChecked);
							}

							ArrayList<ModulesDataBean> filter_modules = new ArrayList();
							
							for (int i = 0; i < modules.size(); i++) {
								String sub_channel_id = modules.get(i).getSub_channel_id();
								// Modules with sub-channel "0" have no row, so while any box is
								// checked they never pass this test and are left out.
								if (checkedSubChannels.containsKey(sub_channel_id)  && checkedSubChannels.get(sub_channel_id)) {
									filter_modules.add(modules.get(i));
								}
							}
							boolean empty = true;
							
							for (int i = 0; i < subChannelIds.size(); i++) {
								// Looks up each id listed in subChannelIds. An id with no entry
								// counts as unchecked. When no box is checked, the full list is shown.
								if (Boolean.TRUE.equals(checkedSubChannels.get(subChannelIds.get(i)))) {
									empty = false;
								}
							}
							// With sub-channels A and B, leaving both unchecked shows every
							// module, while checking only A shows just A's modules.
							if (empty) {
								// A new adapter also repoints visibleModules to its own copy of
								// the list it receives.
								adapter = new ModuleAdapter(ChannelDetailsActivity.this, Layouts.module_item, modules);
								updateProgressSummary(modules);
							} else {
								adapter = new ModuleAdapter(ChannelDetailsActivity.this, Layouts.module_item, filter_modules);
								updateProgressSummary(filter_modules);
							}
							recyclerView.setAdapter(adapter);
							recyclerView.setEmptyView(emptyView);
							dialog.dismiss();
						}
					});
					
					cancelSelectionControl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					allCheckbox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int i = 0; i < filterContainer.getChildCount(); i++) {
								RelativeLayout cRow = (RelativeLayout) filterContainer.getChildAt(i);
								LinearLayout lRow = (LinearLayout) cRow.getChildAt(0);
								CheckBox checkBox = (CheckBox) lRow.getChildAt(0);
								TextView subChannelId = (TextView) lRow.getChildAt(1);
								checkBox.setChecked(true);
							}
						}
					});

					dialog.show();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});

		// The list is set up before the background load starts, because loadModules posts
		// setAdapter on this recyclerView.
		recyclerView = (RecyclerViewEmptySupport) findViewById(Ids.recycler_view);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
		WrapContentLinearLayoutManager wlm = new WrapContentLinearLayoutManager(ChannelDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
		
		recyclerView.setLayoutManager(wlm);
		
		// Listens for the download result broadcast and stays registered until onDestroy. From
		// TIRAMISU on, registration passes the RECEIVER_EXPORTED flag; earlier versions use the
		// two-argument overload.
		IntentFilter moduleProcessIntentFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_MODULE_RESPONSE");
		moduleProcessIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		dataReceiver = new DataReceiver();
		if(sdkVersion>=Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(dataReceiver, moduleProcessIntentFilter, RECEIVER_EXPORTED);
		}else {
			registerReceiver(dataReceiver, moduleProcessIntentFilter);
		}
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Emptying the text fires the TextWatcher, which shows the clear hint card and
					// filters with an empty constraint, bringing back every module.
					searchField.setText("");
					hideKeyboard();
					appBarLayout.setExpanded(true);
					searchCard.setVisibility(View.GONE);
					appBarLayout.setVisibility(View.VISIBLE);
					collapsingToolbar.setVisibility(View.VISIBLE);
				} catch (Exception ee) {
				}
			}
		});

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				Log.d("Swipe", "Refreshing Number");
				// With a network connection, a module, document and HTML download starts, and the
				// spinner keeps running until DataReceiver stops it. Without one, the spinner
				// stops at once and a snackbar explains why.
				if (AppUtils.isNetworkAvailable(ChannelDetailsActivity.this)) {
					Intent mServiceIntent = new Intent(ChannelDetailsActivity.this, DownloadContentService.class);
					mServiceIntent.putExtra("module", true);
					mServiceIntent.putExtra("module_docs", true);
					mServiceIntent.putExtra("HTML", true);
					DownloadContentService.startDownload(ChannelDetailsActivity.this, mServiceIntent);
				} else {
					swipeRefresh.setRefreshing(false);
					swipeRefresh.setEnabled(true);
					Snackbar snackbar = Snackbar
							.make(coordinatorLayout, "Please turn on your Wi-Fi or Mobile Data to continue.", Snackbar.LENGTH_LONG);
					snackbar.show();
				}
			}
		});
		// Runs on its own thread because loadModules does database reads; it posts its own view
		// changes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadModules();
			}
		}).start();
		
		bindChannelHeader();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(dataReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == Ids.menu_search) {
			// Works like the search button, except that the app bar is hidden right away, with no
			// collapse delay.
			if (modules.size() > 0) {
				searchField.requestFocus();
				appBarLayout.setVisibility(View.GONE);
				searchCard.setVisibility(View.VISIBLE);
				showKeyboard();
			}
			return true;
		}else if (item.getItemId() == Ids.menu_favorite) {
			// Same toggle as favoriteButton, but here the menu item's icon reflects the new state.
			if(favoriteChannels.get(channelId) != null){
				favoriteChannels.remove(channelId);
				repository.deletePinsByEntity(channelId, "0");
				item.setIcon(Drawables.menu_favorite_unselected);
			}else{
				favoriteChannels.put(channelId, channelId);
				repository.insertPinWithoutForm(channelId, "0");
				item.setIcon(Drawables.menu_favorite_selected);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * False during the first onResume, which follows onCreate while loadModules is already reading
	 * the maps; later resumes reload them.
	 */
	private boolean resumed = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On return from module details with lastChangedPosition 4, only row 4 is rebound
				// with the new counts, and the position then goes back to -1.
				if (resumed) {
					completedCounts = repository.getDocumentCounts();
					startedCounts = repository.getPollDocumentCounts();
					scoreCounts = repository.getCompletedDocumentCounts();
					ratings = repository.getModuleRatings();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (adapter != null) {
								if (lastChangedPosition != -1) {
									adapter.notifyItemChanged(lastChangedPosition);
									lastChangedPosition = -1;
								}
							}
						}
					});
				}
				resumed = true;
				// Runs on every resume from this background thread. On the first resume
				// visibleModules may still be null, in which case updateProgressSummary's catch
				// swallows the error and nothing changes.
				updateProgressSummary(visibleModules);
			}
		}).start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen mid-refresh stops the spinner and keeps pull-to-refresh enabled.
		swipeRefresh.setEnabled(true);
		if (swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Runs off the main thread, rebuilds the shared lists and count maps, then posts adapter
	 * creation and the one-time listener setup to the main thread.
	 */
	private void loadModules() {
		modules = repository.getAllModules(channelId);
		
		// Cleared first, so a reload after a refresh does not add the same sub-channels twice.
		subChannelIds.clear();
		subChannelNames.clear();
		completedCounts = repository.getDocumentCounts();
		startedCounts = repository.getPollDocumentCounts();
		scoreCounts = repository.getCompletedDocumentCounts();
		ratings = repository.getModuleRatings();

		
		for (int i = 0; i < modules.size(); i++) {
			ModulesDataBean m = modules.get(i);
			if (!subChannelIds.contains(m.getSub_channel_id())) {
				// Sub-channel "0" is not treated as a real sub-channel, so it gets no filter row.
				if (!m.getSub_channel_id().equals("0")) {
					subChannelIds.add(m.getSub_channel_id());
					subChannelNames.put(m.getSub_channel_id(), m.getSub_channel_name());
				}
			}

			// An end date of "0" becomes the largest long value as a string; onBindViewHolder
			// treats that string as having no deadline and hides the expiry text.
			if (m.getModule_enddate().equalsIgnoreCase("0")) {
				m.setModule_enddate("9223372036854775807");
			}
		}
		// The header summary is computed over every module, before any search or filter is
		// applied.
		visibleModules = modules;
		updateProgressSummary(visibleModules);

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The filter button is hidden when no module has a sub-channel other than "0".
				if (subChannelIds.size() == 0) {
					filterButton.setVisibility(View.GONE);
				} else {
					filterButton.setVisibility(View.VISIBLE);
				}
				adapter = new ModuleAdapter(ChannelDetailsActivity.this, Layouts.module_item, modules);
				recyclerView.setAdapter(adapter);
				recyclerView.setEmptyView(emptyView);

				// On the first load the touch helper and the TextWatcher are wired once; later
				// reloads only replace the adapter. The watcher reads the adapter field on each
				// keystroke, so it always filters the newest adapter.
				boolean firstLoad = itemTouchCallback == null;
				if (firstLoad) {
					setupItemTouch();
				}
				
				// Once modules exist, an empty list can only mean search or filtering removed them
				// all, so the empty view's text changes to match.
				if (modules.size() > 0) {
					emptyText.setText("No match found.");
				}
				if (firstLoad) searchField.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (s.toString().isEmpty()) {
							clearHintCard.setVisibility(View.VISIBLE);
						} else {
							clearHintCard.setVisibility(View.GONE);
						}
						adapter.getFilter().filter(s.toString());
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					public void afterTextChanged(Editable s) {
					}
				});
			}
		});
	}
	/**
	 * Binds module rows from the activity's visibleModules, which its constructor points at its
	 * own copy of the list it is given, and provides word search through ModuleFilter.
	 */
	public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
		int layoutId;
		private ModuleFilter filter;
		Context context;
		private ArrayList<ModulesDataBean> modules = new ArrayList();

		public ModuleAdapter(Context mContext, int layoutId, ArrayList<ModulesDataBean> modules) {
			// Copying means in-place filtering never changes the caller's list, such as the
			// activity's modules.
			this.modules.addAll(modules);
			this.context = mContext;
			this.layoutId = layoutId;

			// After this, getItemCount, binding, row clicks and swipe clicks all read this same
			// list.
			visibleModules = this.modules;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ModuleViewHolder vh = (ModuleViewHolder) holder;
			System.out.println("Mid pos>>>" + position);
			vh.titleText.setText(visibleModules.get(position).getModule_name());
			vh.descriptionText.setText(visibleModules.get(position).getModule_desc());
			vh.progressText.setVisibility(View.VISIBLE);
			vh.favoriteIcon.setVisibility(View.INVISIBLE);

			// The largest-long end date set in loadModules means there is no deadline, so the
			// expiry text is hidden.
			if (visibleModules.get(position).getModule_enddate().equalsIgnoreCase("9223372036854775807")) {
				vh.expiryText.setVisibility(View.GONE);
				vh.expiryText.setText("To be completed");
			} else {
				vh.expiryText.setVisibility(View.VISIBLE);

				// A completed date of "0" means the module is not done, giving "Complete" wording;
				// otherwise the wording is "Expires". The end date is in seconds, hence the times
				// 1000. Thirty hours ahead gives days 1, so "1 day"; five hours ahead gives days 0
				// and hours 5, so "5 hours". Because toDays truncates, three hours past gives days
				// 0 and hours -3, which takes the singular branch.
				if (visibleModules.get(position).getCompleted_date().equalsIgnoreCase("0")) {
					long diff = Long.parseLong(visibleModules.get(position).getModule_enddate()) * 1000 - Calendar.getInstance().getTimeInMillis();

					long days = TimeUnit.MILLISECONDS.toDays(diff);
					if (days == 0) {
						long hours = TimeUnit.MILLISECONDS.toHours(diff);
						if (hours > 1) {
							vh.expiryText.setText(Html.fromHtml("Complete in <font color=red>" + hours + " hours</font>"));
						} else if (hours <= 1) {
							vh.expiryText.setText(Html.fromHtml("Complete in <font color=red>" + hours + " hour</font>"));
						}
					} else if (days == 1) {
						vh.expiryText.setText(Html.fromHtml("Complete in <font color=red>" + days + " day</font>"));
					} else {
						vh.expiryText.setText(Html.fromHtml("Complete within <font color=red>" + days + " days</font>"));
					}
				} else {
					long diff = Long.parseLong(visibleModules.get(position).getModule_enddate()) * 1000 - Calendar.getInstance().getTimeInMillis();

					long days = TimeUnit.MILLISECONDS.toDays(diff);
					if (days == 0) {
						long hours = TimeUnit.MILLISECONDS.toHours(diff);
						if (hours > 1) {
							vh.expiryText.setText(Html.fromHtml("Expires in <font color=red>" + hours + " hours</font>"));
						} else if (hours <= 1) {
							vh.expiryText.setText(Html.fromHtml("Expires in <font color=red>" + hours + " hour</font>"));
						}
					} else if (days == 1) {
						vh.expiryText.setText(Html.fromHtml("Expires in <font color=red>" + days + " day</font>"));
					} else {
						vh.expiryText.setText(Html.fromHtml("Expires within <font color=red>" + days + " days</font>"));
					}
				}
			}
			// Progress is score times 100 over the count, using integer division: a score of 3
			// with a completed count of "4" shows 75 %. A set completion date always shows 100 %,
			// and startedCounts supplies the divisor when completedCounts has no entry.
			if (completedCounts.get(visibleModules.get(position).getMid()) != null) {
				if (!visibleModules.get(position).getCompleted_date().equals("0")) {
					vh.progressText.setText("100 % Completed");
				} else {
					if (scoreCounts.get(visibleModules.get(position).getMid()) != null) {
						int progress = ((scoreCounts.get(visibleModules.get(position).getMid()) * 100)
								/ Integer.parseInt((completedCounts.get(visibleModules.get(position).getMid()))));
						vh.progressText.setText(String.valueOf(progress)+" % Completed");
					} else {
						vh.progressText.setText("0 % Completed");
					}
				}
			} else {
				if ((completedCounts.get(visibleModules.get(position).getMid()) == null)) {
					if (startedCounts.get(visibleModules.get(position).getMid()) != null) {
						if (!visibleModules.get(position).getCompleted_date().equals("0")) {
							vh.progressText.setText("100 % Completed");
						} else {
							if (scoreCounts.get(visibleModules.get(position).getMid()) != null) {
								int progress = ((scoreCounts.get(visibleModules.get(position).getMid()) * 100)
										/ Integer.parseInt((startedCounts.get(visibleModules.get(position).getMid()))));
								vh.progressText.setText(String.valueOf(progress)+" % Completed");
							} else {
								vh.progressText.setText("0 % Completed");
							}
						}
					} else {
						vh.progressText.setText("0 % Completed");
					}
				} else {
					vh.progressText.setText("0 % Completed");
				}
			}
			// The created date is shown through AppUtils.formatDueDate.
			vh.createdText.setText("Created on " + AppUtils.formatDueDate(visibleModules.get(position).getCreated_date()));
			vh.initialText.setVisibility(View.GONE);
			
			try {
				// The initial is computed even though initialText was hidden above. An empty name
				// makes substring throw, which the empty catch swallows, so the image load is
				// skipped as well.
				vh.initialText.setText(visibleModules.get(position).getModule_name().substring(0, 1).toUpperCase());
				if (visibleModules.get(position).getModule_image() != null && !visibleModules.get(position).getModule_image().equals("")) {
					RequestBuilder<Drawable> builder = Glide.with(context).load(visibleModules.get(position).getModule_image())
							.placeholder(Drawables.placeholder);
					builder.transition(DrawableTransitionOptions.withCrossFade())
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(vh.thumbnail);
					vh.thumbnail.setVisibility(View.VISIBLE);
				} else {
					vh.thumbnail.setImageResource(Drawables.placeholder); 
				}
			} catch (Exception ee) {
			}
			// Thumbnails are sized from the screen width on each bind. At 1080 pixels, the integer
			// 1080 / 3 = 360 divided by 1.77777778 gives a height of 202, and the container width
			// is 1080 / 3.2 = 337.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			ChannelDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			double height = (double) (width / 3) / 1.77777778;
			int thumbnailSize = (int) (width / 3.2);
			vh.thumbnail.getLayoutParams().height = (int) height;
			vh.thumbnailContainer.requestLayout();
			vh.thumbnailContainer.getLayoutParams().width = thumbnailSize;
			
			// A module_feedback of "0" hides the rating, as does a stored rating of -1; a module
			// with no stored rating still shows it, with the text "0".
			if (!visibleModules.get(position).getModule_feedback().equals("0")) {
				if (ratings.get(visibleModules.get(position).getMid()) != null) {
					if (Float.parseFloat(ratings.get(visibleModules.get(position).getMid())) == (float) - 1) {
						vh.ratingText.setVisibility(View.GONE);
					} else {
						vh.ratingText.setVisibility(View.VISIBLE);
					}
				} else {
					vh.ratingText.setVisibility(View.VISIBLE);
				}
			} else {
				vh.ratingText.setVisibility(View.GONE);
			}
			if (ratings.get(visibleModules.get(position).getMid()) != null) {
				// The "0.#" pattern keeps at most one decimal, so 4.0 shows as "4" and 3.5 shows
				// as "3.5".
				DecimalFormat form = new DecimalFormat("0.#");
				vh.ratingText.setText(form.format(Float.parseFloat(ratings.get(visibleModules.get(position).getMid()))));
			} else {
				vh.ratingText.setText("0");
			}

			if (favoriteModules.get(visibleModules.get(position).getMid()) != null) {
				vh.favoriteIcon.setImageResource(Drawables.favorite_selected);
			} else {
				vh.favoriteIcon.setImageResource(Drawables.favorite_unselected);
			}

			// The listener uses the position captured at bind time and toggles the static map, the
			// database pin and the icon together.
			vh.favoriteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (favoriteModules.get(visibleModules.get(position).getMid()) != null) {
						vh.favoriteIcon.setImageResource(Drawables.favorite_unselected);
						favoriteModules.remove(visibleModules.get(position).getMid());
						repository.deletePinsByEntity(visibleModules.get(position).getMid(), "1");

					} else {
						vh.favoriteIcon.setImageResource(Drawables.favorite_selected);
						repository.insertPinWithoutForm(visibleModules.get(position).getMid(), "1");
						favoriteModules.put(visibleModules.get(position).getMid(), visibleModules.get(position).getMid());

					}
				}
			});
			
			// Only the first card drops the top margin.
			if (position == 0) {
				vh.card.setLayoutParams(topItemParams);
			} else {
				vh.card.setLayoutParams(itemParams);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent; onBindViewHolder sets the card's layout params.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(Layouts.module_item, null);
			return new ModuleViewHolder(itemView);
		}

		@Override
		public int getItemCount() {
			return visibleModules.size();
		}

		@Override
		public Filter getFilter() {
			// Created lazily and reused for the life of the adapter.
			if (filter == null) {
				filter = new ModuleFilter();
			}
			return filter;
		}
		
		/**
		 * Android runs performFiltering on a worker thread and publishResults on the main thread.
		 * Filtering always starts from the activity's full modules list.
		 */
		public class ModuleFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				final ArrayList<ModulesDataBean> filtered = new ArrayList();
				final FilterResults results = new FilterResults();
				// An empty constraint restores every module.
				if (constraint.length() == 0) {
					filtered.addAll(ChannelDetailsActivity.this.modules);
				} else {
					filtered.clear();
					
					boolean found = false;
					// Every space-separated word must appear in either the name or the tags,
					// ignoring case: "fire safety" matches a module named "Safety at Fire Exits".
					// Double spaces produce empty words, and since contains("") is true, they
					// never exclude anything.
					String filterPattern = constraint.toString().toLowerCase().trim();
					String[] words = filterPattern.split(" ");
					for (ModulesDataBean mds : ChannelDetailsActivity.this.modules) {
						found = false;
						for (int i = 0; i < words.length; i++) {
							if (mds.getModule_name().toLowerCase().contains(words[i]) || mds.getModule_tags().toLowerCase().contains(words[i])) {
								found = true;
							} else {
								found = false;
								break;
							}
						}
						if (found) {
							filtered.add(mds);
						}
					}
				}
				results.values = filtered;
				results.count = filtered.size();
				return results;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The list is refilled in place, so the adapter, which reads visibleModules, sees
				// the new contents before notifyDataSetChanged.
				visibleModules.clear();
				visibleModules.addAll((ArrayList<ModulesDataBean>) results.values);
				notifyDataSetChanged();
				// The header summary is recomputed for the search result on a separate thread, and
				// it posts its view changes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						updateProgressSummary(visibleModules);
					}
				}).start();
			}
		}
		
		/**
		 * Holds one row's views; tapping the row opens module details for its current adapter
		 * position.
		 */
		private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			ImageView thumbnail;
			TextView titleText, descriptionText, createdText, initialText, progressText, expiryText;
			CustomFontTextView ratingText;
			ImageView favoriteIcon;
			
			RelativeLayout thumbnailContainer;
			
			CardView card;
			public ModuleViewHolder(View itemView) {
				super(itemView);
				titleText = (TextView) itemView.findViewById(Ids.title);
				descriptionText = (TextView) itemView.findViewById(Ids.description);
				createdText = (TextView) itemView.findViewById(Ids.info);
				thumbnail = (ImageView) itemView.findViewById(Ids.thumbnail);
				initialText = (TextView) itemView.findViewById(Ids.initial);
				ratingText = (CustomFontTextView) itemView.findViewById(Ids.rating);
				progressText = (TextView) itemView.findViewById(Ids.module_progress);
				expiryText = (TextView) itemView.findViewById(Ids.expiry);
				favoriteIcon = (ImageView) itemView.findViewById(Ids.favorite_icon);
				
				thumbnailContainer = (RelativeLayout) itemView.findViewById(Ids.thumbnail_container);
				
				card = (CardView) itemView.findViewById(Ids.card);
				
				itemView.setOnClickListener(this);
			}
			@Override
			public void onClick(View view) {
				openModuleDetails(visibleModules.get(getAdapterPosition()), thumbnail, getAdapterPosition());
			}
		}
	}
	
	/**
	 * A "Success" extra of 1 clears the search, reloads modules off the main thread and rebinds
	 * the header; any result, including a missing extra (read as 0), stops the spinner.
	 */
	public class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int result = intent.getIntExtra("Success", 0);
			if (result == 1) {
				// Clearing the text first runs the TextWatcher, so the current adapter returns to
				// the full list before the reload replaces it.
				searchField.setText("");
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadModules();
					}
				}).start();
				bindChannelHeader();
			}
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setEnabled(true);
		}
	}
	/**
	 * Records the tapped position for onResume, then opens module details with the id, name,
	 * description and created date, animating the thumbnail as the "moduleImage" shared element.
	 * Any failure is only logged.
	 */
	private void openModuleDetails(ModulesDataBean moduleDetails, ImageView thumbnail, int position) {
		try {
			lastChangedPosition = position;
			Intent moduleDetailsActivity = new Intent(ChannelDetailsActivity.this, ModuleDocumentShowcaseActivity.class);
			moduleDetailsActivity.putExtra("mid", moduleDetails.getMid());
			moduleDetailsActivity.putExtra("doc_name", moduleDetails.getModule_name());
			moduleDetailsActivity.putExtra("doc_desc", moduleDetails.getModule_desc());
			moduleDetailsActivity.putExtra("created_on", moduleDetails.getCreated_date());

			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeSceneTransitionAnimation(ChannelDetailsActivity.this, thumbnail, "moduleImage");
			Bundle bundle = options.toBundle();
			// Start the new activity with the shared element animated
			ChannelDetailsActivity.this.startActivity(moduleDetailsActivity, bundle);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Fills the header from the first contentList row only; an empty list leaves the header
	 * untouched. The image spans the full screen width, with height equal to width divided by
	 * 1.77777778, so a width of 1080 gives 607.
	 */
	private void bindChannelHeader() {
		if (contentList.size() > 0) {
			nameText.setText(contentList.get(0).getChannel_name());
			descriptionText.setText(contentList.get(0).getChannel_desc());

			
			// An empty image string shows the placeholder instead of loading through Glide.
			if (!contentList.get(0).getChannel_image().equals("")) {
				RequestBuilder<Drawable> imgLoader = Glide.with(ChannelDetailsActivity.this).load(contentList.get(0).getChannel_image());
				imgLoader.into(channelImage);

			} else {
				channelImage.setImageResource(Drawables.placeholder);
			}
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			double height = width / 1.77777778;
			channelImage.requestLayout();
			channelImage.getLayoutParams().width = width;
			channelImage.getLayoutParams().height = (int) height;
		}
	}
	
	/**
	 * Sets the header's module count and completion percentage from the given list. A module
	 * counts as done when it has a completion date, or when its score over its completed count (or
	 * its started count when there is none) is exactly 100 percent. Counting may run off the main
	 * thread; views are touched only through
	 * mainHandler. Any exception drops the whole update, and the card keeps its previous values.
	 */
	private void updateProgressSummary(final ArrayList<ModulesDataBean> modules) {
		// With three modules where one has a completion date and another scores 5 against a count
		// of "5", two are done, giving 2 * 100 / 3 = 66 percent after integer division.
		try {
			int totalCompleted = 0;
			for (int i = 0; i < modules.size(); i++) {
				if (!modules.get(i).getCompleted_date().equals("0")) {
					totalCompleted = totalCompleted + 1;
				} else if (scoreCounts.get(modules.get(i).getMid()) != null && scoreCounts.get(modules.get(i).getMid()) * 100 
						/ Integer.parseInt(completedCounts.get(modules.get(i).getMid()) != null
								? completedCounts.get(modules.get(i).getMid()) : startedCounts.get(modules.get(i).getMid())) == 100) {
					totalCompleted = totalCompleted + 1; 
				}
			}
			// An empty list hides the progress card and resets its texts to zero.
			if (modules.size() > 0) {
				final int completionPercentage = totalCompleted * 100 / modules.size();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						progressCard.setVisibility(View.VISIBLE);
						moduleCountText.setText(String.valueOf(modules.size()));
						progressText.setText(String.valueOf(completionPercentage)+"%");
					}
				});
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						progressCard.setVisibility(View.GONE);
						moduleCountText.setText("0");
						progressText.setText("0%");
					}
				});
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Called once, guarded by the null check in loadModules. A click reported by the touch
	 * callback opens the info screen with type 1 and the module id under "chid", while the
	 * decoration lets the callback draw its overlay on the list canvas each frame.
	 */
	private void setupItemTouch() {
		itemTouchCallback = new ItemTouchCallback(new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				ModulesDataBean bean = visibleModules.get(position);
				
				Intent intent = new Intent(ChannelDetailsActivity.this, ChannelModuleInfoActivity.class);
				intent.putExtra("chid", bean.getMid());
				intent.putExtra("type", 1);
				ActivityOptionsCompat options = ActivityOptionsCompat
						.makeSceneTransitionAnimation(ChannelDetailsActivity.this, channelImage, "channelImage");
				Bundle bundle = options.toBundle();
				// Start the new activity with the shared element animated
				ChannelDetailsActivity.this.startActivity(intent, bundle);
			}
		});
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				// onDraw runs before the items are drawn, so the overlay sits beneath the rows.
				itemTouchCallback.drawOverlay(c, ChannelDetailsActivity.this);
			}
		});
	}
	
	/**
	 * The 200 ms delay gives the field time to take focus and become visible before the keyboard
	 * is requested.
	 */
	private void showKeyboard() {
		try {
			searchField.postDelayed(new Runnable() {
				public void run() {
					((InputMethodManager) ChannelDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(searchField, 0);
				}
			}, 200);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	/**
	 * Hides the keyboard through the search field's window token after the same 200 ms delay.
	 */
	private void hideKeyboard() {
		try {
			searchField.postDelayed(new Runnable() {
				public void run() {
					((InputMethodManager) ChannelDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
				}
			}, 200);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
