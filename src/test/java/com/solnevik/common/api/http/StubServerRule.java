package com.solnevik.common.api.http;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free loopback port, on data files the test writes, and points the
 * app's HTTP layer at it for the test.
 */
public class StubServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private String setting;
    public StubServer server;

    @Override
    protected void before() throws IOException {
        setting = System.getProperty(HttpClientProvider.SERVER_SETTING);
        folder.create();
        data = folder.newFolder("data");
        restart();
    }

    @Override
    protected void after() {
        if (setting == null) {
            System.clearProperty(HttpClientProvider.SERVER_SETTING);
        } else {
            System.setProperty(HttpClientProvider.SERVER_SETTING, setting);
        }
        server.stop();
        folder.delete();
    }

    /** A new server on the same data, with nothing received or handed out yet. */
    public void restart() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0, data, folder.newFolder());
        System.setProperty(HttpClientProvider.SERVER_SETTING,
                InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
    }

    public void data(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
