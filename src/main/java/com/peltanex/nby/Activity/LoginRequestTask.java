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
     * Does nothing on completion, and the stored activity is not read here.
     */
    @Override
    public void onComplete(Object paramObject)
    {
    }
}
