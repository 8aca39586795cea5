/*
 * Application setup that branches on the process it starts in. AppContext is initialised in every
 * process. The ":guide" process only logs; all other processes set up the permission library and
 * the push message handler. Only the main process also starts ads, the main service and the share
 * defaults. The static helpers build intents for WNLActivity, carrying an optional "source" and a
 * "target_intent" that the home screen opens once launched.
 */
package com.solnevik.wnl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.karumi.dexter.Dexter;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.common.AppContext;
import com.solnevik.ad.AdManager;
import com.solnevik.wnl.push.PushMessageHandler;
import com.solnevik.wnl.utils.ImageUtils;

public class WNL extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("WNL", "onCreate Begin");

        AppContext.init(this, "com.solnevik.wnl", "2.0.0", 2);

        // Checked first, so the guide process skips all of the setup below.
        if(ScreenShots.isNamedProcess(this,getPackageName()+":guide")){
            Logger.d("WNL", "闪屏进程开始工作 了");
        }
        else {
            if(ScreenShots.isNamedProcess(this,getPackageName())){
                AdManager.initAdManager(this);
                WNLMainService.startMainService(this);
                initShareDefaults();

            }

            // 权限请求初始化
            Dexter.initialize(this);
            // Runs in every process except the guide process, including secondary processes that
            // are not the main one.
            AppContext.getPushAgent().setMessageHandler(new PushMessageHandler());
            Logger.d("WNL", "onCreate End");
        }


    }

    private void initShareDefaults() {
        // 分享相关默认配置
        ShareApi.DEFAULT_SHARE_TITLE = "万年历分享";
        ShareApi.DEFAULT_SHARE_URL = "http://www.calendar-app.example";
        ShareApi.DEFAULT_SHARE_IMAGE = new ShareApi.ShareImage(
                this,
                ImageUtils.decodeResourceWithBg(this, R
                        .mipmap.ic_launcher, -1)
        );
    }

    public static Intent getHomeIntent(Context xContext, String xFromSource) {
        // Same as the three-argument form with no forwarded intent.
        return getHomeIntent(xContext, xFromSource, null);
    }

    public static Intent getHomeIntent(Context xContext, String xFromSource, Intent xIntent) {
        Intent aIntent = new Intent(xContext, WNLActivity.class);
        // A null source leaves the extra absent, which matters because WNLActivity treats
        // hasExtra("source") as a sign that it was opened from a link.
        if (xFromSource != null)
            aIntent.putExtra("source", xFromSource);
        if(xIntent != null)
            aIntent.putExtra("target_intent",xIntent);
        return aIntent;
    }

    /**
     * 传递一个路径,进入首页后跳转到对应的界面
     */
    public static Intent getLinkIntent(Context xContext,String xPath){
        Intent aIntent = getHomeIntent(xContext,null);
        // The target is built from the path by BaikeRequest and stored under the same
        // "target_intent" key that WNLActivity reads after its splash.
        Intent linkIntent = BaikeRequest.createDefault(xContext,xPath).getIntent();
        aIntent.putExtra("target_intent",linkIntent);
        return aIntent;
    }
}
