package mobi.jallenix.manzaning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ordering BaseActivity.checkAppVersion relies on to force or offer an update. */
public class ComparableVersionTest {

    private static int compare(String a, String b) {
        return new ComparableVersion(a).compareTo(new ComparableVersion(b));
    }

    @Test
    public void comparesNumberByNumberNotAsText() {
        assertTrue(compare("1.32.10", "1.32.9") > 0);
        assertTrue(compare("1.4", "1.32.4") < 0);
        assertTrue(compare("2", "1.99.99") > 0);
    }

    @Test
    public void missingPartsCountAsZero() {
        assertEquals(0, compare("1.32", "1.32.0"));
        assertEquals(0, compare("1.32.4", "1.32.4"));
        assertTrue(compare("", "0.0.1") < 0);
        assertEquals(0, compare(null, "0"));
    }
}
