/*
 * Supplies the expandable alert list with its two row kinds: it inflates group header and alert
 * item layouts and hands each row its data. Groups are cast to AlertGroupItem and children to
 * GarriLiaDataBean, so the items passed in must hold only those types. The ExpandableAdapter base
 * decides which create and bind method each position needs.
 */
package garrilia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garmevo.infogeonlib.POJO.GarriLiaDataBean;

import java.util.List;

import app.res.PrimaryResourceIds;

public class AlertAdapter extends ExpandableAdapter<GroupHeaderHolder, AlertItemHolder> {

    private LayoutInflater inflater;

    public AlertAdapter(Context context, List<? extends Expandable> items) {
        super(items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AlertItemHolder createChildViewHolder(ViewGroup parent) {
        View view = inflater.inflate(PrimaryResourceIds.alert_item, parent, false);
        return new AlertItemHolder(view);
    }

    @Override
    public void bindChild(AlertItemHolder holder, int childIndex, Object child) {
        // Children must be GarriLiaDataBean; any other type throws ClassCastException here.
        GarriLiaDataBean treat = (GarriLiaDataBean) child;
        holder.bind(treat);
    }

    @Override
    public GroupHeaderHolder createGroupViewHolder(ViewGroup parent) {
        View view = inflater.inflate(PrimaryResourceIds.alert_group_header, parent, false);
        return new GroupHeaderHolder(view);
    }

    @Override
    public void bindGroup(GroupHeaderHolder holder, int groupIndex, Expandable expandable) {
        // Every group must be an AlertGroupItem; any other Expandable throws ClassCastException
        // here.
        holder.bind((AlertGroupItem) expandable);
    }
}
