/*
 * Shows one stored experience as an editable vertical list of rows and keeps that list in step
 * with the local database. initData loads the experience by local id, or by server id when the
 * local id is 0, and loadNodes builds nodes with a placeholder at each end. initTable then builds
 * one TableRow per entry, so an index into nodes is also the child index of contentTable: row 0 is
 * the title, the last row holds the add buttons, and the rows between are nodes. Camera and album
 * results add nodes through addPhotoNode or replace a node's photo through updateNode, and the
 * publish button checks the stored data before showing the publish dialog. Listener objects
 * receive the activity and call back into its package-private methods.
 */
package com.peltanex.nby.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.FileUtil;
import com.peltanex.nby.Util.ImageItem;
import com.peltanex.nby.Util.ImageUtil;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.Util.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EditExperienceActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "EditExperienceActivity";
	private LinearLayout leftLayout;
	private LinearLayout addLayout;
	private Context context;
	/**
	 * Holds the title placeholder, then the experience's nodes, then the operation placeholder.
	 * Every insertion or removal here has a matching change at the same index in contentTable, and
	 * the index searches in removeNode, setCover and updateNode rely on that.
	 */
	List nodes;
	TableLayout contentTable;
	private com.peltanex.nby.Util.PreferenceStore prefs;
	private List fetchedNodes;
	com.peltanex.nby.service.ExperienceNodeDao nodeService;
	com.peltanex.nby.service.PlaceExperienceDao experienceService;
	/**
	 * Read from the intent extras; a local id of 0 means the experience is looked up and saved by
	 * serverId.
	 */
	int serverId,localId;
	com.peltanex.nby.Model.Experience experience;
	long lastClickTime = 0;
	int position;
	/**
	 * The "IsLocal" extra. setCover, updateNode and onClick call equals on it, so they need the
	 * extra to be present, and only the value "local" selects saving by local id.
	 */
	String isLocal = "";
	/**
	 * Set by bindNodeRows to the last row whose photo matches the experience cover; left at -1
	 * when none does.
	 */
	int coverIndex = -1;
	int pendingIndex = 0;
	private final int noneId = -2;
	/**
	 * Node id and node number given to both placeholders by loadNodes.
	 */
	private final int invalidId = -1;
	/**
	 * Screen width less 20 dp, in pixels; every row, cell and full-width photo uses it as its
	 * width.
	 */
	int itemWidth;
	private Handler handler = null;
	/**
	 * showPublishFailed sets both back to true; onKeyDown reads canExit to decide whether back
	 * opens the exit dialog.
	 */
	boolean canExit = true,canPublish = true;
    int pendingCount=0,pendingTotal=0,coverNodeId;
	ImageLoader imageLoader;
	File picDir;
	/**
	 * Path of the camera picture; it must be set before the capture starts, because the
	 * request-code-1 result reads it to create the node.
	 */
	String photoPath;
	ProgressDialog progressDialog;
	private int newNodeId=0;
	ViewGroup.LayoutParams itemLayoutParams;
	HashMap extras;
	/**
	 * Order matters: initData fills nodes and the services, initViews wires the header buttons,
	 * and initTable needs both nodes and the inflated layout to build the rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_experience);

		initData();
		
		initViews();
		
		initTable();
		
	}
	
	/**
	 * Splits 100 into equal integer shares, two per stored node plus two: with 2 nodes columnCount
	 * is 6, 100 % 6 is 4, and (100 - 4) / 6 gives 16. With no nodes it returns 50. The count is
	 * read from the database, not from nodes.
	 */
	final int calcColumnWidth(com.peltanex.nby.Model.Experience exp){
		long nodeCount = nodeService.countByLocalId(exp.getLocalId());
		int columnCount = ((int)nodeCount + 1) * 2;
		return (100 - 100%columnCount) / columnCount;
	}
	
	/**
	 * Creates the services before the lookup below, reads the ids from the intent and loads the
	 * experience, then builds nodes from it.
	 */
	private void initData() {
		CrashHandler.getInstance().init(this);
		context = this;
		CommonUtil.enableAnalytics(this);
		progressDialog = new ProgressDialog(this);
		initPicDir();
        imageLoader = new ImageLoader();
        experienceService = new com.peltanex.nby.service.PlaceExperienceDao (this);
        nodeService = new com.peltanex.nby.service.ExperienceNodeDao(this);
        prefs = com.peltanex.nby.Util.PreferenceStore.create(this, "funplay_user");
		
        prefs.get("uid", new Object());
        fetchedNodes = new ArrayList();
        itemWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 20);
		isLocal = getIntent().getStringExtra("IsLocal");
		localId = getIntent().getIntExtra("LocalID", 0);
		serverId = getIntent().getIntExtra("ServerID", 0);
		position = getIntent().getIntExtra("myintentposition", 0);
		// A nonzero local id wins; otherwise the server id is used. Either lookup must find a row,
		// because its result is used straight away below.
		if(localId != 0){
		 experience = experienceService.findByLocalId(localId);
		}else{
			 experience = experienceService.findByServerId(serverId);
		}
		// Passes the ids of the loaded experience, not the extras, so an experience found by
		// server id that has a local id gets its nodes read by local id.
		loadNodes(experience.getLocalId(),experience.getId(),isLocal);
		
	}
	
	/**
	 * Appends one TableRow per index from start up to nodeSize to the end of contentTable, so
	 * start must equal the table's current child count for row indices to keep matching nodes. The
	 * row kind comes from the index: 0 is the title, nodes.size() - 1 is the operation row, and
	 * anything else is the node at that index.
	 */
	private void bindNodeRows(int start,int nodeSize){
		for(int i=start;i<nodeSize;i++){
		    
			TableRow row = new TableRow(this);
			// Always one cell, so the loop body runs once per row.
			int colSpan = 1;
			for(int j=0;j<colSpan;j++){
	
				if(i == 0){
					View view = LayoutInflater.from(this).inflate(R.layout.activity_add_exper_name_lyaout,null); 
					
					LinearLayout exp_experience_title_layout = (LinearLayout) view.findViewById(R.id.add_experience_title);
					TextView add_experience_title = (TextView) view.findViewById(R.id.add_experience_title_name);
					TextView local_id = (TextView) view.findViewById(R.id.local_id);
					TextView primary_id = (TextView) view.findViewById(R.id.primary_id);
					local_id.setText("" + experience.getLocalId());
					primary_id.setText("" + experience.getId());
					exp_experience_title_layout.setVisibility(View.VISIBLE);
					add_experience_title.setText(experience.getIntro());
					exp_experience_title_layout.setOnClickListener(new ExperienceDialogClickListener2(this,add_experience_title,i));
					row.addView(view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				}else if(i == nodes.size()-1){
					LinearLayout select_photoalbum;
					LinearLayout add_descript;
					LinearLayout add_photograph;
					
					RelativeLayout  add_experience_operation;
					View view = LayoutInflater.from(this).inflate(R.layout.activity_add_exper_operation_lyaout,null); 
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(p);
					add_experience_operation = (RelativeLayout) view.findViewById(R.id.add_experience_operation);
					 select_photoalbum = (LinearLayout) view.findViewById(R.id.exp_select_photoalbum);
					 add_descript = (LinearLayout) view.findViewById(R.id.exp_add_descript);
					 add_photograph = (LinearLayout) view.findViewById(R.id.exp_add_photograph);
					 
					 
					 // Only the album listener gets the row index; the description and camera
					 // listeners get just the activity.
					 select_photoalbum.setOnClickListener(new AlbumAddClickListener(this,i));
					 add_descript.setOnClickListener(new NodeScriptClickListener(this));
					 add_photograph.setOnClickListener(new PhotoCaptureClickListener(this));
					 
					 row.addView(view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					 
				}else{
					LinearLayout exp_pic_node_del;
					LinearLayout exp_pic_cover;
					RelativeLayout add_experience_node_descript;
					TextView add_experience_descript;
					

					TextView node_local_id;
					TextView node_id;
					ImageView exp_pic_node;
					View view = LayoutInflater.from(this).inflate(R.layout.activity_add_exper_item, null); 
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(p);
					exp_pic_node = (ImageView) view.findViewById(R.id.exp_pic_node);
					exp_pic_cover = (LinearLayout) view.findViewById(R.id.exp_pic_cover_linear);
					 exp_pic_node_del = (LinearLayout) view.findViewById(R.id.exp_pic_node_delete);
					add_experience_node_descript = (RelativeLayout) view.findViewById(R.id.add_experience_node_descript);
					add_experience_descript  = (TextView) view.findViewById(R.id.add_experience_descript);
					node_local_id = (TextView) view.findViewById(R.id.node_local_id);
					node_id = (TextView) view.findViewById(R.id.node_id);
					com.peltanex.nby.Model.ExperienceNode node = (com.peltanex.nby.Model.ExperienceNode) nodes.get(i);
					TextView exp_pic_cover2 = (TextView) view.findViewById(R.id.exp_pic_cover);
					node_local_id.setText("" + node.getLocalNodeId());
					node_id.setText("" + node.getNodeId());
					 add_experience_descript.setText(node.getNodeContent());
					 
					 // A description node shows only text; its cover button is INVISIBLE, so the
					 // row keeps its layout. The type string is compared with equals, so the show
					 // type must be set, which loadNodes does for server-copied nodes.
					 if(node.getShowType().equals("NodeScript")){
						 exp_pic_node.setVisibility(View.GONE);
						 exp_pic_cover.setVisibility(View.INVISIBLE);
						
					 }else  if(node.getShowType().equals("photograph")){
						 
						 // Reads the picture's size. The height keeps the photo's aspect ratio at
						 // itemWidth in integer arithmetic: itemWidth 1040 with a 3000 x 4000
						 // photo gives 1040 * 4000 / 3000 = 1386, and the bitmap is decoded for
						 // 260 x 346.
						 BitmapFactory.Options bmpFactoryOptions = ImageUtil.getDecodeOptions(node.getLocalPhotoName());
	   					 float heightRatio;
	   					 
	   					
  						if(node.getLocalPhotoName() != null){
  	   						
  	   						// A size of 0 in either direction gives height 0, which avoids
  	   						// dividing by zero and lays the image out with no height.
  	   						if(bmpFactoryOptions.outHeight == 0 || bmpFactoryOptions.outWidth == 0){
  	   							heightRatio = 0;
  	   						}else{
  	   							heightRatio = itemWidth * bmpFactoryOptions.outHeight/bmpFactoryOptions.outWidth ;
  	   						}
  	   					 Drawable d = ImageUtil.decodeScaled(node.getLocalPhotoName(), itemWidth/4, (int)heightRatio/4);
  	   					 exp_pic_node.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(itemWidth,(int)heightRatio));
  	   					 exp_pic_node.setBackgroundDrawable(d);
  					}else if(node.getPhotoName() != null){
  						  // Without a local file the server photo is fetched asynchronously, and
  						  // the row index goes with the request to imageCallback. Photograph rows
  						  // ask for itemWidth, album rows for half of it.
  						  String strUrl=UrlUtil.buildHttpUrl("a.example", true)+node.getPhotoName()+"!alist";
  						 if (node.getPhotoName() != null) {
			      	Integer index =i;
			          		imageLoader.loadAsync(index,strUrl, "", itemWidth, imageCallback);
			      		} 
  					
  					}else{
  						Log.e("", "没有图片可加载");
  					}
					 }else if(node.getShowType().equals("photoalbum")){
						 
						 BitmapFactory.Options bmpFactoryOptions = ImageUtil.getDecodeOptions(node.getLocalPhotoName());
	   					 float heightRatio;
	   					 
	   					
  						if(node.getLocalPhotoName() != null){
  	   						
  	   						if(bmpFactoryOptions.outHeight == 0|| bmpFactoryOptions.outWidth == 0){
  	   							heightRatio = 0;
  	   						}else{
  	   							heightRatio = itemWidth * bmpFactoryOptions.outHeight/bmpFactoryOptions.outWidth ;
  	   						}
  	   					 Drawable d = ImageUtil.decodeScaled(node.getLocalPhotoName(), itemWidth/4, (int)heightRatio/4);
  	   					 exp_pic_node.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,(int)heightRatio));
  	   					 exp_pic_node.setBackgroundDrawable(d);
						 
					}else if(node.getPhotoName() != null){
  						  String strUrl=UrlUtil.buildHttpUrl("a.example", true)+node.getPhotoName()+"!alist";
  						 if (node.getPhotoName() != null) {
			      	Integer index =i;
			          		imageLoader.loadAsync(index,strUrl, "", itemWidth/2, imageCallback);
			      		} 
  					
  					}else{
  						Log.e("", "没有图片可加载");
  					}
					 }
					 
					 // && binds tighter than ||, so this matches when either the local photo path
					 // or the server photo name equals the cover, with each side null-checked.
					 if(node.getLocalPhotoName() != null  && experience.getCover() != null && node.getLocalPhotoName().equals(experience.getCover()) ||
							node.getPhotoName() != null   && experience.getCover() != null && node.getPhotoName().equals(experience.getCover())){
						 exp_pic_cover2.setText(getResources().getString(R.string.exp_cancel_cover));
						 // The last matching row wins if several photos share the cover path.
						 coverIndex = i;
					 }else{
						 exp_pic_cover2.setText(getResources().getString(R.string.exp_set_cover));
					 }
					 // Each listener keeps the row index and node given here.
					 exp_pic_node.setOnClickListener(new NodeAlbumClickListener(this,i,node));
					 exp_pic_cover.setOnClickListener(new NodeExpandClickListener(this,i,node));
					 exp_pic_node_del.setOnClickListener(new NodeCoverReloadClickListener(this,i,node));
					 add_experience_node_descript.setOnClickListener(new NodeScriptEditClickListener(this,add_experience_descript,node,i));
					 
					 row.addView(view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				    
				}
				
			}
			// Added at the end, which is what keeps row index and list index equal.
			contentTable.addView(row, new TableLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
	}
	
	/**
	 * Finds the first node row (index 1 onwards, skipping the title) by local node id, or by
	 * server node id when localNodeId is 0. It deletes that node from the database and removes the
	 * same index from nodes and contentTable. A matching node must exist: with none, the index
	 * stays -1 and nodes.remove(-1) throws.
	 */
	void removeNode(int adapterId,int nodeId,int localNodeId) {
		if(localNodeId != 0 ){
			int currentIndex = -1;
			  for(int i = 1;i<nodes.size();i++){
				 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(i)).getLocalNodeId() == localNodeId && currentIndex == -1){
					 currentIndex = i;
				 }
			  }
			  // The database row goes first, then the list entry and table row at the same index,
			  // so later indices shift together.
			  nodeService.deleteByLocalNodeId(localNodeId);
			  nodes.remove(currentIndex);
				contentTable.removeViewAt(currentIndex);
		}else{
			int currentIndex = -1;
			  for(int i = 1;i<nodes.size();i++){
				 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(i)).getNodeId() == nodeId && currentIndex == -1){
					 currentIndex = i;
				 }
			  }
			  nodeService.deleteByNodeId(nodeId);
			  nodes.remove(currentIndex);
			  contentTable.removeViewAt(currentIndex);
		}
		
	}

	/**
	 * The nodeId parameter receives the experience's server id. Nodes loaded by local id keep their
	 * stored type. Loading by server id marks the server's nodes (copied without a type) with an
	 * empty remote photo "NodeScript", the others "photograph"; nodes added to the copy keep theirs.
	 */
	private void loadNodes(int localId,int nodeId ,String isLocal) {
		// Rebuilds nodes from scratch. The two placeholders with id invalidId make nodes one
		// longer at each end than the stored list, so it lines up with the table rows.
		nodes = new ArrayList();
		// placeholder for the title row
		com.peltanex.nby.Model.ExperienceNode start = new com.peltanex.nby.Model.ExperienceNode();
		 start.setNodeId(invalidId);
		 start.setNodeNumber(invalidId);
		nodes.add(start);
		 if(localId != 0){
		 fetchedNodes = nodeService.getNodesByLocalId(localId, 0, 0);
		 }else{
			 fetchedNodes = nodeService.getNodesByFpeId(nodeId, 0, 0);
		 }
		for (int i = 0; i<fetchedNodes.size(); i++){
			// Only nodes read by server id with no show type count as server copies. The
			// empty-name check calls equals on the photo name, so such nodes need a non-null one.
			boolean fromServer = localId == 0 && ((com.peltanex.nby.Model.ExperienceNode) fetchedNodes.get(i)).getShowType() == null;
			if(fromServer && ((com.peltanex.nby.Model.ExperienceNode) fetchedNodes.get(i)).getPhotoName().equals("")){
				((com.peltanex.nby.Model.ExperienceNode)fetchedNodes.get(i)).setShowType("NodeScript");
			}else if(fromServer){
				((com.peltanex.nby.Model.ExperienceNode)fetchedNodes.get(i)).setShowType("photograph");
			}
			nodes.add(fetchedNodes.get(i));
		}
		// placeholder for the operation row
		com.peltanex.nby.Model.ExperienceNode end = new com.peltanex.nby.Model.ExperienceNode();
		end.setNodeId(invalidId);
		end.setNodeNumber(invalidId);
		nodes.add(end);
	}
	/**
	 * action "hide" clears the cover path to "". Any other action makes this node's photo path the
	 * cover. The experience is reread from the database, then saved by its local id for a local
	 * experience, otherwise by its server id.
	 */
	void setCover(String action,int adapterId,int localNodeId,int _nodeId) {
		final com.peltanex.nby.Model.Experience exp;
		if(isLocal.equals("local")){
			 exp = experienceService.findByLocalId(localId);
		}else{
			 exp = experienceService.findByServerId(serverId);
		}
		   // Found the same way as in removeNode; a matching node row must exist for the view
		   // lookups below.
		   int currentIndex = -1;
		  if(localNodeId != 0){
			  for(int i = 1;i<nodes.size();i++){
					 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(i)).getLocalNodeId() == localNodeId && currentIndex == -1){
						 currentIndex = i;
					 }
				  }
		  }else{
			  for(int i = 1;i<nodes.size();i++){
					 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(i)).getNodeId() == _nodeId && currentIndex == -1){
						 currentIndex = i;
					 }
				  }
		  }
			// Each table child is a TableRow, which is a LinearLayout, so this cast holds. The id
			// labels are refreshed from the in-memory node.
			LinearLayout tableRow = (LinearLayout) contentTable.getChildAt(currentIndex);
			final TextView setCover = (TextView) tableRow.findViewById(R.id.exp_pic_cover);
			TextView node_local_id = (TextView) tableRow.findViewById(R.id.node_local_id);
			TextView node_id = (TextView) tableRow.findViewById(R.id.node_id);
			node_local_id.setText("" + ((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).getLocalNodeId());
			node_id.setText("" + ((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).getNodeId());
		  
			// Hiding resets only this row's label; other rows keep theirs.
			if(action.equals("hide")){
				setCover.setText(getResources().getString(R.string.exp_set_cover));
				exp.setCover("");
			}else{
				 com.peltanex.nby.Model.ExperienceNode node = new com.peltanex.nby.Model.ExperienceNode();
			     if(localNodeId != 0){
			    	  node =  nodeService.getNodeByLocalNodeId(localNodeId);
			      }else{
			    	  node =  nodeService.getNodeByNodeId(_nodeId);
			      }
			     setCover.setText(getResources().getString(R.string.exp_cancel_cover));
					// A photo of the server's note has no local file, only its photo name.
					exp.setCover(node.getLocalPhotoName() == null || node.getLocalPhotoName().equals("") ? node.getPhotoName() : node.getLocalPhotoName());
					
					 // Resets the label on every other node row, so that no other row reads as the
					 // cover; coverIndex holds a row position from before any removal.
					 for(int k = 1; k < nodes.size() - 1; k++){
							TextView setCover2 = (TextView) contentTable.getChildAt(k).findViewById(R.id.exp_pic_cover);
							if(k != currentIndex && setCover2 != null){
							 setCover2.setText(getResources().getString(R.string.exp_set_cover));
							}
					 }
			}
			 // Saved by local id only when isLocal is "local", unlike initData, which chooses by
			 // whether localId is 0.
			 if(isLocal.equals("local")){
			  experienceService.updateByLocalId(exp);
			  }else{
			  experienceService.updateByServerId(exp);
			  }
			  
	}
/**
 * Handed to every asynchronous load in bindNodeRows; built at field initialization with the
 * activity itself.
 */
ImageLoadCallback imageCallback = new CoverImageLoadListener(this);

	/**
	 * Inserts a new node just before the operation row by taking that row off, appending the node
	 * and a new end placeholder, and binding the two. For nodes [title, n1, op]: op is removed
	 * (size 2), table child 2 is removed, the node goes in at 2 and a new op at 3, and rows 2 and
	 * 3 are built.
	 */
	void addPhotoNode(String nodeTpye,Bitmap imageBitMap,String photoPath,Uri cameraURI) {
		
		nodes.remove(nodes.size()-1);
		
		// nodes.size() is now the old last index, which is the operation row in the table.
		contentTable.removeViewAt(nodes.size());
		
		int nodeSize = nodes.size();
		com.peltanex.nby.Model.ExperienceNode node =  createNode(nodeTpye,photoPath);
		nodes.add(node);
		
		// The new end placeholder has no ids set, unlike the ones from loadNodes; bindNodeRows
		// picks it out by position alone.
		node = new com.peltanex.nby.Model.ExperienceNode();
		nodes.add(node);
		
		bindNodeRows(nodeSize, nodes.size());
		
	}

	/**
	 * Builds the node for localId and serverId and inserts it before returning, so it is stored as
	 * a local draft as soon as it is made.
	 */
	private com.peltanex.nby.Model.ExperienceNode createNode(String nodeTpye,String photoPath) {
		Object uid = prefs.get("uid", new Object());
		
		// One above the largest stored local node id: with stored ids up to 41, the node gets 42.
		// The value is also kept in newNodeId.
		newNodeId  = (int)nodeService.getMaxLocalNodeId()+1;
		com.peltanex.nby.Model.ExperienceNode node = new com.peltanex.nby.Model.ExperienceNode();
		// Its place in the note: nodes holds the title row and the nodes before it.
		node.setNodeNumber(nodes.size());
		node.setLocalNodeId(newNodeId);
		node.setLocalId(localId);
		node.setAddTime(AppInfoUtil.formatDateTime(new Date()));
		node.setFpeId(serverId);
		// The stored "uid" must be an integer string; Integer.valueOf throws NumberFormatException
		// for anything else.
		node.setUserId(Integer.valueOf(uid.toString()));
		node.setLocalPhotoName(photoPath);
		node.setNodeContent("");
		node.setShowType(nodeTpye);
		node.setIsSyn(NodeSyncState.ExpNodeSyn_local_draft.getValue());
		nodeService.insertNode(node);
		return node;
	}
	/**
	 * Puts a new photo path into an existing node row; it is called from the album result with the
	 * row's adapter position. It first clears the experience cover if it points at the node's
	 * current photo, so the cover does not keep naming the replaced picture. Then it writes the
	 * new path to the database and to nodes, and finally swaps the row at currentIndex for a
	 * freshly built one. adapterId 0 rebuilds the title row instead.
	 */
	private void updateNode(int adapterId,String photoPath,int _nodeId,int localNodeId) {
	
		final com.peltanex.nby.Model.Experience exp;
		if(isLocal.equals("local")){
			 exp = experienceService.findByLocalId(localId);
		}else{
			 exp = experienceService.findByServerId(serverId);
		}
	
		// Located by local node id, or by server node id when localNodeId is 0, starting at 1 to
		// skip the title placeholder; a matching node must be present.
		int currentIndex = -1;
		if(localNodeId != 0){
			  for(int i = 1;i<nodes.size();i++){
					 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(i)).getLocalNodeId() == localNodeId && currentIndex == -1){
						 currentIndex = i;
					 }
				  }
			  
			  com.peltanex.nby.Model.ExperienceNode node;
				if(localNodeId != 0){
					node = nodeService.getNodeByLocalNodeId(localNodeId);
				}else{
					node = nodeService.getNodeByNodeId(_nodeId);
				}
				
				 final com.peltanex.nby.Model.Experience nodeExp;
					if(isLocal.equals("local")){
						nodeExp = experienceService.findByLocalId(localId);
					}else{
						nodeExp = experienceService.findByServerId(serverId);
					}
				
				// Same test as in bindNodeRows: either photo name equals the cover, with every
				// value null-checked.
				if((node != null && node.getLocalPhotoName() != null
						&& nodeExp != null && nodeExp.getCover() != null
						&& node.getLocalPhotoName().equals(nodeExp.getCover()) || 
						(node != null && node.getPhotoName() != null
						&& nodeExp != null && nodeExp.getCover() != null
						&& node.getPhotoName().equals(nodeExp.getCover())))){
					// The cover is cleared and saved right away, before the new photo is written.
					nodeExp.setCover("");
					if(isLocal.equals("local")){
						experienceService.updateByLocalId(nodeExp);
					}else{
						experienceService.updateByServerId(nodeExp);
					}
				}
		}else{
			  for(int i = 1;i<nodes.size();i++){
					 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(i)).getNodeId() == _nodeId && currentIndex == -1){
						 currentIndex = i;
					 }
				  }
			  com.peltanex.nby.Model.ExperienceNode node;
				if(localNodeId != 0){
					node = nodeService.getNodeByLocalNodeId(localNodeId);
				}else{
					node = nodeService.getNodeByNodeId(_nodeId);
				}
				
				 final com.peltanex.nby.Model.Experience nodeExp;
					if(isLocal.equals("local")){
						nodeExp = experienceService.findByLocalId(localId);
					}else{
						nodeExp = experienceService.findByServerId(serverId);
					}
				
				if((node != null && node.getLocalPhotoName() != null
						&& nodeExp != null && nodeExp.getCover() != null
						&& node.getLocalPhotoName().equals(nodeExp.getCover()) || 
						(node != null && node.getPhotoName() != null
						&& nodeExp != null && nodeExp.getCover() != null
						&& node.getPhotoName().equals(nodeExp.getCover())))){
					nodeExp.setCover("");
					if(isLocal.equals("local")){
						experienceService.updateByLocalId(nodeExp);
					}else{
						experienceService.updateByServerId(nodeExp);
					}
				}
		}
	
		
		
		TableRow row = new TableRow(this);
		
		
			// adapterId comes from the result's "position" extra. 0 is the title row, which is
			// rebuilt with the current intro and saved unchanged.
			if(adapterId == 0){
				View view2 = LayoutInflater.from(this).inflate(R.layout.activity_add_exper_name_lyaout,null); 
				LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				view2.setLayoutParams(p3);
				LinearLayout exp_experience_title_layout = (LinearLayout) view2.findViewById(R.id.add_experience_title);
				TextView add_experience_title = (TextView) view2.findViewById(R.id.add_experience_title_name);
				TextView local_id = (TextView) view2.findViewById(R.id.local_id);
				TextView primary_id = (TextView) view2.findViewById(R.id.primary_id);
				// Shows the server id in the local id label when localId is 0.
				if(localId != 0){
					local_id.setText("" + localId);
				}else{
					local_id.setText("" + serverId);
				}
				
				add_experience_title.setText(exp.getIntro());
				if(isLocal.equals("local")){
					experienceService.updateByLocalId(exp);
				}else{
					experienceService.updateByServerId(exp);
				}
				exp_experience_title_layout.setVisibility(View.VISIBLE);
				exp_experience_title_layout.setOnClickListener(new ExperienceNodeDialogClickListener(this,add_experience_title,exp,adapterId));
				row.addView(view2, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else{
				View view2 = LayoutInflater.from(this).inflate(R.layout.activity_add_exper_item, null); 
				LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				view2.setLayoutParams(p2);
				ImageView exp_pic_node = (ImageView) view2.findViewById(R.id.exp_pic_node);
				LinearLayout exp_pic_cover = (LinearLayout) view2.findViewById(R.id.exp_pic_cover_linear);
				LinearLayout exp_pic_node_del = (LinearLayout) view2.findViewById(R.id.exp_pic_node_delete);
				RelativeLayout add_experience_node_descript = (RelativeLayout) view2.findViewById(R.id.add_experience_node_descript);
				TextView add_experience_descript  = (TextView) view2.findViewById(R.id.add_experience_descript);
				TextView node_local_id2 = (TextView) view2.findViewById(R.id.node_local_id);
				TextView node_id2 = (TextView) view2.findViewById(R.id.node_id);
				com.peltanex.nby.Model.ExperienceNode node;
				// The node is reread from the database by the id the list holds, given the new
				// path and saved under the same kind of id. The list entry gets the same path.
				if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).getLocalNodeId() != 0){
					node = nodeService.getNodeByLocalNodeId(((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).getLocalNodeId());
				}else{
					node = nodeService.getNodeByNodeId(((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).getNodeId());
				}
				
				 add_experience_descript.setText(node.getNodeContent());
				 node.setLocalPhotoName(photoPath);
				 if(((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).getLocalNodeId() != 0){
						nodeService.updateByLocalNodeId(node);
					}else{
						nodeService.updateByNodeId(node);
					}
				 ((com.peltanex.nby.Model.ExperienceNode) nodes.get(currentIndex)).setLocalPhotoName(photoPath);
				 node_local_id2.setText("" + node.getLocalNodeId());
				 node_id2.setText("" + node.getNodeId());
				
				
				 // An empty path hides both the image and the cover button with GONE, so the row
				 // collapses.
				 if(node.getLocalPhotoName() != null && !node.getLocalPhotoName().equals("") ){
					   
						 BitmapFactory.Options bmpFactoryOptions = ImageUtil.getDecodeOptions(node.getLocalPhotoName());
	   					 float heightRatio;
	   					 
	   					 if(bmpFactoryOptions.outHeight == 0 || bmpFactoryOptions.outWidth == 0){
	   						heightRatio = 0;
	   					 }else{
	   						heightRatio = itemWidth * bmpFactoryOptions.outHeight/bmpFactoryOptions.outWidth ;
	   					 }
	   					 Drawable d = ImageUtil.decodeScaled(node.getLocalPhotoName(), itemWidth/4, (int)heightRatio/4);
	   					 exp_pic_node.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(itemWidth,(int)heightRatio));
	   					 exp_pic_node.setBackgroundDrawable(d);
					 
				 }else{
				
					 exp_pic_node.setVisibility(View.GONE);
					 exp_pic_cover.setVisibility(View.GONE);
				 }
				 // Listener types differ from bindNodeRows; these get adapterId or currentIndex as
				 // shown.
				 exp_pic_node.setOnClickListener(new ExperienceAlbumClickListener(this,adapterId,node));
				 exp_pic_cover.setOnClickListener(new NodeToggleClickListener(this,currentIndex,adapterId,node));
				 exp_pic_node_del.setOnClickListener(new NodeCoverRefreshClickListener(this,currentIndex,node));
				 add_experience_node_descript.setOnClickListener(new NodeScriptDialogClickListener(this,add_experience_descript,exp,node,currentIndex));
				
				row.addView(view2, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				
			}
		
		// Removing and then re-adding at the same index keeps the table order, and its match with
		// nodes.
		contentTable.removeViewAt(currentIndex);
		contentTable.addView(row, currentIndex,new TableLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}
    
	/**
	 * Wires the two header buttons to onClick and creates the Handler on the calling main thread.
	 */
	private void initViews() {
		leftLayout = (LinearLayout) findViewById(R.id.leftLinner);
		addLayout = (LinearLayout) findViewById(R.id.add_tiyan);
		
		leftLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		handler = new Handler();
	}
	
	void showToast(String text){
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
	
	 /**
	  * Needs nodes from initData; building from 0 to nodes.size() gives the title, every node and
	  * the operation row.
	  */
	 private void initTable() {
		contentTable = (TableLayout) findViewById(R.id.content_table);
		contentTable.setStretchAllColumns(true);
		bindNodeRows(0, nodes.size());
		
	}
	/**
	 * Uses the shared Pictures directory when external storage is mounted, otherwise FileUtil's
	 * storage path, and creates the directory if it is missing.
	 */
	private void initPicDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			picDir = (File) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	        } else {
	        	 String photoPath = FileUtil.getStoragePath() ;
	            picDir = new File(photoPath);
	        }
		if(!picDir.exists()){
			picDir.mkdirs();
		}
	}
    
	/**
	 * Handles the camera (RESULT_OK with request code 1) and the album picker, which answers with
	 * result code 2 whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				// The photo file is read from photoPath, which must still hold the path handed to
				// the camera.
				case 1:
					addPhotoNode("photograph",null,photoPath,null);
					
					break;
			default:
				break;
			}

			
		}else if(resultCode == 2){
				// A "cureentnum" of 0 means adding: every picked image becomes a photoalbum node,
				// in list order, each one placed ahead of the operation row. Otherwise the first
				// image replaces the photo of the node named by LocalNodeID or NodeID. data must
				// not be null here.
				if(data.getExtras().getInt("cureentnum", 0) == 0){
				   if(data.getExtras().get("imageList") != null){
					   List imageList = (List) data.getExtras().get("imageList");
					   for(int i = 0;i<imageList.size();i++){
						   ImageItem item = ((ImageItem)imageList.get(i));
						
						   addPhotoNode("photoalbum",null,item.getImageUrl(),null);
					
					   }
					  
				   }
			}else{
				if(data.getExtras().get("imageList") != null){
					   List imageList = (List) data.getExtras().get("imageList");
					 if(imageList.size() > 0){
						 
					   ImageItem item = ((ImageItem)imageList.get(0));
					   int localNodeId = data.getExtras().getInt("LocalNodeID", 0);
					   int nodeId = data.getExtras().getInt("NodeID", 0);
					   // The "position" extra becomes updateNode's adapterId, where 0 means the
					   // title row.
					   updateNode(data.getExtras().getInt("position", 0),item.getImageUrl(),nodeId,localNodeId);
				
					 }
				}
			}
		}
		
	}

	/**
	 * The back button asks before leaving; the add button checks the stored experience and opens
	 * the publish dialog only when it passes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.leftLinner:
				showExitConfirm();
				break;

			case R.id.add_tiyan:
				final com.peltanex.nby.Model.Experience exp;
				if(isLocal.equals("local")){
					 exp = experienceService.findByLocalId(localId);
				}else{
					 exp = experienceService.findByServerId(serverId);
				}
				// Cover and intro are both required; the literal text "null" counts as empty too.
				if(exp.getCover() ==null || exp.getCover().equals("") || exp.getCover().equals("null")){
					com.peltanex.nby.Util.ToastUtil.showLongToast(this, getResources().getString(R.string.exp_set_cover_hint));
					return;
			}
			if(exp.getIntro() ==null || exp.getIntro().equals("") || exp.getIntro().equals("null")){
				com.peltanex.nby.Util.ToastUtil.showLongToast(this, getResources().getString(R.string.exp_write_exp_title));
				return;
		}
				// Rereads the nodes from the database, by local id if the experience has one and
				// otherwise by server id, so unsaved on-screen state plays no part.
				List localNodes = exp.getLocalId() != 0 ? nodeService.getNodesByLocalId(exp.getLocalId(), 0, 0) : nodeService.getNodesByFpeId(exp.getId(), 0, 0);
				boolean bIsValidExp = true;
			      // An empty node list passes. One node with no local photo, no photo name and no
			      // content fails the check; a photo-only node and a text-only node both pass.
			      if(localNodes != null && localNodes.size()>0){
			    	  for(int j=0;j<localNodes.size();j++){
							com.peltanex.nby.Model.ExperienceNode node = (com.peltanex.nby.Model.ExperienceNode) localNodes.get(j);
							// a node with neither photo (local or, from the server, its photo name) nor
							// description is not valid
							if((node.getLocalPhotoName() == null || node.getLocalPhotoName().equals("")) && (node.getPhotoName() == null || node.getPhotoName().equals("")) && (node.getNodeContent() ==null || node.getNodeContent().equals(""))){
								bIsValidExp = false;
							}
							}
			      }
			      if(!bIsValidExp){
			    	  com.peltanex.nby.Util.ToastUtil.showLongToast(this, getResources().getString(R.string.exp_write_exp_desc));
			    	  return;
			      }
			
				showPublishConfirm(exp);
				break;
			default:
				break;
		}
	}

	/**
	 * Closes the progress dialog and sets canExit and canPublish back to true before offering to
	 * keep the draft or publish again, so back opens the exit dialog again.
	 */
	final void showPublishFailed() {
		progressDialog.dismiss();
		canExit = true;canPublish = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(EditExperienceActivity.this);
        builder.setMessage(getResources().getString(R.string.exp_publish_fial_Is_continue_post));
        builder.setTitle(getResources().getString(R.string.exp_dilaog_hint));
        
        builder.setNegativeButton(getResources().getString(R.string.exp_staging_local), new ToMyListDialogClickListener(this));
        builder.setPositiveButton(getResources().getString(R.string.exp_Continue_post), new SavePublishClickListener(this));
        builder.create().show();
	}

	  
	 Runnable refreshTask = new PublishLooperRunnable(this);
	 

	/**
	 * Deletes the nodes first and then the experience, by the intent's local id when it is nonzero
	 * and otherwise by server id. It then returns result code 5 with both ids and the list
	 * position to the caller and finishes.
	 */
	final void discardAndFinish() {
		if(localId != 0){
				nodeService.deleteByLocalId(localId);
				experienceService.deleteByLocalId(localId);
			}else {
				nodeService.deleteByFpeId(serverId);
				experienceService.deleteById(serverId);
			}
		Intent intent = new Intent(this, com.peltanex.nby.Activity.MyExperienceListActivity.class);
		intent.putExtra("LocalID", localId);
		intent.putExtra("ServerID", serverId);
		intent.putExtra("position", position);
		setResult(5, intent);
		
		finish();
	}
	
	/**
	 * Both buttons hand the choice to listener objects built with the activity; the dialog itself
	 * changes nothing.
	 */
	private void showExitConfirm(){
	

        final AlertDialog.Builder builder = new AlertDialog.Builder(EditExperienceActivity.this);
        builder.setMessage(getResources().getString(R.string.exp_write_exp_exitback_hint));
        builder.setTitle(getResources().getString(R.string.exp_dilaog_hint));
        
        builder.setNegativeButton(getResources().getString(R.string.cancel), new ResultSaveDialogClickListener(this));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DeleteConfirmClickListener(this));
        builder.create().show();
	
	
	}
	
	/**
	 * True when at least one activity answers the bare action under MATCH_DEFAULT_ONLY; no data or
	 * type is set on the intent.
	 */
	public boolean isIntentResolvable(Context context, String action) {
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	/**
	 * The positive button's listener gets exp, the experience that just passed the checks in
	 * onClick.
	 */
	private void showPublishConfirm(final com.peltanex.nby.Model.Experience exp){
		

        final AlertDialog.Builder builder = new AlertDialog.Builder(EditExperienceActivity.this);
        builder.setMessage(getResources().getString(R.string.exp_is_public_exp_hint));
        builder.setTitle(getResources().getString(R.string.exp_dilaog_hint));
        
        builder.setNegativeButton(getResources().getString(R.string.exp_staging_local), new FinishDialogClickListener(this));
        builder.setPositiveButton(getResources().getString(R.string.exp_Directly_published),new PublishConfirmClickListener(this,exp));
        builder.create().show();
	
	
	}
	
	
	
	/**
	 * A first back press opens the exit dialog and is consumed while canExit is true. Otherwise a
	 * toast is shown and false is returned without calling super. Repeated back events and all
	 * other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		boolean allHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(canExit){
				showExitConfirm();
				allHandled = true;
			}else{
				ToastUtil.showToast(this, getResources().getString(R.string.exp_public_no_exit));
				allHandled = false;
			}
			
			
		}else{
			allHandled = super.onKeyDown(keyCode, event);
		}
		
		
		return allHandled;
	}
	
	/**
	 * onPause and onResume pass TAG to the analytics helpers.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setAnalyticsUser(TAG,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(TAG,this);
	}
}
