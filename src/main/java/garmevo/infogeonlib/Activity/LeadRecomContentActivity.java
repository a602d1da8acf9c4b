/*
 * Shows search results for a query that arrives in the launching intent's "search_data" extra.
 * onCreate binds the views and, when the query is not empty, starts a worker thread that runs
 * loadSearchResults. That method reads channels, module ids and labels from LocalDatabase, fetches
 * pins for the first query word, narrows them by any later words and prunes header rows. A copy of
 * the result is posted through mainHandler to the main thread, where a PinsAdapter draws header
 * rows and pin rows and highlightMatches colors query words in titles. Tapping a pin row calls
 * openDocument, which picks a web view, media player, PDF viewer or external app from the document
 * type, whether a local copy exists and whether the network is up.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Search screen whose fields are filled in onCreate or by loadSearchResults on a worker thread,
 * then read by the adapter and click handling on the main thread.
 */
public class LeadRecomContentActivity extends base.BaseActivity {

    /**
     * Query text from the intent. The adapter and highlightMatches read it again while binding
     * rows, so it must stay unchanged while results are shown.
     */
    private String searchQuery = "";

    /**
     * Result list built by loadSearchResults. Rows whose chid is "0" are section headers and every
     * other row is a pin.
     */
    ArrayList<MyPinsDataBean> matchedPins = null;
    LocalDatabase contentRepo;
    /**
     * Only its keys are used here, as a test of which channel ids have an active module. The whole
     * map is also passed to the pin query.
     */
    LinkedHashMap<String,String> chidToTitle;
    /**
     * Labels keyed by form guid, shown as each pin row's description. A guid with no label leaves
     * the description empty.
     */
    HashMap<String,String> formGuidTitles;
    /**
     * Module ids for the channels that have an active module. They are passed to getDocumentPins
     * to limit the pin query.
     */
    ArrayList<String> resultIds;
    /**
     * Bound to the main looper, so the worker thread can post view changes, which Android allows
     * only on the main thread.
     */
    android.os.Handler mainHandler;
    RecyclerViewEmptySupport recyclerView;
    PinsAdapter adapter;
    RelativeLayout emptyLayout;
    EditText searchEdit;
    ImageView searchIcon,clearIcon;
    AppBarLayout appBarLayout;

    /**
     * channelMatchCount is reset at the start of each search and then counts the channels found in
     * chidToTitle.
     */
    int pinCount = 0,channelMatchCount = 0;

    /**
     * Creating the Handler with Looper.getMainLooper() ties it to the UI thread, whichever thread
     * constructs the activity.
     */
    public LeadRecomContentActivity() {
        chidToTitle = new LinkedHashMap<>();
        resultIds = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        adapter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.leadRecomContentLayout);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(ResourceIds.searchTitle));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentRepo = new LocalDatabase(this);

        searchEdit = (EditText) findViewById(IdRes.searchEdit);
        searchIcon = (ImageView) findViewById(IdRes.searchIcon);
        clearIcon = (ImageView) findViewById(IdRes.clearIcon);
        appBarLayout = (AppBarLayout) findViewById(IdRes.appBarLayout);
        recyclerView = (RecyclerViewEmptySupport) findViewById(IdRes.recyclerView);
        emptyLayout = (RelativeLayout) findViewById(IdRes.emptyLayout);
        recyclerView.setEmptyView(emptyLayout);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager (this,LinearLayoutManager.VERTICAL, false));



        // The extra may be null when it is absent. The check below treats null and empty alike and
        // shows only the empty layout.
        searchQuery = getIntent().getStringExtra("search_data");

        System.out.println("search>>>"+searchQuery);

        try {
            if (searchQuery != null && !searchQuery.toString().isEmpty())
            {
                // The search runs on its own thread because it makes several database reads. The
                // list is made visible at once and gets its adapter when the results are posted.
                if(searchQuery.length()>=1) startSearchThread();
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) { }

    }


    // -----------------------------------------------

    private void startSearchThread(){
        // Each call starts a new thread that runs SearchWhenTyping, and so loadSearchResults, off
        // the main thread.
        Thread thread = new Thread(SearchWhenTyping);
        thread.start();
    }

    private Runnable SearchWhenTyping = this::loadSearchResults;

    /**
     * Runs on the worker thread, and the order of steps matters. chidToTitle must be loaded before
     * channels are filtered, and resultIds must exist before pins are queried, because each step
     * feeds the next. Any exception hides the list and shows the empty layout through mainHandler.
     */
    private void loadSearchResults()
    {
        try {
            // ---------- Load active module ids ----------------------------------------------//
            chidToTitle = contentRepo.getActiveModuleCounts();

            // --------------------Load channels -----------------------------------------//
            ArrayList<ContentListDataBean> contentList =  contentRepo.getChannels("","");

            // --------------------Load channel labels--------------------------------//
            formGuidTitles = contentRepo.getModuleChannelLabels(2);

            // ---------------Collect the channel ids that have an active module ----------------------//
            ArrayList<String> channelIds = new ArrayList<>();
            // Reset here so that a repeated search does not add to the previous count.
            channelMatchCount = 0;
            {
                for (int i = 0; i < contentList.size(); i++) {
                    // A channel is kept only if its chid maps to a non-null value in chidToTitle.
                    // Its id then joins channelIds, which is used for the module id lookup.
                    if (chidToTitle.get(contentList.get(i).getChid()) != null) {
                        channelMatchCount++;
                        channelIds.add(contentList.get(i).getChid());
                    }
                }

                // -------------------------------get all module ids related to channels------------------//
                resultIds = contentRepo.getModuleIdsForChannel("", channelIds);

            }

            // -----------Get Pins -------------------------------------------------------//
            {
                // The query is lowercased and split on single spaces, so "Sales  Plan" gives
                // "sales", "" and "plan". An empty term matches every pin in the contains checks
                // below.
                String[] terms = searchQuery.toLowerCase().split(" ");

                ArrayList<MyPinsDataBean> allPins = null;
                for (int i = 0; i < terms.length; i++) {
                    if (i == 0) {
                        // Only the first term goes to the database. Its result becomes the pool
                        // that every later term filters.
                        matchedPins = contentRepo.getDocumentPins(terms[i],
                                chidToTitle, resultIds);
                        // The copy is needed because matchedPins is cleared for each later term.
                        // Without it the pool would be emptied along with the list.
                        allPins = (ArrayList<MyPinsDataBean>) matchedPins.clone();
                    } else {
                        // Each later term filters the full first-term pool again, not the previous
                        // term's output. With the terms a, b and c, the final list reflects only a
                        // and c.
                        matchedPins.clear();
                        for (int j = 0, jlen = allPins.size(); j < jlen; j++) {
                            // Header rows (chid "0") always pass this filter. A pin passes if the
                            // term appears in its lowercased channel name or channel description.
                            if (allPins.get(j).getChid().equals("0") || allPins.get(j).getChannel_name().toLowerCase().contains(terms[i]) ||
                                    allPins.get(j).getChannel_desc().toLowerCase().contains(terms[i])) {
                                matchedPins.add(allPins.get(j));
                            }
                        }
                    }
                }
            }
            // ----------------drop repeated and trailing header entries (chid 0)--------------------------------------//
            try {
                // Walks from index 1, drops the earlier of two adjacent headers, and removes a
                // header left at the end. Trace: [H, H, P, H] becomes [H, P, H] at i = 1, where i
                // steps back to 0. At i = 2 the trailing H is removed, leaving [H, P].
                for (int i = 1; i < matchedPins.size(); i++) {
                    if (matchedPins.get(i).getChid().equals("0")) {
                        if (matchedPins.get(i).getChid().equals(matchedPins.get(i - 1).getChid())) {
                            matchedPins.remove(i - 1);
                            // Stepping back keeps i on the same element after the shift. A run of
                            // three or more headers therefore collapses to its last one, the
                            // header directly above the pins.
                            i--;
                        }

                    }
                    if (i == matchedPins.size() - 1 && matchedPins.get(i).getChid().equals("0")) {
                        matchedPins.remove(i);
                    }
                }
            }
            catch (Exception e){}

            // A list of exactly one entry is emptied, so no rows are drawn. A lone header with no
            // pins is one such case.
            if (matchedPins.size() == 1) {
                matchedPins.clear();
            }

        System.out.println("my search list size>>>" + matchedPins.size());

        //----------show the results on the main thread-----------------------------------------------------//
        ArrayList<MyPinsDataBean> pindata =  (ArrayList<MyPinsDataBean>) matchedPins.clone();
        // The adapter gets its own copy of the list, so a later search clearing or refilling
        // matchedPins does not change the rows on screen. The view work is posted because only the
        // main thread may touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built for each search instead of updating the old one.
                if(!searchQuery.equals(""))
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new PinsAdapter(LeadRecomContentActivity.this, PrimaryResourceIds.pinItemLayout,pindata);
                    recyclerView.setAdapter(adapter);
                    emptyLayout.setVisibility(View.GONE);
                }
                else
                {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        }
        catch (Exception e){
            e.printStackTrace();
            // On any failure the list is hidden and the empty layout is shown, also on the main
            // thread.
            mainHandler.post(() -> {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            });
        }

    }


    // ----------------------------------------------------


    public class PinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int layoutId;
        Context context;
        /**
         * Copy of the list taken in the constructor. onBindViewHolder reads most document types
         * from it by position, so it must keep the same order and size as pins.
         */
        private List<MyPinsDataBean> allPins = new ArrayList<>();
        /**
         * The list the rows are drawn from. Its size is the item count, and clicks look rows up in
         * it.
         */
        private List<MyPinsDataBean> pins;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Every branch sets the visibility of both row styles. A recycled holder may have last
            // shown the other kind of row.
            PinViewHolder holder = (PinViewHolder) viewHolder;
            // chid "0" marks a header row, which shows only the name bar in white text on the
            // header background.
            if (pins.get(position).getChid().equals("0")) {

                holder.thumbContainer.setVisibility(View.GONE);
                holder.itemRootView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(pins.get(position).getChannel_name());
                holder.nameView.setTextColor(Color.WHITE);
                holder.nameView.setBackgroundResource(ColorRes.headerBackground);

            } else {
                holder.thumbContainer.setVisibility(View.VISIBLE);
                holder.itemRootView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                String query = searchQuery;

                String channel_name = pins.get(position).getChannel_name();
                // The channel name with each query word highlighted; see highlightMatches.
                CharSequence title = highlightMatches(query,channel_name);
                holder.titleView.setText(title);

                if (pins.get(position).getPin_type().equals("1") || pins.get(position).getPin_type().equals("4")) {
                    holder.extraView.setVisibility(View.GONE);
                } else {
                    holder.extraView.setVisibility(View.GONE);
                }
                // The description is capped at two lines and shows the label for the pin's form
                // guid.
                holder.descView.setMaxLines(2);
                if (formGuidTitles.get(pins.get(position).getForm_guid()) != null) {
                    holder.descView.setText(formGuidTitles.get(pins.get(position).getForm_guid()));
                } else {
                    holder.descView.setText("");
                }

                // Type "4" rows show a document icon chosen by doc type. Types not listed get the
                // generic file icon.
                if (pins.get(position).getPin_type().equals("4")) {
                    holder.thumbView.setVisibility(View.VISIBLE);
                    holder.initialView.setVisibility(View.GONE);
                    if (pins.get(position).getDoc_type().equals("mp3")) {
                        holder.thumbView.setImageResource(DrawableRes.audioIcon);
                    } else if (allPins.get(position).getDoc_type().equals("mp4")) {
                        holder.thumbView.setImageResource(DrawableRes.videoIcon);
                    } else if (allPins.get(position).getDoc_type().equals("word")) {
                        holder.thumbView.setImageResource(DrawableRes.wordIcon);
                    } else if (allPins.get(position).getDoc_type().equals("powerpoint")) {
                        holder.thumbView.setImageResource(DrawableRes.powerpointIcon);
                    } else if (allPins.get(position).getDoc_type().equals("link")) {
                        holder.thumbView.setImageResource(DrawableRes.linkIcon);
                    } else if (allPins.get(position).getDoc_type().equals("pdf")) {
                        holder.thumbView.setImageResource(DrawableRes.pdfIcon);
                    } else if (allPins.get(position).getDoc_type().equals("html5")) {
                        holder.thumbView.setImageResource(DrawableRes.html5Icon);
                    } else {
                        holder.thumbView.setImageResource(DrawableRes.fileIcon);
                    }

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    LeadRecomContentActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = displayMetrics.widthPixels;
                    int height;
                    // The icon box is screen width divided by 4.2, at a 16:9 ratio. On a 1080 px
                    // wide screen, 1080 / 4.2 = 257.1, truncated to 257, and 257 / 1.77777778 =
                    // 144.6 gives a height of 144.
                    double divider = 4.2;
                    double dWidth = width / divider;
                    width = (int) dWidth;
                    dWidth = width;
                    double dHight = dWidth / 1.77777778;
                    height = (int) dHight;


                    // The layout params are changed in place and take effect on the requested
                    // layout pass.
                    holder.thumbView.requestLayout();
                    holder.thumbView.getLayoutParams().width = width;
                    holder.thumbView.getLayoutParams().height = height;
                } else {
                    // Types "0" and "1" load the channel image with Glide into a box one third of
                    // the screen wide at 16:9. For example, 1080 / 3 = 360 wide, and 360 /
                    // 1.77777778 = 202.5, truncated to 202 high.
                    if (pins.get(position).getPin_type().equals("0") || pins.get(position).getPin_type().equals("1")) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        LeadRecomContentActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels / 3;
                        int height;
                        double divider = 1.77777778;
                        double dWidth = width;
                        double dHight = dWidth / divider;
                        height = (int) dHight;

                        holder.thumbView.requestLayout();
                        holder.thumbView.getLayoutParams().width = width;
                        holder.thumbView.getLayoutParams().height = height;

                        holder.thumbView.setVisibility(View.VISIBLE);
                        holder.initialView.setVisibility(View.GONE);
                        Glide.with(context).load(pins.get(position).getChannel_image()).into(holder.thumbView);
                    } else if (pins.get(position).getPin_type().equals("2")) {
                        // Type "2" shows the uppercased first letter of the channel name instead
                        // of an image. The name must not be empty, or substring(0, 1) throws.
                        holder.thumbView.setVisibility(View.GONE);
                        holder.initialView.setVisibility(View.VISIBLE);
                        holder.initialView.setText(pins.get(position).getChannel_name().substring(0, 1).toUpperCase());
                    } else {
                        // Any other type hides both the image and the letter.
                        holder.thumbView.setVisibility(View.GONE);
                        holder.initialView.setVisibility(View.GONE);
                        holder.initialView.setText(pins.get(position).getChannel_name().substring(0, 1).toUpperCase());
                    }
                }
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent, so the row root's layout attributes from the XML are not
            // applied against the RecyclerView.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(PrimaryResourceIds.pinRowLayout, null);

            PinViewHolder myViewHolder = new PinViewHolder(itemLayoutView);
            return myViewHolder;

        }

        @Override
        public int getItemCount() {
            return pins.size();
        }

        /**
         * Keeps the given list itself as pins and copies its entries into allPins.
         */
        public PinsAdapter(Context context, int layoutId, List<MyPinsDataBean> pins) {
            this.allPins.addAll(pins);
            this.pins = pins;
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * Looks up the row views once per inflated row and acts as the row's click listener.
         */
        private class PinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView, descView, extraView, initialView, nameView;
            ImageView thumbView;
            RelativeLayout thumbContainer;
            View itemRootView;

            public PinViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(IdRes.titleText);
                descView = itemView.findViewById(IdRes.descText);
                extraView = itemView.findViewById(IdRes.extraText);

                thumbView = itemView.findViewById(IdRes.thumbImage);
                initialView = itemView.findViewById(IdRes.initialText);
                nameView = itemView.findViewById(IdRes.nameText);
                thumbContainer = itemView.findViewById(IdRes.thumbContainer);

                itemRootView = itemView.findViewById(IdRes.itemRoot);

                // The whole row takes clicks; header rows are filtered out in onClick.
                itemView.setOnClickListener(this);

            }


            @Override
            public void onClick(View v) {
                // Taps on header rows, and taps with no adapter position, are ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && !pins.get(position).getChid().equals("0")) {
                    onPinClicked(pins.get(position));
                }
            }
        }


    }

    /**
     * Looks up the document by id and acts only on the first match; an empty lookup does nothing.
     * The branches are tried in order: link, quiz, html5, then stored or downloadable files.
     */
    private void openDocument(String documentId)
    {
        ArrayList<ModuleDocumentsDataBean> docList = contentRepo.getModuleDocumentById(documentId);
        if (docList.size() > 0) {
            // Links open in the in-app web view, which needs a network connection. When offline, a
            // message is shown instead.
            if (docList.get(0).getDoc_type().equalsIgnoreCase("link")) {
                if (AppUtils.isNetworkAvailable(this)) {
                    Intent openUrl = new Intent(this, UrlLinkWebviewActivity.class);
                    openUrl.putExtra("url", docList.get(0).getDoc_link());
                    openUrl.putExtra("type", docList.get(0).getDoc_type());
                    openUrl.putExtra("file_fid", docList.get(0).getDocid());
                    openUrl.putExtra("mid", docList.get(0).getMid());
                    openUrl.putExtra("viewingTime", "");
                    openUrl.putExtra("mdid", docList.get(0).getMdid());
                    openUrl.putExtra("position", 0);
                    openUrl.putExtra("is_completed", docList.get(0).getDoc_completed());
                    startActivity(openUrl);
                } else {
                    AppUtils.showMessage(this, getResources().getString(ResourceIds.offlineMessage));
                }
            } else if (docList.get(0).getEntity_type().equalsIgnoreCase("quiz")) {
                // quizzes are not opened from here
            } else if (docList.get(0).getDoc_type().equalsIgnoreCase("html5"))  // html5
            {
                // html5 documents only produce a message.
                AppUtils.showMessage(this, getString(ResourceIds.html5Unsupported));
            } else // for all files
            {
                // documents
                {
                    // Nothing opens while downloadingFiles holds an entry for this file.
                    if (ProcessFileDownloadService.downloadingFiles.get(docList.get(0).getDoc_file()) == null) {
                        // Maps the doc type to the extension of the saved file. Any type not
                        // listed leaves filetype empty, so the path ends in a bare dot.
                        String filetype = "";
                        if (docList.get(0).getDoc_type().equalsIgnoreCase("pdf") || docList.get(0).getDoc_type().equalsIgnoreCase("mp3")
                                || docList.get(0).getDoc_type().equalsIgnoreCase("mp4")) {
                            filetype = docList.get(0).getDoc_type();
                        } else if (docList.get(0).getDoc_type().equalsIgnoreCase("word")) {
                            filetype = "docx";
                        } else if (docList.get(0).getDoc_type().equalsIgnoreCase("powerpoint") && docList.get(0).getFilename().contains(".pptx")) {
                            // The ".pptx" test must come before the ".ppt" one, because a name
                            // containing ".pptx" also contains ".ppt".
                            filetype = "pptx";
                        } else if (docList.get(0).getDoc_type().equalsIgnoreCase("powerpoint") && docList.get(0).getFilename().contains(".ppt")) {
                            filetype = "ppt";
                        }
                        // For example, a pdf whose doc_file is "abc" resolves to <external files
                        // dir>/Garmevo/Files/abc.pdf, where the downloads are saved.
                        java.io.File file = new java.io.File(getExternalFilesDir(
                                "Garmevo/") + "/Files/" + docList.get(0).getDoc_file() + "." + filetype);
                        // A local copy is opened without the network. Otherwise the online source
                        // is used.
                        if (file.exists()) {
                            // Audio and video both go to VideoPlayerActivity with the local file
                            // path.
                            if (docList.get(0).getDoc_type().equalsIgnoreCase("mp3") || docList.get(0).getDoc_type().equalsIgnoreCase("mp4")) {
                                Intent openMedia = new Intent(this, VideoPlayerActivity.class);
                                openMedia.putExtra("path", file.getPath());
                                openMedia.putExtra("viewingTime", "");
                                openMedia.putExtra("mdid", docList.get(0).getMdid());
                                openMedia.putExtra("mid", docList.get(0).getMid());
                                openMedia.putExtra("position", 0);
                                openMedia.putExtra("type", docList.get(0).getDoc_type());
                                openMedia.putExtra("file_fid", docList.get(0).getDocid());
                                openMedia.putExtra("is_completed",docList.get(0).getDoc_completed());
                                startActivity(openMedia);
                            } else if (docList.get(0).getDoc_type().equalsIgnoreCase("pdf")) {
                                Intent openPDF = new Intent(this, PDFWebviewActivity.class);
                                openPDF.putExtra("url", file.getPath());
                                openPDF.putExtra("type", docList.get(0).getDoc_type());
                                openPDF.putExtra("file_fid", docList.get(0).getDocid());
                                openPDF.putExtra("mid", docList.get(0).getMid());
                                openPDF.putExtra("viewingTime", "");
                                openPDF.putExtra("mdid", docList.get(0).getMdid());
                                openPDF.putExtra("position", 0);
                                openPDF.putExtra("is_completed",docList.get(0).getDoc_completed());
                                startActivity(openPDF);
                            } else if (docList.get(0).getDoc_type().equalsIgnoreCase("powerpoint")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // External apps are handed a FileProvider content URI rather than
                                // a file path. Its authority is the package name plus ".provider",
                                // which must match the provider the app declares.
                                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "application/vnd.ms-powerpoint");
                                // Hands the file to another app as a content URI that it may
                                // read, so the viewer starts in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);

                            } else if (docList.get(0).getDoc_type().equalsIgnoreCase("word")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "application/msword");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Other types get a MIME type guessed from the file's extension;
                                // for example "abc.txt" gives "txt" and then "text/plain".
                                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                String type = mime.getMimeTypeFromExtension(extension);
                                if (!extension.equalsIgnoreCase("") && type != null) {
                                    intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), type);
                                } else {
                                    // unknown type, fall back to plain text
                                    intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "text/*");
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            }

                        } else {
                            // Without a local file a network connection is required. Audio and
                            // video stream from the document's URI, and other files open in
                            // UrlWebviewActivity.
                            if (AppUtils.isNetworkAvailable(this)) {
                                String url = docList.get(0).getUri();
                                String filename = docList.get(0).getDoc_name();
                                if (docList.get(0).getDoc_type().equalsIgnoreCase("mp3") || docList.get(0).getDoc_type().equalsIgnoreCase("mp4")) {
                                    Intent openMedia = new Intent(this, VideoPlayerActivity.class);
                                    openMedia.putExtra("path", docList.get(0).getUri());
                                    openMedia.putExtra("viewingTime", "");
                                    openMedia.putExtra("mdid", docList.get(0).getMdid());
                                    openMedia.putExtra("position", 0);
                                    openMedia.putExtra("type", docList.get(0).getDoc_type());
                                    openMedia.putExtra("file_fid", docList.get(0).getDocid());
                                    openMedia.putExtra("mid", docList.get(0).getMid());
                                    openMedia.putExtra("is_completed",docList.get(0).getDoc_completed());
                                    startActivity(openMedia);
                                } else {
                                    Intent openOnlineFile = new Intent(this, UrlWebviewActivity.class);
                                    openOnlineFile.putExtra("url", docList.get(0).getUri());
                                    openOnlineFile.putExtra("type", docList.get(0).getDoc_type());
                                    openOnlineFile.putExtra("file_fid", docList.get(0).getDocid());
                                    openOnlineFile.putExtra("mid", docList.get(0).getMid());
                                    openOnlineFile.putExtra("viewingTime", "");
                                    openOnlineFile.putExtra("mdid",docList.get(0).getMdid());
                                    openOnlineFile.putExtra("position", 0);
                                    openOnlineFile.putExtra("is_completed",docList.get(0).getDoc_completed());
                                    startActivity(openOnlineFile);
                                }
                            } else {
                                AppUtils.showMessage(this, getResources().getString(ResourceIds.offlineMessage));
                            }
                        }
                    }
                }
            }
        }
    }

    // on pin clicked
    private void onPinClicked(MyPinsDataBean pin) {
        // Passes the pin's chid as the id that openDocument looks up.
        openDocument(pin.getChid());
    }

    /**
     * Returns the title with each non-overlapping occurrence of each space-separated query word
     * colored, ignoring case and accents. Positions are found in an accent-stripped, lowercased
     * copy and applied to the original title. For example, the title "Café menu" and the query
     * "cafe" give normalString "cafe menu" and a colored span over "Café".
     */
    public CharSequence highlightMatches(String query, String title) {

        // Normalize to decompose the diacritiques
        String normalString = Normalizer.normalize(title, Normalizer.Form.NFD);

        // Removes the combining marks that NFD split off, so "é" becomes "e" and the copy lines up
        // with a precomposed title character for character.
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        normalString = pattern.matcher(normalString).replaceAll("").toLowerCase();

        // Stays the plain title if no word matches; otherwise it becomes a SpannableString.
        CharSequence spanText = title;

        String[] terms = query.split(" ");
        for (int i = 0; i < terms.length; i++) {
            query = terms[i];
            // an empty term would match at the same index forever
            if (query.isEmpty()) {
                continue;
            }
            // Search for all occurrence of the query in the normalString
            int index = normalString.indexOf(query.toLowerCase());
            if (index < 0) {
                // No such occurrence
                continue;
            }

            // Rewrapping copies the spans added for earlier words, so highlights build up across
            // words.
            spanText = new SpannableString(spanText);

            while (index >= 0) {
                // Both ends are clamped to the title length. NFD can leave the copy longer than
                // the title when it splits a character into several non-mark characters, and the
                // clamp keeps spans within the original text.
                int startSpan = Math.min(index, spanText.length());
                int endSpan = Math.min((index + query.length()), spanText.length());

                // Color the occurrence with the highlight color
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // Only the color span is set on the text. The next search starts at the end of
                // this match, so matches never overlap: "aa" in "aaa" is colored once.
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(ColorRes.highlight));

                ((SpannableString) spanText).setSpan(foregroundSpan, startSpan, endSpan,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Search for the next occurrence of the query
                index = normalString.indexOf(query.toLowerCase(), endSpan);
            }
        }
        return spanText;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection is passed on to other handlers.
        return true;
    }


}
