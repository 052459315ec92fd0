/*
 * Lets the user build a draft experience as a vertical table of rows and saves edits through two
 * DAOs, one for the experience and one for its nodes. Row 0 shows the experience title, each
 * middle row shows one stored node (text, camera photo or album photo), and the last row holds the
 * album, description and camera buttons. The list nodes mirrors the table row for row, so
 * insertions, replacements and removals change both at the same index. New photos arrive through
 * onActivityResult, which drops the trailing button row, stores the node, and renders rows again
 * from that index to the end. The publish button checks the cover, the title and each node before
 * the publish dialog opens.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.FileUtil;
import com.peltanex.nby.Util.ImageItem;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.service.ExperienceNodeDao;
import com.peltanex.nby.service.PlaceExperienceDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddExperenceTableActivity extends BaseActivity implements
		OnClickListener {
	private String tag = "AddExperenceTableActivity";
	private HashMap nodeCache;

	/**
	 * 标题行的类型
	 */
	private final int titleType = -2;
	/**
	 * 操作区的类型
	 */
	private final int operationType = -1;
	/**
	 * Pixel width shared by every row, image and decode size, set in onCreate to screen width
	 * minus 20dp; a 1080 px screen at density 3 gives 1080 - 60 = 1020.
	 */
	private int itemWidth = 0;
	/**
	 * Row model kept parallel to contentTable: index 0 is a title placeholder, the last index is
	 * an operation placeholder, and stored nodes lie between, so a list index is also a row index.
	 */
	List nodes;
	private List draftNodes;
	int fpId = 0;
	/**
	 * Key of the draft experience being edited, taken from the "ID" extra; onCreate allocates a
	 * new one when that extra is 0.
	 */
	int localId = 0;
	/**
	 * Id handed out by the most recent createNode call.
	 */
	private int lastNodeId = 0;
	ExperienceNodeDao nodeService;
	PlaceExperienceDao experienceDao;
	private Handler handler = null;
	private TableLayout contentTable;
	private boolean hasLoaded = true;
	private PreferenceStore userPrefs;
	HashMap dialogParams;
	private LinearLayout leftButton;
	private LinearLayout addButton;
	int experienceId;
	Uri photoUri;
	String photoPath;
	long photoTime = 0;
	/**
	 * onKeyDown refuses to exit while canExit is false; showPublishFailDialog sets both flags back
	 * to true.
	 */
	boolean canExit = true, canSubmit = true;
	public static Bitmap defaultBitmap;
	private String userId;
	File photoDir;
	ProgressDialog progressDialog;

	/**
	 * Splits 100 into equal integer shares, two per stored node plus two more; with 2 nodes
	 * nodeCount is 6, 100 % 6 = 4, and (100 - 4) / 6 = 16; with no nodes the result is 50.
	 */
	int calcNodeWidth(Experience experience) {
		int nodeCount = ((int) nodeService.countByLocalId(experience
				.getLocalId()) + 1) * 2;
		int width = 100;
		int widthThis = (width - width % nodeCount) / nodeCount;
		return widthThis;
	}

	/**
	 * Inserts a new draft node for the current experience and returns it; its id is one above the
	 * largest stored local node id, and its text starts empty.
	 */
	private ExperienceNode createNode(String type, String path) {
		Object userValue = userPrefs.get("uid", new Object());
		lastNodeId = (int) nodeService.getMaxLocalNodeId() + 1;
		ExperienceNode node = new ExperienceNode();
		node.setLocalNodeId(lastNodeId);
		node.setLocalId(localId);
		node.setAddTime(AppInfoUtil.formatDateTime(new Date()));
		node.setStatus(0);
		node.setShowType(type);
		// The "uid" preference must hold a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		node.setUserId(Integer.valueOf(userValue.toString()));
		node.setLocalPhotoName(path);
		node.setNodeContent("");
		node.setIsSyn(NodeSyncState.ExpNodeSyn_local_draft.getValue());
		nodeService.insertNode(node);
		return node;
	}

	private void initStorageDir() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Photos go to the public Pictures directory when external storage is mounted,
			// otherwise to a peltanex folder under FileUtil.getStoragePath(). The folder is
			// created if it is missing.
			photoDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else {
			String path = FileUtil.getStoragePath() + "/peltanex/";
			photoDir = new File(path);
		}
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
	}

	/**
	 * Rebuilds nodes as title placeholder, stored draft nodes in DAO order, then operation
	 * placeholder, so the list length is the stored count plus two.
	 */
	private void loadNodes(int localId) {
		nodes = new ArrayList();
		ExperienceNode titlenode = new ExperienceNode();
		// Placeholders carry local node id -1; the searches by localNodeId start at index 1 and so
		// skip the title placeholder.
		titlenode.setLocalNodeId(-1);
		titlenode.setFpeId(-1);
		titlenode.setNodeId(0);
		nodes.add(titlenode);
		draftNodes = nodeService.getNodesByLocalId(localId, 0, 0);
		for (int i = 0; i < draftNodes.size(); i++) {
			nodes.add(draftNodes.get(i));
		}

		ExperienceNode selectnode = new ExperienceNode();
		selectnode.setLocalNodeId(-1);
		selectnode.setFpeId(-1);
		selectnode.setNodeId(0);
		nodes.add(selectnode);

		for (int i = 0; i < nodes.size(); i++) {
		}
	}

	/**
	 * 添加新行
	 */
	private void addRows(int startRow, int endRow) {
		// Renders rows for indices startRow inclusive to endRow exclusive and appends each to the
		// end of the table, so startRow must equal the table's current row count for rows to stay
		// aligned with nodes.
		Experience experience = experienceDao.findByLocalId(localId);
		for (int i = startRow; i < endRow; i++) {
			TableRow row = new TableRow(this);
			// Runs once; each row has a single column.
			for (int j = 0; j < 1; j++) {
				// The row kind is chosen by index: 0 is the title, nodes.size() - 1 is the button
				// row, anything else is a node row.
				if (i == 0) {
					LayoutInflater titleInflater = LayoutInflater.from(this);
					final LinearLayout titleItem = (LinearLayout) titleInflater
							.inflate(
									R.layout.activity_add_exper_name_lyaout,
									null);

					final LinearLayout title = (LinearLayout) titleItem
							.findViewById(R.id.add_experience_title);
					final TextView localId2 = (TextView) titleItem
							.findViewById(R.id.local_id);
					final TextView tv = (TextView) titleItem
							.findViewById(R.id.add_experience_title_name);

					localId2.setText(localId + "");
					tv.setText(experience.getIntro());
					title.setVisibility(View.VISIBLE);
					title.setOnClickListener(new ExperienceItemClickListener(this, tv,
							experience, i));
					row.addView(titleItem, this.itemWidth,
							LayoutParams.WRAP_CONTENT);
				} else if (i == nodes.size() - 1) {
					LayoutInflater optInflater = LayoutInflater.from(this);
					final LinearLayout optItem = (LinearLayout) optInflater
							.inflate(R.layout.activity_add_exper_operation_lyaout,
									null);
					optItem.setLayoutParams(new LinearLayout.LayoutParams(
							this.itemWidth, LayoutParams.WRAP_CONTENT));
					RelativeLayout operationRel = (RelativeLayout) optItem
							.findViewById(R.id.add_experience_operation);
					LinearLayout select_photoalbum = (LinearLayout) optItem
							.findViewById(R.id.exp_select_photoalbum);
					LinearLayout select_add_descript = (LinearLayout) optItem
							.findViewById(R.id.exp_add_descript);
					LinearLayout select_add_photograph = (LinearLayout) optItem
							.findViewById(R.id.exp_add_photograph);
					select_photoalbum
							.setOnClickListener(new AlbumPickClickListener2(this));
					select_add_descript
							.setOnClickListener(new NodeScriptClickListener2(this));
					select_add_photograph
							.setOnClickListener(new CaptureImageListener(this));

					row.addView(optItem, this.itemWidth,
							LayoutParams.WRAP_CONTENT);
				} else {
					LayoutInflater inflater = LayoutInflater.from(this);
					final LinearLayout mItem = (LinearLayout) inflater.inflate(
							R.layout.activity_add_exper_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							this.itemWidth, LayoutParams.WRAP_CONTENT);
					mItem.setLayoutParams(params);
					ImageView image = (ImageView) mItem
							.findViewById(R.id.exp_pic_node);
					LinearLayout coverSwitch = (LinearLayout) mItem
							.findViewById(R.id.exp_pic_cover_linear);
					LinearLayout deleteSwitch = (LinearLayout) mItem
							.findViewById(R.id.exp_pic_node_delete);
					RelativeLayout addDescripte = (RelativeLayout) mItem
							.findViewById(R.id.add_experience_node_descript);
					TextView mytext = (TextView) mItem
							.findViewById(R.id.add_experience_descript);
					TextView local_id = (TextView) mItem
							.findViewById(R.id.node_local_id);
					TextView nodeid = (TextView) mItem
							.findViewById(R.id.node_id);
					TextView mycover = (TextView) mItem
							.findViewById(R.id.mycover);
					ExperienceNode experienceNode = (ExperienceNode) nodes
							.get(i);
					local_id.setText(experienceNode.getLocalNodeId() + "");
					nodeid.setText(experienceNode.getNodeId() + "");
					mytext.setText(experienceNode.getNodeContent());
					// "NodeScript" rows hide the image; "photograph" rows also pass their file to
					// the media scanner and decode at full width; "photoalbum" rows decode at a
					// quarter of the laid-out size.
					if (experienceNode.getShowType().equals("NodeScript")) {

						image.setVisibility(View.GONE);
						coverSwitch.setVisibility(View.INVISIBLE);
					} else if (experienceNode.getShowType().equals("photograph")) {
						String[] paths = { experienceNode.getLocalPhotoName() };
						scanMedia(paths);
						mycover.setText(paths[0]);
						BitmapFactory.Options options = com.peltanex.nby.Util.ImageUtil
								.getDecodeOptions(experienceNode.getLocalPhotoName());
						// The product and quotient are int arithmetic before widening to float;
						// with itemWidth 1020 and a 4000x3000 photo, 1020 * 3000 / 4000 = 765.
						float height = itemWidth * options.outHeight
								/ options.outWidth;
						image.setLayoutParams(new RelativeLayout.LayoutParams(
								this.itemWidth, (int) height));
						image.setBackgroundDrawable(com.peltanex.nby.Util.ImageUtil
								.decodeScaled(experienceNode.getLocalPhotoName(),
										this.itemWidth, (int) height));
					} else if (experienceNode.getShowType().equals("photoalbum")) {
						mycover.setText(experienceNode.getLocalPhotoName());
						BitmapFactory.Options options = com.peltanex.nby.Util.ImageUtil
								.getDecodeOptions(experienceNode.getLocalPhotoName());
						float height = itemWidth * options.outHeight
								/ options.outWidth;
						// With itemWidth 1020 and height 765 the bitmap is decoded at 255x191
						// while the view stays 1020x765.
						Drawable drawable = com.peltanex.nby.Util.ImageUtil
								.decodeScaled(experienceNode.getLocalPhotoName(),
										itemWidth / 4, (int) height / 4);
						image.setLayoutParams(new RelativeLayout.LayoutParams(
								this.itemWidth, (int) height));
						image.setBackgroundDrawable(drawable);
					}

					// The label joins the path held in the list with the path read again from the
					// DAO for the same node.
					mycover.setText(mycover.getText()
							+ "-----"
							+ nodeService.getNodeByLocalNodeId(
									experienceNode.getLocalNodeId()).getLocalPhotoName());
					image.setOnClickListener(new AlbumPickClickListener(this,
							i, experienceNode));
					coverSwitch.setOnClickListener(new ToggleDetailListener(
							this, i, experienceNode));
					deleteSwitch.setOnClickListener(new RowActionListener(
							this, i, experienceNode));
					addDescripte.setOnClickListener(new ExperienceScriptListener(
							this, mytext, experience, experienceNode, i));
					row.addView(mItem, this.itemWidth,
							LayoutParams.WRAP_CONTENT);
				}

			}

			// Appending at the end is why addPhotoNode removes the old button row before calling
			// this method.
			contentTable.addView(row, new TableLayout.LayoutParams(
					this.itemWidth, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Swaps the photo of one stored node for path and rebuilds its row in place; the row is found
	 * by localNodeId, not by position.
	 */
	private void replaceNodeRow(final int position, String path,
			int localNodeId, int nodeId) {
		Experience experience = experienceDao.findByLocalId(localId);
		int target = -1;
		// Keeps the first index from 1 upward whose node has localNodeId; it stays -1 if none
		// matches.
		for (int i = 1; i < nodes.size(); i++) {
			ExperienceNode experienceNode = (ExperienceNode) nodes.get(i);
			if (experienceNode.getLocalNodeId() == localNodeId) {
				if (target == -1) {
					target = i;
				}
			}
		}

		ExperienceNode experienceNodeObj = nodeService
				.getNodeByLocalNodeId(localNodeId);

		Experience tiyanObj = experienceDao.findByLocalId(localId);
		// Since && binds tighter than ||, this is two alternatives: the node's local photo name or
		// its server photo name equals the cover; either one clears the cover before the photo is
		// replaced.
		if (experienceNodeObj != null
				&& experienceNodeObj.getLocalPhotoName() != null
				&& experienceNodeObj.getLocalPhotoName().equals(
						tiyanObj.getCover()) || experienceNodeObj != null
				&& experienceNodeObj.getPhotoName() != null
				&& experienceNodeObj.getPhotoName().equals(
						tiyanObj.getCover())) {
			tiyanObj.setCover("");
			experienceDao.updateByLocalId(tiyanObj);
		}

		TableRow row = new TableRow(this);
		if (target == 0) {
			LayoutInflater titleInflater = LayoutInflater.from(this);
			final LinearLayout titleItem = (LinearLayout) titleInflater
					.inflate(R.layout.activity_add_exper_name_lyaout, null);

			final LinearLayout title = (LinearLayout) titleItem
					.findViewById(R.id.add_experience_title);
			final TextView localId2 = (TextView) titleItem
					.findViewById(R.id.local_id);
			final TextView tv = (TextView) titleItem
					.findViewById(R.id.add_experience_title_name);

			localId2.setText(localId + "");
			tv.setText(experience.getIntro());
			experienceDao.updateByLocalId(experience);
			title.setVisibility(View.VISIBLE);
			title.setOnClickListener(new ExperienceDialogClickListener(this, tv, experience,
					target));
			row.addView(titleItem, this.itemWidth, LayoutParams.WRAP_CONTENT);
		} else if (target != nodes.size() - 1) {
			LayoutInflater inflater = LayoutInflater.from(this);
			final LinearLayout mItem = (LinearLayout) inflater.inflate(
					R.layout.activity_add_exper_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					this.itemWidth, LayoutParams.WRAP_CONTENT);
			mItem.setLayoutParams(params);
			final ImageView image = (ImageView) mItem
					.findViewById(R.id.exp_pic_node);
			LinearLayout coverSwitch = (LinearLayout) mItem
					.findViewById(R.id.exp_pic_cover_linear);
			LinearLayout deleteSwitch = (LinearLayout) mItem
					.findViewById(R.id.exp_pic_node_delete);
			RelativeLayout addDescripte = (RelativeLayout) mItem
					.findViewById(R.id.add_experience_node_descript);
			TextView mytext = (TextView) mItem
					.findViewById(R.id.add_experience_descript);
			TextView local_id = (TextView) mItem
					.findViewById(R.id.node_local_id);
			TextView nodeid = (TextView) mItem.findViewById(R.id.node_id);
			TextView mycover = (TextView) mItem.findViewById(R.id.mycover);
			// The node is read again from the DAO, given the new path and saved before its labels
			// are filled in.
			ExperienceNode experienceNode = nodeService
					.getNodeByLocalNodeId(((ExperienceNode) nodes.get(target))
							.getLocalNodeId());
			mytext.setText(experienceNode.getNodeContent());
			experienceNode.setLocalPhotoName(path);
			nodeService.updateByLocalNodeId(experienceNode);
			local_id.setText(experienceNode.getLocalNodeId() + "");
			nodeid.setText(experienceNode.getNodeId() + "");

			mycover.setText(path
					+ "-----"
					+ nodeService.getNodeByLocalNodeId(
							experienceNode.getLocalNodeId()).getLocalPhotoName());

			// An empty or null path hides both the image and the cover switch instead of decoding.
			if (experienceNode.getLocalPhotoName() != null
					&& !experienceNode.getLocalPhotoName().equals("")) {
				BitmapFactory.Options options = com.peltanex.nby.Util.ImageUtil
						.getDecodeOptions(experienceNode.getLocalPhotoName());
				float height = itemWidth * options.outHeight / options.outWidth;
				image.setLayoutParams(new RelativeLayout.LayoutParams(
						this.itemWidth, (int) height));
				image.setBackgroundDrawable(com.peltanex.nby.Util.ImageUtil
						.decodeScaled(experienceNode.getLocalPhotoName(),
								itemWidth / 4, (int) height / 4));
			} else {
				image.setVisibility(View.GONE);
				coverSwitch.setVisibility(View.GONE);
			}
			image.setOnClickListener(new OpenAlbumListener(this, target,
					experienceNode));
			coverSwitch.setOnClickListener(new ExperienceToggleListener(this,
					target, experienceNode));
			deleteSwitch.setOnClickListener(new ExperienceNodeClickListener(this,
					target, experienceNode));
			addDescripte.setOnClickListener(new ShowDialogListener(this,
					mytext, experience, experienceNode, target));
			row.addView(mItem, this.itemWidth, LayoutParams.WRAP_CONTENT);
		}
		// Removing and then adding at the same index keeps the table aligned with nodes.
		contentTable.removeViewAt(target);
		contentTable.addView(row, target, new TableLayout.LayoutParams(
				this.itemWidth, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * "hide" clears the experience cover; any other action makes the matching node's local photo
	 * the cover and resets the other node rows' labels. Both branches save the experience at the
	 * end.
	 */
	void setCoverState(String action, final int position,
			int localNodeId, int nodeId) {
		Experience experience = experienceDao.findByLocalId(localId);
		int target = -1;
		for (int i = 1; i < nodes.size(); i++) {
			ExperienceNode experienceNode = (ExperienceNode) nodes.get(i);
			if (experienceNode.getLocalNodeId() == localNodeId) {
				if (target == -1) {
					target = i;
				}
			}
		}

		// The child is a TableRow, which extends LinearLayout, so the cast holds.
		LinearLayout mItem = (LinearLayout) contentTable.getChildAt(target);
		TextView mycover = (TextView) mItem.findViewById(R.id.exp_pic_cover);
		TextView local_id = (TextView) mItem.findViewById(R.id.node_local_id);
		TextView nodeid = (TextView) mItem.findViewById(R.id.node_id);
		local_id.setText(((ExperienceNode) nodes.get(target)).getLocalNodeId() + "");
		nodeid.setText(((ExperienceNode) nodes.get(target)).getNodeId() + "");

		if (action.equals("hide")) {
			mycover.setText(getResources().getString(R.string.exp_set_cover));
			experience.setCover("");
		} else {
			// The id is read back from the label written just above, so it equals the matching
			// node's localNodeId.
			int localid = Integer.parseInt(local_id.getText().toString());
			ExperienceNode experienceNode = (ExperienceNode) nodeService
					.getNodeByLocalNodeId(localid);
			mycover.setText(getResources().getString(R.string.exp_cancel_cover));
			experience.setCover(experienceNode.getLocalPhotoName());
			// Every other node row's label goes back to the set-cover text; coverIndex holds a
			// row position from before any removal.
			for (int k = 1; k < nodes.size() - 1; k++) {
				TextView coverText = (TextView) contentTable.getChildAt(k)
						.findViewById(R.id.exp_pic_cover);
				if (k != target && coverText != null) {
					coverText.setText(getResources().getString(
						R.string.exp_set_cover));
				}
			}

		}
		experienceDao.updateByLocalId(experience);
	}

	/**
	 * Example: with nodes holding title, two nodes and the button placeholder (size 4), index 3 is
	 * removed from both list and table, start becomes 3, the stored node and a new placeholder
	 * bring the size to 5, and addRows(3, 5) draws the node row then the button row.
	 */
	void addPhotoNode(String type, Bitmap selectedBitamp,
			String imagePath, Uri photoUri) {
		nodes.remove(nodes.size() - 1);
		contentTable.removeViewAt(nodes.size());
		int start = nodes.size();
		ExperienceNode node = createNode(type, imagePath);
		nodes.add(node);
		for (int i = 0; i < nodes.size(); i++) {
		}
		ExperienceNode sNode = new ExperienceNode();
		sNode.setLocalId(0);
		sNode.setNodeId(0);
		nodes.add(sNode);
		addRows(start, nodes.size());
	}

	/**
	 * Hands the paths to the media scanner; MediaScanListener receives the callback.
	 */
	private void scanMedia(String[] paths) {
		MediaScannerConnection.scanFile(this, paths, null,
				new MediaScanListener(this));
	}

	void showMessage(String msg) {
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK with request code 1 adds a camera photo from photoPath, which must already
		// hold the file path; result code 2 comes from the picker, and data must be non-null
		// there.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 1:
				addPhotoNode("photograph", null, photoPath, null);
				break;
			default:
				break;
			}
		} else if (resultCode == 2) {
			int cureentnum = data.getExtras().getInt("cureentnum", 0);
			// A nonzero cureentnum replaces one existing node's photo with the first picked image;
			// zero appends each picked image as its own node in list order.
			if (cureentnum != 0) {
				if (data.getExtras().get("imageList") != null) {
					List listimages = (List) data.getExtras().get("imageList");
					if (listimages.size() > 0) {
						int localNodeId = data.getExtras().getInt(
								"LocalNodeID", 0);
						int nodeId = data.getExtras().getInt("NodeID", 0);
						ImageItem mImageItem = (ImageItem) listimages.get(0);
						int position = data.getExtras().getInt("position", 0);
						String path = mImageItem.getImageUrl();
						replaceNodeRow(position, path, localNodeId, nodeId);
					}
				}

			} else {
				if (data.getExtras().get("imageList") != null) {
					List listimages = (List) data.getExtras().get("imageList");
					for (int i = 0; i < listimages.size(); i++) {
						ImageItem mImageItem = (ImageItem) listimages.get(i);
						String path = mImageItem.getImageUrl();
						addPhotoNode("photoalbum", null, path, null);
					}
				}
			}
		}
	}

	/**
	 * Cancel and confirm are wired to BackExitListener and SaveNodeExitListener.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.exp_write_exp_exitback_hint));
		builder.setTitle(getResources().getString(R.string.exp_dilaog_hint));
		builder.setNegativeButton(
				getResources().getString(R.string.cancel),
				new BackExitListener(this));
		builder.setPositiveButton(getResources()
				.getString(R.string.confirm), new SaveNodeExitListener(this));
		builder.create().show();
	}

	/**
	 * The row is located by nodeLocalId; target is not used in the search.
	 */
	final void removeNode(int target, int nodeLocalId) {
		int position = -1;
		for (int i = 1; i < nodes.size(); i++) {
			ExperienceNode experienceNode = (ExperienceNode) nodes.get(i);
			if (experienceNode.getLocalNodeId() == nodeLocalId) {
				if (position == -1) {
					position = i;
				}
			}
		}
		ExperienceNode experienceNodeObj = nodeService.getNodeByLocalNodeId(nodeLocalId);
		Experience tiyanObj = experienceDao.findByLocalId(localId);
		// Each alternative also checks that the cover is non-null before comparing, unlike the
		// same check in replaceNodeRow.
		if (experienceNodeObj != null
				&& experienceNodeObj.getLocalPhotoName() != null && tiyanObj.getCover() != null
				&& experienceNodeObj.getLocalPhotoName().equals(
						tiyanObj.getCover()) || experienceNodeObj != null
				&& experienceNodeObj.getPhotoName() != null && tiyanObj.getCover() != null
				&& experienceNodeObj.getPhotoName().equals(
						tiyanObj.getCover())) {
			tiyanObj.setCover("");
			experienceDao.updateByLocalId(tiyanObj);
		}
		// The node is deleted from storage first, then from nodes and the table at the same index,
		// keeping list and rows aligned.
		nodeService.deleteByLocalNodeId(nodeLocalId);
		nodes.remove(position);
		contentTable.removeViewAt(position);
	}

	/**
	 * The negative button keeps the draft locally through DoneExitListener; the positive one
	 * publishes through PublishDirectListener.
	 */
	private void showPublishDialog(final Experience experience) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.exp_is_public_exp_hint));
		builder.setTitle(getResources().getString(R.string.exp_dilaog_hint));
		builder.setNegativeButton(
				getResources().getString(R.string.exp_staging_local),
				new DoneExitListener(this));
		builder.setPositiveButton(
				getResources().getString(R.string.exp_Directly_published),
				new PublishDirectListener(this, experience));
		builder.create().show();
	}

	/**
	 * Dismisses the progress dialog and re-enables exit and submit before offering to retry.
	 */
	final void showPublishFailDialog() {
		progressDialog.dismiss();
		canExit = true;
		canSubmit = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.exp_publish_fial_Is_continue_post));
		builder.setTitle(getResources().getString(R.string.exp_dilaog_hint));
		builder.setNegativeButton(
				getResources().getString(R.string.exp_staging_local),
				new MyExperienceNavListener(this));
		builder.setPositiveButton(
				getResources().getString(R.string.exp_Continue_post),
				new PublishConfirmListener(this));
		builder.create().show();
	}

	/**
	 * Posting through handler, created in onCreate on the main thread, lets a caller on another
	 * thread open the failure dialog.
	 */
	final void stopSync() {
		handler.post(this::showPublishFailDialog);
	}

	/**
	 * Nodes are deleted before their experience, then the screen closes.
	 */
	final void discardExperience() {
		nodeService.deleteByLocalId(localId);
		experienceDao.deleteByLocalId(localId);
		finish();
	}

	Runnable refreshTask = new ExperienceBackgroundRunnable(this);

	/**
	 * True only if at least one activity resolves the action with MATCH_DEFAULT_ONLY.
	 */
	public boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List resolveInfo = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;
	}

	int pendingIndex = 0, editIndex = 0, deleteIndex = 0,
			coverIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_experence_table);
		nodeCache = new HashMap();
		CrashHandler.getInstance().init(this);
		CommonUtil.enableAnalytics(this);
		draftNodes = new ArrayList();
		itemWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 20);
		fpId = getIntent().getIntExtra("fpid", 0);
		localId = getIntent().getIntExtra("ID", 0);
		// 返回箭头
		leftButton = (LinearLayout) findViewById(R.id.leftLinner);
		addButton = (LinearLayout) findViewById(R.id.add_tiyan);
		leftButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		handler = new Handler();
		this.userPrefs = PreferenceStore.create(this, "funplay_user");
		this.userId = (String) this.userPrefs.get("uid", new Object());
		this.experienceDao = new PlaceExperienceDao(this);
		this.nodeService = new ExperienceNodeDao(this);

		// A zero id means a new draft: one above the largest stored local id, state 0, type 3, no
		// nodes, marked as a local draft.
		if (this.localId == 0) {
			this.localId = (int) experienceDao.getMaxLocalId() + 1;
			Experience experience = new Experience();
			experience.setLocalId(this.localId);
			experience.setState(0);
			// userId comes from the "uid" preference, which must be a String holding a decimal
			// integer for the cast and Integer.valueOf to succeed.
			experience.setUserId(Integer.valueOf(userId.toString()));
			experience.setAddTime(AppInfoUtil.formatDateTime(new Date()));
			experience.setType(3);
			experience.setFpId(this.fpId);
			experience.setNodeCount(0);
			experience.setIsSyn(ExperienceSyncState.ExpSyn_local_draft
					.getValue());
			this.experienceDao.insert(experience);
		}
		this.initStorageDir();
		// loadNodes needs the DAOs created above, and addRows needs contentTable, so these steps
		// cannot be reordered.
		this.loadNodes(this.localId);
		// 进度条
		progressDialog = new ProgressDialog(this);
		contentTable = (TableLayout) findViewById(R.id.content_table);
		contentTable.setStretchAllColumns(true);
		addRows(0, this.nodes.size());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts, so holding back does not stack dialogs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (canExit) {
				showExitDialog();
				return true;
			} else {
				ToastUtil.showToast(this, getResources().getString(
						R.string.exp_public_no_exit));
				// While publishing, back is answered with a toast and false, without calling
				// super.
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_tiyan:
//			首先添加点击校验。已经封面，题目，内容两项之一。
			Experience experience = this.experienceDao
					.findByLocalId(this.localId);
			// The cover counts as missing when null, empty or the literal text "null"; the title
			// is checked the same way.
			if (experience.getCover() == null
					|| experience.getCover().equals("")
					|| experience.getCover().equals("null")) {
				ToastUtil.showLongToast(this,
						getResources().getString(R.string.exp_set_cover_hint));
				return;
			}
			if (experience.getIntro() == null
					|| experience.getIntro().equals("")
					|| experience.getIntro().equals("null")) {
				ToastUtil.showLongToast(this,
						getResources().getString(R.string.exp_write_exp_title));
				return;
			}
			boolean canPublish=true;
			List nodeList = this.nodeService.getNodesByLocalId(
					experience.getLocalId(), 0, 0);
			if (nodeList != null && nodeList.size() > 0) {
				for (int i = 0; i < nodeList.size(); i++) {
				ExperienceNode	node=(ExperienceNode) nodeList.get(i);
				// A node with neither a local photo nor text blocks publishing.
				if((node.getLocalPhotoName() == null||node.getLocalPhotoName().equals(""))&&(node.getNodeContent() == null||node.getNodeContent().equals(""))){
					canPublish=false;
				}
				
				}
			}
			if(!canPublish){
				ToastUtil.showLongToast(this, getResources().getString(R.string.exp_write_exp_desc));
				return;
			}
			showPublishDialog(experience);
			break;
		case R.id.leftLinner:
			showExitDialog();
			break;
		}
	}
}
