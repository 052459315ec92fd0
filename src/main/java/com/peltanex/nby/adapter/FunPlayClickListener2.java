/*
 * Handles taps on one fun-play row for the item whose position and holder bind last set. A tap on
 * the like area runs only with a network and a stored user id. The row is then marked liked or
 * unliked at once, and LikeTask2 is started to send the change and, on success, adjust the count.
 * Taps on the title, intro or image track an event and open FunPlayDetailActivity with the item id
 * and user id. Without a network, LooperTask runs on a new thread. Without a user id, the login
 * screen opens.
 */
package com.peltanex.nby.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FunPlayClickListener2 implements View.OnClickListener {

    final FunPlayAdapter2 adapter;

    public FunPlayClickListener2(FunPlayAdapter2 adapter) {
        this.adapter = adapter;
    }

    /**
     * Mutable binding set by bind from FunPlayAdapter2.getView. A row's listener always acts on
     * the item that row currently displays.
     */
    int position;
    FunPlayViewHolder2 holder;

    public void bind(int position, FunPlayViewHolder2 holder) {
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The user id comes from the "funplay_user" preference store. An empty string means no
        // user is stored.
        String uid = (String) PreferenceStore.create(adapter.context,
                "funplay_user").get("uid", "");
        Intent mintent;
        Bundle mbundle;

        switch (v.getId()) {
            case R.id.list_menu_like:
                if (!NetworkUtil
                        .isNetworkAvailable(adapter.context)) {
                    new Thread(adapter.looperTask).start();
                } else {
                    if (!uid.equals("")) {
                        int original = ((FunPlayItem) adapter.items
                                .get(position)).getFavoriteNum();
                        // A status of "否" means not yet liked, so this branch adds the like. Any
                        // other status takes the cancel branch.
                        if (((FunPlayItem) adapter.items.get(position))
                                .getFavorite().equals("否")) {
                            adapter.trackParams = new HashMap();
                            adapter.trackParams.put("type",
                                    "FunPlayFragment-like");
                            adapter.trackParams.put("userid",
                                    uid);
                            adapter.trackParams.put("id",
                                    ((FunPlayItem) adapter
                                            .items.get(
                                            position))
                                            .getId()
                                            + "");
                            CommonUtil
                                    .trackEvent(v.getContext(),
                                            "list_menu_like",
                                            adapter.trackParams);

                            // The icon and status change at once. The count is written back
                            // unchanged, because LikeTask2.applyLikeResult changes it only after
                            // the server reports success.
                            holder.likeIcon
                                    .setBackgroundResource(R.drawable.liked);
                            ((FunPlayItem) adapter.items
                                    .get(position))
                                    .setFavoriteNum(original);
                            ((FunPlayItem) adapter.items
                                    .get(position))
                                    .setFavorite("是");

                            // LikeTask2 reads this list by index, so the order is a contract. The
                            // indexes are 0 holder, 1 items list, 2 position, 3 "add" or "cancel",
                            // 4 context, 5 "动态" and 6 uid.
                            List likeTaskParams = new ArrayList();
                            likeTaskParams.add(holder);
                            likeTaskParams.add(adapter.items);
                            likeTaskParams.add(position);
                            likeTaskParams.add("add");
                            likeTaskParams
                                    .add(adapter.context);
                            likeTaskParams
                                    .add("动态");
                            likeTaskParams
                                    .add(uid);

                            // The list is wrapped in a List[] because LikeTask2.doInBackground
                            // casts its varargs array to List[].
                            new LikeTask2(adapter)
                                    .execute(new List[]{likeTaskParams});

                        } else {
                            adapter.trackParams = new HashMap();
                            adapter.trackParams.put("type",
                                    "FunPlayFragment-Like");
                            adapter.trackParams.put("userid",
                                    uid);
                            adapter.trackParams.put("id",
                                    ((FunPlayItem) adapter
                                            .items.get(
                                            position))
                                            .getId()
                                            + "");
                            CommonUtil
                                    .trackEvent(v.getContext(),
                                            "list_menu_like",
                                            adapter.trackParams);

                            // Cancelling reverts the icon and marks the status "否" immediately.
                            // LikeTask2 lowers the count only if the request succeeds.
                            holder.likeIcon
                                    .setBackgroundResource(R.drawable.like);
                            ((FunPlayItem) adapter.items
                                    .get(position))
                                    .setFavoriteNum(original);
                            ((FunPlayItem) adapter.items
                                    .get(position))
                                    .setFavorite("否");
                            List likeTaskParams = new ArrayList();
                            likeTaskParams.add(holder);
                            likeTaskParams.add(adapter.items);
                            likeTaskParams.add(position);
                            likeTaskParams.add("cancel");
                            likeTaskParams
                                    .add(adapter.context);
                            likeTaskParams
                                    .add("动态");
                            likeTaskParams
                                    .add(uid);

                            new LikeTask2(adapter).execute(
                                    new List[]{likeTaskParams});

                        }
                    } else {
                        // With no stored user id, the tap opens the login screen instead of
                        // liking.
                        Intent i = new Intent(adapter.context,
                                LoginActivity.class);
                        adapter.context.startActivity(i);
                    }

                }
                break;
            case R.id.fun_play_title:
                adapter.trackParams = new HashMap();
                adapter.trackParams.put("type", "FunPlayFragment");
                adapter.trackParams.put("userid", uid);
                adapter.trackParams.put("id",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId() + "");
                CommonUtil.trackEvent(v.getContext(),
                        "fun_play_title", adapter.trackParams);
                mintent = new Intent(v.getContext(),
                        FunPlayDetailActivity.class);
                // putExtras below copies the bundle's entries over the intent's extras, so the
                // String "fpid" from the bundle takes the place of this value.
                mintent.putExtra("fpid",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId());
                mbundle = new Bundle();
                mbundle.putString("fpid",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId() + "");
                mbundle.putString("uid", uid);
                mintent.putExtras(mbundle);
                v.getContext().startActivity(mintent);
                break;
            // Same tracking and navigation as the title tap, with a different event name.
            case R.id.fun_play_intro:

                adapter.trackParams = new HashMap();
                adapter.trackParams.put("type", "FunPlayFragment");
                adapter.trackParams.put("userid", uid);
                adapter.trackParams.put("id",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId() + "");
                CommonUtil.trackEvent(v.getContext(),
                        "fun_play_intro", adapter.trackParams);
                mintent = new Intent(v.getContext(),
                        FunPlayDetailActivity.class);
                mintent.putExtra("fpid",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId());
                mbundle = new Bundle();
                mbundle.putString("fpid",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId() + "");
                mbundle.putString("uid", uid);
                mintent.putExtras(mbundle);
                v.getContext().startActivity(mintent);
                break;
            // Only the bundle carries "fpid" here, as a String, together with the uid.
            case R.id.funpalyimg:

                adapter.trackParams = new HashMap();
                adapter.trackParams.put("type", "FunPlayFragment");
                adapter.trackParams.put("userid", uid);
                adapter.trackParams.put("id",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId() + "");
                CommonUtil.trackEvent(v.getContext(),
                        "funpalyimg", adapter.trackParams);
                mintent = new Intent(v.getContext(),
                        FunPlayDetailActivity.class);

                mbundle = new Bundle();
                mbundle.putString("fpid",
                        ((FunPlayItem) adapter.items.get(position))
                                .getId() + "");
                mbundle.putString("uid", uid);
                mintent.putExtras(mbundle);
                v.getContext().startActivity(mintent);

                break;
            default:
                break;
        }

    }

}
