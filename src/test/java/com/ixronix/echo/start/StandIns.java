package com.ixronix.echo.start;

import com.duanqu.standin.LicenseServerStandIn;
import com.ixronix.im.standin.ImStandIn;
import com.ixronix.standin.ApiStandIn;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stand-in servers on loopback, started before the app (as a class rule, so before the
 * Application reads their addresses) and stopped after: the API server on the start-up data of
 * src/test/resources/api (or the folder of -Dapi.data), the IM server and the licence server.
 */
public class StandIns extends ExternalResource {
    public ApiStandIn api;
    public ImStandIn im;
    public LicenseServerStandIn license;

    @Override
    protected void before() throws Throwable {
        String data = System.getProperty("api.data", "");
        api = ApiStandIn.start(new File(data.isEmpty() ? "src/test/resources/api" : data));
        im = ImStandIn.startServer();
        license = LicenseServerStandIn.start();
    }

    @Override
    protected void after() {
        api.stop();
        license.stop();
        try {
            im.shutdown();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers {@code path} with the JSON of the test resource {@code file} (under src/test/resources). */
    public void answer(String path, String file) throws IOException {
        api.put(path, new String(Files.readAllBytes(new File("src/test/resources", file).toPath()),
                StandardCharsets.UTF_8));
    }
}
