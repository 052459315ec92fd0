/*
 * Shows the category list screen. onStart binds views from the hosting activity, opens two
 * preference stores, creates a fresh categories list and starts CategoryLoadTask. That task fills
 * categories and then calls initList, which attaches a CategoryAdapter and hides the loading
 * layout; on failure it turns delayLayout into a retry button. Row taps go through
 * TypeItemClickListener to openSearch, which tracks an event and starts SearchNewActivity. Several
 * fields are package-private so those tasks and listeners can read and change them.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.Category;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeFragment extends Fragment implements View.OnClickListener {
	private String firstParam;
	private String secondParam;
	/**
	 * Passed to the com.umeng calls in onResume and onPause.
	 */
	private String typeName = "TypeFragment";
	private String typePath;

	private TypeCallback callback;

	private CategoryAdapter adapter;
	private ListView typeListView;
	/**
	 * Recreated in every onStart and filled by CategoryLoadTask, with index 0 reserved for the
	 * synthetic entry; the adapter and TypeItemClickListener read the same list.
	 */
	List<Category> categories;
	String categoryUrl = "";

	/**
	 * The loading and retry area; it has no click listener until a load fails.
	 */
	LinearLayout delayLayout;
	private LinearLayout leftLayout;
	TextView refreshText;
	private RelativeLayout dataLoadLayout;

	// 返回按钮
	private ImageView backButton;

	private RelativeLayout jxLayout;
	private ImageView jxButton;
	private TextView jxText;

	// 跳转到搜索页面
	private LinearLayout titleLayout;

	/**
	 * The hosting activity, assigned in onStart; it is null before the first onStart.
	 */
	Context context;
	/**
	 * Replaced in initList and openSearch; TypeItemClickListener adds "id" to it, which relies on
	 * initList having run first.
	 */
	HashMap eventParams;

	private PreferenceStore layoutParams;
	private PreferenceStore userPrefs;

	private FunPlayFragment store = new FunPlayFragment();

	View.OnClickListener clickListener = new TypeClickListener(this);

	/**
	 * Builds one Category from element i. If getJSONObject throws, it returns null; if a later
	 * field throws, it returns the partly filled object.
	 */
	Category parseCategory(JSONArray cateArray, int i) {
		Category cate = null;

		try {
			JSONObject cateObject = cateArray.getJSONObject(i);
			cate = new Category();
			cate.setId(cateObject.getInt("CId"));
			cate.setCategoryName(cateObject.getString("CategoryName"));
			cate.setNumber(cateObject.getInt("Number"));
			cate.setRank(cateObject.getInt("Rank"));
			cate.setState(cateObject.getInt("State"));
			cate.setQuanPin(cateObject.getString("QuanPin"));
			cate.setIcon(cateObject.getString("Icon"));
			cate.setIcon2(cateObject.getString("Icon2"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cate;
	}

	public void initList() {

		// userPrefs is created in onStart, so this method must not run before it.
		String userId = (String) userPrefs.get("uid", "");
		eventParams = new HashMap();
		eventParams.put("type", "TypeFragment");
		eventParams.put("userid", userId);

		typeListView = (ListView) getActivity().findViewById(R.id.typeListView);
		typeListView.setVerticalScrollBarEnabled(false);
		// The adapter receives the same list reference that CategoryLoadTask filled.
		adapter = new CategoryAdapter(context, categories, typeListView);

		typeListView.setOnItemClickListener(new TypeItemClickListener(this));

		typeListView.setAdapter(adapter);
		delayLayout.setVisibility(View.GONE);

	}

	public void openSearch(String type, String name) {

		String userId = (String) userPrefs.get("uid", "");
		eventParams = new HashMap();
		eventParams.put("type", "TypeFragment");
		eventParams.put("userid", userId);
		eventParams.put("category", type);
		eventParams.put("keyWord", name);
		CommonUtil.trackEvent(context, "clickType", eventParams);

		Intent intent = new Intent(context, SearchNewActivity.class);

		// Empty strings add no extra; from a row tap name is always "", so only category is sent,
		// e.g. type "全部分类" gives category "全部分类" and no KeyWord.
		if (type.equals("")) {
		} else {
			intent.putExtra("category", type);
		}
		if (name.equals("")) {
		} else {
			intent.putExtra("KeyWord", name);
		}
		// The Type extra is copied from the funplay_FunpLayParams store only when it is non-empty.
		if (layoutParams.get("Type", "").equals("")) {
		} else {
			intent.putExtra("Type", layoutParams.get("Type", "").toString());
		}
		startActivity(intent);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.typeleft:
			this.getView().setFocusable(false);
			break;
		case R.id.typeback:
			getActivity().onBackPressed();
			break;
		case R.id.type_title_layer:
			// Opens search with the fixed Type "location_category_keyword", unlike openSearch,
			// which copies Type from the preference store.
			intent = new Intent((Activity) context, SearchNewActivity.class);
			intent.putExtra("Type", "location_category_keyword");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			firstParam = getArguments().getString("param1");
			secondParam = getArguments().getString("param2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_type, container, false);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b(typeName);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a(typeName);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putAll(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// context and both stores are reassigned on every start, so all later calls use the
		// current hosting activity.
		context = getActivity();

		layoutParams = PreferenceStore.create(context,
				"funplay_FunpLayParams");
		this.userPrefs = PreferenceStore.create(context,
				"funplay_user");

		Object returnTypePath = SharedDataUtil.getSharedData(getActivity(),
				"TypePath", "");

		leftLayout = (LinearLayout) getActivity().findViewById(R.id.leftLinner);

		delayLayout = (LinearLayout) getActivity().findViewById(R.id.typedelay);
		// Loading starts right away, so taps are disabled until CategoryLoadTask reports a
		// failure.
		delayLayout.setOnClickListener(null);

		backButton = (ImageView) getActivity().findViewById(R.id.typeback);
		backButton.setOnClickListener(this);

		refreshText = (TextView) getActivity().findViewById(
				R.id.refreshdataText);

		dataLoadLayout = (RelativeLayout) getActivity().findViewById(
				R.id.dataloadRela);

		// A new list on each start means a restarted fragment reloads from scratch instead of
		// adding to items it already has.
		categories = new ArrayList<Category>();

		this.jxLayout = (RelativeLayout) getActivity().findViewById(
				R.id.jxRela);
		this.jxButton = (ImageView) getActivity().findViewById(R.id.jxbtn);
		this.jxText = (TextView) getActivity().findViewById(R.id.jx);
		
		if (returnTypePath != null) {
			typePath = (String) returnTypePath;
		}

		titleLayout = (LinearLayout) getActivity().findViewById(
				R.id.type_title_layer);
		titleLayout.setOnClickListener(this);

		// 获取分类
	    categoryUrl ="http://api.travelapp.example/api/1/Categorys/Categorys";
	    
		// Starts a new category load on every onStart.
		new CategoryLoadTask(this).execute(new String[] { categoryUrl });

	}

}
