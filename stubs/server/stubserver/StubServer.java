package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (the hosts under .example, the card API, the report server), for
 * runs and tests on this machine; the JDK's HTTP server, nothing else. The app sends its requests
 * here when the system property {@code wnl.server} names this server's address (see the app's
 * HttpClientProvider); the URL path is kept and the Host header tells which of the app's hosts was
 * meant.
 * <p>
 * One handler per path (see {@link #StubServer}); a new endpoint is a new {@link Endpoint} and one
 * line there. What the server hands out comes from the data folder (online_config.json,
 * cards.json), read on each request; what the app sends is kept in the state folder.
 * <p>
 * Start: {@code stubs/server/run.sh [port]} (port 8642 when not given).
 */
public final class StubServer {

    public final File data;
    public final File state;
    public final Reports reports;
    /** The API tokens handed out since the server started. */
    final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StubServer(int port, File data, File state) throws IOException {
        this.data = data;
        this.state = state;
        state.mkdirs();
        reports = new Reports(new File(state, "reports.jsonl"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/config/online", new ConfigHandler(this));      // cfg.apphost.example
        http.createContext("/token", new TokenHandler(this));               // apic.apphost.example
        http.createContext("/card/general", new CardHandler(this));         // litec.apphost.example
        http.createContext("/cons/fortune", new ConsHandler(this));         // c.apphost.example
        http.createContext("/message/list", new MessageHandler.Messages(this)); // apic.apphost.example
        http.createContext("/message/click", new MessageHandler.Click(this));
        http.createContext("/notice/list", new MessageHandler.Notices(this));
        http.createContext("/wfb/register", new ReportHandler.Register(this)); // wfb.apphost.example
        http.createContext("/wfb/upload", new ReportHandler.Upload(this));
        http.createContext("/wfb/stats", new ReportHandler.Stats(this));
        http.createContext("/weatherinfo/GetCityCodeByIp", new IpCityHandler(this)); // weather.example
        http.createContext("/weather/forecast", new WeatherHandler.Forecast(this)); // weather-android.apphost.example
        http.createContext("/weather/abroad", new WeatherHandler.Abroad(this));
        http.createContext("/ad/img/", new AdImageHandler());              // stand-in ad platform
        http.createContext("/api2/uploaddatav2.ashx", new SyncHandler.Upload(this)); // www.calendar-sync.example
        http.createContext("/api2/downloaddatav2.ashx", new SyncHandler.Download(this));
        http.createContext("/api2/notesharelink.ashx", new NoteShareHandler.Link(this));
        http.createContext("/note/", new NoteShareHandler.Page(this));
        http.createContext("/API/getaccesstokenandsecret.aspx", new OssHandler.Token(this)); // token.example
        http.createContext("/user/tools", new ToolsHandler(this));          // c.apphost.example
        http.createContext("/card/sub/list", new SubscriptionHandler.ListCards(this));
        http.createContext("/card/sub/update", new SubscriptionHandler.Update(this));
        http.createContext("/API2/updateuserinfo.ashx", new ProfileHandler.Update(this)); // www.calendar.example
        http.createContext("/API2/uploadusericon.ashx", new ProfileHandler.Icon(this));
        http.createContext("/API2/usericon.ashx", new ProfileHandler.IconFile(this));
        http.createContext("/contentapi/api4.4.0/RemNews/GetNews", new FeedHandler.News(this)); // content.calendar.example
        http.createContext("/Api4.3.3/GetSentenceByDate.ashx", new FeedHandler.Sentence(this)); // www.calendar.example
        http.createContext("/API2/getzancount.ashx", new FeedHandler.LikeCount(this));
        http.createContext("/API2/updatezan.ashx", new FeedHandler.UpdateLikes(this));
        http.createContext("/", new OssHandler.Store(this));                 // <bucket>.oss file server
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static StubServer start(int port, File data, File state) throws IOException {
        StubServer server = new StubServer(port, data, state);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The text of a file in the data folder. */
    String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Arguments: [port] [data folder] [state folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        File state = new File(args.length > 2 ? args[2] : "target/stub-server");
        StubServer server = start(port, data, state);
        System.out.println("stand-in server on 127.0.0.1:" + server.port()
                + "; run the app with -Dwnl.server=127.0.0.1:" + server.port());
    }
}
