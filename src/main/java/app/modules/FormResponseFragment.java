/*
 * Lists the fields of one report that have recorded response points, each as a tappable row that
 * opens a graph screen for that field. The report id, type id, title and customer id travel in the
 * fragment arguments. onCreateView reads them back, binds the views, shows the response count and
 * then calls loadFields. loadFields queries the local database and builds one row per qualifying
 * field through FieldListAdapter, and tapping a row calls openFieldGraph with that row's index
 * into reportFields.
 */
package app.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import utils.AppUtils;

import app.database.LocalDatabase;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import garmevo.infogeonlib.Activity.FormResponseFieldGraphActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.PeriodicDoneReportDetailsBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FormResponseFragment extends Fragment{
    private int reportId;
    private int typeId;
    private String title;
    private String customerId;
    Typeface typeface;
    LocalDatabase reportRepository;
    LinearLayout fieldContainer;
    List<PeriodicDoneReportDetailsBean> reportFields;
    ProgressBar progressBar;
    ErrorReporter analyticsTracker;
    private String fontName;
    private boolean loaded=true;
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Static, so the cookie and token are shared by every instance of this fragment, and each
     * onCreateView overwrites them with the current session headers.
     */
    private static String sessionCookie;
    private static String authToken;
    /**
     * Maps a form field id to its recorded points; loadFields replaces it with the database result
     * and uses only its keys to decide which fields are listed.
     */
    LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> fieldPointsById=new LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>>();
    CustomFontTextView emptyView;
    RelativeLayout listLayout;
    CustomFontTextView countView;
    CustomFontTextView averageView;
    BarChart barChart;
    Spinner periodSpinner;
    CustomFontTextView chartTitleView;
    String[] periodOptions = { "Day", "7 Days", "30 Days",
            "12 Months",};
    String totalLabel="";
    String averageLabel="";
    String maxLabel="";
    String minLabel="";
    CustomFontTextView totalView;
    Handler uiHandler;
    private boolean chartReady=true;
    String reportCount="0";
    
    // The framework recreates the fragment through this one and then hands it its saved arguments.
    public FormResponseFragment() {
        this(0, 0, "", "");
    }

    @SuppressLint("ValidFragment")
	public FormResponseFragment(int rId,int tId,String t,String cid) {
		this.reportId=rId;
		this.typeId=tId;
		this.title=t;
		this.customerId=cid;
		// Bound to the main looper, so anything posted through this handler runs on the UI thread.
		uiHandler=new Handler(Looper.getMainLooper());
		reportFields=new ArrayList<PeriodicDoneReportDetailsBean>();
		// Kept as arguments too, which onCreateView reads back.
		Bundle args=new Bundle();
		args.putInt("reportId", rId);
		args.putInt("typeId", tId);
		args.putString("title", t);
		args.putString("customerId", cid);
		setArguments(args);
	}
  
   
    
    /**
     * Rebuilds reportFields and the rows in fieldContainer from the database. reportRepository,
     * fieldContainer, emptyView and listLayout must already be assigned, which onCreateView does
     * before it calls this.
     */
    private void loadFields(){
    	// Cleared first so a repeated call does not append the same fields twice.
    	reportFields.clear();
     	List<WebformBean> wBean=reportRepository.getFormFields(String.valueOf(reportId), "");
     	fieldPointsById=reportRepository.getFormFieldPoints(String.valueOf(reportId));
     	int pos=0;
     	// pos advances once per pass, so wBean.get(pos) is always the same element as wBean2.
     	for(WebformBean wBean2:wBean){
     		PeriodicDoneReportDetailsBean dtBean;
     		// Only fields that have recorded points are listed
     		if(fieldPointsById.get(wBean.get(pos).getFieldId())!=null){
     			dtBean=new PeriodicDoneReportDetailsBean();
     			// The name is trimmed for display, while the id and type are copied unchanged.
     			dtBean.setFieldName(wBean.get(pos).getFieldName().trim());
     			dtBean.setFieldId(wBean2.getFieldId());
     			dtBean.setFieldType(wBean2.getFieldType());
     			reportFields.add(dtBean);
     		}
     		pos++;
     		
     	}
    	// Old rows are removed before new ones are added, so reloading does not stack a second set
    	// of rows.
    	fieldContainer.removeAllViews();
    	System.out.println("fileds size>>>"+reportFields.size());
    	// With no qualifying field, the field container and the list layout are both hidden.
    	if(reportFields.size()==0){
    		emptyView.setText(ResourceIds.no_fields_message);
    		emptyView.setVisibility(View.GONE ); 
    		fieldContainer.setVisibility(View.GONE ); 
    		listLayout.setVisibility(View.GONE);
    	}else{
    		// The adapter serves only as a row factory. Each row is built with no recycled view
    		// and no parent and added straight to the LinearLayout, so every field gets its own
    		// view and the container grows with the field count.
    		FieldListAdapter adapter = new FieldListAdapter(getActivity(), PrimaryResourceIds.report_field_item, reportFields);
            for (int i = 0; i < adapter.getCount(); i++) {
            	View item = adapter.getView(i, null,null);
            	fieldContainer.addView(item);
            }
    		fieldContainer.setVisibility(View.VISIBLE ); 
    		emptyView.setVisibility(View.GONE ); 
    		listLayout.setVisibility(View.GONE); 
    	}
    }
    
    /**
     * Starts the graph screen for the field at position in reportFields. The field id goes as
     * "sid", the report id as "nid", and the field name and customer id as string extras.
     */
    private void openFieldGraph(int position){
    	try{
    	final Intent intent = new Intent(getActivity(), FormResponseFieldGraphActivity.class);
        intent.putExtra("sid", String.valueOf(reportFields.get(position).getFieldId()));
        intent.putExtra("nid", String.valueOf(reportId));
        intent.putExtra("name", reportFields.get(position).getFieldName());
        intent.putExtra("customer_id", customerId);
        getActivity().startActivity(intent);
    	}catch (Exception e) {
    		e.printStackTrace();
    		analyticsTracker.send(new ErrorReportBuilder()
			   .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(),e))
			   .setFatal(false)
			   .build());
		}
    }
    
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
     	 // Overwrites the constructor-set fields, so after recreation the values come from the
     	 // saved arguments instead of the zeros and empty strings of the no-arg constructor.
     	 reportId=getArguments().getInt("reportId");
     	 typeId=getArguments().getInt("typeId");
     	 title=getArguments().getString("title");
     	 customerId=getArguments().getString("customerId");
    	 View view = inflater.inflate(PrimaryResourceIds.fragment_form_response, container, false);
    	 fontName=getResources().getString(ResourceIds.font_name);	        
         // Loads the font file from the assets folder "fonts/", using the file name held in the
         // font_name string resource.
         typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+fontName);
         reportRepository= new LocalDatabase(getActivity()); 
         fieldContainer=(LinearLayout) view.findViewById(IdRes.field_container);
         listLayout=(RelativeLayout) view.findViewById(IdRes.list_layout);
         emptyView=(CustomFontTextView) view.findViewById(android.R.id.empty);
         // The activity's application must be a GoogleAnalyticsApplication, or this cast throws.
         analyticsTracker = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
         preferences = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
         preferencesEditor = preferences.edit();
         HashMap<String, String> user = AppUtils.getSessionHeaders(getActivity());       
         sessionCookie=user.get("Cookie");
     	authToken=user.get("token");
     	// The report's response count is read back as a string and put straight into countView
     	// below.
     	reportCount=reportRepository.getReportPointsForm(String.valueOf(reportId)); 
    	 
         barChart= (BarChart) view.findViewById(IdRes.bar_chart);
         periodSpinner= (Spinner) view.findViewById(IdRes.period_spinner);
         chartTitleView= (CustomFontTextView) view.findViewById(IdRes.chart_title_text);
         totalView= (CustomFontTextView) view.findViewById(IdRes.total_text);
         progressBar= (ProgressBar) view.findViewById(IdRes.progress_bar);
         countView= (CustomFontTextView) view.findViewById(IdRes.response_count_text);
         averageView=(CustomFontTextView) view.findViewById(IdRes.average_text);
         countView.setText(reportCount);
         // Called last, once every view it touches has been found and the repository exists.
         loadFields();
        return view;
    }
     
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the field rows for loadFields. items is the same list as reportFields, so a row's
     * position is also its index for openFieldGraph.
     */
    class FieldListAdapter extends ArrayAdapter<PeriodicDoneReportDetailsBean> {
        private List<PeriodicDoneReportDetailsBean> items;
        int layoutResource;
        Context context;

        public FieldListAdapter(Context context, int layoutResource, List<PeriodicDoneReportDetailsBean> items) {
            super(context, layoutResource, items);
            this.items=items;
            this.context = context;
            this.layoutResource = layoutResource;
        }

        @Override
		public View getView(final int position, View v, ViewGroup parent) {

			View view = v;
			ViewHolder holder;
			if (view == null) {

				// The context is cast to Activity to reach its inflater, so the adapter must be
				// given an activity context, as loadFields does with getActivity().
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();

				// The row layout is field_list_item; the layoutResource passed to the constructor
				// is handed only to the superclass.
				view = inflater.inflate(PrimaryResourceIds.field_list_item, parent, false);
				holder = new ViewHolder(view);
				// The holder is kept in the tag so a recycled view can skip the findViewById
				// lookups.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.nameView.setText(items.get(position).getFieldName());
			// Each row shows an arrow at its right end and hides the value text, since the row
			// only leads to the graph screen.
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0,0, DrawableRes.list_item_arrow, 0);
			holder.valueView.setVisibility(View.GONE); 

			// The listener captures this row's position, so a tap opens the graph for the field at
			// that same index.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					openFieldGraph(position);
				}
			});
			return view;
		}
        
        private class ViewHolder {
    		TextView nameView;
    		TextView valueView;
    		ViewHolder(View view) {
    			this.nameView = (TextView) view.findViewById(IdRes.field_name_text);
    			this.valueView = (TextView) view.findViewById(IdRes.field_value_text);

    		}
    	}    
    }
}
