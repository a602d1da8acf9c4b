package places;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Places details reply ({"result": {"formatted_address", "geometry": {"location": {"lat",
 * "lng"}}}}) into a one-element list whose map holds "formatted_address", "lat" and "lng"; empty
 * when the reply has no result.
 */
public class PlaceDetailsParser {

    public List<HashMap<String, String>> parse(JSONObject json) {
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        JSONObject result = json.optJSONObject("result");
        if (result == null) {
            return places;
        }
        JSONObject location = result.optJSONObject("geometry") == null ? null
                : result.optJSONObject("geometry").optJSONObject("location");
        HashMap<String, String> place = new HashMap<String, String>();
        place.put("formatted_address", result.optString("formatted_address"));
        place.put("lat", location == null ? "" : String.valueOf(location.optDouble("lat")));
        place.put("lng", location == null ? "" : String.valueOf(location.optDouble("lng")));
        places.add(place);
        return places;
    }
}
