package standin.ad;

import android.text.TextUtils;
import android.view.View;

import com.solnevik.ad.AdData;
import com.solnevik.common.api.http.HttpClientProvider;

/**
 * Stand-in ad platform's ad: a title and a placeholder picture on the stand-in server. The picture
 * is fetched by the image loader, not the app's HTTP client, so its address is the server that the
 * setting {@code wnl.server} names (the ad host's when not set). Displays and clicks are counted.
 */
public class PlainAd extends AdData {
    public final String title;
    public final String imgUrl;
    public int displays;
    public int clicks;

    PlainAd(String adId, int number) {
        title = title(adId, number);
        String server = System.getProperty(HttpClientProvider.SERVER_SETTING);
        String host = TextUtils.isEmpty(server) ? "ad.apphost.example" : server.trim();
        imgUrl = "http://" + host + "/ad/img/" + adId + "-" + number + ".png";
    }

    static String title(String adId, int number) {
        return "广告 " + adId + " #" + number;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public boolean isAppDownload() {
        return false;
    }

    @Override
    public boolean isOK() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(imgUrl);
    }

    @Override
    protected void recordDisplay(View view) {
        displays++;
    }

    @Override
    protected void recordClick(View view) {
        clicks++;
    }
}
