/*
 * Creates a payment order at an endpoint path chosen from the channel code given to setPaymentDef.
 * It uses the same task name as CreateOrderRequest. The caller sets the channel and then calls
 * requestHttpRequest, which starts the request and stores the callback. result forwards the
 * response, or a fallback bean built from the status code.
 */
package com.orange.task.pay;

import com.orange.core.common.ChannelEnum;
import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.pay.bean.CreateOrderResBean;

public class CreateOrderURL extends HttpRequestTask<CreateOrderResBean> {

	private HttpCallback<CreateOrderResBean> callback;
	private String payChannel;
	public CreateOrderURL(){
		super("createOrderRequest");
	}

	@Override
	public void result(CreateOrderResBean res,int code) {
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
		// setPaymentDef must have been called first, because every test dereferences payChannel. A
		// code matching none of the four channels leaves path empty, and that empty path is what
		// buildUrl receives.
		String path = "";
		if(payChannel.equals(ChannelEnum.ALI_NP.getChannelCode()) || payChannel.equals(ChannelEnum.WX_NP.getChannelCode())){
			path = "pay/createNPOrder?json=";
		} 
		if(payChannel.equals(ChannelEnum.ALI_GW.getChannelCode())) {
			path = "pay/createAPOrder?json="; 
		}
		if(payChannel.equals(ChannelEnum.WX_GW.getChannelCode())) {
			path = "pay/createXXOrder?json=";		
		}
		return URLConstant.buildUrl(path);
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
	
	
	/**
	 * Stores the code that requestURL compares against the ChannelEnum values. Nothing checks it
	 * here.
	 */
	public void setPaymentDef(String payment) {
		this.payChannel = payment;
	}

	
}
