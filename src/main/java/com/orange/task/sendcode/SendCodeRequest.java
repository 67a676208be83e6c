/*
 * Sends the caller's JSON string to the reg/sendMsg endpoint and reports the SendCodeResBean to
 * the callback stored by requestHttpRequest.
 */
package com.orange.task.sendcode;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.sendcode.bean.SendCodeResBean;

public class SendCodeRequest extends HttpRequestTask<SendCodeResBean> {

	private HttpCallback<SendCodeResBean> callback;
	
	public SendCodeRequest(){
		super("SendcodeRequest");
	}

	@Override
	public void result(SendCodeResBean res,int code) {
		// A missing response is replaced by a bean carrying the status code and
		// getErrorMessage(code), so the callback can read code and message in either case.
		if (res == null){
			res = new SendCodeResBean();
			res.code = code;
			res.message = getErrorMessage(code);
		}
		if (callback != null){
			callback.requestResult(res);
		}
	}

	@Override
	public String requestURL() {
		String path = "reg/sendMsg?json=";
		return URLConstant.buildUrl(path);
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<SendCodeResBean> callback) {
		request(jsonObject,SendCodeResBean.class);
		this.callback = callback;
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<SendCodeResBean> callback, boolean showLoadingUI) {
		request(jsonObject,SendCodeResBean.class,showLoadingUI);
		this.callback = callback;
		
	}
}
