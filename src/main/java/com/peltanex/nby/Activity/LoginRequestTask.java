package com.peltanex.nby.Activity;

import android.content.Context;

import com.peltanex.nby.login.QqLoginListener;

class LoginRequestTask extends QqLoginListener
{
    final LoginActivity activity;

    LoginRequestTask(LoginActivity paramLoginActivity, Context paramContext, String paramString)
    {
        super(paramContext, paramString);
        activity = paramLoginActivity;
    }

    /**
     * Hands the SDK's answer on to QqLoginListener, which stores it and binds on the server; the
     * stored activity is not read here.
     */
    @Override
    public void onComplete(Object paramObject)
    {
        super.onComplete(paramObject);
    }
}
