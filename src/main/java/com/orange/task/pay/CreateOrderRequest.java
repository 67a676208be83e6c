/*
 * Sends an order-creation request to the channel/commonCreateChannelOrder endpoint and hands the
 * parsed CreateOrderResBean to the callback that requestHttpRequest stores. result forwards either
 * the parsed response or a substitute bean built from the status code.
 */
package com.orange.task.pay;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.pay.bean.CreateOrderResBean;

public class CreateOrderRequest extends HttpRequestTask<CreateOrderResBean> {

	private HttpCallback<CreateOrderResBean> callback;
	
	public CreateOrderRequest(){
		super("createOrderRequest");
	}

	@Override
	public void result(CreateOrderResBean res,int code) {
		// A null response is replaced by a bean holding only code and getErrorMessage(code), so
		// the callback never receives null.
		if (res == null){
			res = new CreateOrderResBean();
			res.code = code;
			res.message = getErrorMessage(code);
		}
		if (callback != null){
			callback.requestResult(res);
		}
	}

	@Override
	public String requestURL() {
		return URLConstant.buildUrl("channel/commonCreateChannelOrder?json=");
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<CreateOrderResBean> callback) {
		request(jsonObject,CreateOrderResBean.class);
		this.callback = callback;
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<CreateOrderResBean> callback, boolean showLoadingUI) {
		request(jsonObject,CreateOrderResBean.class,showLoadingUI);
		this.callback = callback;
	}

}
