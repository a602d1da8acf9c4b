package places;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Places autocomplete reply ({"predictions": [{"description", "reference", "place_id"},
 * ...]}) into one map a prediction, keyed "description", "reference" and "place_id"; the address
 * search lists the descriptions and asks for a place's details by its reference.
 */
public class PlacePredictionsParser {

    public List<HashMap<String, String>> parse(JSONObject json) {
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        JSONArray predictions = json.optJSONArray("predictions");
        for (int i = 0; predictions != null && i < predictions.length(); i++) {
            JSONObject prediction = predictions.optJSONObject(i);
            if (prediction == null) {
                continue;
            }
            HashMap<String, String> place = new HashMap<String, String>();
            place.put("description", prediction.optString("description"));
            place.put("reference", prediction.optString("reference", prediction.optString("place_id")));
            place.put("place_id", prediction.optString("place_id"));
            places.add(place);
        }
        return places;
    }
}
