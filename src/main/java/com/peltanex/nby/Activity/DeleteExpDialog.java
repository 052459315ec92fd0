/*
 * Confirms deleting one travel note, identified by the "ServerID", "LocalID" and "position"
 * extras. A non-zero local id deletes the note from both local DAOs, returns result code 2 with
 * the list position and finishes. Otherwise DeleteExperienceTask runs with the server id. The
 * cancel button finishes without deleting; its label reads "暂存本地" for local notes and "取消" for
 * server notes.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.service.ExperienceNodeDao;
import com.peltanex.nby.service.PlaceExperienceDao;

public class DeleteExpDialog extends BaseActivity implements OnClickListener {
    // 删除按钮
    private LinearLayout deleteLayout;
    // 取消按钮
    private LinearLayout cancelLayout;
    // 取消内容
    private TextView cancelText;
    // 服务器id
    int serverId;
    // 本地数据库id
    private int localId;
    // 位置
    int position;
    // 游记数据库
    PlaceExperienceDao expService;
    // 本地游记数据库
    ExperienceNodeDao localExpService;

    Runnable deleteTask = new DeleteExpRunnable(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete_dialog_delete_hint:
            // 删除点击
            if (localId != 0) {
                // 删除本地游记
                expService.deleteByLocalId(localId);
                localExpService.deleteByLocalId(Integer.valueOf(localId));
                Intent localIntent = new Intent(DeleteExpDialog.this,
                        MyExperienceListActivity.class);

                // 带回位置参数
                localIntent.putExtra("position", position);
                // 设置回传标识
                setResult(2, localIntent);
                finish();
            } else {
                // 删除服务器游记
                DeleteExperienceTask deleteTask = new DeleteExperienceTask(
                        DeleteExpDialog.this);
                // 执行删除任务
                deleteTask.execute(String.valueOf(serverId));
            }
            break;
        case R.id.delete_dialog_cancel_hint:
            // 取消
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_delete_exp_dialog);
        // 获取删除游记服务器id
        Intent intent = getIntent();
        serverId = intent.getIntExtra("ServerID", 0);
        // 获取本地数据id
        localId = intent.getIntExtra("LocalID", 0);
        // 获取列表位置
        position = intent.getIntExtra("position", position);
        // db文件操作
        localExpService = new ExperienceNodeDao(this);
        expService = new PlaceExperienceDao(this);
        // 按钮
        deleteLayout = (LinearLayout) findViewById(R.id.delete_dialog_delete_hint);
        cancelLayout = (LinearLayout) findViewById(R.id.delete_dialog_cancel_hint);
        cancelText = (TextView) findViewById(R.id.delete_dialog_cancel_hint_text);
        // 设置取消按钮文字
        if (localId == 0) {
            cancelText.setText("取消");
        } else {
            cancelText.setText("暂存本地");
        }
        // 取消事件
        cancelLayout.setOnClickListener(this);
        // 删除事件
        deleteLayout.setOnClickListener(this);
    }
}
