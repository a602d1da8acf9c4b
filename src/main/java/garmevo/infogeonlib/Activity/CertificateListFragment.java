/*
 * Shows the user's certificate templates as a three-column grid of thumbnails and opens a detail
 * screen when one is tapped. Certificate data comes from a JSON string cached in shared
 * preferences under "cert_templates_data". It is kept only for modules that the local database
 * knows about, and each kept entry takes that module's name. Loading runs on a short delay after
 * the view is created, and again when the page becomes visible with nothing loaded.
 * `loadCertificates` needs the preferences, views and database that `onCreateView` sets up.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import res.Ids;
import res.Layouts;
import res.Strings;
import utils.AppUtils;
import utils.JsonUtils;
import app.database.LocalDatabase;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificateListFragment extends Fragment {

    RecyclerView certGrid;
    LocalDatabase reportStore;
    CustomFontTextView emptyView;
    ArrayList<CertificateItem> certificates = new ArrayList<>();
    CertificateAdapter adapter;
    ArrayList<ModulesDataBean> modules = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; both delayed loads are
     * posted through it.
     */
    Handler handler = new Handler(Looper.myLooper());
    private SharedPreferences prefs;

    public static Fragment newInstance() {
        return new CertificateListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here rather than in onCreate, so no load may run before this view has been
        // created.
        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        View rootView = inflater.inflate(Layouts.fragment_certificates, container, false);
        certGrid = rootView.findViewById(Ids.certificate_list);
        emptyView = (CustomFontTextView)rootView.findViewById(Ids.text_empty);
        reportStore = new LocalDatabase(getActivity());
        // Delays the first load by 500 ms rather than running it inline, so it happens after the
        // view is returned and attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String groups = String.valueOf(reportStore.getUserGroupIds());
                loadCertificates(groups);
            }
        }, 500);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads only while the list is empty, so paging back to a populated grid keeps the
            // existing items without a second database query.
            if (certificates.size() == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String groups = String.valueOf(reportStore.getUserGroupIds());
                        loadCertificates(groups);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds the list on every call: reads the cached JSON, keeps each entry whose "mid" matches
     * a locally stored module, toggles the empty view, and installs a fresh adapter with a
     * 3-column grid. Any exception, such as invalid JSON or a missing key, is only printed and
     * ends the whole load.
     */
    public void loadCertificates(String grpIds) {
        try {
            // Cleared first so that repeated loads, from creation and from becoming visible, do
            // not add duplicate entries.
            certificates.clear();
            String jsonString = prefs.getString("cert_templates_data", "");
            System.out.println("Response String" + jsonString);

            String data = JsonUtils.getValue(jsonString, "certificates");

            JSONArray contentArray = new JSONArray(data);

            modules = reportStore.getModules(true);

            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) contentArray.get(i);
                CertificateItem certificateItem = new CertificateItem();
                // Both "url" and "mid" must be JSON strings; a number or a missing key throws
                // here, and the outer catch stops the load with the entries read so far.
                String certUrl = (String)jsonObject.get("url");
                String mid = (String)jsonObject.get("mid");
                certificateItem.setUrl(certUrl);
                certificateItem.setMid(mid);

                boolean flag = false;

                // only certificates whose module is known locally are shown
                for (int j = 0; j < modules.size(); j++) {
                    // Linear scan in which the first module with an equal mid wins. For example,
                    // mid "12" with modules ["7", "12"] takes the name of the second module; mid
                    // "99" matches none and is left out.
                    if (modules.get(j).getMid().equals(mid)) {
                        certificateItem.setModuleName(modules.get(j).getModule_name());
                        flag = true;
                        break;
                    }
                }

                if (flag) {
                    certificates.add(certificateItem);
                }
            }

            if (certificates.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                certGrid.setVisibility(View.GONE);
            }
            else {
                emptyView.setVisibility(View.GONE);
                certGrid.setVisibility(View.VISIBLE);
            }

            // A new adapter is created on every load rather than the old one being notified, so
            // the grid always reflects the list that was just rebuilt.
            adapter = new CertificateAdapter(getActivity(), Layouts.item_certificate, certificates);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            certGrid.setLayoutManager(gridLayoutManager);
            certGrid.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One grid entry: the thumbnail image URL, the module id used to open the detail screen, and
     * the display name copied from the matching module.
     */
    public class CertificateItem {
        String url;
        String mid;
        String moduleName;

        public String getMid() {
            return mid;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getUrl() {
            return url;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Binds grid cells to the enclosing fragment's `certificates` list; both the item count and
     * the bound data are read from that outer list at the time they are asked for.
     */
    public class CertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int layoutId;
        Context context;
        private ArrayList<CertificateItem> certificates = new ArrayList<>();

        private class CertificateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView thumbnail;
            private CustomFontTextView titleView;

            public CertificateViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(Ids.image_certificate);
                titleView = itemView.findViewById(Ids.text_module_name);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The holder can be detached or its item removed while the tap is being delivered,
                // and then there is no valid index to read.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The detail screen is opened only when the network is available; otherwise an
                // alert is shown and nothing is started.
                if(AppUtils.isNetworkAvailable(getActivity())) {
                    Intent certDetailIntent = new Intent(getActivity(), CertificateViewPageActivity.class);
                    certDetailIntent.putExtra("mid", CertificateListFragment.this.certificates.get(position).getMid());
                    // Shares the tapped thumbnail with the next activity under the transition name
                    // "profile"; that screen must use the same name for the animation to connect.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), thumbnail, "profile");
                    CertificateListFragment.this.startActivity(certDetailIntent, options.toBundle());
                } else {
                    AppUtils.showAlert(getActivity(),
                           requireContext().getString(Strings.alert_title),
                            getString(Strings.alert_message));
                }
            }
        }

        public CertificateAdapter(Context context, int layoutId, ArrayList<CertificateItem> certificates) {
            // Takes a copy of the given list's elements, so later clears of the fragment's list do
            // not empty this one.
            this.certificates.addAll(certificates);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_certificate, null);
            RecyclerView.ViewHolder viewHolder = new CertificateViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            CertificateViewHolder viewHolder = (CertificateViewHolder) holder;
            // Glide loads the URL into the thumbnail asynchronously, cancelling any earlier
            // request on a recycled view.
            Glide.with(getActivity()).load(CertificateListFragment.this.certificates.get(position).getUrl()).into(viewHolder.thumbnail);
            viewHolder.titleView.setText(CertificateListFragment.this.certificates.get(position).getModuleName());
            // a third of the screen width, at a 16:9 ratio
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Integer division by 3 happens before the double conversion. For example, a width of
            // 1080 px gives 360, and 360 / 1.7778 ≈ 202.5, stored as 202 px.
            double screenHeight = displaymetrics.widthPixels / 3;
            double idealHeight = (screenHeight/1.77777778);
            viewHolder.thumbnail.getLayoutParams().height = (int) idealHeight;
        }

        @Override
        public int getItemCount() {
            return CertificateListFragment.this.certificates.size();
        }
    }
}
