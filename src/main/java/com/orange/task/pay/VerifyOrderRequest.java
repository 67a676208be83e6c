/*
 * Queries order status at channel/checkOrderStatus and delivers the VerifyOrderResBean through the
 * callback stored by requestHttpRequest. When the response is null, result builds a bean from the
 * status code and its error message, so the callback always gets an object.
 */
package com.orange.task.pay;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.pay.bean.VerifyOrderResBean;

public class VerifyOrderRequest extends HttpRequestTask<VerifyOrderResBean> {

	private HttpCallback<VerifyOrderResBean> callback;
	
	public VerifyOrderRequest(){
		super("verifyOrderRequest");
	}

	@Override
	public void result(VerifyOrderResBean res,int code) {
		if (res == null){
			res = new VerifyOrderResBean();
			res.code = code;
			res.message = getErrorMessage(code);
		}
		// If no callback is stored when result runs, the result is dropped.
		if (callback != null){
			callback.requestResult(res);
		}
	}

	@Override
	public String requestURL() {
		return URLConstant.buildUrl("channel/checkOrderStatus?json=");
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<VerifyOrderResBean> callback) {
		request(jsonObject,VerifyOrderResBean.class);
		this.callback = callback;
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<VerifyOrderResBean> callback, boolean showLoadingUI) {
		request(jsonObject,VerifyOrderResBean.class,showLoadingUI);
		this.callback = callback;
		
	}

}
