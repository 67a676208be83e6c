/*
 * Requests the pay/getGpc endpoint and passes the GpcResBean to the stored callback. When nothing
 * is parsed, result passes a fallback bean built from the status code instead.
 */
package com.orange.task.pay;

import com.orange.http.HttpCallback;
import com.orange.http.HttpRequestTask;
import com.orange.http.URLConstant;
import com.orange.task.pay.bean.GpcResBean;

public class GpcRequest extends HttpRequestTask<GpcResBean> {

	private HttpCallback<GpcResBean> callback;
	
	public GpcRequest(){
		super("gpcRequest");
	}

	@Override
	public void result(GpcResBean res,int code) {
		if (res == null){
			res = new GpcResBean();
			res.code = code;
			res.message = getErrorMessage(code);
		}
		if (callback != null){
			callback.requestResult(res);
		}
	}

	@Override
	public String requestURL() {
		return URLConstant.buildUrl("pay/getGpc?json=");
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<GpcResBean> callback) {
		// Unlike the other request classes, the two-argument overload passes false explicitly as
		// the loading-UI flag. Loading UI is used only when the three-argument form asks for it.
		request(jsonObject,GpcResBean.class,false);
		this.callback = callback;
	}

	@Override
	public void requestHttpRequest(String jsonObject,HttpCallback<GpcResBean> callback, boolean showLoadingUI) {
		request(jsonObject,GpcResBean.class,showLoadingUI);
		this.callback = callback;
		
	}

}
