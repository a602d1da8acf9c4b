/*
 * Lists the documents of modules in channels that have an active module count, and lets the user
 * filter them by words, tick up to five, and share them as short links. Ticking flips a flag on
 * each shared ModuleDocumentsDataBean, so a tick survives every filtered adapter. The share button
 * runs shareSelectedDocuments, which fills the parallel lists shareUrls and selectedDocs.
 * LinkGenerationTask then turns those URLs into short links, builds the share text and fills
 * shareData. ShareUploadTask posts shareData with the session headers and opens the share chooser.
 * The two tasks share progressDialog and must run in that order.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;

import app.database.LocalDatabase;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import swipe.ItemClickListener;
import swipe.ItemTouchCallback;
import utils.AppUtils;

public class DocumentShareActivity extends BaseActivity {

    /**
     * Opened in onCreate and queried only there, to load channels, active module counts, module
     * ids and their documents.
     */
    LocalDatabase contentDbHelper;

    /**
     * The full document list: share collection always walks this list, never the filtered one, so
     * a ticked document hidden by the search is still shared.
     */
    ArrayList<ModuleDocumentsDataBean> documents = new ArrayList<>();
    /**
     * Filled by a second, separate getModuleDocuments call, so its beans are different objects
     * from those in documents, and ticks on documents do not show here.
     */
    ArrayList<ModuleDocumentsDataBean> documentsCopy = new ArrayList<>();
    ArrayList<ModuleDocumentsDataBean> pendingDocuments = new ArrayList<>();
    RecyclerViewEmptySupport recyclerView;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each bound row's doc_file to the position it was last bound at; rebinding after a
     * filter overwrites the earlier entry.
     */
    HashMap<String, Integer> docIndexMap = new HashMap<>();
    RelativeLayout emptyLayout;
    Handler handler = new Handler();
    CardView cardView;
    AppBarLayout appBarLayout;
    ImageView headerImage, toolbarIcon;
    EditText searchField;

    ImageView shareButton;
    /**
     * shareUrls and selectedDocs are kept index-aligned by shareSelectedDocuments; generatedLinks
     * gets one short link per URL in that same order.
     */
    ArrayList<String> shareUrls = new ArrayList<>(), generatedLinks = new ArrayList<>();
    ArrayList<ModuleDocumentsDataBean> selectedDocs = new ArrayList<>();

    ProgressDialog progressDialog;

    private String csrfToken, sessionCookie;
    /**
     * Rebuilt by LinkGenerationTask with one {mid, doc_type, doc_id} object per linked document,
     * then posted by ShareUploadTask.
     */
    JSONArray shareData;

    ErrorReporter tracker;
    DocumentAdapter adapter;

    /**
     * Number of ticked documents, raised and lowered by row taps in the adapter and shown as
     * "n/5"; the adapter uses it to hold the selection at five.
     */
    int selectedCount = 0;

    CustomFontTextView titleText, subtitleText, emptyText, counterText;
    ImageView iconImage;

    ItemTouchCallback selectionDecorator;

    /**
     * Static, so it outlives this activity and is shared by all instances; onCreate sets every
     * loaded docid to false here.
     */
    static HashMap<String, Boolean> selectedDocIds = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_document_share);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle("Share Documents");
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbar_title_color));

        toolbarIcon = (ImageView) findViewById(IdRes.toolbar_icon);
        searchField = (EditText) findViewById(IdRes.toolbar_search);
        appBarLayout = (AppBarLayout) findViewById(IdRes.app_bar);
        cardView = (CardView) findViewById(IdRes.card_view);
        headerImage = (ImageView) findViewById(IdRes.header_image);
        shareButton = (ImageView) findViewById(IdRes.share_button);
        contentDbHelper = new LocalDatabase(this);

        recyclerView = (RecyclerViewEmptySupport) findViewById(IdRes.recycler_view);
        emptyLayout = (RelativeLayout) findViewById(IdRes.empty_layout);
        emptyText = (CustomFontTextView) findViewById(android.R.id.empty);
        counterText = (CustomFontTextView) findViewById(IdRes.counter_text);
        // This second lookup replaces the toolbar_search view found above, so the text listener
        // below is attached to search_field.
        searchField = (EditText) findViewById(IdRes.search_field);
        iconImage = (ImageView) findViewById(IdRes.icon_image);
        titleText = (CustomFontTextView) findViewById(IdRes.title_text);
        subtitleText = (CustomFontTextView) findViewById(IdRes.subtitle_text);

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setEmptyView(emptyLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Session cookie and CSRF token are read once here; ShareUploadTask sends these stored
        // values, not fresh ones.
        HashMap<String, String> headers = AppUtils.getSessionHeaders(
                DocumentShareActivity.this);

        sessionCookie = headers.get("Cookie");
        csrfToken = headers.get("token");

        ArrayList<ContentListDataBean> contentList = contentDbHelper.getChannels("", "");
        LinkedHashMap<String, String> selectedChannelsMap = contentDbHelper.getActiveModuleCounts();

        // Keeps a channel only if getActiveModuleCounts has a non-null entry for its chid; for
        // example, channels A, B and C with counts only for A and C give idList [A, C].
        ArrayList<String> idList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            if (selectedChannelsMap.get(contentList.get(i).getChid()) != null) {
                idList.add(contentList.get(i).getChid());
            }
        }

        ArrayList<String> ids = contentDbHelper.getModuleIdsForChannel("", idList);
        documents = contentDbHelper.getModuleDocuments(ids);
        documentsCopy = contentDbHelper.getModuleDocuments(ids);

        for(int i = 0; i < documents.size(); i++)
            selectedDocIds.put(documents.get(i).getDocid(), false);

        // The empty view only shows "No match found." when there were documents to filter; with
        // none, the layout keeps its own text.
        if (documents.size() > 0) {
            emptyText.setText("No match found.");
        }

        adapter = new DocumentAdapter(this, PrimaryResourceIds.item_share_document, documents);
        recyclerView.setAdapter(adapter);

        // Must run after the adapter is set, because the click listener reads
        // adapter.filteredItems and the decoration draws over this RecyclerView.
        setupSelection();

        // The search listener is only attached when there is something to search.
        if (documents.size() > 0) {
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        ArrayList<ModuleDocumentsDataBean> list = new ArrayList<>();

                        // Every keystroke builds a brand-new adapter over a fresh list, so
                        // setupSelection's listener sees the new positions through the adapter
                        // field.
                        if (s.length() == 0) {
                            list.addAll(documents);
                        } else {
                            // Split on single spaces after trimming: "  " gives [""], and
                            // contains("") is true, so all documents match; "sales report" matches
                            // "Q3 Sales Report" but not "Sales Plan".
                            String[] searchString = s.toString().toLowerCase().trim().split(" ");

                            // A document matches when its name contains every search word.
                            for (int j = 0; j < documents.size(); j++) {
                                String name = documents.get(j).getDoc_name();
                                boolean b = false;
                                for (int k = 0; k < searchString.length; k++) {
                                    if (!name.toLowerCase().contains(searchString[k])) {
                                        b = false;
                                        break;
                                    }
                                    b = true;
                                }
                                if (b == true) {
                                    list.add(documents.get(j));
                                }
                            }
                        }

                        // The list holds the same bean objects as documents, so rows in the new
                        // adapter keep their tick state.
                        adapter = new DocumentAdapter(DocumentShareActivity.this,
                                PrimaryResourceIds.item_share_document, list);
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (documents.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelectedDocuments();
            }
        });
    }

    /**
     * The toolbar's up arrow acts like the back button; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds documents to rows whose select area toggles the bean's selected flag and updates the
     * shared counter in the activity.
     */
    public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        int layoutRes;
        /**
         * Shadows the activity's documents field; inside the adapter, documents means this copy.
         */
        private ArrayList<ModuleDocumentsDataBean> documents = new ArrayList<>();
        private ArrayList<ModuleDocumentsDataBean> filteredItems;

        /**
         * Both lists are shallow copies of docs, so they hold the same bean objects as the
         * caller's list and as each other, in the same order.
         */
        public DocumentAdapter(Context context, int layoutRes, ArrayList<ModuleDocumentsDataBean> docs) {
            documents.addAll(docs);
            this.context = context;
            this.layoutRes = layoutRes;
            filteredItems = (ArrayList<ModuleDocumentsDataBean>) docs.clone();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Always inflates item_share_document; the layoutRes passed to the constructor is
            // stored but this method does not use it.
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    PrimaryResourceIds.item_share_document, parent, false);

            return new DocumentAdapter.DocumentViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
            final ModuleDocumentsDataBean doc = filteredItems.get(position);

            // Resets per-row state first because holders are recycled and may still carry a
            // previous row's views.
            viewHolder.loadingBar.setVisibility(View.GONE);

            docIndexMap.put(doc.getDoc_file(), position);

            try {
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.selectLayout.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(doc.getDoc_name());
                viewHolder.descView.setText(doc.getDoc_desc());

                viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At five ticks only untick taps go through; ticking a sixth shows a toast
                        // and changes nothing, so selectedCount stays between 0 and 5.
                        if(selectedCount == 5 && !doc.isSelected()){
                            Toast.makeText(DocumentShareActivity.this, "You can only select upto 5 documents.", Toast.LENGTH_SHORT).show();
                        }else {
                            doc.setSelected(!doc.isSelected());
                            if (doc.isSelected()) {
                                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                                selectedCount++;
                            } else {
                                viewHolder.checkIcon.setVisibility(View.GONE);
                                selectedCount--;
                            }

                            Log.d("selectCounter", String.valueOf(selectedCount));

                            // The counter reads selectedCount, which counts ticks made by taps in
                            // this activity, not by scanning the list.
                            counterText.setText(selectedCount + "/5");
                        }
                    }
                });

                // Sets the check mark from the bean's flag, so a recycled row does not keep the
                // previous document's tick.
                final int posi = holder.getAdapterPosition();
                if (documents.get(posi).isSelected()) {
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.checkIcon.setVisibility(View.GONE);
                }

                // The first six types are compared case-sensitively; only html5 and scorm are
                // matched ignoring case, and anything else gets the generic document icon.
                if(doc.getDoc_type().equals("mp3")) {
                    viewHolder.iconView.setImageResource(DrawableRes.ic_mp3);
                } else if(doc.getDoc_type().equals("mp4")) {
                    viewHolder.iconView.setImageResource(DrawableRes.ic_mp4);
                } else if (doc.getDoc_type().equals("word")) {
                    viewHolder.iconView.setImageResource(DrawableRes.ic_word);
                } else if (doc.getDoc_type().equals("powerpoint")) {
                    viewHolder.iconView.setImageResource(DrawableRes.ic_powerpoint);
                } else if (doc.getDoc_type().equals("link")) {
                    viewHolder.iconView.setImageResource(DrawableRes.ic_link);
                } else if (doc.getDoc_type().equals("pdf")) {
                    viewHolder.iconView.setImageResource(DrawableRes.ic_pdf);
                } else {
                    if(documents.get(position).getDoc_type().equalsIgnoreCase("html5")){
                        viewHolder.iconView.setImageResource(DrawableRes.ic_html5);
                    }else if(documents.get(position).getDoc_type().equalsIgnoreCase("scorm")){
                        viewHolder.iconView.setImageResource(DrawableRes.ic_scorm);
                    }else {
                        viewHolder.iconView.setImageResource(DrawableRes.ic_document);
                    }
                }

            } catch(Exception e) {
                e.printStackTrace();

                // Any bind failure is reported as a non-fatal error, with the thread name, through
                // the analytics tracker, and the row stays partly bound.
                tracker.send(new ErrorReportBuilder()
                        .setDescription(new ErrorInfo(getApplicationContext(), null)
                                .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
            }
        }

        /**
         * Counts the list this adapter was built with, which is the search result when a filter is
         * active.
         */
        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        /**
         * Holds the row views; taps on the whole row do nothing here, since ticking uses
         * selectLayout and opening is done by the touch callback.
         */
        private class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView, descView;
            ImageView iconView, checkIcon;
            RelativeLayout selectLayout;
            ProgressBar loadingBar;

            public DocumentViewHolder(View v) {
                super(v);
                titleView = (TextView) v.findViewById(IdRes.doc_title);
                descView = (TextView) v.findViewById(IdRes.doc_desc);
                iconView = (ImageView) v.findViewById(IdRes.doc_icon);
                selectLayout = (RelativeLayout) v.findViewById(IdRes.select_layout);
                checkIcon = (ImageView) v.findViewById(IdRes.check_icon);
                loadingBar = (ProgressBar) v.findViewById(IdRes.loading_bar);

                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    // Turns the selected document links into short links and builds the share text.
    private class LinkGenerationTask extends AsyncTask<String, Integer, String> {

        /**
         * statusCode and responseBody keep the last HTTP status and trimmed body; whether the step
         * worked is judged only by how many links were parsed.
         */
        String statusCode = "", responseBody = "", resultNote = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it,
            // either after links fail or when the share step starts.
            progressDialog = new ProgressDialog(DocumentShareActivity.this);
            progressDialog.setMessage(shareUrls.size() + " Document(s) are selected to share. Please wait while the links are generated.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            String result = "Here are the document(s) for your reference:\n\n" +
                    "Click on the respective link to view/download the document.";
            // Posts {"cdn_prefix": ..., "url_long": [urls]}; the reply must hold a "url_long"
            // array with one link per URL, in the same order.
            HttpPost post = new HttpPost("https://links.example/prod");

            try {
                // Cleared so that onPostExecute's count check only sees links from this run.
                generatedLinks.clear();
                shareData = new JSONArray();

                String[] urls = shareUrls.toArray(new String[shareUrls.size()]);
                JSONObject data = new JSONObject();

                data.put("cdn_prefix", "cdn.example");
                data.put("url_long", new JSONArray(shareUrls));

                StringEntity entity = new StringEntity(data.toString());
                entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(entity);

                HttpResponse response = httpClient.execute(post);

                statusCode = String.valueOf(response.getStatusLine().getStatusCode());

                HttpEntity httpEntity = response.getEntity();
                responseBody = EntityUtils.toString(httpEntity).trim();

                JSONObject linkResponse = new JSONObject(responseBody);

                JSONArray urlArray = linkResponse.getJSONArray("url_long");

                // Index i ties reply link i to shareUrls i and selectedDocs i; two documents give
                // the intro, then "\n\nA - link1\n\nB - link2".
                for(int i = 0; i < shareUrls.size(); i++){
                    String link = urlArray.getString(i);

                    generatedLinks.add(link);

                    // A parse failure or short reply array stops the loop, leaving generatedLinks
                    // shorter than shareUrls, which onPostExecute treats as failure.
                    result = result + "\n\n";
                    result = result + selectedDocs.get(i).getDoc_name() + " - " + link;

                    JSONObject shareObject = new JSONObject();
                    shareObject.put("mid", selectedDocs.get(i).getMid());
                    shareObject.put("doc_type", selectedDocs.get(i).getDoc_type());
                    shareObject.put("doc_id", selectedDocs.get(i).getDocid());

                    shareData.put(shareObject);
                }

            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases this client's connections whether
                // or not the request worked.
                httpClient.getConnectionManager().shutdown();
            }

            // The intro text is returned even when the request fails; onPostExecute then tells the
            // user instead of opening the share chooser when links are missing.
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // Only a full set of links, one per selected URL, goes on to the upload and share
            // step.
            if (generatedLinks.size() < shareUrls.size()) {
                Toast.makeText(DocumentShareActivity.this, "Could not generate the links. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            new ShareUploadTask().execute(result);

        }
    }

    // Sends the shared documents to the server, then opens the share chooser with the text.
    private class ShareUploadTask extends AsyncTask<String, Integer, String> {

        /**
         * Status and body of the upload reply are stored but do not change whether the chooser
         * opens.
         */
        String statusCode = "", responseBody = "", resultNote = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            // Sends {"data": shareData} with the CSRF token and session cookie captured in
            // onCreate.
            HttpPost httpPost = new HttpPost("https://apps.example/share_doc/upload");

            try {

                JSONObject postData = new JSONObject();

                postData.put("data", shareData);

                StringEntity entity = new StringEntity(postData.toString());
                entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                httpPost.setEntity(entity);

                httpPost.setHeader("X-CSRF-Token", csrfToken);
                httpPost.setHeader("Cookie", sessionCookie);
                httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost);
                statusCode = String.valueOf(response.getStatusLine().getStatusCode());

                HttpEntity httpEntity = response.getEntity();
                responseBody = EntityUtils.toString(httpEntity).trim();

            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            // Returns the share text passed in by LinkGenerationTask whatever the upload's
            // outcome, so the chooser opens even if the post failed.
            return params[0];
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            // Plain-text send intent with the built message as body; the subject is the
            // share_title string followed by " Documents".
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(ResourceIds.share_title)
                    + " Documents");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(ResourceIds.share_title)));

        }
    }

    /**
     * Adds item taps through an ItemTouchHelper callback, plus a decoration that lets the callback
     * draw its overlay on each draw pass.
     */
    private void setupSelection() {
        selectionDecorator = new ItemTouchCallback(new ItemClickListener() {

            @Override
            public void onItemClick(int i) {

                // i is a position in the list the current adapter shows, which may be filtered. The
                // chosen item's mdid is sent under the key "chid" with type 2.
                ModuleDocumentsDataBean doc = adapter.filteredItems.get(i);

                Intent intent = new Intent(DocumentShareActivity.this, ChannelModuleInfoActivity.class);
                intent.putExtra("chid", doc.getMdid());
                intent.putExtra("type", 2);
                startActivity(intent);

            }
        });

        ItemTouchHelper touchHelper = new ItemTouchHelper(selectionDecorator);
        touchHelper.attachToRecyclerView(recyclerView);
        // onDraw runs before the rows are drawn, so the callback's overlay sits beneath them.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                selectionDecorator.drawOverlay(canvas, DocumentShareActivity.this);
            }
        });
    }

    /**
     * Gathers share URLs from ticked documents in list order, then either starts link generation
     * or tells the user why not.
     */
    private void shareSelectedDocuments() {
        // Cleared so repeated taps on the share button never carry URLs over from an earlier run.
        shareUrls.clear();
        selectedDocs.clear();

        for(int i = 0; i < documents.size(); i++){
            boolean selected = documents.get(i).isSelected();
            String type = documents.get(i).getDoc_type();

            if(selected){
                String url = "";

                // Word, PowerPoint and PDF files are shared through the Google Docs viewer with
                // their uri URL-encoded as a query value; if encoding fails, the url part is
                // empty.
                if(type.equals("word") || type.equals("powerpoint") || type.equals("pdf")) {
                    String encodedString = "";
                    try {
                        encodedString = URLEncoder.encode(documents.get(i).getUri(), "UTF-8");
                        System.out.println("after encoding" + encodedString);
                    } catch (UnsupportedEncodingException e) {
                        System.out.println("Issue while encoding" + e.getMessage());
                    }

                    url = "http://docs.google.com/gview?embedded=true&overridemobile=true&url=" + encodedString;
                }else {
                    // Link documents share their doc_link; every other type shares its raw uri.
                    if(type.equals("link"))
                        url += documents.get(i).getDoc_link();
                    else
                        url += documents.get(i).getUri();
                }

                shareUrls.add(url);
                selectedDocs.add(documents.get(i));
            }
        }

        if(shareUrls.size() > 0) {
            // The adapter already holds ticks at five, so this check is a second guard on the
            // count before any request is sent.
            if(shareUrls.size() <= 5)
                new LinkGenerationTask().execute();
            else
                Toast.makeText(this, "You can only select upto 5 documents.", Toast.LENGTH_SHORT).show();
        }else {
            // Nothing is ticked, so no task starts and no dialog is shown.
            Toast.makeText(this, "Please select documents to share.", Toast.LENGTH_SHORT).show();
        }
    }
}
