package standin.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ad.AdPlatform;
import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.base.SplashCallback;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.ad.nativead.NativeAdLoader;

/**
 * Stand-in ad platform (no ad service can be had here): registered in the manifest as
 * {@code AD_MODULE.PLAIN}, it answers each request with plain ads made from the request, a title and
 * a placeholder picture served by the stand-in server (stubs/server, path /ad/img/). The online
 * config names it "plain" (slot keys "plain_...", ids "plain:&lt;id&gt;").
 */
public class PlainAdPlatform implements AdPlatform {

    @Override
    public String getModuleName() {
        return "plain";
    }

    @Override
    public NativeAdLoader obtainNativeLoader(Activity activity, AdRequest request, String key, int count,
                                             NativeAdListener listener) {
        return new PlainAdLoader(activity, request, key, count, listener);
    }

    /** The platform's own splash: the ad's title over the ad group for three seconds. */
    @Override
    public void loadSDKSplash(Activity activity, String adId, final SplashCallback callback) {
        final ViewGroup group = callback.getAdGroup();
        final TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setText(PlainAd.title(adId, 1));
        group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(view);
                callback.handleExit();
            }
        }, 3000);
    }
}
