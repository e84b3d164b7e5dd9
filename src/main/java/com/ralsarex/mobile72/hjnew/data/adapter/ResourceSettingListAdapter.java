/*
 * Drives a two-group expandable list where one account picks a school grade and a textbook
 * edition, and saves each choice through the DataSource. The constructor builds the group captions
 * from the saved condition, and each child tap rewrites them. Saved grade and version are 1-based
 * indexes into the child arrays, stored as strings, with "-1" or an empty version meaning nothing
 * is chosen. The four public listener fields must be registered on the same ExpandableListView
 * passed in: they keep at most one group open and keep isOpen in step for the arrow icons.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.ResourceConditionClass;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;

public class ResourceSettingListAdapter extends BaseExpandableListAdapter {

    /**
     * Group captions, overwritten in place as choices are loaded or made. Each instance gets its
     * own array from this initializer.
     */
    private String[] listgroups = { "所处年级:未选择", "教材版本:未选择" };
    /**
     * Child order fixes the stored numbers: grade "3" maps to index 2, "小学三年级", and version "1"
     * maps to index 0, "人教版".
     */
    private String[][] listchilds = {
            { "小学一年级", "小学二年级", "小学三年级", "小学四年级", "小学五年级", "小学六年级", "初中一年级", "初中二年级", "初中三年级", "高中一年级", "高中二年级", "高中三年级", "小学", "初中", "高中" },
            { "人教版", "沪教版", "苏教版", "北师版" } };

    /**
     * Tracks which groups are expanded. It is set only by the expand and collapse listeners and
     * read by getGroupView to pick the arrow.
     */
    private boolean[] isOpen = new boolean[listgroups.length];

    private ExpandableListView mExpandableListView;

    private ResourceConditionClass mResourceCondition;

    private LayoutInflater mInflater;

    private TextView mtxtCaption;

    private ImageView mArrow;

    private Context context;

    /**
     * Index of the single open group, or -1 when all groups are collapsed.
     */
    private int mlastSelecedGroup = -1;

    private String mAccountName;

    private DataSource mDataSource;

    public ResourceSettingListAdapter(Context context, DataSource datasource, String accountname, ExpandableListView expandableListView) {
        this.context = context;
        this.mDataSource = datasource;
        this.mAccountName = accountname;
        this.mExpandableListView = expandableListView;

        mInflater = LayoutInflater.from(context);
        mResourceCondition = mDataSource.getResourceConditionClass(mAccountName);
        if (mResourceCondition == null)
            mResourceCondition = new ResourceConditionClass();
        else {
            // The stored grade is parsed as an int, so it must be a number string. With grade "5"
            // the caption uses child index 4, "小学五年级".
            if (Integer.parseInt(mResourceCondition.getSelectedGrade()) == -1)
                listgroups[0] = "所处年级:未选择";
            else
                listgroups[0] = "所处年级:" + getChild(0, Integer.parseInt(mResourceCondition.getSelectedGrade()) - 1).toString();

            // The version is parsed only after the null and empty check. For example, "2" selects
            // index 1, "沪教版".
            if (mResourceCondition.getSelectedVersion() == null || "".equals(mResourceCondition.getSelectedVersion()))
                listgroups[1] = "教材版本:未选择";
            else
                listgroups[1] = "教材版本:" + getChild(1, Integer.parseInt(mResourceCondition.getSelectedVersion()) - 1).toString();

        }
    }

    boolean isLastRow = false;

    /**
     * Accordion rule: tapping the open group closes it, and tapping another group first closes the
     * open one. Example: group 0 is open and group 1 is tapped, so 0 collapses, 1 expands and 1 is
     * remembered.
     */
    private void OnlyExpandSelectGroup(int groupPosition) {
        if (mlastSelecedGroup == -1) {
            mExpandableListView.expandGroup(groupPosition);
            mlastSelecedGroup = groupPosition;
        } else if (mlastSelecedGroup == groupPosition) {
            mExpandableListView.collapseGroup(mlastSelecedGroup);
            mlastSelecedGroup = -1;
        } else {
            mExpandableListView.collapseGroup(mlastSelecedGroup);
            mExpandableListView.expandGroup(groupPosition);
            mlastSelecedGroup = groupPosition;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listchilds[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	EntityHolder holder;
		// A recycled view without an EntityHolder tag is inflated fresh instead of cast.
		if (convertView == null || !(convertView.getTag() instanceof EntityHolder)) {
			convertView = mInflater.inflate(R.layout.resource_setting_child_items, parent, false);
			holder = new EntityHolder();
			holder.txtChild = (TextView) convertView.findViewById(R.id.txt_res_child);
			convertView.setTag(holder);
		} else {
			holder = (EntityHolder) convertView.getTag();
		}
        holder.txtChild.setText(getChild(groupPosition, childPosition).toString());
        holder.txtChild.setTextColor(context.getResources().getColor(R.color.black));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listchilds[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listgroups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return listgroups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.resource_setting_group_items, parent, false);
        }
        mtxtCaption = (TextView) convertView.findViewById(R.id.txt_res_caption);
        mtxtCaption.setText(getGroup(groupPosition).toString());
        mArrow = (ImageView) convertView.findViewById(R.id.res_arrow_down);
        if (isOpen[groupPosition]) {
            mArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.sms_month_arrow_up));
        } else {
            mArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.sms_month_arrow_down));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Returning true stops the list's own expand toggle, so only OnlyExpandSelectGroup changes
     * which group is open.
     */
    public ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            OnlyExpandSelectGroup(groupPosition);
            return true;
        }
    };

    public ExpandableListView.OnGroupCollapseListener onGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {

        @Override
        public void onGroupCollapse(int groupPosition) {
            isOpen[groupPosition] = false;
        }
    };

    public ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            isOpen[groupPosition] = true;
        }
    };

    public ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // Reloads the saved condition so the half that was not tapped is written back
            // unchanged next to the new value.
            mResourceCondition = mDataSource.getResourceConditionClass(mAccountName);
            if (mResourceCondition == null)
                mResourceCondition = new ResourceConditionClass();
            if (groupPosition == 0) {
                listgroups[groupPosition] = "所处年级:" + getChild(groupPosition, childPosition).toString();
                // Saves the grade as childPosition + 1 and keeps the stored version, or an empty
                // string when none is stored.
                mDataSource.insertResourceCondition(mAccountName, mResourceCondition.getSelectedVersion() == null ? "" : mResourceCondition.getSelectedVersion(), String.valueOf(childPosition + 1));
            } else {
                listgroups[groupPosition] = "教材版本:" + getChild(groupPosition, childPosition).toString();
                // Saves the version as childPosition + 1 and keeps the stored grade, or "-1" when
                // none is stored.
                mDataSource.insertResourceCondition(mAccountName, String.valueOf(childPosition + 1), mResourceCondition.getSelectedGrade() == null ? "-1" : mResourceCondition.getSelectedGrade());
            }
            getGroupView(groupPosition, true, null, parent);
            // The tapped child's group is normally the open one, so this collapses it.
            // notifyDataSetChanged then redraws the new caption.
            OnlyExpandSelectGroup(groupPosition);
            notifyDataSetChanged();
            return false;
        }
    };

    class EntityHolder
    {
        TextView txtChild;
    }
}
