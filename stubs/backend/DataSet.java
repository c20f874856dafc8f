// Stand-in for the app's backend: the data set the backend stand-in answers from (stubs/data, on the
// class path as /data/...) and the answers it computes: companies (countries and towns), their raw
// values per year, and photo ids (also those of the news in the Firestore seed, firestore.json).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DataSet {

    /** Objects read as maps, arrays as lists, integers as Long; written back without HTML escapes. */
    static final Gson JSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    // Image paths relative to the image BASE_URL.
    static final String FLAGS = "files/flags/";
    static final String LOGOS = "files/logos/";
    static final String EMBLEMS = "files/emblems/";
    static final String MAPS = "files/maps/";
    static final String PHOTO = "api/photo";

    private static final Pattern PHOTO_ID = Pattern.compile("[?&]id=([^&]+)");

    private final Map<String, Map<String, Object>> companies = new LinkedHashMap<>();
    private final Map<String, Object> values;
    private final Map<String, Object> photos;
    private final Set<String> photoIds = new HashSet<>();

    @SuppressWarnings("unchecked")
    private DataSet(List<Object> companyList, Map<String, Object> values, Map<String, Object> photos,
                    Map<String, Object> news) {
        for (Object c : companyList) {
            Map<String, Object> company = (Map<String, Object>) c;
            companies.put((String) company.get("id"), company);
        }
        this.values = values;
        this.photos = photos;
        for (Object ids : photos.values()) {
            for (Object id : (List<Object>) ids) photoIds.add((String) id);
        }
        // News photos are served by the same photo endpoint: their ids come from the URLs.
        for (Object collection : news.values()) {
            for (Object doc : ((Map<String, Object>) collection).values()) {
                for (String field : new String[]{"photos", "thumbs"}) {
                    for (Object url : (List<Object>) ((Map<String, Object>) doc).get(field)) {
                        Matcher m = PHOTO_ID.matcher((String) url);
                        if (m.find()) photoIds.add(m.group(1));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static DataSet load() throws IOException {
        return new DataSet(
                (List<Object>) read("companies.json"),
                (Map<String, Object>) read("values-raw.json"),
                (Map<String, Object>) read("photos.json"),
                (Map<String, Object>) read("firestore.json"));
    }

    private static Object read(String name) throws IOException {
        try (InputStream in = DataSet.class.getResourceAsStream("/data/" + name)) {
            if (in == null) throw new IOException("data set file /data/" + name + " is not on the class path");
            return JSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class);
        }
    }

    boolean hasCompany(String id) {
        return companies.containsKey(id);
    }

    /** The app's rule: a town's country_residency_eng is the id of another company. */
    boolean isTown(String id) {
        Map<String, Object> company = companies.get(id);
        return company != null && companies.containsKey(company.get("country_residency_eng"));
    }

    boolean isCountry(String id) {
        return hasCompany(id) && !isTown(id);
    }

    boolean hasPhoto(String id) {
        return photoIds.contains(id);
    }

    /** "id - version" for every company, as Api.companiesVersionsMap parses them. */
    List<Object> companiesVersions() {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> company : companies.values()) {
            result.add(company.get("id") + " - " + company.get("version"));
        }
        return result;
    }

    /** The company in the form of ApiCountry, with the image paths and chat id this server gives it. */
    private Map<String, Object> apiCompany(String id) {
        Map<String, Object> result = new LinkedHashMap<>(companies.get(id));
        result.putIfAbsent("name_for_list", result.get("name"));
        result.putIfAbsent("name_for_list_eng", result.get("name_eng"));
        result.put("firechat_chat_id", id);
        if (isTown(id)) {
            result.put("logo", LOGOS + id + ".png");
        } else {
            result.put("logo", FLAGS + id + ".svg");
            // DetailCountry takes its emblem from photo_struct_en and its map from photo_struct_ru.
            result.put("photo_struct_en", EMBLEMS + id + ".png");
            result.put("photo_struct_ru", MAPS + id + ".png");
        }
        return result;
    }

    List<Object> company(String id) {
        List<Object> result = new ArrayList<>();
        if (hasCompany(id)) result.add(apiCompany(id));
        return result;
    }

    /**
     * One map per year: key "1" the year, "2" the company id, then the value keys "3".."46"
     * (the year's values over the values common to all years), every value as text.
     */
    @SuppressWarnings("unchecked")
    List<Object> valuesRaw(String id) {
        List<Object> result = new ArrayList<>();
        Map<String, Object> entry = (Map<String, Object>) values.get(id);
        if (entry == null) return result;
        Map<String, Object> common = (Map<String, Object>) entry.get("common");
        Map<String, Object> years = new TreeMap<>((Map<String, Object>) entry.get("years"));
        for (Map.Entry<String, Object> year : years.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("1", year.getKey());
            row.put("2", id);
            Map<String, Object> merged = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
            if (common != null) merged.putAll(common);
            merged.putAll((Map<String, Object>) year.getValue());
            for (Map.Entry<String, Object> value : merged.entrySet()) {
                row.put(value.getKey(), text(value.getValue()));
            }
            result.add(row);
        }
        return result;
    }

    private static String text(Object value) {
        return value instanceof String ? (String) value : JSON.toJson(value);
    }

    @SuppressWarnings("unchecked")
    List<Object> photos(String id) {
        List<Object> result = new ArrayList<>();
        List<Object> ids = (List<Object>) photos.get(id);
        if (ids == null) return result;
        for (Object photoId : ids) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", photoId);
            result.add(photo);
        }
        return result;
    }
}
