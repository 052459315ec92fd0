/*
 * Dialog that edits the text of an experience or an experience node. All inputs arrive in the
 * extras map: ShowType picks the record kind, the id keys pick the record, WordLimit caps the
 * length, and returnView supplies the starting text and receives the result. onCreate inflates the
 * layout, prefills the input and wires the cancel and confirm areas to onClick, plus a
 * WordLimitWatcher that disables confirm while the text is too long. On confirm, the record is
 * loaded, given the new text and an edit time, written back through its DAO, and the text is
 * copied to returnView.
 */
package com.peltanex.nby.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.service.ExperienceNodeDao;
import com.peltanex.nby.service.PlaceExperienceDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 文本输入弹出框，包括可输入的内容及取消、确认按钮
 * 根据控制字（经验、脚本）更改行为
 * 确认时将输入内容回写至经验或脚本对象，并回填到返回视图
 */
public class TextInputDialog extends Dialog implements View.OnClickListener{
	

	/**
	 * This field, along with wordLimit, errorLayout and errorView, is package-private because
	 * WordLimitWatcher reads it.
	 */
	Context context;
	private HashMap extras;
	private int layoutId;
	private EditText inputText;
	private String showType;
	int wordLimit;
	/**
	 * errorLayout and errorView are assigned in onCreate and stay null until then.
	 */
	LinearLayout errorLayout;
	TextView errorView;
	/**
	 * Read in onCreate and written on confirm without a null check, so the extras must supply a
	 * non-null view.
	 */
	private TextView returnView;
	private int count = 0;
	private int expId;
	private int nodeId;
	private int localNodeId;
	private int localId;
	private int fpId;
	private String localPhotoPath;
	private int position;
	private List items;
	/**
	 * Both DAOs are created once per dialog in the constructor.
	 */
	private PlaceExperienceDao experienceService;
	private ExperienceNodeDao nodeScriptService;

	public TextInputDialog(Context context, int theme, int layout,
			HashMap extras, List items) {
		super(context, theme);
		this.context = context;
		this.extras = extras;
		this.layoutId = layout;
		// ShowType must be non-null by the time confirm is pressed, because a switch on a null
		// String throws.
		this.showType = (String) extras.get("ShowType");
		// WordLimit, FPID and position are unboxed directly, so those keys must hold Integer
		// values or construction throws. The four id keys fall back to 0 when absent.
		this.wordLimit = (Integer) extras.get("WordLimit");
		this.returnView = (TextView) extras.get("returnView");
		this.expId = extras.get("ExpId") == null?0:(Integer)extras.get("ExpId");
		this.nodeId = extras.get("NodeID") == null?0:(Integer)extras.get("NodeID");
		this.localNodeId = extras.get("LocalNodeID") == null?0:(Integer)extras.get("LocalNodeID");
		this.localId = extras.get("localid") == null?0:(Integer)extras.get("localid");
		this.fpId = (Integer) extras.get("FPID");
		this.localPhotoPath = (String) extras.get("LocalPhotoPath");
		this.position = (Integer) extras.get("position");
		this.items = items;
		experienceService = new PlaceExperienceDao(context);
		nodeScriptService = new ExperienceNodeDao(context);
	}

	@Override
	public void onClick(View v) {
		// These ids belong to the two layout areas that onCreate registers. WordLimitWatcher later
		// switches the confirm area's listener between null and this dialog.
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dismiss();
			break;
		case R.id.dialog_confirm:
			// One timestamp is formatted for whichever record is edited.
			Date curDateTime = new Date();
			Experience exp;
			ExperienceNode nodeScript;
			switch (showType) {
			case "Experience":
				exp = new Experience();
				// A non-zero expId selects lookup by server id; zero selects lookup by localId.
				if(expId != 0){
					//根据ID获取经验信息
					exp = experienceService.findByServerId(expId);						
					//更新经验信息
					exp.setIntro((String) inputText.getText().toString());
					exp.setEditTime(AppInfoUtil.formatDateTime(curDateTime));
					experienceService.updateByServerId(exp);										
				}else{
					// With expId 0, the record is located and saved by localId instead; the result
					// is used directly, so the id must match a stored record.
					exp = experienceService.findByLocalId(localId);
					exp.setIntro((String) inputText.getText().toString());
					exp.setEditTime(AppInfoUtil.formatDateTime(curDateTime));
					experienceService.updateByLocalId(exp);
				}
				break;
			case "NodeScript":
				nodeScript = new ExperienceNode();
				// A non-zero nodeId is written with updateByNodeId; zero is written with
				// updateByLocalNodeId. A node with a server id is marked so that the next publish
				// sends its new text (EditExperienceNode).
				if(nodeId !=0){
					nodeScript = nodeScriptService.getNodeByNodeId(nodeId);
					nodeScript.setNodeContent(inputText.getText().toString());
					nodeScript.setEditTime(AppInfoUtil.formatDateTime(curDateTime));
					nodeScript.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getValue());
					nodeScriptService.updateByNodeId(nodeScript);	
				}else{
					// With nodeId 0, only the content and edit time change; the sync flag keeps
					// its stored value.
					nodeScript = nodeScriptService.getNodeByLocalNodeId(localNodeId);
					nodeScript.setNodeContent(inputText.getText().toString());
					nodeScript.setEditTime(AppInfoUtil.formatDateTime(curDateTime));
					nodeScriptService.updateByLocalNodeId(nodeScript);					
				}								
				break;
			default:
				// Any other ShowType updates no record but still copies the text to returnView and
				// closes the dialog.
				break;
			}
			// Runs after the store write, so returnView shows the saved text; the cancel path
			// leaves it untouched.
			returnView.setText(inputText.getText());
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialoglayout = LayoutInflater.from(context).inflate(layoutId,
				null);
		inputText = (EditText) dialoglayout.findViewById(R.id.input_text);
		//如果传递的内容不为空，则自动填充
		if(returnView.getText()!=null && !returnView.getText().equals("")){
			// Editing starts from the text currently shown; an empty returnView leaves the input
			// blank.
			inputText.setText(returnView.getText().toString());
		}
		inputText.findFocus();
		errorLayout = (LinearLayout) dialoglayout
				.findViewById(R.id.dialog_error);
		errorView = (TextView) dialoglayout
				.findViewById(R.id.dialog_error_view);
		LinearLayout cancelLayout = (LinearLayout) dialoglayout
				.findViewById(R.id.dialog_cancel);
		LinearLayout confirmLayout = (LinearLayout) dialoglayout
				.findViewById(R.id.dialog_confirm);
		TextView confirmText = (TextView) dialoglayout
				.findViewById(R.id.dialog_confirm_view);
		TextView cancelText = (TextView) dialoglayout
				.findViewById(R.id.dialog_cancel_view);
		cancelLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		// The watcher is attached after the prefill, so the prefilled text gets no limit check;
		// only later edits are checked.
		inputText.addTextChangedListener(new WordLimitWatcher(TextInputDialog.this, confirmLayout, confirmText));
		setContentView(dialoglayout);
	}

}
