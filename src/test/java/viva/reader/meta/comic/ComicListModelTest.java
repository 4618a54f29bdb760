/*
 * Checks that ComicListModel parses a JSON comic list into its items, reading each field into the
 * item's getters and dropping an item that lacks most fields, while keeping the order of the rest.
 */
package viva.reader.meta.comic;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComicListModelTest {

    @Test
    public void parsesTheComicListTheServerSendsAndSkipsAnIncompleteItem() throws Exception {
        // Three items are given; the middle one has only an id and a name, so two are expected to
        // remain.
        JSONObject json = new JSONObject("{\"code\":0,\"data\":["
                + "{\"authorName\":\"A\",\"cover\":\"c.jpg\",\"description\":\"d\",\"id\":\"7\",\"isEnd\":1,\"isNew\":0,\"lastTime\":99,\"name\":\"First\"},"
                + "{\"id\":\"8\",\"name\":\"no cover\"},"
                + "{\"authorName\":\"B\",\"cover\":\"e.jpg\",\"description\":\"f\",\"id\":\"9\",\"isEnd\":0,\"isNew\":1,\"lastTime\":5,\"name\":\"Second\"}]}");
        ComicListModel model = new ComicListModel(json);
        assertEquals(2, model.getData().size());
        assertEquals("First", model.getData().get(0).getName());
        // lastTime is read as a Long.
        assertEquals(Long.valueOf(99), model.getData().get(0).getLastTime());
        // Id "9" at index 1 shows that the item after the dropped one moved up in its place.
        assertEquals("9", model.getData().get(1).getId());
    }
}
