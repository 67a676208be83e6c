/*
 * Builds the download address of a per-channel domain config from an id and a base address,
 * downloads that config once through CDNHelper, and saves its platform_url in shared preferences,
 * where getCDNDomain and getDomain read it. The constructor runs lazily through instance() and
 * first clears the saved domain, so getDomain falls back to the caller's address until a download
 * has been parsed. When called with a non-null callback, downloadCDNConfig ends by calling it,
 * whether it downloads or skips.
 */
package com.orange.core.utils;

import android.text.TextUtils;

import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.walle.WalleHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

//构造时拼接动态域名配置的下载地址，调用downloadCDNConfig后下载并解析
public class DynamicDomain {
    /**
     * Set only when the download callback fires; after that, downloadCDNConfig skips straight to
     * the caller's callback.
     */
    private AtomicBoolean dynamicDomainDownload = new AtomicBoolean(false); //是否已下载完成，可能多次进入

    private String linkURL;  //动态域名配置的下载地址

    private File cdnFile;   //cdn文件存储地址

    public interface DynamicDomainCallback{
        void downloadFinish();  //下载完成回调
    }

    public DynamicDomain(){
        LogUtils.v("初始化动态域名");
        SharedPreferencesUtils.setString("cdnPlatformURL", "");  //重置域名结果


        //动态url地址为：cdn域名/相关id/相关id.txt
        String cId = WalleHelper.getInstance().getConfigByKey(ContextUtil.getApplicationContext(), "lysoft_aid", ResourceUtil.findStringByName("lysoft_aid"));
        // Returning here leaves cdnFile and linkURL null, so downloadCDNConfig takes its skip
        // branch.
        if(TextUtils.isEmpty(cId)){
            LogUtils.v("CdnDomainAddress:(aid为空无法下载相关文件)");
            return;
        }
        cdnFile = CDNHelper.getApkFile("DynamicDomain.txt");

        //拼接连接和文件
        String preURL = ResourceUtil.findStringByName("cdn_address");  //cdn的域名前置
        // With a base of "cdn" and an id of "7", the address becomes "cdn/7/7.txt".
        if(!preURL.endsWith("/")){
            preURL = preURL + "/";
        }
        linkURL = preURL + cId + "/" + cId + ".txt";
    }

    public void downloadCDNConfig(DynamicDomainCallback callback){
        if(cdnFile != null && !TextUtils.isEmpty(linkURL) && !dynamicDomainDownload.get()){
            LogUtils.v("开始下载动态域名");
            CDNHelper cdnHelper = new CDNHelper(cdnFile, linkURL);
            cdnHelper.downCDNFile(new CDNHelper.CDNDownloadCallback() {
                @Override
                public void downloadFinish() {

                    dynamicDomainDownload.set(true);

                    String content = cdnHelper.readLocalFile();
                    // If parsing fails, the empty value written by the constructor stays in place.
                    analysisContent(content);   //如果存在则视为结果

                    if(callback != null){
                        callback.downloadFinish();
                    }

                    LogUtils.v("动态域名下载解析完毕");
                }
            });
        }else{
            if(callback != null){
                LogUtils.v("没设置相关id，不下载动态域名。或动态域名已下载");
                callback.downloadFinish();
            }
        }

    }

    //解析数据
    private void analysisContent(String content){
        // Expects an object like {"url_address":{"platform_url":...}}; a missing key or invalid
        // JSON is swallowed and leaves the saved domain unchanged.
        if(TextUtils.isEmpty(content)){
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject(content);
            JSONObject urlAddress = jsonObject.getJSONObject("url_address");
            String platformURL = urlAddress.getString("platform_url");  //平台地址

            LogUtils.v("CdnDomainAddress:" + platformURL);

            SharedPreferencesUtils.setString("cdnPlatformURL", platformURL);  //保存CDN对应的域名
        }catch (Throwable t){
        }
    }


    /**
     * The holder class loads on the first instance() call, so the constructor and its preference
     * reset run once, at that moment.
     */
    private static class ManagerHolder {
        private static final DynamicDomain SDKMANAGER = new DynamicDomain();
    }

    public static DynamicDomain instance() {
        return ManagerHolder.SDKMANAGER;
    }

    //返回cdn的域名，默认为空
    public static String getCDNDomain(){
        return SharedPreferencesUtils.getString("cdnPlatformURL");
    }

    /**
     * Prefers the downloaded domain over address and ensures a trailing slash; with nothing
     * downloaded, "host" becomes "host/".
     */
    public static String getDomain(String address){
        String targetAddress = getCDNDomain();
        if(TextUtils.isEmpty(targetAddress)){
            targetAddress = address;
        }

        if(!targetAddress.endsWith("/")){
            targetAddress = targetAddress + "/";
        }

        return targetAddress;
    }

}
