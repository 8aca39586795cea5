package standin.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solnevik.ad.AdData;
import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.ad.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in ad platform's loader: count ads numbered from 1 for the request's ad id, delivered on
 * the main thread as a platform's callback would be.
 */
class PlainAdLoader extends NativeAdLoader<Integer> {

    PlainAdLoader(Activity activity, AdRequest request, String key, int count, NativeAdListener listener) {
        super(activity, request, key, count, listener);
    }

    @Override
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Integer> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(i);
                }
                deliverResults(ads);
            }
        });
    }

    @Override
    protected AdData toNativeAd(Integer number) {
        return new PlainAd(adId, number);
    }
}
