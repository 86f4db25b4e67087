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
 * Application reads their addresses): the API server on the start-up data of
 * src/test/resources/api (or the folder of -Dapi.data), the IM server and the licence server.
 */
public class StandIns extends ExternalResource {
    private static ApiStandIn sharedApi;
    private static ImStandIn sharedIm;
    private static LicenseServerStandIn sharedLicense;
    private static com.ixronix.standin.EthNodeStandIn sharedEth;

    public ApiStandIn api;
    public ImStandIn im;
    public LicenseServerStandIn license;
    /** The Ethereum node and Etherscan stand-in (its ledger starts empty for each class). */
    public com.ixronix.standin.EthNodeStandIn eth;

    /**
     * The servers start once for all test classes of a run (the app keeps its clients, and with
     * them the servers' addresses, in static fields across classes); each class starts clean.
     */
    @Override
    protected synchronized void before() throws Throwable {
        if (sharedApi == null) {
            String data = System.getProperty("api.data", "");
            sharedApi = ApiStandIn.start(new File(data.isEmpty() ? "src/test/resources/api" : data));
            sharedIm = ImStandIn.startServer();
            sharedLicense = LicenseServerStandIn.start();
            sharedEth = com.ixronix.standin.EthNodeStandIn.start();
        }
        // Robolectric loads these classes anew in each sandbox (a test in another graphics mode gets
        // one of its own), with servers of their own: the run settings point at this sandbox's.
        System.setProperty(ApiStandIn.PROPERTY, sharedApi.baseUrl());
        System.setProperty(ImStandIn.PROPERTY, sharedIm.url());
        System.setProperty(LicenseServerStandIn.PROPERTY, sharedLicense.url());
        System.setProperty(com.ixronix.standin.EthNodeStandIn.ETHERSCAN_PROPERTY, sharedEth.url());
        sharedApi.clear();
        sharedEth.clear();
        eth = sharedEth;
        api = sharedApi;
        im = sharedIm;
        license = sharedLicense;
    }

    /** Answers {@code path} with the JSON of the test resource {@code file} (under src/test/resources). */
    public void answer(String path, String file) throws IOException {
        api.put(path, new String(Files.readAllBytes(new File("src/test/resources", file).toPath()),
                StandardCharsets.UTF_8));
    }
}
