/*
 * Shows the locally stored accounts in a searchable list where each row can be pinned or unpinned.
 * A worker thread reads the accounts from the local database and posts to a main-thread handler.
 * That handler builds a fresh adapter, wires the search field to the adapter's filter and toggles
 * the empty view and progress bar. Pull-to-refresh starts several server syncs with the session
 * cookie and token. A broadcast receiver registered in onCreate reloads the list whenever the
 * account-data action arrives. The static refreshOnResume flag, set before opening the add or
 * details screen, makes onResume reload pins and accounts once on return.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.ErrorReporter;
import base.BaseActivity;
import app.database.LocalDatabase;
import app.modules.AccountFieldsLoader;
import app.modules.AccountSyncer;
import app.modules.FormPointsSync;
import app.modules.ProfileFieldSyncer;
import app.modules.UserProfileSync;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AccountsNewActivity extends BaseActivity {
	ListView listView;
	EditText searchEditText;
	ErrorReporter analyticsTracker;
	LocalDatabase accountDataStore;
	SwipeRefreshLayout swipeRefresh;
	RelativeLayout emptyView, rootLayout;
	CardView searchCard;
	ImageView searchButton, clearSearchButton;
	/**
	 * Bound to the main looper so loadAccounts, which runs on a worker thread, can hand every view
	 * change back to the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Static, so it is shared by every instance of this screen. It is set just before leaving for
	 * the add or details screen and cleared by onResume once the reload has started.
	 */
	static boolean refreshOnResume;
	Toolbar toolbar;
	List<AccountsDetailsBean> accounts = new ArrayList<>();
	ProgressBar progressBar;
	CustomFontTextView emptyText;
	AppBarLayout appBar;
	AccountsAdapter accountsAdapter;
	/**
	 * Read once in onCreate from the session headers and passed unchanged to every syncer on each
	 * pull-to-refresh.
	 */
	private static String cookie, token;
	/**
	 * Pinned account ids mapped to themselves. The adapter treats a non-null get as pinned, both
	 * when drawing the pin icon and when toggling it. The map is reloaded from the database in
	 * onCreate and in onResume.
	 */
	LinkedHashMap<String, String> selectedAccountIds = new LinkedHashMap<String, String>();
	/**
	 * Index of the last tapped row in the adapter's displayed list, which may be a filtered
	 * subset.
	 */
	public static int selectedPosition;

	AccountDataReceiver accountDataReceiver;

	/**
	 * Hides the keyboard 200 ms after the call, posted on the search field's own queue; an
	 * exception while posting is only printed.
	 */
	private void hideKeyboard() {
		try {
			searchEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					final InputMethodManager imm = (InputMethodManager) getSystemService(
							INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
	}

	/**
	 * Runs on the thread started by refreshAccounts. It queries the database with an empty
	 * argument and replaces the accounts field. All view work is then posted to the handler,
	 * because views may only be touched on the main thread.
	 */
	private void loadAccounts(){
		try {
			accounts  = accountDataStore.getAccountDetails("");
			System.out.println("Count>>>"+accounts.size());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The text becomes "No match found." only when accounts exist, so an empty
					// view in that state means the filter removed every row. With zero accounts,
					// the layout's own empty text stays.
					if (accounts.size()>0) {
						emptyText.setText("No match found.");
					}
					// The adapter is rebuilt over the freshly read list on every load instead of
					// being updated in place.
					listView.setAdapter(null);
					if (accounts != null && AccountsNewActivity.this != null) {
						accountsAdapter = new AccountsAdapter(AccountsNewActivity.this,
								PrimaryResourceIds.accountListItem, accounts);
						listView.setAdapter(accountsAdapter);
					}
					// Sets the initial visibility from the new adapter's count. setEmptyView then
					// lets the ListView itself show or hide the empty view as later filtering
					// changes the count.
					if (accountsAdapter != null && accountsAdapter.getCount() > 0)
						emptyView.setVisibility(View.GONE);
					else
						emptyView.setVisibility(View.VISIBLE);
					listView.setEmptyView(emptyView);
					// Every load registers one more watcher on the same field, and watchers from
					// earlier loads stay registered. Each watcher reads the adapter field when the
					// text changes, so it filters the newest adapter; a reload filters it by the
					// text already typed.
					if (searchEditText.length() > 0)
						accountsAdapter.getFilter().filter(searchEditText.getText());
					searchEditText.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							try {
								accountsAdapter.getFilter().filter(s);
							} catch (Exception e) {
							}
						}

						@Override
						public void afterTextChanged(Editable editable) {
						}
					});
					// With no accounts the search field is hidden, and the search button also
					// checks for a non-empty list, so search cannot open on an empty screen.
					if (accounts.size() == 0)
						searchEditText.setVisibility(View.GONE);
					else searchEditText.setVisibility(View.VISIBLE);
					// Closes the loading state that refreshAccounts opened by showing the bar.
					progressBar.setVisibility(View.GONE);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Asks the input manager to show the keyboard for the search field 200 ms after the call,
	 * posted on the field's queue.
	 */
	private void showKeyboard(){
		try {
			searchEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchEditText, 0);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Must be called on the main thread because it touches the progress bar. Each call starts its
	 * own thread, so overlapping calls (receiver plus onResume) each run a full load, and the
	 * runnable posted last decides what is shown.
	 */
	private void refreshAccounts() {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadAccounts();
			}
		}).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PrimaryResourceIds.activityAccountsNew);
		toolbar = (Toolbar) findViewById(IdRes.toolbar);
		toolbar.setTitle(getResources().getString(ResourceIds.toolbarTitle));
		toolbar.setTitleTextColor(getResources().getColor(
				ColorRes.toolbarTitleColor));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(
				getResources().getDrawable(DrawableRes.backIcon));
		accountDataStore = new LocalDatabase(this);
		emptyView = (RelativeLayout) findViewById(IdRes.emptyView);
		emptyText =(CustomFontTextView) findViewById(android.R.id.empty);
		rootLayout = (RelativeLayout) findViewById(IdRes.rootLayout);
		analyticsTracker = ((GoogleAnalyticsApplication) getApplication())
				.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The cookie and token are captured once here and reused for every later refresh in this
		// screen.
		HashMap<String, String> sessionHeaders = AppUtils.getSessionHeaders(this);
		cookie = sessionHeaders.get("Cookie");
		token = sessionHeaders.get("token");
		swipeRefresh = (SwipeRefreshLayout) findViewById(IdRes.swipeRefresh);
		swipeRefresh.setColorSchemeResources(ColorRes.refreshColorPrimary, ColorRes.refreshColorSecondary, ColorRes.refreshColorTertiary);
		searchCard = (CardView) findViewById(IdRes.searchCard);
		listView = (ListView) findViewById(IdRes.listView);
		searchEditText = (EditText) findViewById(IdRes.searchEditText);
		clearSearchButton = (ImageView) findViewById(IdRes.clearSearchButton);
		progressBar = (ProgressBar) findViewById(IdRes.progressBar);

		searchButton = (ImageView) findViewById(IdRes.searchButton);
		appBar =findViewById(IdRes.appBar);
		ImageButton addButton = (FloatingActionButton) findViewById(IdRes.addButton);
		addButton
				.setImageResource(DrawableRes.addIcon);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before leaving so that onResume reloads pins and accounts when this screen
				// returns.
				refreshOnResume = true;
				Intent i = new Intent(AccountsNewActivity.this,
						AddAccountsActivity.class);
				startActivity(i);
			}
		});
		// Every matching broadcast with the default category triggers refreshAccounts through
		// AccountDataReceiver. The registration is paired with unregisterReceiver in onDestroy.
		IntentFilter accountDataIntentFilter = new IntentFilter(
				"garmevo.garvezo.intent.action.DATA_PROCESS_ACCOUNT_DATA_RESPONSE_VALUE");
		accountDataIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		accountDataReceiver = new AccountDataReceiver();
		// From Android 13 a runtime-registered receiver must declare whether it is exported.
		// RECEIVER_EXPORTED lets broadcasts from outside the app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(accountDataReceiver,accountDataIntentFilter,Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(accountDataReceiver, accountDataIntentFilter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				refreshOnResume = true;
				// The position indexes the adapter's displayed list, so while a search is active a
				// tap opens the account in the filtered row, not the row at that index in the full
				// list.
				Intent accountDetailsIntent = new Intent(AccountsNewActivity.this, AccountDetailsActivityParallaxView.class);
				accountDetailsIntent.putExtra("guid", accountsAdapter.getAccountAt(i).getGuid());
				selectedPosition = i;
				startActivity(accountDetailsIntent);
			}
		});

		// Setting empty text fires the text watchers with an empty constraint, which restores the
		// full list. The search card is then swapped back for the app bar.
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					searchEditText.setText("");
					hideKeyboard();
					searchCard.setVisibility(View.GONE);
					appBar.setVisibility(View.VISIBLE);

				} catch (Exception e) {
				}

			}
		});

		// Opens search only when accounts exist: it focuses the field, hides the app bar and shows
		// the search card and keyboard.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(accounts.size()>0){
					searchEditText.requestFocus();
					appBar.setVisibility(View.GONE);
					searchCard.setVisibility(View.VISIBLE);
					showKeyboard();}

				} catch (Exception e) {
				}

			}
		});


		// Pins are read before the first load so the first rows are drawn with the right pin
		// icons; the views used by the posted runnable are all found above this line.
		selectedAccountIds = accountDataStore.getPinnedEntityIds("2");
		refreshAccounts();

		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchEditText.setHint("");
			}
		});

		// With a network, five syncs and the download service are started. The spinner is passed
		// only to loadAccountProfileFields; this listener itself does not stop it on that path.
		// Without a network, the spinner is stopped and a snackbar is shown.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d("Swipe", "Refreshing Number");
				if (AppUtils.isNetworkAvailable(AccountsNewActivity.this)) {
					swipeRefresh.setRefreshing(true);
					UserProfileSync userProfileSync = new UserProfileSync();
					userProfileSync.syncUserProfile(AccountsNewActivity.this, cookie, token);
					AccountSyncer accountSyncer = new AccountSyncer();
					accountSyncer.syncAccounts(AccountsNewActivity.this, cookie, token);
					ProfileFieldSyncer profileFieldSyncer = new ProfileFieldSyncer();
					profileFieldSyncer.syncProfileFields(AccountsNewActivity.this, cookie, token);
					FormPointsSync formPointsSync = new FormPointsSync();
					formPointsSync.syncFormPoints(AccountsNewActivity.this, cookie, token);
					AccountFieldsLoader accountFieldsLoader = new AccountFieldsLoader();
					accountFieldsLoader.loadAccountProfileFields(AccountsNewActivity.this, cookie, token, swipeRefresh);
					Intent i = new Intent(AccountsNewActivity.this, DownloadService.class);
					DownloadService.enqueueWork(AccountsNewActivity.this, i);
				} else {
					swipeRefresh.setEnabled(true);
					swipeRefresh.setRefreshing(false);
					Snackbar.make(rootLayout, getResources().getString(ResourceIds.noNetworkMessage), Snackbar.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterReceiver(accountDataReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home arrow behaves like back, including the transition. The method returns true for
		// every item, so all menu selections count as handled.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pins are reread before the list so rows reflect what is now stored, including pins
		// changed on the screen just closed.
		if (refreshOnResume) {
			selectedAccountIds = accountDataStore.getPinnedEntityIds("2");
			refreshAccounts();
			refreshOnResume = false;
		}
	}

	/**
	 * Caches the row's child views and is stored in the row's tag, so a recycled row skips the
	 * lookups; the pin icon is not cached and is looked up on each bind.
	 */
	private class AccountViewHolder {
		TextView nameView,masterNameView,addressOneView,addressTwoView;
		ImageView iconView;
		TextView initialView;

		AccountViewHolder(View v) {
			nameView = (TextView) v.findViewById(IdRes.accountName);
			masterNameView = (TextView) v.findViewById(IdRes.accountMasterName);
			addressOneView = (TextView) v.findViewById(IdRes.accountAddressOne);
			addressTwoView = (TextView) v.findViewById(IdRes.accountAddressTwo);
			iconView = (ImageView) v.findViewById(IdRes.accountIcon);
			initialView = (TextView) v.findViewById(IdRes.accountInitial);
		}
	}
	/**
	 * allAccounts is a copy of the rows the adapter was built with and is always the source that
	 * filtering reads. displayedAccounts is the list getView and getAccountAt index into, and
	 * filtering replaces it.
	 */
	public class AccountsAdapter extends ArrayAdapter<AccountsDetailsBean> {
		int resourceId;
		Context context;
		private List<AccountsDetailsBean> allAccounts = new ArrayList<>();
		private List<AccountsDetailsBean> displayedAccounts;

		public AccountsAdapter(Context context, int resourceId,
							   List<AccountsDetailsBean> items) {
			super(context, resourceId, items);
			this.allAccounts.addAll(items);
			this.displayedAccounts = items;
			this.context = context;
			this.resourceId = resourceId;
		}

		private AccountsFilter filter;


        /**
         * Created lazily, one per adapter; since every load builds a new adapter, each load also
         * gets a new filter.
         */
        @Override
		public Filter getFilter() {
			if (filter == null){
				filter = new AccountsFilter();
			}
			return filter;
		}

		/**
		 * Binds the row at the given index of displayedAccounts, reusing the holder kept in the
		 * tag of a recycled view.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			AccountViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				convertView = inflater.inflate(
						PrimaryResourceIds.accountListItem, parent, false);
				holder = new AccountViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (AccountViewHolder) convertView.getTag();
			final ImageView selectionIcon = (ImageView) convertView
					.findViewById(IdRes.pinIcon);
			holder.nameView.setText(displayedAccounts.get(position).getAccount_name());
			holder.masterNameView.setText(displayedAccounts.get(position).getAccount_master_name());
			holder.addressOneView.setText(displayedAccounts.get(position).getAccount_address_one());
			holder.addressTwoView.setText(displayedAccounts.get(position).getAccount_address_two());
			// An empty or null name throws from substring. The catch then hides the initial and
			// shows the default icon, so a recycled row keeps nothing from the previous row.
			try {
				holder.initialView.setText(displayedAccounts.get(position)
						.getAccount_name().substring(0, 1).toUpperCase());
				holder.iconView.setVisibility(ImageView.GONE);
				holder.iconView.setImageResource(DrawableRes.defaultIcon);
				holder.initialView.setVisibility(TextView.VISIBLE);
			} catch (Exception e) {
				holder.initialView.setText("");
				holder.initialView.setVisibility(TextView.GONE);
				holder.iconView.setImageResource(DrawableRes.defaultIcon);
				holder.iconView.setVisibility(ImageView.VISIBLE);
			}
			// The icon reflects whether this account id is present in the pinned map.
			if (selectedAccountIds.get(displayedAccounts.get(position)
					.getAccount_id()) != null) {
				selectionIcon.setImageResource(DrawableRes.selectedIcon);
			} else {
				selectionIcon.setImageResource(DrawableRes.unselectedIcon);
			}
			// A new listener is set on every bind, so a recycled icon's listener is replaced and
			// acts on this row's position.
			selectionIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toggles the pin for this account in memory and in the database
					if ((selectedAccountIds.get(displayedAccounts
							.get(position).getAccount_id())) != null) {
						selectedAccountIds.remove(displayedAccounts.get(
								position).getAccount_id());
						// The same "2" argument is used for inserting, deleting and reading pins
						// in this screen, so all three calls must stay in step.
						accountDataStore.deletePinsByEntity(displayedAccounts.get(
								position).getAccount_id(),
								"2");// deletes from
						// database

						selectionIcon
								.setImageResource(DrawableRes.unselectedIcon);
					} else {
						// The database row is written first and the in-memory map second, keeping
						// both sides and the icon in agreement.
						accountDataStore
								.insertPinWithoutForm(//Adds the account in the PIN table here
										displayedAccounts.get(position)
												.getAccount_id(), "2");
						selectedAccountIds.put(displayedAccounts
								.get(position).getAccount_id(),
								displayedAccounts.get(position)
										.getAccount_id());
						selectionIcon
								.setImageResource(DrawableRes.selectedIcon);
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		/**
		 * Indexes the displayed list, so positions follow the current filter; the item click
		 * handler relies on this.
		 */
		public AccountsDetailsBean getAccountAt(int position) {
			return displayedAccounts.get(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
		/**
		 * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
		 */
		private class AccountsFilter extends Filter{

			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				// A null constraint would throw here, so charString is never null at the check
				// below.
				String charString = charSequence.toString().toLowerCase();
				FilterResults filterResult = new FilterResults();
				final List<AccountsDetailsBean> list = allAccounts;
				int count = list.size();
				final ArrayList<AccountsDetailsBean> nlist = new ArrayList<AccountsDetailsBean>(count);
				if (charString != null && charString.length() > 0) {
					for (int i = 0; i < count; i++) {
						// Words come from splitting the trimmed text on single spaces. For "north
						// star" the parts are "north", "", "star"; the empty part is contained in
						// any name, so doubled spaces do not exclude rows. Each word may match
						// either name: "ace ltd" keeps an account named "Ace Traders" whose master
						// name is "Ltd Group".
						String[] parts = charSequence.toString().toLowerCase().trim().split(" ");
						String acc_name = (list.get(i)).getAccount_name();
						String acc_mastername= (list.get(i)).getAccount_master_name();
						boolean matched = false;
						// The first word that neither name contains ends the loop unmatched, so
						// an account is kept only when every word matches.
						for (int j = 0; j < parts.length; j++) {
							if (acc_name.toLowerCase().contains(parts[j]) || acc_mastername.toLowerCase().contains(parts[j])) {
								matched =true;
							}
							else{
								matched = false;
								break;
							}
						}
						if (matched) {
							nlist.add(list.get(i));
						}
					}
					filterResult.values = nlist;
					filterResult.count = nlist.size();
				} else {
					synchronized (this) {
						filterResult.values = allAccounts;
						filterResult.count = allAccounts.size();
					}
				}
				return filterResult;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// getView reads displayedAccounts, while the superclass counts its own list.
				// Clearing and refilling that list keeps the row count and the rows read in step;
				// for example, three matches give a count of three.
				displayedAccounts = (List<AccountsDetailsBean>) results.values;
				notifyDataSetChanged();
				clear();
				for (int i = 0, l = displayedAccounts.size(); i < l; i++)
					add(displayedAccounts.get(i));
				notifyDataSetInvalidated();
			}

		}
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread, where refreshAccounts
	 * may touch the progress bar.
	 */
	public class AccountDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("all account data fragemnt called>>>");
			refreshAccounts();
		}
	}
}
