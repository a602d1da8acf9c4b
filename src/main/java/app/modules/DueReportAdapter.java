/*
 * Feeds an expandable list of reports grouped under a parent. Each group row shows the parent's
 * title, its periodic type name and its child count, and each child row shows one formatted due
 * date. Both maps are read with the list position as the key, so callers must key them 0, 1, 2 and
 * so on in display order. childrenByGroup also needs a list for every key in groupsById, or the
 * get returns null and the row binding throws.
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
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import utils.AppUtils;

import garmevo.infogeonlib.POJO.ReportListBean;

import java.util.LinkedHashMap;
import java.util.List;

public class DueReportAdapter extends BaseExpandableListAdapter{
	 /**
	  * Child position bound most recently; getChildView compares against it and overwrites it on
	  * every child bind.
	  */
	 int lastAnimatedPosition = -1;
	 private Context context;
	 private LinkedHashMap<Integer, List<ReportListBean>> childrenByGroup;
	 private LinkedHashMap<Integer, ReportListBean> groupsById;

	 public DueReportAdapter(Context context,LinkedHashMap<Integer, List<ReportListBean>> childrenByGroup,LinkedHashMap<Integer, ReportListBean> groupsById) {
		 this.context = context;
		 this.childrenByGroup=childrenByGroup;
		 this.groupsById=groupsById;

	 }

	 @Override
	 public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View view, ViewGroup parent) {
		 // Inflates the child layout only when the list offers no recycled row to reuse.
		 if (view == null) {
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 view = inflater.inflate(PrimaryResourceIds.report_child_item, null);

		 }
		 TextView tv = (TextView) view.findViewById(IdRes.due_date_text);
		 // Looks up the child's list under the group position, takes the entry at childPosition
		 // and passes its due date through the shared formatter.
		 tv.setText(AppUtils.formatDueDate(childrenByGroup.get(groupPosition).get(childPosition).getDueDate()));
		 Animation animation = AnimationUtils.loadAnimation(context, (childPosition > lastAnimatedPosition) ? AnimRes.list_item_anim : AnimRes.list_item_anim);
		 // The animation starts on every bind, so a recycled row plays it again as well as a row
		 // shown for the first time.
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
		 // The title is trimmed so stored leading or trailing whitespace does not show in the row.
		 tv.setText(groupsById.get(groupPosition).getTitle().trim());
		 tv2.setText(AppUtils.getPeriodicTypeName(groupsById.get(groupPosition).getPeriodicType()));
		 // The count is the size of the same child list that getChildrenCount reports, so the
		 // badge matches the number of rows that expand.
		 tv3.setText(String.valueOf(childrenByGroup.get(groupPosition).size()));

		 return view;
	 }

	 @Override
	 public Object getChild(int groupPosition, int childPosition) {
		 return childrenByGroup.get(groupPosition).get(childPosition);
	 }

	 @Override
	 public long getChildId(int groupPosition, int childPosition) {
		 // Ids are plain positions and hasStableIds reports false, so an id is not tied to a
		 // particular report when the data changes.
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
