/*
 * Fetches group/grouplist by authenticated POST and maps the reply by hand into a CommonRet that
 * holds ClazzWorkContactGroup items. Each group is filled with its members as ClazzWorkContact
 * objects. Parsed groups collect in the instance list mGroups, which becomes the returned list.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGroupTask extends BaseClazzWorkRequestTask<CommonRet<List<ClazzWorkContactGroup>>> {
    private static final String TAG = "GetGroupTask";
    List<ClazzWorkContactGroup> mGroups=new ArrayList<ClazzWorkContactGroup>();

    public GetGroupTask(Bundle params) {
        super(params, AbstractAsyncRequestTask.RequestMethod.POST);
    }
    /**
     * Passes an empty Bundle rather than null, because the authenticated POST path writes the
     * token into the Bundle.
     */
    public GetGroupTask() {
		this(new Bundle());
	}

    @Override
	protected String getRequestPath() {
        return "group/grouplist";
    }

    @Override
	protected CommonRet<List<ClazzWorkContactGroup>> onHandleResponse(String response)
			throws Exception {
    	CommonRet<List<ClazzWorkContactGroup>> ret=new CommonRet<List<ClazzWorkContactGroup>>();
		JSONObject json=new JSONObject(response);
		// A missing code gives an empty string, so parseInt throws NumberFormatException.
		ret.code=Integer.parseInt(json.optString("code"));
		ret.value=json.optString("value");
        JSONArray grouplist = json.getJSONArray("list");
        int size = grouplist.length();
        // Every key is read with a throwing getter, so one group or member that lacks a field
        // fails the whole parse with JSONException. Group keys are renamed on the way: id becomes
        // group_id and count becomes group_members_count.
        for (int i = 0; i < size; i++) {
            ClazzWorkContactGroup groupItem = new ClazzWorkContactGroup();
            JSONObject item = grouplist.getJSONObject(i);
            groupItem.group_id = item.getLong("id");
            groupItem.group_name = item.getString("name");
            groupItem.group_members_count = item.getInt("count");
            groupItem.desc=item.getString("desc");
            groupItem.role=item.getInt("role");
            groupItem.classid=item.getInt("classid");
            groupItem.type=item.getInt("type");
            JSONArray memberlist=item.getJSONArray("memberlist");
            int membersize=memberlist.length();
            for (int j = 0; j < membersize; j++) {
            	// Member keys are renamed: userid becomes id, role becomes type, usertype becomes
            	// userType, and remoteid becomes remoteId.
            	JSONObject obj=memberlist.getJSONObject(j);
            	ClazzWorkContact memberItem=new ClazzWorkContact();
            	memberItem.id=obj.getLong("userid");
            	memberItem.name=obj.getString("name");
            	memberItem.type=obj.getInt("role");
            	memberItem.userType=obj.getInt("usertype");
            	memberItem.remoteId=obj.getLong("remoteid");
            	groupItem.group_members.add(memberItem);
			}
            
            mGroups.add(groupItem);
        }
        ret.list=mGroups;
		return ret;
    }
}
