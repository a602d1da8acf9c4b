/*
 * Edits one stored account, chosen by the "guid" intent extra. onCreate loads the account from the
 * local database into text fields and into cascading country, state and city spinners, builds
 * extra profile-field inputs from fields defined in the database, and places a draggable map
 * marker from the saved coordinates or the device's last known location. Submitting validates the
 * input, writes the account locally, queues account, address and profile-field JSON as pending
 * uploads, and, when the network is up, posts them on background tasks. The idToName and nameToId
 * maps, loaded once from the "Country_List" taxonomy, translate between spinner labels and stored
 * ids throughout. An address search box queries a places autocomplete service and moves the marker
 * to the place the user picks.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import garmevo.infogeonlib.R;
import garmevo.infogeonlib.CustomFonts.CustomButtonText;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.TaxonomyTermBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import app.database.LocalDatabase;
import places.PlaceDetailsParser;
import places.PlacePredictionsParser;
import utils.AppUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Handles the submit button's clicks itself through onClick and gets the map through onMapReady
 * once the map fragment's async load finishes.
 */
@SuppressWarnings("deprecation")
public class AccountInformationActivity extends base.BaseActivity implements View.OnClickListener, com.google.android.gms.maps.OnMapReadyCallback {

	/**
	 * Bound in onCreate, filled by loadAccountDetails, and read again when validating and when
	 * building the saved bean and the upload JSON.
	 */
	CustomFontEditTextView nameField, customerIdField, masterNameField, websiteField, emailField, contactField, addressOneField, addressTwoField;

	CustomFontEditTextView facebookUrlField, linkedinUrlField, twitterUrlField;

	Intent intent;
	/**
	 * Element 0 is the account being edited, and many methods index get(0) directly. If
	 * loadAccountDetails finds no row, those calls throw, and each caller's catch block absorbs
	 * the error.
	 */
	List<AccountsDetailsBean> accountDetails = new ArrayList<AccountsDetailsBean>();
	Spinner stateSpinner, countrySpinner, citySpinner;

	ScrollView scrollView;
	ImageView mapDragHandle;

	/**
	 * Taxonomy term id to label. It turns the stored country, state and city ids back into spinner
	 * labels when restoring selections.
	 */
	HashMap<Integer, String> idToName = new HashMap<Integer, String>();
	/**
	 * Label to term id. A label with no entry, such as a spinner's hint row, returns null, and the
	 * save code turns that into "0".
	 */
	HashMap<String, Integer> nameToId = new HashMap<String, Integer>();

	LocalDatabase db;
	ArrayAdapter cityAdapter, stateAdapter, countryAdapter;

	LocationManager locationManager;
	private String fontFileName;
	ImageView helpIconOne, helpIconTwo, backButton;

	/**
	 * Set by startLocationUpdates. getLastKnownLatLng checks network first, and while both are
	 * false it returns null.
	 */
	boolean gpsEnabled = false, networkEnabled = false;

	android.location.LocationListener locationListener;

	private GoogleMap googleMap;

	static final LatLng DEFAULT_LOCATION = new LatLng(21, 57);
	/**
	 * Set by initCurrentLocation or PlaceDetailsTask and moved by dragging. When it exists, its
	 * position is the lat/lng that gets saved.
	 */
	Marker locationMarker;

	/**
	 * Built when the activity is constructed, so posted runnables run on the thread that owns the
	 * map. initCurrentLocation relies on this from its worker thread.
	 */
	Handler handler = new Handler();
	LatLng currentLatLng = null;
	String currentAddress = "Your Location";

	/**
	 * These flags make the country and state listeners restore the saved state and city only on
	 * their first call. After that, a user's change of country or state leaves the child spinner
	 * on its hint.
	 */
	private boolean stateSelectionPending = true;
	private boolean citySelectionPending = true;
	/**
	 * Time of the last accepted submit tap on the elapsedRealtime clock. onClick uses it to
	 * debounce.
	 */
	private long lastClickTime = 0;
	CustomButtonText submitButton;

	/**
	 * Taken from the session headers in onCreate and sent as the Cookie and X-CSRF-Token headers
	 * on all three uploads.
	 */
	private String cookie, csrfToken;
	private String guid;
	ErrorReporter tracker;
	Typeface typeface;

	/**
	 * profileFieldValues holds every row from getProfileFields(""), used as dropdown options
	 * matched by profile_field_id. profileFields holds the rows from getProfileFields("0"), one
	 * for each input that gets rendered.
	 */
	List<AccounProfileFieldBean> profileFieldValues = new ArrayList<AccounProfileFieldBean>();
	List<AccounProfileFieldBean> profileFields = new ArrayList<AccounProfileFieldBean>();

	LinearLayout fieldsContainer;
	/**
	 * Values saved earlier for this guid. buildProfileFields uses them to prefill text fields and
	 * preselect dropdown options.
	 */
	List<AccountProfileFieldDataBean> savedFieldData = new ArrayList<AccountProfileFieldDataBean>();
	TableRow.LayoutParams rowLayoutParams;

	LinearLayout.LayoutParams spinnerLayoutParams;
	/**
	 * Holds the text inputs in the order their fields appear in profileFields.
	 * saveProfileFieldData walks profileFields with its own counter into this list, so the two
	 * orders must stay matched.
	 */
	List<EditText> textFieldViews = new ArrayList<EditText>();

	/**
	 * Holds the dropdown inputs, in the same profileFields order as the text list and read back
	 * the same way.
	 */
	List<Spinner> spinnerFieldViews = new ArrayList<Spinner>();

	/**
	 * Static, so entries outlive a single activity instance, and nothing here clears them. The key
	 * is the field id and the value is the selected position plus one.
	 */
	static LinkedHashMap<String, String> selectedOptionIndexes = new LinkedHashMap<String, String>();
	/**
	 * Maps each field id to a value-id-to-label map for that field's options. The first entry is
	 * always "0"->"0", paired with the placeholder row.
	 */
	static LinkedHashMap<String, LinkedHashMap<String, String>> fieldOptionMaps = new LinkedHashMap<String, LinkedHashMap<String, String>>();

	RelativeLayout rootLayout;

	private ArrayAdapter<String> fieldAdapter;

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.acceptButton) {

			// Ignores any tap less than 1000 ms after the last accepted one. For example, a tap at
			// 5000 ms followed by one at 5600 ms is dropped, while one at 6100 ms is accepted.
			if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();

			// Disabling the button first lets the save methods signal failure by enabling it
			// again, which the check below then reads.
			submitButton.setEnabled(false);
			if (validateInput()) {
				saveAccount();
				// The account is saved first, then the profile fields, unless the account save
				// failed and enabled the button again. When both run, each path shows its own
				// alert and calls finish().
				if (profileFields.size() > 0 && !submitButton.isEnabled()) {
					saveProfileFieldData();
				}
			} else {
				// Enables the button again so the user can correct the field that the Snackbar
				// names.
				submitButton.setEnabled(true);
			}
		}
	}

	/**
	 * Posts the profile-field JSON in the background. The pending profile upload for this guid is
	 * deleted only when the server's "result" is "1", so any other answer leaves it queued.
	 */
	private void uploadFieldData(final String json) {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = "FALSE";
				HttpResponse response = null;
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("https://api.example/infocapture/accounts_field_data/upload");

					StringEntity entity = new StringEntity(json);
					entity.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPost.setEntity(entity);

					// Both session values from onCreate go on every request. If they are stale,
					// the server answer decides the outcome, since nothing here checks the session
					// first.
					httpPost.setHeader("X-CSRF-Token", csrfToken);
					httpPost.setHeader("Cookie", cookie);
					response = httpClient.execute(httpPost);

					String ResponseMessage = EntityUtils.toString(response.getEntity()).trim();
					System.out.println("Response message: " + ResponseMessage);
					// Compares the status code as a string. Any status other than 200 leaves the
					// result at "FALSE", and so does a body without a "result" key, because
					// getString throws before the assignment.
					if ((String.valueOf(response.getStatusLine().getStatusCode())).equalsIgnoreCase("200")) {


						System.out.println("Response message: " + ResponseMessage);

						JSONObject jsonObj = new JSONObject(ResponseMessage);

						result = jsonObj.getString("result").toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network and JSON errors are reported as non-fatal and leave the "FALSE"
					// result to onPostExecute.
					tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
				}

				return result;
			}

			@Override
			protected void onPostExecute(final String result) {

				try {
					// onPostExecute runs on the UI thread, so the database and message calls here
					// run there too. It can run after the activity has finished, because the save
					// paths call finish() right after starting the task.
					if (!result.equalsIgnoreCase("FALSE")) {
						if (result.equals("1")) {
							db.deleteAccountProfileUpload(guid);
						}
					}
				} catch (Exception e) {

				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Posts the address JSON for local account id. "-1" is treated as a session error: status "2",
	 * uploaded "1", and a message. "0" changes nothing. Any other result is taken as the server's
	 * address id: for example, "42" removes the pending address row and stores "42" through
	 * updateAccountAdid.
	 */
	private void uploadAddress(final String json, final int id) {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = "FALSE";
				HttpResponse response = null;
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("https://api.example/infocapture/add_accounts/address");

					StringEntity entity = new StringEntity(json);
					entity.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPost.setEntity(entity);

					httpPost.setHeader("X-CSRF-Token", csrfToken);
					httpPost.setHeader("Cookie", cookie);
					response = httpClient.execute(httpPost);

					String ResponseMessage = EntityUtils.toString(response.getEntity()).trim();
					System.out.println("Response message: " + ResponseMessage);
					if ((String.valueOf(response.getStatusLine().getStatusCode())).equalsIgnoreCase("200")) {


						System.out.println("Response message: " + ResponseMessage);

						JSONObject jsonObj = new JSONObject(ResponseMessage);

						result = jsonObj.getString("result").toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
				}

				return result;
			}

			@Override
			protected void onPostExecute(final String result) {

				try {
					if (!result.equalsIgnoreCase("FALSE")) {
						if (result.equals("-1")) {
							db.updateAccountStatus(String.valueOf(id), "2");
							db.updateAccountUploaded(String.valueOf(id), "1");
							AppUtils.showMessage(AccountInformationActivity.this, getResources().getString(R.string.session_error));
						} else if (result.equals("0")) {

						} else {
							db.deleteAddressUpload(String.valueOf(id));
							db.updateAccountAdid(String.valueOf(id), result);
						}

					}
				} catch (Exception e) {

				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Posts the account JSON for local account id. "1" removes the pending row and marks uploaded
	 * "0". "2" marks status "2" and uploaded "1" and reports a duplicate customer id. Any other
	 * value changes nothing, so the row stays pending.
	 */
	private void uploadAccount(final String json, final int id) {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = "FALSE";
				HttpResponse response = null;
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("https://api.example/infocapture/add_accounts/upload");

					StringEntity entity = new StringEntity(json);
					entity.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPost.setEntity(entity);

					httpPost.setHeader("X-CSRF-Token", csrfToken);
					httpPost.setHeader("Cookie", cookie);
					response = httpClient.execute(httpPost);

					String ResponseMessage = EntityUtils.toString(response.getEntity()).trim();
					System.out.println("Response message: " + ResponseMessage);
					if ((String.valueOf(response.getStatusLine().getStatusCode())).equalsIgnoreCase("200")) {


						System.out.println("Response message: " + ResponseMessage);

						JSONObject jsonObj = new JSONObject(ResponseMessage);

						result = jsonObj.getString("result").toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
				}

				return result;
			}

			@Override
			protected void onPostExecute(final String result) {

				try {
					if (!result.equalsIgnoreCase("FALSE")) {
						if (result.equals("1")) {
							db.deleteAccountUpload(String.valueOf(id));
							db.updateAccountUploaded(String.valueOf(id), "0");
						} else if (result.equals("2")) {
							db.updateAccountStatus(String.valueOf(id), "2");
							db.updateAccountUploaded(String.valueOf(id), "1");
							AppUtils.showMessage(AccountInformationActivity.this, "Duplicate Customer Id");
						}

					}
				} catch (Exception e) {

				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Runs the checks as one else-if chain, so only the first failure shows a Snackbar. The
	 * website check runs only if everything before it passed. If any call throws, the exception is
	 * printed and the method returns whatever isValid held at that moment.
	 */
	private boolean validateInput() {

		boolean isValid = true;
		try {

			// Customer ids that already exist, looked up from the guid and the trimmed name. The
			// check below uses them to reject a duplicate customer id.
			List<String> customerIds = db.getCustomerIds(guid, nameField.getText().toString().trim());

			db.getAccountNames(guid);
			// An empty string means no clash was found. Any other return is treated as an existing
			// account with this name or customer id.
			String accountExists = db.findAccountName(guid, nameField.getText().toString().trim(), customerIdField.getText().toString().trim());
			if (nameField.getText().toString().equals("")) {
				Snackbar.make(rootLayout, getResources().getString(R.string.account_name_validation), Snackbar.LENGTH_LONG).show();
				isValid = false;
			} else if (!accountExists.equals("")) {
				Snackbar.make(rootLayout, getResources().getString(R.string.account_name_exists), Snackbar.LENGTH_LONG).show();
				isValid = false;
			} else if (!customerIdField.getText().toString().trim().equals("") && customerIds.contains(customerIdField.getText().toString().trim())) {
				Snackbar.make(rootLayout, getResources().getString(R.string.account_name_exists), Snackbar.LENGTH_LONG).show();
				isValid = false;
			} else if (!emailField.getText().toString().equals("")) {
				if (AppUtils.isValidEmail(emailField.getText().toString().trim())) {

				} else {
					Snackbar.make(rootLayout, getResources().getString(R.string.email_validation), Snackbar.LENGTH_LONG).show();
					isValid = false;
				}
			}
			// Runs only when every earlier check passed and the website is non-empty. The trimmed
			// text must match Patterns.WEB_URL.
			if (isValid && !websiteField.getText().toString().equals("")) {
				if (Patterns.WEB_URL.matcher(websiteField.getText().toString().trim()).matches()) {
				} else {
					Snackbar.make(rootLayout, getResources().getString(R.string.url_validation), Snackbar.LENGTH_LONG).show();
					isValid = false;
				}

			} else {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isValid;
	}

	/**
	 * Fills the country spinner with the "0"-parent terms behind a hint row, so the spinner
	 * positions run one ahead of the values list. It restores the saved country, then wires the
	 * country to state and state to city cascade, with each level loaded from the selected label's
	 * id.
	 */
	private void setupCountrySpinner() {

		try {
			List<TaxonomyTermBean> values = db.getTaxonomyTerms("0", "Country_List");

			List<String> countries = new ArrayList<String>();
			countries.add(getResources().getString(R.string.select_option));
			for (int i = 0; i < values.size(); i++) {
				countries.add(values.get(i).getTaxo_name());
			}
			countryAdapter = new ArrayAdapter<String>(AccountInformationActivity.this, R.layout.spinner_layout, countries) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					((TextView) v).setGravity(Gravity.CENTER);
					((TextView) v).setTypeface(typeface);

					((TextView) v).setTextColor(getResources().getColor(R.color.primary_text_color));

					return v;
				}

				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);

					return v;
				}
			};
			countrySpinner.setAdapter(countryAdapter);
			// "" or "0" means no country was saved, so the hint stays selected. A non-numeric
			// stored value throws in parseInt, and the outer catch then skips attaching both
			// listeners below.
			if (!accountDetails.get(0).getAccount_country().equals("") && !accountDetails.get(0).getAccount_country().equals("0")) {

				String countryName = idToName.get(Integer.parseInt(accountDetails.get(0).getAccount_country()));
				int spinnerPosition = countryAdapter.getPosition(countryName);
				countrySpinner.setSelection(spinnerPosition);

			}
			countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					try {
						// Maps the selected label back to its term id. A label with no entry gives
						// the text "null", which is still passed as the parent id.
						String countryId = String.valueOf(nameToId.get(countrySpinner.getSelectedItem().toString()));
						// States are the children of the selected country in the same
						// "Country_List" vocabulary.
						List<TaxonomyTermBean> values = db.getTaxonomyTerms(countryId, "Country_List");

						List<String> states = new ArrayList<String>();
						states.add(getResources().getString(R.string.select_state_hint));
						for (int i = 0; i < values.size(); i++) {
							states.add(values.get(i).getTaxo_name());
						}
						stateAdapter = new ArrayAdapter<String>(AccountInformationActivity.this, R.layout.spinner_layout, states) {
							public View getView(int position, View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView, parent);

								((TextView) v).setGravity(Gravity.CENTER);
								((TextView) v).setTypeface(typeface);

								((TextView) v).setTextColor(getResources().getColor(R.color.primary_text_color));

								return v;
							}

							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View v = super.getDropDownView(position, convertView, parent);

								return v;
							}
						};
						// Replaces the state adapter on every country change, so the previous
						// state choice is lost.
						stateSpinner.setAdapter(stateAdapter);
						// selectState needs stateAdapter to exist, which is why it runs only here,
						// after setAdapter, and only on the first call.
						if (stateSelectionPending) {
							stateSelectionPending = false;
							selectState();
						}

					} catch (Exception e) {
						e.printStackTrace();

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

			stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					try {
						String stateId = String.valueOf(nameToId.get(stateSpinner.getSelectedItem().toString()));
						// Cities are the children of the selected state, looked up the same way
						// the states were looked up from the country.
						List<TaxonomyTermBean> values = db.getTaxonomyTerms(stateId, "Country_List");

						List<String> cities = new ArrayList<String>();
						cities.add(getResources().getString(R.string.select_city_hint));
						for (int i = 0; i < values.size(); i++) {
							cities.add(values.get(i).getTaxo_name());
						}
						cityAdapter = new ArrayAdapter<String>(AccountInformationActivity.this, R.layout.spinner_layout, cities) {
							public View getView(int position, View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView, parent);

								((TextView) v).setGravity(Gravity.CENTER);
								((TextView) v).setTypeface(typeface);

								((TextView) v).setTextColor(getResources().getColor(R.color.primary_text_color));

								return v;
							}

							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View v = super.getDropDownView(position, convertView, parent);

								return v;
							}
						};
						citySpinner.setAdapter(cityAdapter);
						// The first call restores the saved city, and later calls leave the city
						// hint selected. Errors here are dropped silently.
						if (citySelectionPending) {
							citySelectionPending = false;
							selectCity();
						}

					} catch (Exception e) {

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns false and shows the settings dialog only when both the GPS and the network provider
	 * are off. The address search calls it on every text change, so the dialog can appear again
	 * for each keystroke while location stays off.
	 */
	private boolean isLocationEnabled() {

		String le = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) getSystemService(le);

		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			showLocationSettingsDialog(AccountInformationActivity.this);

			return false;
		} else {
			return true;
		}

	}

	/**
	 * Adds one vertical block per profileFields entry to fieldsContainer: a label, then either an
	 * edit text when the option flag is "0" or a dialog-mode spinner otherwise. Each input is
	 * appended to textFieldViews or spinnerFieldViews in field order.
	 */
	private void buildProfileFields() {

		for (int i = 0; i < profileFields.size(); i++) {

			TableRow row = new TableRow(AccountInformationActivity.this);
			row.setLayoutParams(rowLayoutParams);

			LinearLayout rowLayout = new LinearLayout(AccountInformationActivity.this);
			LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

			rowLayout.setOrientation(LinearLayout.VERTICAL);

			//.............................labels.................................start..................
			TextView fieldLabel = new CustomFontTextView(AccountInformationActivity.this, fontFileName);

			fieldLabel.setText(profileFields.get(i).getProfile_field_name());
			fieldLabel.setGravity(Gravity.LEFT);
			rowLayout.addView(fieldLabel);
			fieldLabel.setTextColor(getResources().getColor(R.color.filter_title_txt_color));
			fieldLabel.setLayoutParams(labelLayoutParams);

			fieldLabel.setTextColor(getResources().getColor(R.color.filter_title_txt_color));
			fieldLabel.setPadding(5, 20, 5, 5);
			// The label and its input share labelLayoutParams, so every later setMargins call
			// changes both. For example, a text row ends with margins 5,10,5,10 on both views, and
			// a dropdown row ends with 2,5,2,5.
			labelLayoutParams.setMargins(7, 15, 5, 7);
			//.............................labels.................................end..................

			if (profileFields.get(i).getProfile_field_option().equals("0")) {
				//.............................edit text(no options) .................................start..................

						final CustomFontEditTextView editText = new CustomFontEditTextView(AccountInformationActivity.this, fontFileName);
						editText.setId(i + 1);
						editText.setLayoutParams(labelLayoutParams);
						editText.setGravity(Gravity.LEFT);
						editText.setTextColor(getResources().getColor(R.color.primary_text_color));
						editText.setBackgroundResource(R.drawable.edittext_selector_rect);
						editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

						editText.setPadding(12, 8, 10, 8);
						labelLayoutParams.setMargins(5, 10, 5, 10);

					try {
						// Does not break, so when several saved entries match this field, the last
						// one's value is what the field shows.
						for (int j = 0; j < savedFieldData.size(); j++) {
							if (savedFieldData.get(j).getField_id().equals(profileFields.get(i).getProfile_field_id())) {
								editText.setText(savedFieldData.get(j).getField_value());
							}
						}
					} catch (Exception e) {
					}

						// Adding to the list before the view keeps the list order equal to the
						// order of text fields in profileFields.
						textFieldViews.add(editText);
						rowLayout.addView(editText);

				//.............................edit text (no options) .................................end..................
			} else {
						//.............................spinner .................................start..................
						final Spinner spinner = new Spinner(AccountInformationActivity.this, Spinner.MODE_DIALOG);

						spinner.setPrompt(getString(R.string.select) + " " + profileFields.get(i).getProfile_field_name());
						spinner.setGravity(Gravity.CENTER);
						spinner.setTag(profileFields.get(i).getProfile_field_id());
						spinner.setLayoutParams(spinnerLayoutParams);
						List<String> options = new ArrayList<String>();
						// Position 0 is always this placeholder, so real options start at position
						// 1.
						options.add("-" + getResources().getString(R.string.select) + "-");

				final LinkedHashMap<String, String> profileFieldMap = new LinkedHashMap<String, String>();
				// Pairs the placeholder row with value id "0". Option entries follow in
				// profileFieldValues order, and a duplicate value id overwrites the earlier label.
				profileFieldMap.put("0", "0");
						for (int j = 0; j < profileFieldValues.size(); j++) {
							if (profileFieldValues.get(j).getProfile_field_id().equals(profileFields.get(i).getProfile_field_id())) {
								options.add(profileFieldValues.get(j).getProfile_value());
								profileFieldMap.put(profileFieldValues.get(j).getProfile_value_id(), profileFieldValues.get(j).getProfile_value());
							}
						}
						if (options.size() > 0) {
							System.out.println("op>>>" + options);
						} else {
							System.out.println("size 000" + " op>>>");
						}

				// Keyed by field id, so if two fields share an id, the later one replaces the
				// earlier one's map.
				fieldOptionMaps.put(String.valueOf(profileFields.get(i).getProfile_field_id()), profileFieldMap);

						// fieldAdapter is overwritten for each dropdown field. Each spinner keeps
						// its own adapter through setAdapter below.
						fieldAdapter = new ArrayAdapter<String>(AccountInformationActivity.this, R.layout.spinner_layout_select, options) {
							public View getView(int position, View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView, parent);

								((TextView) v).setGravity(Gravity.CENTER);
								((TextView) v).setTypeface(typeface);

								((TextView) v).setTextColor(getResources().getColor(R.color.spinner_text_color));

								return v;
							}

							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View v = super.getDropDownView(position, convertView, parent);

								return v;
							}
						};

				int spinnerPosition = 0;
						try {
				String fieldOptionValueId = "";

				// the first saved entry for this field decides the preselected option
				for (int j = 0; j < savedFieldData.size(); j++) {
					if (savedFieldData.get(j).getField_id().equals(profileFields.get(i).getProfile_field_id())) {
						fieldOptionValueId = savedFieldData.get(j).getField_value_id();
						break;
							}
						}
						// Turns the saved value id into its label, because the adapter holds
						// labels. If nothing matches, the id itself is looked up next.
						if(!fieldOptionValueId.equals("")){
							for (int j = 0; j < profileFieldValues.size(); j++) {
								if (profileFieldValues.get(j).getProfile_value_id().equals(fieldOptionValueId)) {
									fieldOptionValueId = profileFieldValues.get(j).getProfile_value();
									}
								}
							}
				if (!fieldOptionValueId.equals("")) {
					// getPosition returns -1 for a label that is not in the list, and max clamps
					// that to 0, the placeholder. For example, a removed option gives -1, which
					// becomes 0.
					spinnerPosition = Math.max(0, fieldAdapter.getPosition(fieldOptionValueId));
				} else {
					spinnerPosition = 0;
				}
			} catch (Exception e) {
				spinnerPosition = 0;
					}
						fieldAdapter.setDropDownViewResource(R.layout.spinner_layout);
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// Stores the position plus one, so the placeholder is recorded as
								// "1" and the first real option as "2".
								selectedOptionIndexes.put(spinner.getTag().toString(), String.valueOf((position + 1)));
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						spinner.setAdapter(fieldAdapter);
						spinner.setPadding(2, 8, 3, 8);
						spinner.setId(i);
						spinner.setBackgroundResource(R.drawable.edittext_selector_rect);
						// Setting the selection after attaching the listener lets the listener
						// record the preselected position too.
						spinner.setSelection(spinnerPosition);
						spinnerFieldViews.add(spinner);
						labelLayoutParams.setMargins(2, 5, 2, 5);
						rowLayout.addView(spinner, labelLayoutParams);
					}
					// Only the vertical block is added to the container.
					fieldsContainer.addView(rowLayout);
				}

	}

	/**
	 * Reads the whole response body with a GET, joining lines without their line breaks. Any error
	 * while connecting or reading is logged and returns "", because data is assigned only after
	 * the full read. IOException can still escape from closing the stream in the finally block.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
			Log.d("url", e.toString());
		} finally {
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return data;
	}

	/**
	 * Builds "line,country,locality" from the first geocoder match, and a missing part shows as
	 * "null" through string concatenation. An empty result, a geocoder error or a null position
	 * all fall back to "Your Location". The lookup blocks, so it is called from the worker thread
	 * in initCurrentLocation.
	 */
	private String getAddressFromLatLng(LatLng currentLatLng) {
		String address = "Your Location";

		try {
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);

			String addressLine = addresses.get(0).getAddressLine(0);
			String cityName = addresses.get(0).getLocality();
			String stateName = addresses.get(0).getAdminArea();

			String countryName = addresses.get(0).getCountryName();
			address = addressLine + "," + countryName + "," + cityName;

		} catch (Exception e) {

		}
		return address;
	}

	/**
	 * Returns null when no enabled provider meets fine accuracy. Otherwise it reads the last fix
	 * from the network provider if networkEnabled, else from GPS, and returns null when there is
	 * none. The provider name that getBestProvider picks is used only for the null check.
	 */
	private LatLng getLastKnownLatLng() {

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		String provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) {
			return null;
		}
		Location bestLocation = null;
		if (networkEnabled) {
			bestLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} else if (gpsEnabled) {
			bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (bestLocation == null) {
			return null;
		} else {
			return new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
		}

	}

	/**
	 * Reads the first row of getAccountDetails(guid) into the fields. With no row, get(0) throws,
	 * the error is reported as non-fatal, and the fields stay blank.
	 */
	private void loadAccountDetails() {
		try {
			accountDetails = db.getAccountDetails(guid);
			nameField.setText(accountDetails.get(0).getAccount_name());
			customerIdField.setText(accountDetails.get(0).getAccount_cust_id());
			emailField.setText(accountDetails.get(0).getAccount_email());
			masterNameField.setText(accountDetails.get(0).getAccount_master_name());
			websiteField.setText(accountDetails.get(0).getAccount_website());
			contactField.setText(accountDetails.get(0).getAccount_contact());
			addressOneField.setText(accountDetails.get(0).getAccount_address_one());
			addressTwoField.setText(accountDetails.get(0).getAccount_address_two());
			facebookUrlField.setText(accountDetails.get(0).getAccount_fb_url());
			linkedinUrlField.setText(accountDetails.get(0).getAccount_linkedin_url());
			twitterUrlField.setText(accountDetails.get(0).getAccount_twitter_url());

		} catch (Exception e) {
			e.printStackTrace();
			tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	/**
	 * Loads option rows, field definitions and saved values. The submit button is shown only when
	 * there is at least one option row. On an exception the lists keep whatever they held before,
	 * and the button's visibility is left unchanged.
	 */
	private void loadProfileFields() {
		try {
			profileFieldValues = db.getProfileFields("");
			profileFields = db.getProfileFields("0");
			savedFieldData = db.getProfileFieldData(guid);
			if (profileFieldValues.size() > 0) {
				submitButton.setVisibility(View.VISIBLE);
			} else {
				submitButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * On API 23 and later it asks for both location permissions only when both are denied, so one
	 * granted permission is enough to start updates. onRequestPermissionsResult handles request
	 * code 1.
	 */
	private void requestLocationPermission() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION }, 1);

			} else {
				startLocationUpdates();
			}
		} else {
			startLocationUpdates();
		}
	}

	/**
	 * Requires cityAdapter, so it is called only from the state listener after the city adapter is
	 * set. A stored "" or "0" leaves the hint selected.
	 */
	private void selectCity() {

		try {
			if (!accountDetails.get(0).getAccount_city().equals("") && !accountDetails.get(0).getAccount_city().equals("0")) {

				String cityName = idToName.get(Integer.parseInt(accountDetails.get(0).getAccount_city()));
				int spinnerPosition = cityAdapter.getPosition(cityName);
				System.out.println("state pos>>>" + spinnerPosition);
				citySpinner.setSelection(spinnerPosition);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread started in initMap. A saved value longer than 8 characters is
	 * split on a comma with optional spaces: "12.5, 77.25" gives 12.5 and 77.25. A shorter value,
	 * or a parse error, falls back to the last known location.
	 */
	private void initCurrentLocation() {

		try {
			System.out.println("locc>>" + accountDetails.get(0).getAccount_latLng());
			if (accountDetails.get(0).getAccount_latLng().length() > 8) {
				String latLng = accountDetails.get(0).getAccount_latLng();
				String[] locaAarray = latLng.split("\\s*,\\s*");

				// If there is no comma, locaAarray has one element and index 1 throws, and the
				// catch block below then uses the last known location.
				currentLatLng = new LatLng(Double.parseDouble(locaAarray[0]), Double.parseDouble(locaAarray[1]));

			} else {
				currentLatLng = getLastKnownLatLng();
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				currentLatLng = getLastKnownLatLng();
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}

		try {
			currentAddress = "Your Location";

			// Geocoding blocks, which is one reason this method runs off the UI thread. The
			// default title is restored first, but getAddressFromLatLng returns that same default
			// on failure anyway.
			currentAddress = getAddressFromLatLng(currentLatLng);
			// If currentLatLng is null, this line throws, the catch below absorbs it, and no
			// marker is drawn.
			System.out.println("lat>>" + currentLatLng.latitude + "==long>>" + currentLatLng.longitude);
			// Map calls have to run on the map's thread, so the marker work is posted through the
			// handler rather than done here.
			handler.post(new Runnable() {
				public void run() {
					googleMap.clear();
					locationMarker = googleMap.addMarker(new MarkerOptions().position(currentLatLng).title(currentAddress));
					locationMarker.setDraggable(true);
					locationMarker.showInfoWindow();
					// Zoom 18 frames street level around the marker.
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires stateAdapter, so it is called only from the country listener after the state
	 * adapter is set. A non-numeric stored state throws in parseInt and is only printed.
	 */
	private void selectState() {
		try {
			if (!accountDetails.get(0).getAccount_state().equals("") && !accountDetails.get(0).getAccount_state().equals("0")) {

				String stateName = idToName.get(Integer.parseInt(accountDetails.get(0).getAccount_state()));
				int spinnerPosition = stateAdapter.getPosition(stateName);

				System.out.println("state pos>>>" + spinnerPosition);
				stateSpinner.setSelection(spinnerPosition);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the account bean from the trimmed fields with status "0", saves it together with the
	 * list of existing guids, and then queues the uploads. Any exception enables the button again,
	 * which onClick reads as failure and so skips saving the profile fields.
	 */
	private void saveAccount() {
		try {
			List<String> accountNames = db.getAccountGuids();

			List<AccountsDetailsBean> values = new ArrayList<AccountsDetailsBean>();

			AccountsDetailsBean ben = new AccountsDetailsBean();
			ben.setAccount_name(nameField.getText().toString().trim());
			ben.setAccount_email(emailField.getText().toString().trim());
			ben.setAccount_contact(contactField.getText().toString().trim());
			ben.setAccount_cust_id(customerIdField.getText().toString().trim());
			ben.setAccount_master_name(masterNameField.getText().toString().trim());
			ben.setAccount_website(websiteField.getText().toString().trim());
			ben.setAccount_logo_url(accountDetails.get(0).getAccount_logo_url());
			ben.setAccount_fb_url(facebookUrlField.getText().toString().trim());
			ben.setAccount_linkedin_url(linkedinUrlField.getText().toString().trim());
			ben.setAccount_twitter_url(twitterUrlField.getText().toString().trim());

			ben.setAccount_status("0");
			ben.setGuid(guid);

			ben.setAccount_address_one(addressOneField.getText().toString().trim());
			ben.setAccount_address_two(addressTwoField.getText().toString().trim());

			// A spinner still on its hint has no id in nameToId, so "0" is saved for that level.
			if (nameToId.get(citySpinner.getSelectedItem().toString()) != null) {
				ben.setAccount_city(String.valueOf(nameToId.get(citySpinner.getSelectedItem().toString())));
			} else {
				ben.setAccount_city("0");
			}
			if (nameToId.get(stateSpinner.getSelectedItem().toString()) != null) {
				ben.setAccount_state(String.valueOf(nameToId.get(stateSpinner.getSelectedItem().toString())));
			} else {
				ben.setAccount_state("0");
			}
			if (nameToId.get(countrySpinner.getSelectedItem().toString()) != null) {
				ben.setAccount_country(String.valueOf(nameToId.get(countrySpinner.getSelectedItem().toString())));
			} else {
				ben.setAccount_country("0");
			}

			if (locationMarker != null && locationMarker.getPosition() != null) {
				// Saves the marker position as "lat,lng". For example, 12.5 and 77.25 become
				// "12.5,77.25", the same form initCurrentLocation parses.
				ben.setAccount_latLng(String.valueOf(locationMarker.getPosition().latitude + "," + String.valueOf(locationMarker.getPosition().longitude)));

			} else {
				// With no marker, the stored value is kept, and "0" is used only when that value
				// is null.
				if (accountDetails.get(0).getAccount_latLng() != null) {
					ben.setAccount_latLng(accountDetails.get(0).getAccount_latLng());

				} else {
					ben.setAccount_latLng("0");
				}
			}
			ben.setAccount_address_id(accountDetails.get(0).getAccount_address_id());
			values.add(ben);

			db.saveAccounts(values, accountNames);

			saveAccountAddress(accountDetails.get(0).getAccount_id());
		} catch (Exception e) {
			submitButton.setEnabled(true);
			e.printStackTrace();
			tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	/**
	 * Queues two pending rows for the same local id: the account JSON with upload_status "0", and
	 * the address JSON with the spinner ids and position. Each is wrapped under "data". When
	 * online, both uploads start and the activity finishes at once without waiting for their
	 * results. When offline, the rows stay pending and the activity still finishes.
	 */
	private void saveAccountAddress(String id) {
		try {

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("account_name", nameField.getText().toString().trim());
			jsonObject.put("customer_id", customerIdField.getText().toString().trim());
			jsonObject.put("master_account_name", masterNameField.getText().toString().trim());
			jsonObject.put("email", emailField.getText().toString().trim());
			jsonObject.put("contact_no", contactField.getText().toString().trim());
			jsonObject.put("website", websiteField.getText().toString().trim());
			jsonObject.put("guid", guid);

			JSONObject json = new JSONObject();
			json.put("data", jsonObject);

			AccountPendingBean accBen = new AccountPendingBean();
			accBen.setAcc_name(nameField.getText().toString().trim());
			accBen.setJson(json.toString());
			// A non-numeric account id throws here, before anything is queued. The catch block
			// then enables the button again.
			int id_temp = Integer.parseInt(id);
			accBen.setId(id_temp);
			accBen.setTime(AppUtils.getCurrentTimestamp());
			accBen.setUpload_status("0");
			accBen.setGuid(guid);

			db.saveAccountUpload(accBen);

			// address

			JSONObject jsonObject2 = new JSONObject();

			jsonObject2.put("guid", guid);
			jsonObject2.put("street", addressOneField.getText().toString().trim());
			jsonObject2.put("locality", addressTwoField.getText().toString().trim());

			// Applies the same rule as in saveAccount: a label without a nameToId entry is sent as
			// "0".
			if (nameToId.get(countrySpinner.getSelectedItem().toString()) != null) {
				jsonObject2.put("country", String.valueOf(nameToId.get(countrySpinner.getSelectedItem().toString())));
			} else {
				jsonObject2.put("country", "0");
			}
			if (nameToId.get(stateSpinner.getSelectedItem().toString()) != null) {
				jsonObject2.put("state", String.valueOf(nameToId.get(stateSpinner.getSelectedItem().toString())));
			} else {
				jsonObject2.put("state", "0");
			}
			if (nameToId.get(citySpinner.getSelectedItem().toString()) != null) {
				jsonObject2.put("city", String.valueOf(nameToId.get(citySpinner.getSelectedItem().toString())));
			} else {
				jsonObject2.put("city", "0");
			}

			if (locationMarker != null && locationMarker.getPosition() != null) {
				jsonObject2.put("lat_lng", String.valueOf(locationMarker.getPosition().latitude + "," + String.valueOf(locationMarker.getPosition().longitude)));

			} else {
				if (accountDetails.get(0).getAccount_latLng() != null) {
					jsonObject2.put("lat_lng", accountDetails.get(0).getAccount_latLng());

				} else {
					jsonObject2.put("lat_lng", "0");
				}
			}

			jsonObject2.put("account_fburl", facebookUrlField.getText().toString().trim());
			jsonObject2.put("account_linkedurl", linkedinUrlField.getText().toString().trim());
			jsonObject2.put("account_twitterurl", twitterUrlField.getText().toString().trim());

			JSONObject json2 = new JSONObject();
			json2.put("data", jsonObject2);

			AccountPendingBean addBen = new AccountPendingBean();
			addBen.setAcc_name(nameField.getText().toString().trim());
			addBen.setJson(json2.toString());
			addBen.setId(id_temp);
			addBen.setTime(AppUtils.getCurrentTimestamp());

			db.saveAccountAddressUpload(addBen);

			// Queuing the rows before this check means they survive for a later upload whichever
			// branch is taken.
			if (AppUtils.isNetworkAvailable(AccountInformationActivity.this)) {

				uploadAccount(json.toString(), id_temp);
				uploadAddress(json2.toString(), id_temp);

				AppUtils.showMessage(AccountInformationActivity.this, getResources().getString(R.string.account_saved_success));
				finish();

			} else {

				AppUtils.showAlert(AccountInformationActivity.this, getResources().getString(R.string.network_error_msg_title), getResources().getString(R.string.network_error_msg));
				finish();

			}
		} catch (Exception e) {
			submitButton.setEnabled(true);
			e.printStackTrace();
			tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	/**
	 * Builds one data bean per profileFields entry, in order. Two counters step through
	 * textFieldViews and spinnerFieldViews, which works only because buildProfileFields filled
	 * them in the same order. For example, the fields [text, dropdown, text] use text index 0,
	 * then spinner index 0, then text index 1.
	 */
	private void saveProfileFieldData() {
		int countVal = 0;
		int countValSpinner = 0;

		try {

			List<AccountProfileFieldDataBean> values = new ArrayList<AccountProfileFieldDataBean>();

			for (int i = 0; i < profileFields.size(); i++) {

				if (profileFields.get(i).getProfile_field_option().equals("0")) {
					AccountProfileFieldDataBean bean = new AccountProfileFieldDataBean();

					bean.setField_id(profileFields.get(i).getProfile_field_id());
					bean.setField_value_id("0");
					bean.setAccount_id("0");
					bean.setField_guid(guid);
					bean.setField_value(textFieldViews.get(countVal).getText().toString().trim());
					bean.setField_status("0");
					countVal++;

					values.add(bean);

				} else {
					// Maps option label to value id for this field. The placeholder label has no
					// entry, so it is saved as value id "0".
					HashMap<String, String> spinnerMap = db.getProfileFieldValues(profileFields.get(i).getProfile_field_id());

					AccountProfileFieldDataBean bean = new AccountProfileFieldDataBean();

					bean.setField_id(profileFields.get(i).getProfile_field_id());
					bean.setField_value_id(spinnerMap.get(spinnerFieldViews.get(countValSpinner).getSelectedItem().toString().trim()) != null ? spinnerMap.get(spinnerFieldViews.get(countValSpinner).getSelectedItem().toString().trim()) : "0");
					bean.setAccount_id("0");
					bean.setField_guid(guid);
					bean.setField_value("");
					bean.setField_status("0");
					countValSpinner++;

					values.add(bean);

				}
			}
			// Because every profileFields entry adds one bean, values lines up index for index
			// with profileFields, and submitProfileFields relies on that.
			if (values.size() > 0) {
				long inserted = db.saveAccountProfileFields(values);
				System.out.println("account profile fields data inserted" + inserted);
				submitProfileFields(values);
			}

		} catch (Exception e) {
			submitButton.setEnabled(true);
			e.printStackTrace();
			tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	/**
	 * Sends one JSON key per field name: text fields send the typed value and dropdowns send the
	 * value id. A repeated field name overwrites the earlier key. The payload is queued, uploaded
	 * when online, and the activity finishes.
	 */
	private void submitProfileFields(List<AccountProfileFieldDataBean> values) {
		try {
			List<AccountsDetailsBean> accounts = db.getAccountDetails(guid);

			JSONObject jsonObj = new JSONObject();

			jsonObj.put("guid", guid);
			for (int i = 0; i < profileFields.size(); i++) {
				if (profileFields.get(i).getProfile_field_option().equals("0")) {
					jsonObj.put(profileFields.get(i).getProfile_field_name(), values.get(i).getField_value());
				} else {
					jsonObj.put(profileFields.get(i).getProfile_field_name(), values.get(i).getField_value_id());
				}
			}

			JSONObject json = new JSONObject();
			json.put("data", jsonObj);

			AccountPendingBean accBen = new AccountPendingBean();
			// accounts.get(0) throws when the guid has no account row. The catch below enables the
			// button again and reports the error.
			accBen.setAcc_name(accounts.get(0).getAccount_name());
			accBen.setJson(json.toString());
			accBen.setTime(AppUtils.getCurrentTimestamp());
			accBen.setUpload_status("0");
			accBen.setGuid(guid);

			db.saveAccountProfileUpload(accBen);

			if (AppUtils.isNetworkAvailable(AccountInformationActivity.this)) {

				uploadFieldData(json.toString());

				AppUtils.showMessage(AccountInformationActivity.this, getResources().getString(R.string.account_saved_success));
				finish();

			} else {

				AppUtils.showAlert(AccountInformationActivity.this, getResources().getString(R.string.network_error_msg_title), getResources().getString(R.string.network_error_msg));
				finish();

			}

		} catch (Exception e) {
			submitButton.setEnabled(true);
			e.printStackTrace();
			tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}
	/**
	 * URL-encodes the typed text as UTF-8 and asks the places autocomplete service for
	 * geocode-type predictions. It then passes the raw JSON to a PlacePredictionsTask for parsing.
	 * If encoding fails, the input is dropped from the query. A download error leaves the result
	 * as "".
	 */
	private class PlaceAutocompleteTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... place) {

			String result = "";
			String query;
			try {
				query = "input=" + URLEncoder.encode(place[0], "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				query = "";
			}
			query = query + "&types=geocode&sensor=false&key=YOUR_API_KEY";

			String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" + query;

			try {
				result = downloadUrl(url);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			parseTask = new PlacePredictionsTask();

			parseTask.execute(new String[] { result });
		}
	}
	/**
	 * Looks up the prediction's reference in the places details service. The first parsed result
	 * replaces every map marker with a draggable one at that place, and the marker's title is the
	 * formatted address. A download or parse error leaves the list empty, so the map is left as it
	 * is.
	 */
	private class PlaceDetailsTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {
		@Override
		protected List<HashMap<String, String>> doInBackground(String... place) {

			String query = "reference=" + place[0];

			query = query + "&sensor=false&key=YOUR_API_KEY";

			String url = "https://maps.googleapis.com/maps/api/place/details/json?" + query;

			String data = "";
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			try {

				data = downloadUrl(url);
				PlaceDetailsParser parser = new PlaceDetailsParser();
				list = parser.parse(new JSONObject(data));

			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			try {
				if (result.size() > 0) {
					HashMap<String, String> place = result.get(0);

					googleMap.clear();
					// Values missing from the parsed map make parseDouble throw, and the catch
					// block leaves the map as it was.
					LatLng searchLocation = new LatLng(Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")));
					String address = place.get("formatted_address");
					locationMarker = googleMap.addMarker(new MarkerOptions().position(searchLocation).title(address));
					locationMarker.setDraggable(true);
					locationMarker.showInfoWindow();
					googleMap.animateCamera(CameraUpdateFactory.newLatLng(searchLocation));
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(searchLocation, 18));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Records which providers are enabled and registers the listener on the network provider if it
	 * is on, otherwise on GPS. Updates are requested every 1000 ms with no minimum distance, and
	 * onDestroy removes them.
	 */
	private void startLocationUpdates() {

		String le = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) getSystemService(le);

		locationListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {

				// Only reads the last known position, and the listener does not keep the returned
				// value.
				getLastKnownLatLng();

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}
		};
		if (locationManager != null) {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (networkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
			} else if (gpsEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
			}
		}
	}

	/**
	 * Plays the slide-right transition as this screen closes, for both the system back key and the
	 * toolbar up arrow.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_out, R.anim.trans_right_in);
	}

	/**
	 * The order matters here. db, tracker and the taxonomy maps must exist before
	 * loadAccountDetails, and accountDetails must be loaded before setupCountrySpinner reads
	 * get(0). submitButton must be found before loadProfileFields sets its visibility, and
	 * fieldsContainer and both layout params must exist before buildProfileFields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_information);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		db = new LocalDatabase(AccountInformationActivity.this);

		tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		fontFileName = getResources().getString(R.string.default_font_name);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFileName);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout1);

		// Supplies the cookie and CSRF token that all three upload tasks send.
		HashMap<String, String> loginData = AppUtils.getSessionHeaders(AccountInformationActivity.this);

		cookie = loginData.get("Cookie");
		csrfToken = loginData.get("token");

		// Both maps cover the whole "Country_List" vocabulary, so countries, states and cities
		// share one id space and one label space.
		idToName = db.getTaxonomyTerms("Country_List");
		nameToId = db.getTaxonomyIdsByVocabulary("Country_List");

		requestLocationPermission();

		nameField = (CustomFontEditTextView) findViewById(R.id.name);
		customerIdField = (CustomFontEditTextView) findViewById(R.id.account_id);

		masterNameField = (CustomFontEditTextView) findViewById(R.id.master_name);
		websiteField = (CustomFontEditTextView) findViewById(R.id.website);
		emailField = (CustomFontEditTextView) findViewById(R.id.email);
		contactField = (CustomFontEditTextView) findViewById(R.id.contact);
		addressOneField = (CustomFontEditTextView) findViewById(R.id.address_one);
		addressTwoField = (CustomFontEditTextView) findViewById(R.id.address_two);

		countrySpinner = (Spinner) findViewById(R.id.country);
		stateSpinner = (Spinner) findViewById(R.id.state);
		citySpinner = (Spinner) findViewById(R.id.city);
		facebookUrlField = (CustomFontEditTextView) findViewById(R.id.facebook_url);
		linkedinUrlField = (CustomFontEditTextView) findViewById(R.id.linkedin_url);
		twitterUrlField = (CustomFontEditTextView) findViewById(R.id.twitter_url);

		// Limits the contact field's keyboard to numbers.
		contactField.setInputType(InputType.TYPE_CLASS_NUMBER);

		backButton = (ImageView) findViewById(R.id.backBtn);
		helpIconOne = (ImageView) findViewById(R.id.helpIconOne);
		helpIconTwo = (ImageView) findViewById(R.id.helpIconTwo);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		mapDragHandle = (ImageView) findViewById(R.id.resizeImage);
		addressSearchView = (AutoCompleteTextView) findViewById(R.id.address_search);
		// Starts suggesting after one typed character. Each change also triggers its own
		// autocomplete request through the watcher below.
		addressSearchView.setThreshold(1);

		clearSearchButton = (ImageView) findViewById(R.id.clearButton);
		clearSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addressSearchView.setText("");
				clearSearchButton.setImageResource(R.drawable.voice_input_icon_small);
			}

		});
		submitButton = (CustomButtonText) findViewById(R.id.acceptButton);
		submitButton.setOnClickListener(AccountInformationActivity.this);

		intent = getIntent();
		// Identifies the account for every database lookup and for every upload payload.
		guid = intent.getStringExtra("guid");
		
		loadAccountDetails();
		setupCountrySpinner();
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		// onMapReady receives the map later, and only then does the marker setup start.
		mapFragment.getMapAsync(this);

		helpIconOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showHelpDialog(
						AccountInformationActivity.this,
						getResources().getString(R.string.add_account_location_help),
						getResources().getString(R.string.got_it));
			}

		});
		helpIconTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showHelpDialog(
						AccountInformationActivity.this,
						getResources().getString(R.string.add_account_address_help),
						getResources().getString(R.string.address_help_button));
			}

		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

				overridePendingTransition(R.anim.trans_right_out, R.anim.trans_right_in);
			}

		});

		fieldsContainer = (LinearLayout) findViewById(R.id.field_container);
		rowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,

				TableRow.LayoutParams.MATCH_PARENT);
		// The spinner height of 30 is in pixels, because LayoutParams sizes are not scaled for
		// density.
		spinnerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);
		loadProfileFields();
		buildProfileFields();

		try {

			// keeps the scroll view from stealing touches while the map is dragged
			mapDragHandle.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Down and move keep the scroll view from intercepting, so the drag
						// reaches the map. Up releases it again so the page can scroll.
						scrollView.requestDisallowInterceptTouchEvent(true);
						return false;

					case MotionEvent.ACTION_UP:
						scrollView.requestDisallowInterceptTouchEvent(false);
						return true;

					case MotionEvent.ACTION_MOVE:
						scrollView.requestDisallowInterceptTouchEvent(true);
						return false;

					default:
						return true;
					}

				}

			});
			// Each text change, while online with location on, starts a new autocomplete task. The
			// autocompleteTask field keeps only the latest one.
			addressSearchView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// When offline, a message is shown for each change and no request is made.
					if (AppUtils.isNetworkAvailable(AccountInformationActivity.this)) {
						if (isLocationEnabled()) {
							autocompleteTask = new PlaceAutocompleteTask();
							autocompleteTask.execute(s.toString());
						}

					} else {
						AppUtils.showMessage(AccountInformationActivity.this, getResources().getString(R.string.network_error_msg));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Switches the clear button's icon between clear and voice input, depending on
					// whether the trimmed text is empty.
					if (s.toString().trim().length() > 0) {
						clearSearchButton.setImageResource(R.drawable.clear_search_green);
					} else {
						clearSearchButton.setImageResource(R.drawable.voice_input_icon_small);
					}
				}
			});
			addressSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The items are the HashMaps that PlacePredictionsTask gave to its
					// SimpleAdapter. "reference" is the key passed to the details lookup.
					HashMap<String, String> hm = (HashMap<String, String>) adapterView.getItemAtPosition(position);
					String refID = hm.get("reference");

					new PlaceDetailsTask().execute(refID);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true without inflating anything, so the options menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Treats the toolbar up arrow the same as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, which is the coarse permission in the order requested
		// in requestLocationPermission.
		if (requestCode == 1) {

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				startLocationUpdates();
			}
		}
	}

	/**
	 * Stores the map before initMap, because initMap and the worker thread it starts both read the
	 * googleMap field.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;

		initMap();

	}

	public void initMap() {

		googleMap.setMapType(1);

		googleMap.setTrafficEnabled(true);
		googleMap.setIndoorEnabled(true);
		googleMap.setBuildingsEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(true);

		// Runs initCurrentLocation off the UI thread because it can geocode, and it posts the map
		// drawing back through the handler.
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				initCurrentLocation();
				
			}
		});
		thread.start();

		googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDrag(Marker marker) {
				Log.i("System out", "onMarkerDrag...");
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
				Log.d("System out", "onMarkerDragStart..." + marker.getPosition().latitude + "..." + marker.getPosition().longitude);

			}

			// Recenters the camera on the dropped marker. The marker's new position is the one
			// saveAccount and saveAccountAddress will save.
			@Override
			public void onMarkerDragEnd(Marker marker) {
				Log.d("System out", "onMarkerDragEnd..." + marker.getPosition().latitude + "..." + marker.getPosition().longitude);

				googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));

			}
		});

	}

	/**
	 * Shows a dialog that cannot be dismissed by tapping outside it, built from the error dialog
	 * layout. Cancel just closes it, and the other button closes it and opens the system location
	 * settings screen. A failure is reported as non-fatal.
	 */
	public void showLocationSettingsDialog(Context context) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setCancelable(false);

			dialog.setContentView(R.layout.primary_error_dialog);

			Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
			Button okButton = (Button) dialog.findViewById(R.id.okButton);
			okButton.setText(getResources().getString(R.string.settings));
			TextView errorTitle = (TextView) dialog.findViewById(R.id.errorTitle);
			TextView errorMsg = (TextView) dialog.findViewById(R.id.errorText);

			errorTitle.setText(getResources().getString(R.string.location_settings_title));
			errorMsg.setText(getResources().getString(R.string.location_settings_summary));

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();

				}

			});
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();

					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);

				}

			});
			dialog.show();

		} catch (Exception e) {
			tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the updates that startLocationUpdates registered, so the listener does not outlive
		// the activity.
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}


	/**
	 * Parses the autocomplete JSON on a background thread and gives the predictions to the search
	 * box as a simple list showing each item's "description". A parse failure returns null, and
	 * errors while building the adapter are dropped.
	 */
	private class PlacePredictionsTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

		JSONObject jObject;

		@Override
		protected List<HashMap<String, String>> doInBackground(String... jsonData) {

			List<HashMap<String, String>> places = null;

			PlacePredictionsParser placePredictionsParser = new PlacePredictionsParser();

			try {
				jObject = new JSONObject(jsonData[0]);

				places = placePredictionsParser.parse(jObject);

			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return places;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {

			try {
				String[] from = new String[] { "description" };
				int[] to = new int[] { android.R.id.text1 };

				SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), result, android.R.layout.simple_list_item_1, from, to);

				addressSearchView.setAdapter(adapter);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * These hold the most recent autocomplete and prediction-parsing tasks. Starting a new task
	 * replaces the reference without cancelling the old one.
	 */
	private PlaceAutocompleteTask autocompleteTask;
	private PlacePredictionsTask parseTask;
	AutoCompleteTextView addressSearchView;
	ImageView clearSearchButton;
}
