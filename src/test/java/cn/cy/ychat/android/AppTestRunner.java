package cn.cy.ychat.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.io.UncheckedIOException;

import cn.cy.ychat.server.StandInServer;

/**
 * Runs the app in Robolectric against the server stand-in: starts the server once, points the app's
 * settings at it, and keeps the server (and this runner) outside Robolectric's sandbox so that every
 * test talks to the same server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * Shared by every test class because this class is loaded outside the sandbox's class loader;
     * a sandbox copy would start a second server.
     */
    private static StandInServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Started in the constructor so the system properties below are set before any test loads
        // the app that reads them.
        server();
    }

    /** The running server stand-in. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, so the address is only known from
                // url().
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String url = server.url();
            System.setProperty("ychat.api.url", url);
            // The OSS client needs a host name here (it treats an IP as needing a Host header it is
            // never given), see NumericAddressShadow.
            System.setProperty("ychat.oss.endpoint", url.replace("127.0.0.1", "localhost") + "oss");
            // url() ends with a slash here: "api/" and "oss" are appended to it directly.
            System.setProperty("ychat.shop.url", url + "api/");
            System.setProperty("ychat.im.url", url.substring(0, url.length() - 1));
        }
        return server;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return AppTestLifecycle.class;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Keeps the server package and this runner out of the sandbox, so the static server field
        // is one for all tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("cn.cy.ychat.server.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
