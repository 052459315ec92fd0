/*
 * Handles taps inside a fun-play row. Before any click, the adapter binds the row's position and
 * holder. onClick reads the stored uid. For the picture, title or intro, it records an event and
 * opens FunPlayDetailActivity with "fpid" and "uid". For the like area, it first checks the
 * network, running the owner's looperRunner on a new thread when offline. It then checks the
 * login, opening LoginActivity when uid is empty. Otherwise it flips the icon and the item's
 * favorite flag at once and sends the change through LikeTask, which adjusts the count when the
 * reply arrives.
 */
package com.peltanex.nby.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标注-动态项目点击回调对象
 *
 */
public class FunPlayClickListener implements View.OnClickListener {


    FunPlayViewHolder holder;

    /**
     * Set by bind; onClick looks up owner.items at this index when the click happens.
     */
    int position;

    final FunPlayAdapter owner;

    /**
     * 初始化
     *
     * @param owner
     */
    public FunPlayClickListener(FunPlayAdapter owner) {

        this.owner = owner;
    }

    /**
     * 绑定回调所需的参数
     *
     * @param position
     * @param holder
     */
    public void bind(int position, FunPlayViewHolder holder) {
        this.position = position;
        this.holder = holder;
    }

    // 处理子控件的点击事件
    @Override
    public void onClick(View v) {

        PreferenceStore ps = PreferenceStore.create(owner.context, "funplay_user");
        // An empty string means no user is stored, and the like branch treats that as logged out.
        String uid = (String) ps.get("uid", "");
        AppInfoUtil.getVersionCode(owner.context);

        switch (v.getId()) {

            case R.id.funpalyimg:
                // 统计我-记录
                owner.params = new HashMap();
                // params was just replaced with a new map, so the owner's params hold only the
                // latest event.
                owner.params.put("type", "FunPlayFragment");
                owner.params.put("userid", uid);
                owner.params.put("id", ((FunPlayItem) owner.items.get(position)).getId()+"");//标注详情
                CommonUtil.trackEvent(v.getContext(), "funpalyimg", owner.params);
                Intent intent = new Intent(v.getContext(), FunPlayDetailActivity.class);
                Bundle bundlesImg = new Bundle();
                bundlesImg.putString("fpid", ((FunPlayItem) owner.items.get(position)).getId()+"");
                bundlesImg.putString("uid", uid);
                // Both extras are strings.
                intent.putExtras(bundlesImg);
                v.getContext().startActivity(intent);
                break;

            case R.id.list_menu_like:
                //判断网络
                if (!NetworkUtil.isNetworkAvailable(owner.context)) {
                    // When offline, no request is sent; the check runs on its own thread, which
                    // prepares a Looper first.
                    Thread thread = new Thread(owner.looperRunner);
                    thread.start();

                } else {
                    // With no uid, the like state stays unchanged and the login screen opens
                    // instead.
                    if(uid.equals("")){
                        Intent long_intent = new Intent(owner.context,LoginActivity.class);
                        owner.context.startActivity(long_intent);
                    }else{
                        //喜欢
                        int like = ((FunPlayItem) owner.items.get(position)).getFavoriteNum();
                        // The flag "否" means this tap adds a like; any other value means it
                        // cancels one.
                        if( ((FunPlayItem) owner.items.get(position)).getFavorite().equals("否")){

                            //设置记录喜欢按钮与事件
                            // 统计我-记录
                            owner.params = new HashMap();
                            owner.params.put("type", "FunPlayFragment-like");
                            owner.params.put("userid", uid);
                            owner.params.put("id", ((FunPlayItem) owner.items.get(position)).getId()+"");//标注详情
                            CommonUtil.trackEvent(v.getContext(), "list_menu_like", owner.params);
                            // The icon and flag change before the request so the row reacts
                            // immediately; the count changes only in LikeTask after a successful
                            // reply.
                            holder.likeIcon.setBackgroundResource(R.drawable.liked);
                            ((FunPlayItem) owner.items.get(position)).setFavoriteNum(like);//总喜欢数
                            ((FunPlayItem) owner.items.get(position)).setFavorite("是");

                            // LikeTask reads this list by index: 0 holder, 1 items, 2 position, 3
                            // "add" or "cancel", 4 context, 5 type label, 6 uid. The order must
                            // stay as it is.
                            List params = new ArrayList();
                            params.add(holder);
                            params.add(owner.items);
                            params.add(position);
                            params.add("add");
                            params.add(owner.context);
                            params.add("动态");
                            params.add(uid);
                            // AsyncTask must be created and executed on the UI thread, which is
                            // where click callbacks run.
                            new LikeTask(owner).execute(new List[]{params});	// 调用LikeTask，发起网络请求
                        }else{
                            // 统计我-记录
                            owner.params = new HashMap();
                            // The type "FunPlayFragment-Like" differs in case from the add
                            // branch's "FunPlayFragment-like", so the two actions are recorded
                            // apart.
                            owner.params.put("type", "FunPlayFragment-Like");
                            owner.params.put("userid", uid);
                            owner.params.put("id", ((FunPlayItem) owner.items.get(position)).getId()+"");//动态id
                            CommonUtil.trackEvent(v.getContext(), "list_menu_like", owner.params);

                            holder.likeIcon.setBackgroundResource(R.drawable.like);
                            ((FunPlayItem) owner.items.get(position)).setFavoriteNum(like);//总喜欢数
                            ((FunPlayItem) owner.items.get(position)).setFavorite("否");

                            // Same layout as the add branch, with "cancel" at index 3.
                            List params = new ArrayList();
                            params.add(holder);
                            params.add(owner.items);
                            params.add(position);
                            params.add("cancel");
                            params.add(owner.context);
                            params.add("动态");
                            params.add(uid);

                            new LikeTask(owner).execute(new List[]{params});	// 调用LikeTask，发起网络请求
                        }
                    }

                }
                break;

            case R.id.fun_play_title:
                // 统计我-记录
                owner.params = new HashMap();
                owner.params.put("type", "FunPlayFragment");
                owner.params.put("userid", uid);
                owner.params.put("id", ((FunPlayItem) owner.items.get(position)).getId()+"");//标注详情
                CommonUtil.trackEvent(v.getContext(), "fun_play_title", owner.params);
                Intent in = new Intent(v.getContext(), FunPlayDetailActivity.class);
                // The raw id goes in as an extra. putExtras below then copies the Bundle's string
                // "fpid" over it, so the detail screen receives a String.
                in.putExtra("fpid", ((FunPlayItem) owner.items.get(position)).getId());
                Bundle bundles = new Bundle();
                bundles.putString("fpid", ((FunPlayItem) owner.items.get(position)).getId()+"");
                bundles.putString("uid", uid);
                in.putExtras(bundles);
                v.getContext().startActivity(in);
                break;
            case R.id.fun_play_intro:
                // 统计我-记录
                owner.params = new HashMap();
                owner.params.put("type", "FunPlayFragment");
                owner.params.put("userid", uid);
                owner.params.put("id", ((FunPlayItem) owner.items.get(position)).getId()+"");//标注详情
                CommonUtil.trackEvent(v.getContext(), "fun_play_intro", owner.params);
                Intent introIntent = new Intent(v.getContext(), FunPlayDetailActivity.class);
                // As in the title branch, the Bundle's string "fpid" replaces this extra.
                introIntent.putExtra("fpid", ((FunPlayItem) owner.items.get(position)).getId());
                Bundle introBundles = new Bundle();
                introBundles.putString("fpid", ((FunPlayItem) owner.items.get(position)).getId()+"");
                introBundles.putString("uid", uid);
                introIntent.putExtras(introBundles);
                v.getContext().startActivity(introIntent);
                break;
            // Taps on any other view are ignored.
            default:
                break;
        }
    }
}
