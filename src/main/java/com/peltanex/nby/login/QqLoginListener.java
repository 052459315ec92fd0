/*
 * Receives the tauth SDK's login callbacks and forwards each one as a Message, so handling runs on
 * the handlers' thread. Results go to UserInfoHandler when requestType is "get_user_info" and to
 * LoginResultHandler otherwise. Errors and cancels always go to LoginResultHandler. Nothing is
 * forwarded while finished is true.
 */
package com.peltanex.nby.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqLoginListener implements IUiListener {

	Context context;//上下文
	private boolean finished;
	private String requestType;
	
	public QqLoginListener(Context context, String requestType) {
		this.context = context;
		this.requestType = requestType;
	}
	
	Handler loginHandler = new LoginResultHandler(this);
	
	Handler userInfoHandler = new UserInfoHandler(this);
	
	
	@Override
	public void onCancel() {
		if(!finished){
			Message message = loginHandler.obtainMessage();
			message.what = 2;
			loginHandler.sendMessage(message);
		}
	}

	@Override
	public void onComplete(Object resultObject) {
		if(!finished) {
			
			if(requestType != null && requestType.equals("get_user_info")) {

				Message message = loginHandler.obtainMessage();
				
				message.what = 0;
				message.obj = resultObject;
				// The message was obtained from loginHandler, but sendMessage retargets it to
				// userInfoHandler.
				userInfoHandler.sendMessage(message);
			}
			else {
				Message message = loginHandler.obtainMessage();
				message.what = 0;
				message.obj = resultObject;
				loginHandler.sendMessage(message);
			}
		}
	}
	
	@Override
	public void onError(UiError errorObject) {
		if(!finished){
			Message message = loginHandler.obtainMessage();
			message.what = 1;
			message.obj = errorObject;
			loginHandler.sendMessage(message);
		}
		
		
	}

	
}
