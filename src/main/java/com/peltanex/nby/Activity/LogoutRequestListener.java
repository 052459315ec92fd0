/*
 * Handles the reply to a Weibo logout request made by the user fragment. A non-empty reply whose
 * JSON "result" equals "true", ignoring case, switches the fragment back to its logged-out views
 * and calls TokenStore.clear. Any other reply leaves the screen unchanged.
 */
package com.peltanex.nby.Activity;

import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.Util.TokenStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutRequestListener
  implements RequestListener
{
  final UserFragment fragment;

  LogoutRequestListener(UserFragment paramUserFragment)
  {
    this.fragment = paramUserFragment;
  }

  @Override
  public void onComplete(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      try
      {
        boolean bool = "true".equalsIgnoreCase(new JSONObject(paramString).getString("result"));
        if (bool)
        {
          this.fragment.loginButton.setVisibility(View.VISIBLE);
          this.fragment.nicknameView.setVisibility(View.GONE);
          this.fragment.userPhoto.setVisibility(View.GONE);
          this.fragment.logoutRela.setVisibility(View.GONE);
          TokenStore.clear(this.fragment.context);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  /**
   * Request errors are ignored, so the fragment keeps its logged-in views.
   */
  @Override
  public void onWeiboException(WeiboException paramWeiboException)
  {
  }
}
