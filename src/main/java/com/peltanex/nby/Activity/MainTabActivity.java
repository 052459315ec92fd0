/*
 * Hosts three bottom tabs, each backed by one fragment kept in the R.id.tabcontent container under
 * the tag "jx", "fl" or "wo". switchTab greys all tabs, hides every known fragment, then
 * highlights and shows or creates the chosen one in a single committed transaction. The chosen
 * index lives in selectedTab and is saved across recreation; after recreation hideFragments finds
 * the old fragments by tag because the fields start out null. An optional "path" intent extra
 * picks the tab and forces that tab's fragment to be rebuilt. Back presses go through ExitHelper,
 * so the screen closes only when canExit allows it.
 */
package com.peltanex.nby.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.ExitHelper;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.HashMap;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rebuilt on every switchTab call with the "type" and "userid" entries.
     */
    HashMap analyticsParams;
    private Context activityContext;

    private RelativeLayout jxLayout;
    private RelativeLayout flLayout;
    private RelativeLayout myLayout;
    private ImageView jxIcon;
    private ImageView flIcon;
    private ImageView myIcon;
    private TextView jxText;
    private TextView flText;
    private TextView myText;

    /**
     * These cache the tab fragments; in a new instance they stay null until switchTab or a tag
     * lookup sets them.
     */
    private FunPlayFragment jxFragment;
    private FindFragment flFragment;
    private UserFragment woFragment;


    private FragmentManager fragmentManager;
    /**
     * Holds the transaction from the latest beginTransaction call; switchTab commits it at its
     * end.
     */
    private FragmentTransaction transaction;

    private String pageTag = "MainTabActivity";

    /**
     * Index of the shown tab, written by switchTab, saved under "saveSelectTab" and read back in
     * onCreate.
     */
    private int selectedTab = 0;

    // 底部菜单文字颜色
    private int normalColor;
    /**
     * Both colors are loaded at the start of onCreate, before any tab is drawn.
     */
    private int selectedColor;
    /**
     * True only when onCreate received a saved state.
     */
    private boolean restored = false;

    ExitHelper exitHelper=new ExitHelper();

    /**
     * For index 0, 1 or 2 it greys all tabs when the container already holds a fragment of the
     * checked type or a fragment with the tab's tag exists. The tag lookup also overwrites the
     * matching field, possibly with null. Any other index does nothing.
     */
    private void restoreFragment(final int currentTab){
        switch (currentTab){
            case 0:
                if (fragmentManager.findFragmentById(R.id.tabcontent) instanceof FunPlayFragment){
                    resetTabColors();
                }else{
                    jxFragment = (FunPlayFragment) fragmentManager.findFragmentByTag("jx");
                    if(jxFragment != null){
                        resetTabColors();
                    }
                }
                break;
            case 1:
                if (fragmentManager.findFragmentById(R.id.tabcontent) instanceof TypeFragment){
                    resetTabColors();
                }else{
                    flFragment = (FindFragment) fragmentManager.findFragmentByTag("fl");
                    if(flFragment != null){
                        resetTabColors();
                    }
                }
                break;
            case 2:
                if (fragmentManager.findFragmentById(R.id.tabcontent) instanceof UserFragment){
                    resetTabColors();
                }else{
                    woFragment = (UserFragment) fragmentManager.findFragmentByTag("wo");
                    if(woFragment != null){
                        resetTabColors();
                    }
                }
                break;
        }
    }

    /**
     * 隐藏所有的Fragment,避免fragment的重叠
     * */
    private void hideFragments(FragmentTransaction transaction){
        // After recreation the fields are null while the fragment manager has restored the old
        // fragments, so they are found by tag; without this they would stay visible under the new
        // one. Only non-null fragments are hidden, so tabs never opened are skipped.
        if (restored){
            jxFragment = (FunPlayFragment) fragmentManager.findFragmentByTag("jx");
            flFragment = (FindFragment) fragmentManager.findFragmentByTag("fl");
            woFragment = (UserFragment) fragmentManager.findFragmentByTag("wo");
        }
        if(jxFragment != null){
            transaction.hide(jxFragment);
        }
        if(flFragment != null){
            transaction.hide(flFragment);
        }
        if(woFragment != null){
            transaction.hide(woFragment);
        }
    }

    /**
     * Binds the three tab views and makes this activity their click listener; onNewIntent calls it
     * again, which re-binds the same views.
     */
    private void initViews() {
        jxLayout = (RelativeLayout) findViewById(R.id.jxRela);
        flLayout = (RelativeLayout) findViewById(R.id.flRela);
        myLayout = (RelativeLayout) findViewById(R.id.myRela);

        jxIcon = (ImageView) findViewById(R.id.jxbtn);
        flIcon = (ImageView) findViewById(R.id.flbtn);
        myIcon = (ImageView) findViewById(R.id.mybtn);
        jxText = (TextView) findViewById(R.id.jx);
        flText = (TextView) findViewById(R.id.fl);
        myText = (TextView) findViewById(R.id.my);


        jxLayout.setOnClickListener(this);
        flLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    /**
     * Puts every tab in its grey icon and normalColor text; switchTab then highlights just one.
     */
    private void resetTabColors() {
        jxIcon.setBackgroundResource(R.drawable.jx_gray);
        flIcon.setBackgroundResource(R.drawable.type_gray02);
        myIcon.setBackgroundResource(R.drawable.my_gray01);
        jxText.setTextColor(normalColor);
        flText.setTextColor(normalColor);
        myText.setTextColor(normalColor);
    }

    /**
     * When canExit is false the press only shows the toast and calls markPressed, leaving the
     * activity open.
     */
    private void handleBack() {
        if (exitHelper.canExit()){
            finish();
        }else{
            Toast.makeText(getApplicationContext(), getString(R.string.activity_fun_play_again_according_exit), Toast.LENGTH_SHORT).show();
            com.umeng.a.b_2.d(activityContext);
            exitHelper.markPressed();
        }
    }

    /**
     * Stores the new transaction in the field as well as returning it, and needs fragmentManager
     * to be set already, which onCreate ensures.
     */
    public FragmentTransaction beginTransaction() {
        transaction = fragmentManager.beginTransaction();
        return transaction;
    }


    /**
     * The event is always logged as "jxRela", whatever the index. With forceUpdate an existing
     * fragment for the tab is detached, already committed transactions are run, and a new fragment
     * is added under the same tag and shown; otherwise the fragment is created on first use and
     * shown on later calls. Example: switchTab(1,false) twice adds a FindFragment the first time
     * and only shows it the second. An index outside 0 to 2 leaves every tab grey and every
     * fragment hidden.
     */
    public void switchTab(int index,boolean forceUpdate) {
        selectedTab = index;
        String uid = (String)PreferenceStore.create(this, "funplay_user").get("uid", "");
        analyticsParams = new HashMap();
        analyticsParams.put("type", "MainTabActivity");
        analyticsParams.put("userid", uid);
        CommonUtil.trackEvent(this, "jxRela", analyticsParams);

        resetTabColors();
        transaction = beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                jxIcon.setBackgroundResource(R.drawable.jx);
                jxText.setTextColor(selectedColor);
                jxFragment = (FunPlayFragment) fragmentManager.findFragmentByTag("jx");
                if(forceUpdate){
                    if(jxFragment!=null){
                        transaction.detach(jxFragment);
                        fragmentManager.executePendingTransactions();
                    }
                    jxFragment=new FunPlayFragment();
                    transaction.add(R.id.tabcontent,jxFragment,"jx");
                    transaction.show(jxFragment);
                }else{
                    if (jxFragment == null) {
                        jxFragment = new FunPlayFragment();
                        transaction.add(R.id.tabcontent, jxFragment, "jx");
                    } else {
                        transaction.show(jxFragment);
                    }
                }
                break;
            case 1:
                flIcon.setBackgroundResource(R.drawable.type01);
                flText.setTextColor(selectedColor);
                flFragment = (FindFragment) fragmentManager.findFragmentByTag("fl");
                if(forceUpdate){
                    if(flFragment!=null){
                        transaction.detach(flFragment);
                        fragmentManager.executePendingTransactions();
                    }
                    flFragment=new FindFragment();
                    transaction.add(R.id.tabcontent,flFragment,"fl");
                    transaction.show(flFragment);
                }else{
                    if (flFragment == null) {
                        flFragment = new FindFragment();
                        transaction.add(R.id.tabcontent, flFragment, "fl");
                    } else {
                        transaction.show(flFragment);
                    }
                }
                break;
            case 2:
                myIcon.setBackgroundResource(R.drawable.my01);
                myText.setTextColor(selectedColor);
                woFragment = (UserFragment) fragmentManager.findFragmentByTag("wo");
                if(forceUpdate){
                    if (woFragment!=null){
                        transaction.detach(woFragment);
                        fragmentManager.executePendingTransactions();
                    }
                    woFragment = new UserFragment();
                    transaction.add(R.id.tabcontent, woFragment, "wo");
                    transaction.show(woFragment);
                }else{
                    if (woFragment == null) {
                        woFragment = new UserFragment();
                        transaction.add(R.id.tabcontent, woFragment, "wo");
                    } else {
                        transaction.show(woFragment);
                    }
                }
                break;
        }
        // The hides, detaches, adds and shows queued above all take effect together at this
        // commit.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps each tab layout to its index and never forces a rebuild.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.jxRela:
                switchTab(0,false);
                break;
            case R.id.flRela:
                switchTab(1,false);
                break;
            case R.id.myRela:
                switchTab(2,false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        normalColor = getResources().getColor(R.color.font_menu_item_normal);
        selectedColor = getResources().getColor(R.color.font_menu_item_select);

        // Window features must be requested before setContentView, and initViews below needs the
        // content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab1);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        activityContext = this;

        com.umeng.a.b_2.b(false);
        com.umeng.a.b_2.a(false);
        com.umeng.a.b_2.c(this);

        com.umeng.update.c_2.a(this);
        com.umeng.update.c_2.b(false);
        com.umeng.update.c_2.c(true);
        com.umeng.message.l.a(activityContext).a();
        com.umeng.message.l.a(activityContext).g();
        com.umeng.message.ad.f(activityContext);
        // A null state means a fresh start; otherwise restored is set and the saved tab index
        // read, leaving fragmentManager to be fetched just below.
        if (savedInstanceState == null){
            fragmentManager = getFragmentManager();
        }else{
            restored = true;
            selectedTab = savedInstanceState.getInt("saveSelectTab");
        }
        initViews();
        com.b.a.a.a_2.a((Context) this).a(this);
        String path = getIntent().getStringExtra("path");
        if(fragmentManager == null)
        {
            fragmentManager = getFragmentManager();
        }
        if (!TextUtils.isEmpty(path)) {
            // parseInt throws NumberFormatException for a non-numeric extra. For 0 to 2
            // restoreFragment runs first; any number is then passed to switchTab with forceUpdate,
            // so path "1" rebuilds the fragment tagged "fl".
            final int currentTab = Integer.parseInt(path);
            switch (currentTab) {
                case 0:
                    restoreFragment(currentTab);
                    break;
                case 1:
                    restoreFragment(currentTab);
                    break;
                case 2:
                    restoreFragment(currentTab);
                    break;
                default:
                    break;
            }
           switchTab(currentTab,true);
        }else{
            // Without a path, a recreated activity returns to its saved tab and a fresh one opens
            // tab 0.
            if (restored){
                switchTab(selectedTab,false);
            }else{
                switchTab(0,false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the platform's default close does not run and
        // handleBack alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //双击exit
            handleBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so its "path" extra is read below. A
        // non-empty path forces a rebuild of that tab; otherwise tab 0 is shown without
        // rebuilding.
        setIntent(intent);
        initViews();
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            int currentTab = Integer.parseInt(path);
            fragmentManager.findFragmentById(currentTab);
            switchTab(currentTab,true);
        }else{
            fragmentManager.findFragmentById(0);
            switchTab(0,false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(pageTag);
        com.umeng.a.b_2.a(activityContext);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.b_2.a(pageTag);
        com.umeng.a.b_2.b(activityContext);
    }

    @Override

    public void onSaveInstanceState(Bundle savedInstanceState) {
            // The key matches the one onCreate reads when the activity is recreated.
            savedInstanceState.putInt("saveSelectTab", selectedTab);
            // 总是调用父类方法
            super.onSaveInstanceState(savedInstanceState);
        }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
