/*
 * Sends a like or unlike for one fun-play item in the background, then applies the server's answer
 * on the UI thread. It takes the positional parameter list built by FunPlayClickListener2. The
 * background step appends the response message at index 6. On the message "成功", the result step
 * changes the item's count and status and shows the message as a toast.
 */
package com.peltanex.nby.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.api.FavoriteRequester;

import java.util.ArrayList;
import java.util.List;

public class LikeTask2 extends AsyncTask {

    final FunPlayAdapter2 adapter;

    public LikeTask2(FunPlayAdapter2 adapter) {
        this.adapter = adapter;
    }

    /**
     * Copies entries 0 to 5 and then calls updateFavorite with the uid, the "动态" value, the item
     * id as a String, the action and the context. The returned message is appended at index 6.
     */
    @SuppressWarnings("unchecked")
    protected List buildLikeParams(List... v) {

        // The position arrives as a boxed Integer and is read back through its text form.
        int position = Integer.parseInt(v[0].get(2).toString());

        List funPlays = (List) v[0].get(1);
        List data = new ArrayList();
        data.add(v[0].get(0));
        data.add(v[0].get(1));
        data.add(v[0].get(2));
        data.add(v[0].get(3));
        data.add(v[0].get(4));
        data.add(v[0].get(5));
        FavoriteRequester likeRequester = new FavoriteRequester();
        String msg = likeRequester.updateFavorite(v[0].get(6).toString(), v[0].get(5).toString(),
                ((FunPlayItem) funPlays.get(position)).getId() + "", v[0].get(3).toString(),
                (Context) v[0].get(4));
        data.add(msg);

        return data;
    }

    @SuppressWarnings("unchecked")
    protected void applyLikeResult(List o) {

        // For "add", success turns a count of 4 into 5. For "cancel", 4 becomes 3, while 0 stays 0
        // because likeCount starts at 0.
        int likeCount = 0;
        FunPlayViewHolder2 holder = (FunPlayViewHolder2) o.get(0);
        int position = Integer.parseInt(o.get(2).toString());
        List funPlays = (List) o.get(1);
        // The count is read from the list passed at index 1, which is the adapter's own items
        // list.
        int original = ((FunPlayItem) funPlays.get(position)).getFavoriteNum();
        // A message other than "成功" changes nothing here, so the status set at click time stays in
        // place.
        if (o.get(3).toString().equals("add")) {
            if (o.get(6).toString().equals("成功")) {
                ((FunPlayItem) adapter.items.get(position)).setFavoriteNum(original + 1);
                ((FunPlayItem) adapter.items.get(position)).setFavorite("是");
                ToastUtil.showToast(adapter.context, o.get(6).toString());
            }
        } else {
            if (o.get(6).toString().equals("成功")) {
                if (original > 0) {
                    original -= 1;
                    likeCount = original;
                }

                ((FunPlayItem) adapter.items.get(position)).setFavoriteNum(likeCount);
                ((FunPlayItem) adapter.items.get(position)).setFavorite("否");
                ToastUtil.showToast(adapter.context, o.get(6).toString());
            }
        }

    }

    @Override
    protected Object doInBackground(Object[] s) {
        List result = null;
        result = buildLikeParams((List[]) s);
        return result;
    }

    @Override
    protected void onPostExecute(Object jsonObject) {
        applyLikeResult((List) jsonObject);
    }
}
