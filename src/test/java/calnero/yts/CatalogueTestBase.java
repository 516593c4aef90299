/*
 * Base class for the Robolectric tests that use the catalogue server from TestSupport. The server
 * is started before each test. After each test the mirror list is set back to the server's own
 * address, so one test's mirror changes do not leak into the next.
 */
package calnero.yts;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs under Robolectric against the stand-in catalogue and puts MovieApi's mirror back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class CatalogueTestBase {

    @Before
    public void startCatalogue() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void restoreMirrors() throws Exception {
        TestSupport.setMirrors(TestSupport.baseUrl);
    }
}
