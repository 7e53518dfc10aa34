/*
 * Answers the course, live, album and audio-platform requests of the in-process backend from the
 * in-memory state kept on StubServer, dispatching on the request path in handle and ximalaya; a
 * path neither one knows gives null. Each case reads its query through Req (need, page, json),
 * reads or changes the shared maps (courses, hotRank, lives, albums, bought, favorites, files),
 * and then answers with JSON or throws ApiError with a status and a code. Stored records hold
 * server-only fields such as openTo, hasAuth, anchor and guests. The course and activity helpers
 * remove these from deep copies before answering, so an answer is a separate object from the
 * stored record.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.flag;
import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Part of the backend stand-in (see StubServer): courses (ElsService, v1/els/...), live
 * activities (VHallLiveService, v1/live/vhall/...), audio albums (QtkService, v1/ucm/... and
 * v1/imall/...) and the audio open platform's paths (ximalaya/...) that the Ximalaya SDK
 * stand-in calls.
 */
final class Catalog {
    private Catalog() {
    }

    static Object handle(StubServer s, StubServer.Req r) throws StubServer.ApiError {
        switch (r.path) {
            // ------------------------------------------------------------ courses
            case "v1/els/course/listMyCanSelectCourse.html": {
                JsonObject page = r.page("openPage");
                String category = r.q.get("categoryId");
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject c : s.courses.values()) {
                    if (category == null || category.isEmpty() || category.equals(str(c, "categoryId"))) {
                        all.add(course(c));
                    }
                }
                String sort = str(page, "sortName");
                String key = "popularity".equals(sort) ? "selectCount" : "topRated".equals(sort) ? "avgPoint" : "publishDate";
                return StubServer.page(page, StubServer.sorted(all, descending(key)));
            }
            case "v1/els/course/loadHotRankCourseList.html": {
                String type = r.need("rankType");
                if (!s.hotRank.has(type)) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "no ranking " + type);
                }
                JsonArray out = new JsonArray();
                for (JsonElement id : s.hotRank.getAsJsonArray(type)) {
                    out.add(course(s.courses.get(id.getAsString())));
                }
                return out;
            }
            case "v1/els/course/getCourseByIdForApp.html":
                return course(course(s, r.need("courseId")));
            case "v1/els/course/checkUserCanLoadCourse.html": {
                JsonObject c = course(s, r.need("courseId"));
                JsonObject o = new JsonObject();
                if (!"false".equals(r.q.get("isCheck"))) {
                    JsonArray openTo = c.getAsJsonArray("openTo");
                    if (openTo != null && !openTo.contains(new JsonPrimitive(r.userId))) {
                        throw new StubServer.ApiError(403, "user has no privilege with this course",
                                r.userId + " may not open " + str(c, "id"));
                    }
                    if (c.has("hasAuth") && !flag(c, "hasAuth")) {
                        o.addProperty("hasAuth", false);
                        return o;
                    }
                }
                o.addProperty("hasAuth", true);
                o.addProperty("resourceProtocol", "/els/html/courseInfo/coursePlay.html?courseId=" + str(c, "id"));
                return o;
            }
            // ------------------------------------------------------------ live
            case "v1/live/vhall/loadActivityInfo.html": {
                corp(s, r);
                String status = r.q.get("status");
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject a : s.lives.values()) {
                    boolean match = status == null || status.isEmpty() || status.equals(str(a, "status"))
                            || ("RECORD".equals(status) && "FINISH".equals(str(a, "status")) && flag(a, "hasRecord"));
                    if (match) {
                        all.add(activity(s, a));
                    }
                }
                // waiting ones soonest first, the others latest first
                Comparator<JsonObject> order = descending("startTime");
                return StubServer.page(r.page("page"), StubServer.sorted(all,
                        "WAIT".equals(status) ? java.util.Collections.reverseOrder(order) : order));
            }
            case "v1/live/vhall/getGuestNameByRoomId.html": {
                corp(s, r);
                String room = r.need("roomId");
                for (JsonObject a : s.lives.values()) {
                    if (room.equals(str(a, "roomId"))) {
                        StringBuilder sb = new StringBuilder();
                        for (JsonElement g : a.getAsJsonArray("guests")) {
                            sb.append(sb.length() > 0 ? "、" : "").append(g.getAsString());
                        }
                        return new JsonPrimitive(sb.toString());
                    }
                }
                throw new StubServer.ApiError(404, "NOT_FOUND", "no room " + room);
            }
            case "v1/live/vhall/getAccessTokenStr.html":
                corp(s, r);
                r.need("appKey");
                r.need("secretKey");
                return new JsonPrimitive("token-" + r.userId + "-" + s.nextId(""));
            case "v1/live/vhall/canCreateActivity.html":
                corp(s, r);
                return new JsonPrimitive(flag(s.user(r.need("userId")), "canCreateLive"));
            case "v1/live/vhall/createActivity.html": {
                corp(s, r);
                JsonObject u = s.user(r.need("userId"));
                if (!flag(u, "canCreateLive")) {
                    throw new StubServer.ApiError(403, "FORBIDDEN", r.q.get("userId") + " may not create live activities");
                }
                JsonObject in = r.json("openVHallActivity");
                if (str(in, "activityName") == null || str(in, "activityName").trim().isEmpty()) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "activityName is empty");
                }
                JsonObject a = in.deepCopy();
                String id = s.nextId("a");
                a.addProperty("id", id);
                a.addProperty("activityId", id);
                a.addProperty("roomId", s.nextId("r"));
                a.addProperty("status", "WAIT");
                a.addProperty("anchor", str(u, "userId"));
                a.addProperty("onLine", 0);
                a.addProperty("hasRecord", false);
                if (!a.has("startTime")) {
                    a.addProperty("startTime", System.currentTimeMillis());
                }
                String poster = str(a, "posterUrl");
                if (poster != null && s.files.containsKey(poster)) {
                    a.addProperty("posterUrl", "/files/" + poster); // the stored file id of the uploaded cover
                }
                if (!a.has("guests")) {
                    a.add("guests", new JsonArray());
                }
                s.lives.put(id, a);
                return activity(s, a);
            }
            case "v1/live/vhall/updateUser.html": {
                corp(s, r);
                JsonObject in = r.json("openVHallUser");
                JsonObject u = s.user(str(in, "userId"));
                if (str(in, "head") != null) {
                    u.addProperty("vhallHead", str(in, "head"));
                }
                return new JsonPrimitive(true);
            }
            // ------------------------------------------------------------ audio albums
            case "v1/ucm/albuminfo/listMyBoughtAlbum.html": {
                JsonArray out = new JsonArray();
                Set<Long> mine = s.bought.get(r.userId);
                for (JsonObject a : s.albums.values()) {
                    if (mine != null && mine.contains(a.get("id").getAsLong())) {
                        out.add(openAlbum(a));
                    }
                }
                return out;
            }
            case "v1/ucm/albuminfo/findDiscountedPriceByAlbumId.html":
                return album(s, r.need("albumId")).get("discountedPrice");
            case "v1/imall/accountcoin/getGoodUrlByGoodsCode.html": {
                JsonObject a = album(s, r.need("goodsCode"));
                if (!flag(a, "isPaid")) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "album " + a.get("id") + " is free");
                }
                return new JsonPrimitive("/h5/imall/goods.html?goodsCode=" + a.get("id"));
            }
            case "v1/ucm/myfavorite/checkIsExistByReferId.html":
                return new JsonPrimitive(favorites(s, r.userId).containsKey(r.need("referId")));
            case "v1/ucm/myfavorite/addMyFavorite.html": {
                JsonObject rec = r.json("record");
                String refer = str(rec, "referId");
                if (refer == null || refer.isEmpty()) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "record.referId is empty");
                }
                Map<String, String> favs = favorites(s, r.userId);
                if (!favs.containsKey(refer)) {
                    favs.put(refer, s.nextId("fav"));
                }
                return new JsonPrimitive(favs.get(refer));
            }
            case "v1/ucm/myfavorite/removeMyFavorite.html": {
                String user = r.need("userId");
                if (!user.equals(r.userId)) {
                    throw new StubServer.ApiError(403, "FORBIDDEN", "not the signed-in user");
                }
                return new JsonPrimitive(favorites(s, user).remove(r.need("referId")) != null ? 1 : 0);
            }
            case "v1/ucm/trackinfo/listTrackInfoByAlbumId.html": {
                JsonObject a = album(s, r.need("albumId"));
                Set<Long> mine = s.bought.get(r.userId);
                if (flag(a, "isPaid") && (mine == null || !mine.contains(a.get("id").getAsLong()))) {
                    throw new StubServer.ApiError(403, "ALBUM_NOT_BOUGHT", "album " + a.get("id") + " is not bought");
                }
                List<JsonObject> rows = new ArrayList<>();
                int order = 0;
                for (JsonElement e : a.getAsJsonArray("tracks")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(t, "id"));
                    o.addProperty("trackId", num(t, "id"));
                    o.addProperty("albumId", num(a, "id"));
                    o.addProperty("trackTitle", str(t, "title"));
                    o.addProperty("duration", num(t, "duration"));
                    o.addProperty("orderNum", ++order);
                    o.addProperty("coverUrlMiddle", str(a, "coverUrl"));
                    o.addProperty("playUrl32", "/files/track-" + num(t, "id"));
                    rows.add(o);
                }
                if (String.valueOf(r.q.get("sort")).endsWith("desc")) {
                    java.util.Collections.reverse(rows);
                }
                return StubServer.page(r.page("page"), rows);
            }
            default:
                return null;
        }
    }

    /** The audio open platform: albums/get_batch and tracks/get. */
    static Object ximalaya(StubServer s, StubServer.Req r) throws StubServer.ApiError {
        if (r.path.equals("ximalaya/albums/get_batch")) {
            JsonArray list = new JsonArray();
            for (String id : r.need("ids").split(",")) {
                JsonObject a = s.albums.get(parseId(id.trim()));
                if (a != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(a, "id"));
                    o.addProperty("album_title", str(a, "title"));
                    o.addProperty("album_intro", str(a, "intro"));
                    o.addProperty("cover_url_middle", str(a, "coverUrl"));
                    o.addProperty("include_track_count", a.getAsJsonArray("tracks").size());
                    o.addProperty("is_paid", flag(a, "isPaid"));
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("albums", list);
            return out;
        }
        if (r.path.equals("ximalaya/tracks/get")) {
            JsonObject a = album(s, r.need("album_id"));
            int count = r.q.containsKey("count") ? Integer.parseInt(r.need("count")) : 20;
            int page = r.q.containsKey("page") ? Math.max(1, Integer.parseInt(r.need("page"))) : 1;
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("tracks")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", num(t, "id"));
                o.addProperty("track_title", str(t, "title"));
                o.addProperty("duration", num(t, "duration"));
                o.addProperty("play_url_32", "/files/track-" + num(t, "id"));
                all.add(o);
            }
            if (String.valueOf(r.q.get("sort")).endsWith("desc")) {
                java.util.Collections.reverse(all);
            }
            JsonArray tracks = new JsonArray();
            for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
                tracks.add(all.get(i));
            }
            JsonObject out = new JsonObject();
            out.addProperty("album_id", num(a, "id"));
            out.addProperty("total_page", Math.max(1, (all.size() + count - 1) / count));
            out.addProperty("total_count", all.size());
            out.addProperty("current_page", page);
            out.add("tracks", tracks);
            return out;
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static Comparator<JsonObject> descending(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                boolean na = !a.has(key) || a.get(key).isJsonNull();
                boolean nb = !b.has(key) || b.get(key).isJsonNull();
                if (na || nb) {
                    return Boolean.compare(na, nb); // missing values last
                }
                return Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble());
            }
        };
    }

    private static void corp(StubServer s, StubServer.Req r) throws StubServer.ApiError {
        String corp = r.q.get("corpCode");
        if (corp != null && !corp.equals(s.corpCode)) {
            throw new StubServer.ApiError(404, "NOT_FOUND", "no corp " + corp);
        }
    }

    private static JsonObject course(StubServer s, String id) throws StubServer.ApiError {
        JsonObject c = s.courses.get(id);
        if (c == null) {
            throw new StubServer.ApiError(404, "NOT_FOUND", "no course " + id);
        }
        return c;
    }

    /** A course as ElsCourseInfo JSON (who may open it stays on the server). */
    private static JsonObject course(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("openTo");
        o.remove("hasAuth");
        return o;
    }

    /** An activity as VHallActivityInfo JSON. */
    private static JsonObject activity(StubServer s, JsonObject a) throws StubServer.ApiError {
        JsonObject o = a.deepCopy();
        JsonObject anchor = s.user(str(a, "anchor"));
        o.remove("anchor");
        o.remove("guests");
        o.addProperty("anchorName", str(anchor, "nickName"));
        o.addProperty("anchorFaceUrl", str(anchor, "faceUrl"));
        o.addProperty("hasRecord", flag(a, "hasRecord"));
        // a finished activity offers its replay only when it has a record
        o.addProperty("enableRecord", !"FINISH".equals(str(a, "status")) || flag(a, "hasRecord"));
        return o;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static JsonObject album(StubServer s, String id) throws StubServer.ApiError {
        JsonObject a = s.albums.get(parseId(id));
        if (a == null) {
            throw new StubServer.ApiError(404, "NOT_FOUND", "no album " + id);
        }
        return a;
    }

    /** An album as OpenAlbumInfo JSON. */
    private static JsonObject openAlbum(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(a, "id"));
        o.addProperty("albumId", num(a, "id"));
        o.addProperty("albumTitle", str(a, "title"));
        o.addProperty("albumIntro", str(a, "intro"));
        o.addProperty("coverUrlMiddle", str(a, "coverUrl"));
        o.addProperty("includeTrackCount", a.getAsJsonArray("tracks").size());
        o.addProperty("isPaid", flag(a, "isPaid"));
        o.add("price", a.get("price"));
        o.add("discountedPrice", a.get("discountedPrice"));
        return o;
    }

    private static Map<String, String> favorites(StubServer s, String user) {
        Map<String, String> m = s.favorites.get(user);
        if (m == null) {
            m = new HashMap<>();
            s.favorites.put(user, m);
        }
        return m;
    }
}
