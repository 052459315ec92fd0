/*
 * Handles taps on experience rows. Before any click, the adapter binds the row's position and
 * holder. onClick reads the stored uid from the "funplay_user" preferences and records an
 * analytics event with the owner's itemMap. It then opens ExperienceDetailActivity with the
 * experience id as the "ExpId" string extra. Title and cover taps both take this path.
 */
package com.peltanex.nby.adapter;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Activity.ExperienceDetailActivity;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.HashMap;

/**
 * 体验列表项目点击回调类
 *
 */
public class ExperienceClickListener implements View.OnClickListener {

    ExperienceViewHolder holder;

    int position;

    final ExperienceAdapter owner;

    /**
     * 初始化
     *
     * @param owner
     */
    public ExperienceClickListener(ExperienceAdapter owner) {

        this.owner = owner;
    }

    /**
     * 绑定回调所需的参数
     *
     * @param position
     * @param holder
     */
    public void bind(int position, ExperienceViewHolder holder) {
        // Overwritten on every bind; onClick uses whichever position was bound last.
        this.position = position;
        this.holder = holder;
    }

    // 处理子控件的点击事件
    @Override
    public void onClick(View v) {

        PreferenceStore ps = PreferenceStore.create(owner.context, "funplay_user");
        // Falls back to an empty string when no uid is stored, so the event then carries an empty
        // userid.
        String uid = (String) ps.get("uid", "");

        switch (v.getId()) {

            // A title tap replaces the owner's itemMap with a new map before filling it.
            case R.id.exp_title: {
                //跳转详情
                owner.itemMap = new HashMap<String, String>();
                owner.itemMap.put("type", "ExperienceDetailActivity");
                owner.itemMap.put("userid", uid);
                owner.itemMap.put("id", "" + ((Experience) owner.items.get(position)).getId());
                CommonUtil.trackEvent(v.getContext(), "exp_title", owner.itemMap);
                Intent intent = new Intent(v.getContext(), ExperienceDetailActivity.class);
                // The id is turned into a string by concatenation; for example, id 42 becomes
                // "42".
                intent.putExtra("ExpId", "" + ((Experience) owner.items.get(position)).getId());
                v.getContext().startActivity(intent);
                break;
            }
            // A cover tap writes into the owner's current itemMap instead of making a new one.
            case R.id.exp_cover: {
                //跳转详情（沿用已有的统计参数对象）
                owner.itemMap.put("type", "ExperienceDetailActivity");
                owner.itemMap.put("userid", uid);
                owner.itemMap.put("id", "" + ((Experience) owner.items.get(position)).getId());
                // Logged under the "exp_title" event name, so cover taps are recorded the same way
                // as title taps.
                CommonUtil.trackEvent(v.getContext(), "exp_title", owner.itemMap);
                Intent intent = new Intent(v.getContext(), ExperienceDetailActivity.class);
                intent.putExtra("ExpId", "" + ((Experience) owner.items.get(position)).getId());
                v.getContext().startActivity(intent);
                break;
            }
            // Taps on any other view are ignored.
            default:
                break;
        }
    }
}
