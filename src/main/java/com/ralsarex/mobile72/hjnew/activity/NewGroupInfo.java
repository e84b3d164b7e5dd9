/*
 * Creates a new group from a name and a description typed by the user. When the user_next button
 * is tapped, the trimmed inputs are checked and the task manager is asked to run the create-group
 * request. The result arrives later through onUpdate with code 237: success shows a toast with the
 * server's description and closes the screen, failure shows an error toast.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjCreateGroupTask;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

/**
 * 创建群组
 */
public class NewGroupInfo extends SchoolActivity implements View.OnClickListener {
    private static final String TAG = "NewGroupInfo";

    private Button maketBtn = null;

    private EditText nameInput = null;
    private EditText descInput = null;
    private String name;
    private String desc;
    protected SchoolApp mApp;
    private Context mContext;
    private HjCreateGroupTask newgroupTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = SchoolApp.getInstance();
        setContentView(R.layout.group_info);
        mContext = this;

        nameInput = (EditText) findViewById(R.id.input_groupname);
        descInput = (EditText) findViewById(R.id.input_groupdesc);


        maketBtn = (Button) findViewById(R.id.user_next);
        setTitle("创建群组");
        maketBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_next:// 创建群组
                // Because of trim, a name of only spaces counts as empty and is rejected; the
                // description may be empty.
                name = nameInput.getText().toString().trim();
                desc = descInput.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(this, "新建群组名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing is returned here; the outcome is delivered later to onUpdate.
                    getTaskManager().getHjCreateGroupTask(name, desc);
                }
                break;
        }
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // The base class sees every update first; this screen acts only on code 237 and ignores
        // all others.
        super.onUpdate(what, data, successed);
        // 创建群组
        if (what == 237) {
            if (successed) {
                Result result = (Result) data;
                // The toast joins "创建群组" (create group) with the description carried in the
                // Result.
                UIUtilities.showToast(mContext, "创建群组" + result.getDesc());
                finish();
            } else {
                UIUtilities.showToast(mContext, "创建群组失败");
            }
        }
    }

}
