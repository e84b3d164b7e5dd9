/*
 * Edits one familiarity number that the caller passes as the serializable extra "number"; the
 * intent action only chooses the title. When the button is clicked, both fields must be non-empty,
 * the object is updated, and EditFamiliarityNumRequest is sent with 0, the name, the phone and the
 * number. The reply arrives in onUpdate under code 71. A result of 1 sets result -1
 * (Activity.RESULT_OK) and finishes; other results show the server's description.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.EditFamiliarityNumResult;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

public class FamiliarityNumEditActivity extends SchoolActivity {

	public static final String ACTION_FAMILIARITYNUM_UPDATE = "com.ralsarex.mobile72.hjnew.familiaritynum.update";
	public static final String ACTION_FAMILIARITYNUM_ADD = "com.ralsarex.mobile72.hjnew.familiaritynum.add";
	private String action;
	private TeacherFamiliarityNumber number;
	private View mProgressBar;
	private EditText et_name;
	private EditText et_tel;
	private Button mButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familiarity_num_edit);
		mProgressBar = findViewById(R.id.progress_container);
		action = this.getIntent().getAction();
		// Any action other than ACTION_FAMILIARITYNUM_ADD, including none, gets the edit title.
		if(FamiliarityNumEditActivity.ACTION_FAMILIARITYNUM_ADD.equals(action)){
			setTitle(R.string.add_fn);
		}else{
			setTitle(R.string.edit_fn);
		}
		// The extra is read without a null check and used right away to fill the fields, so
		// callers must supply it for both actions.
		number = (TeacherFamiliarityNumber) this.getIntent().getSerializableExtra("number");
		et_name = (EditText)this.findViewById(R.id.et_name);
		et_tel = (EditText)this.findViewById(R.id.et_tel);
		mButton = (Button)this.findViewById(R.id.familiarity_button1);
		et_name.setText(number.getRelation());
		et_tel.setText(number.getDn());
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString();
				String tel = et_tel.getText().toString();
				// TextUtils.isEmpty counts only null or zero length as empty, so a field
				// containing just spaces passes.
				if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(tel)){
					// The local object is changed before the request is sent, whatever the server
					// later replies.
					number.setRelation(name);
					number.setDn(tel);
					showProgressBar(true);
                    // onEditSuccess only acts on results whose edittype is 0.
                    getTaskManager().EditFamiliarityNumRequest(0,name,tel,number.getNumber());
				}else{
					UIUtilities.showToast(FamiliarityNumEditActivity.this, "信息不完整");
				}
			}
		});
	}
	
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
        if (what == 71) {
            // The failure path hides the progress bar itself before returning; on success it is
            // hidden after onEditSuccess.
            if (!successed) {
                L.e(this, "onCreateAlbumFail");
                onRequestFail(data);
                showProgressBar(false);
                return;
            }
            onEditSuccess(data);
        } 
        showProgressBar(false);
    }

	private void onEditSuccess(BaseData data) {
		EditFamiliarityNumResult r = (EditFamiliarityNumResult) data;
		if(r.edittype == 0){
	    	Result result = r.result;
	        if (result.getResult() == 1) {
	        	UIUtilities.showToast(this, "提交成功!");
	        	this.setResult(-1);
	        	this.finish();
	        } else {
	            // Shows the description the server returned when the result is not 1.
	            UIUtilities.showToast(this, result.getDesc());
	        }
	    }
	}
	
	public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
