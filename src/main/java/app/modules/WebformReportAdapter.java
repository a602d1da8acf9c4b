/*
 * Feeds an expandable list of web form reports. Each group row shows the report name, the child
 * count and a second line. That line holds the periodic type name, or the name of the user group
 * looked up by the report's gid when the type name is empty. Each child row shows one formatted
 * due date and time. Both maps are read with the list position as the key, so they must be keyed
 * by display position. The adapter opens its own LocalDatabase for the group lookup.
 */
package app.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import utils.AppUtils;

import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebformReportBean;

import java.util.LinkedHashMap;
import java.util.List;

import app.database.LocalDatabase;

public class WebformReportAdapter extends BaseExpandableListAdapter{
	
	 /**
	  * Child position bound most recently, overwritten on every child bind.
	  */
	 int lastAnimatedPosition = -1;
	 private Context context;
	 private LinkedHashMap<Integer, List<WebformReportBean>> childrenByGroup;
	 private LinkedHashMap<Integer, WebformReportBean> groupsById;
	 LocalDatabase groupRepository;

	 public WebformReportAdapter(Context context,LinkedHashMap<Integer, List<WebformReportBean>> childrenByGroup,LinkedHashMap<Integer, WebformReportBean> groupsById) {
		 this.context = context;
		 this.childrenByGroup=childrenByGroup;
		 this.groupsById=groupsById;
		 groupRepository=new LocalDatabase(context);
		 
	 }
	 
	 /**
	  * Returns the name of the first group the database gives back for gid, or an empty string
	  * when that list is empty.
	  */
	 String getGroupName2(Integer gid) {
		 	String groupName="";
			List<UserGroupBean> gBean=groupRepository.getUserGroups(gid);
			if (gBean.size()>0) {
				groupName=gBean.get(0).getGroupName();
			}
			return groupName;
		}

	 @Override
	 public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View view, ViewGroup parent) {
		 if (view == null) {
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 view = inflater.inflate(PrimaryResourceIds.report_child_item, null);

		 }
		 TextView tv = (TextView) view.findViewById(IdRes.due_date_text);
		 // Formats the child report's due date and time with the same helper the due-date adapter
		 // uses.
		 tv.setText(AppUtils.formatDueDate(childrenByGroup.get(groupPosition).get(childPosition).getDueDateTime()));
		 Animation animation = AnimationUtils.loadAnimation(context, (childPosition > lastAnimatedPosition) ? AnimRes.list_item_anim : AnimRes.list_item_anim);
		 view.startAnimation(animation);
		 lastAnimatedPosition = childPosition;

		 return view;
	 }

	 @Override
	 public int getChildrenCount(int groupPosition) {
		 return childrenByGroup.get(groupPosition).size();
	 }

	 @Override
	 public View getGroupView(int groupPosition, boolean isLastChild,View view, ViewGroup parent) {
		 if (view == null) {
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 view = inflater.inflate(PrimaryResourceIds.report_group_item, null);
		 }
		 TextView tv = (TextView) view.findViewById(IdRes.title_text);
		 TextView tv2 = (TextView) view.findViewById(IdRes.periodic_type_text);
		 TextView tv3 = (TextView) view.findViewById(IdRes.item_count_text);
		 tv.setText(groupsById.get(groupPosition).getReportName());
		 // Made visible first because a recycled row may still carry GONE from an earlier failed
		 // group lookup.
		 tv2.setVisibility(View.VISIBLE);
		 
		 // Without a periodic type, the group's name is shown instead
		 if(AppUtils.getPeriodicTypeName(groupsById.get(groupPosition).getPeriodicType()).equals("")){
			 // If gid cannot be parsed as an integer or the lookup throws, the second line is
			 // hidden instead of shown empty. For example, a gid of "12" looks up group 12, while
			 // a null or non-numeric gid throws and hides the line.
			 try{
				 tv2.setText(getGroupName2(Integer.parseInt(groupsById.get(groupPosition).getGid())));
			 }catch(Exception e){
				 tv2.setVisibility(View.GONE);
			 }
		 }else
		 tv2.setText(AppUtils.getPeriodicTypeName(groupsById.get(groupPosition).getPeriodicType()));
		 
		 tv3.setText(String.valueOf(childrenByGroup.get(groupPosition).size()));
		 // The count colour is reapplied from count_text_color on every bind, so recycled rows
		 // keep the same colour.
		 tv3.setTextColor(context.getResources().getColor(ColorRes.count_text_color));

		 return view;
	 }

	 @Override
	 public Object getChild(int groupPosition, int childPosition) {
		 return childrenByGroup.get(groupPosition).get(childPosition);
	 }

	 @Override
	 public long getChildId(int groupPosition, int childPosition) {
		 // Ids are plain positions and not stable, as hasStableIds reports.
		 return childPosition;
	 }

	 @Override
	 public boolean hasStableIds() {
		 return false;
	 }

	 @Override
	 public Object getGroup(int groupPosition) {
		 return groupsById.get(groupPosition);
	 }

	 @Override
	 public int getGroupCount() {
		 return groupsById.size();
	 }

	 @Override
	 public long getGroupId(int groupPosition) {
		 return groupPosition;
	 }

	 @Override
	 public boolean isChildSelectable(int arg0, int arg1) {
		 return true;
	 }
}
