/*
 * Checks that JsonUtils reads a field, or a field inside an object, as text from JSON text, giving
 * empty text for a missing key, a non-object parent or input that is not JSON.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    private static final String PROFILE =
            "{\"token\":\"t1\",\"uid\":7,\"certificates\":[{\"id\":1}],\"user_attributes\":{\"content\":\"1\"}}";

    @Test
    public void wellFormedJsonGivesItsValuesAsText() throws Exception {
        assertEquals("t1", JsonUtils.getValue(PROFILE, "token"));
        // Non-string values come back as their JSON text: uid 7 as "7", and certificates as array
        // text that parses again.
        assertEquals("7", JsonUtils.getValue(PROFILE, "uid"));
        assertEquals(1, new JSONArray(JsonUtils.getValue(PROFILE, "certificates")).length());
        assertEquals("1", JsonUtils.getNestedString(PROFILE, "user_attributes", "content"));
    }

    @Test
    public void missingKeysAndMalformedJsonGiveEmptyText() {
        assertEquals("", JsonUtils.getValue(PROFILE, "sessid"));
        assertEquals("", JsonUtils.getNestedString(PROFILE, "user_attributes", "leads"));
        // token is a string, not an object, so the nested lookup finds nothing and gives empty
        // text.
        assertEquals("", JsonUtils.getNestedString(PROFILE, "token", "x"));
        assertEquals("", JsonUtils.getValue("<html>502</html>", "token"));
        assertEquals("", JsonUtils.getValue(null, "token"));
    }
}
