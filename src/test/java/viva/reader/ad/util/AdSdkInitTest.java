package viva.reader.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viva.reader.Replacements;
import viva.reader.app.VivaApplication;

/**
 * The application starts the ad SDK (GetAd.initAdSdk) with the user's targeting; the SDK
 * loads the ad list from /init, then asks for the open-screen ad with the same targeting.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    /** Ad service requests seen before this test's application was created. */
    private static int requestsBefore;

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
        requestsBefore = Replacements.ads.getRequests().size();
    }

    @Test
    public void theAdSdkStartsWithTheTargetingAndPrefetchesTheOpenScreenAd() throws Exception {
        Replacements.await(() -> find("/getAd", "all.F_OPEN") != null);

        Map<String, String> init = find("/init", null);
        assertNotNull(init);
        assertNotNull(VivaApplication.sVersion);
        assertEquals(VivaApplication.sVersion, init.get("version"));
        assertEquals("cd", init.get("appId"));

        Map<String, String> open = find("/getAd", "all.F_OPEN");
        assertNotNull(open);
        assertEquals(VivaApplication.sVersion, open.get("version"));
    }

    /** The first request to path (with that pid, when given) since this test's start. */
    private static Map<String, String> find(String path, String pid) {
        List<Map<String, String>> requests = Replacements.ads.getRequests();
        for (Map<String, String> request : requests.subList(requestsBefore, requests.size())) {
            if (path.equals(request.get("path")) && (pid == null || pid.equals(request.get("pid")))) {
                return request;
            }
        }
        return null;
    }
}
