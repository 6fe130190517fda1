package com.ralreno.business4haier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** What the screen tests share: the host, the stand-in server, and a clean end. */
@RunWith(HostRunner.class)
public abstract class AppTestBase {

    protected final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        // Runs once per test class, before its first test.
        StubServer.start();
    }

    @After
    public void end() {
        // Activities end first, then the server resets, so each test starts with neither.
        host.destroyAll();
        StubServer.reset();
    }
}
