/*
 * Shows the discover tab by inflating fragment_find. On each onStart it reloads the user id from
 * the "funplay_user" preference store, rebuilds a params map, initialises CrashHandler, and
 * rebinds three tiles with this fragment as their click listener. A tap starts
 * AllExperienceListActivity, WheelSurfActivity or GuaJiangActivity, depending on which tile id was
 * hit.
 */
package com.peltanex.nby.Activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.HashMap;

// 发现页
public class FindFragment extends Fragment implements View.OnClickListener{
    // Fragment参数键
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // 页面名，用于页面统计
    private String pageName = "FindFragment";
    // Fragment参数
    private String param1;
    private String param2;
    // Fragment交互监听器
    private FragmentInteractionListener listener;
    // 上下文
    private Context context;
    // 用户偏好设置
    private PreferenceStore userPrefs;
    private HashMap params;
    // 发现页控件
    private RelativeLayout tiyanLayout;
    private RelativeLayout luckLayout;
    private RelativeLayout guajiangLayout;

    public FindFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, param1 and param2 stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获取上下文
        context = getActivity();
        // 获取用户偏好设置
        userPrefs = PreferenceStore.create(context, "funplay_user");
        // Falls back to an empty string when no uid is stored, so params always gets a non-null
        // userid.
        String userId = (String) userPrefs.get("uid", "");

        params = new HashMap<String, String>();
        params.put("type", "FindFragment");
        params.put("userid", userId);

        // Called on every onStart, not once per fragment instance.
        CrashHandler.getInstance().init(getActivity());
        // 初始化控件
        initViews();
    }

    // 初始化控件
    private void initViews() {
        // Views are looked up through getActivity(), so these ids must be reachable from the
        // activity's view tree, which includes this fragment's view once it is attached. If an id
        // is not found, the following setOnClickListener call throws.
        tiyanLayout = (RelativeLayout) getActivity().findViewById(R.id.all_tiyan);
        tiyanLayout.setOnClickListener(this);
        luckLayout = (RelativeLayout) getActivity().findViewById(R.id.all_luck);
        luckLayout.setOnClickListener(this);
        guajiangLayout = (RelativeLayout) getActivity().findViewById(R.id.all_guajiang);
        guajiangLayout.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面统计
        com.umeng.a.b_2.a(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计
        com.umeng.a.b_2.b(pageName);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putAll(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // One listener serves all three tiles, which are told apart by view id. Any other id
        // leaves intent null, and nothing is started.
        switch (v.getId()) {
            case R.id.all_tiyan:
                intent = new Intent(context, AllExperienceListActivity.class);
                break;
            case R.id.all_luck:
                intent = new Intent(context, WheelSurfActivity.class);
                break;
            case R.id.all_guajiang:
                intent = new Intent(context, GuaJiangActivity.class);
                break;
        }
        if(intent != null) context.startActivity(intent);
    }
}
