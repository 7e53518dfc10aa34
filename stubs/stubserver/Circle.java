/*
 * Serves the colleague-circle requests of the in-process backend from StubServer's shared posts
 * and users, dispatching on the path in handle and giving null for any other path. Posts and
 * comments are not removed from the store: deleting one sets a deleted flag, which post, comment
 * and the listing check. A comment's read flag is set when the commenter owns the post or when a
 * prompt-clearing path runs, and it drives the unread count and last comment of
 * getUnreadCountFace. item and the four-argument comment build answer JSON for the viewing user,
 * resolving nicknames and faces through s.user and folding likes and tips into counts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.flag;
import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Part of the backend stand-in (see StubServer): the colleague circle, DiscoverService's paths
 * under v1/im/message/ and v1/uc/user/getUserStatisticsNew. Posts keep their likes ("agrees",
 * user ids), comments and tips in the seed's shape; answers are built as WorkmateCircleItem /
 * ColleagueComment / RewardDetailInfo / UserInfo / UserStatistics JSON.
 */
final class Circle {
    private static final String M = "v1/im/message/";

    private Circle() {
    }

    static Object handle(StubServer s, StubServer.Req r) throws StubServer.ApiError {
        String me = r.userId;
        switch (r.path) {
            case M + "searchColleagueMessagePage.html": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject p : StubServer.sorted(new ArrayList<>(s.posts.values()), NEWEST)) {
                    if (!flag(p, "deleted")) {
                        all.add(item(s, p, me));
                    }
                }
                return StubServer.page(r.page("openPage"), all);
            }
            case M + "getColleagueDetail.html":
                return item(s, post(s, r.need("messageId")), me);
            case M + "publishColleagueMsgWithShare.html": {
                JsonObject msg = r.json("openColleagueMessage");
                JsonElement share = msg.get("imColleagueShare");
                if ((share == null || !share.isJsonObject()) && str(msg, "content") == null) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "a post needs content or a share");
                }
                JsonObject p = new JsonObject();
                p.addProperty("messageId", s.nextId("m"));
                p.addProperty("createBy", me);
                p.addProperty("content", str(msg, "content") == null ? "" : str(msg, "content"));
                p.addProperty("createTime", System.currentTimeMillis());
                p.addProperty("publishType", "SHARE");
                if (share != null && share.isJsonObject()) {
                    p.add("share", share);
                }
                p.add("agrees", new JsonArray());
                p.add("comments", new JsonArray());
                p.add("tips", new JsonArray());
                s.posts.put(str(p, "messageId"), p);
                return new JsonPrimitive(true);
            }
            case M + "addMessageComment.html": {
                JsonObject in = r.json("openColleagueComment");
                JsonObject p = post(s, str(in, "messageId"));
                String content = str(in, "content");
                if (content == null || content.trim().isEmpty()) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "empty comment");
                }
                String orig = str(in, "originalCommentId");
                if (orig != null && comment(p, orig) == null) {
                    throw new StubServer.ApiError(404, "NOT_FOUND", "no comment " + orig + " on " + str(p, "messageId"));
                }
                JsonObject c = new JsonObject();
                c.addProperty("commentId", s.nextId("cm"));
                c.addProperty("createBy", me);
                c.addProperty("content", content);
                c.addProperty("originalCommentId", orig);
                c.addProperty("createTime", System.currentTimeMillis());
                c.addProperty("read", me.equals(str(p, "createBy")));
                p.getAsJsonArray("comments").add(c);
                return new JsonPrimitive(str(c, "commentId"));
            }
            case M + "deleteComment.html": {
                JsonObject c = liveComment(s, r.need("commentId"));
                if (!me.equals(str(c, "createBy"))) {
                    throw new StubServer.ApiError(403, "FORBIDDEN", "only the author may delete a comment");
                }
                c.addProperty("deleted", true);
                return new JsonPrimitive(true);
            }
            case M + "fakeDeleteCommentMsg.html": {
                // hides one unread-comment prompt of the user's own posts
                String id = r.need("commentId");
                for (JsonObject p : s.posts.values()) {
                    JsonObject c = comment(p, id);
                    if (c != null && me.equals(str(p, "createBy"))) {
                        c.addProperty("read", true);
                        return new JsonPrimitive(true);
                    }
                }
                throw new StubServer.ApiError(404, "NOT_FOUND", "no prompt " + id);
            }
            case M + "emptyAllPromoteMsg.html":
                for (JsonObject p : s.posts.values()) {
                    if (me.equals(str(p, "createBy"))) {
                        for (JsonElement c : p.getAsJsonArray("comments")) {
                            c.getAsJsonObject().addProperty("read", true);
                        }
                    }
                }
                return new JsonPrimitive(true);
            case M + "fakeDeleteMessage.html": {
                JsonObject p = post(s, r.need("messageId"));
                if (!me.equals(str(p, "createBy"))) {
                    throw new StubServer.ApiError(403, "FORBIDDEN", "only the author may delete a post");
                }
                p.addProperty("deleted", true);
                return new JsonPrimitive(true);
            }
            case M + "agreeOrCancelMsg.html": {
                JsonObject p = post(s, r.need("messageId"));
                JsonArray agrees = p.getAsJsonArray("agrees");
                JsonPrimitive user = new JsonPrimitive(me);
                String opt = r.need("optType");
                if ("AGREE".equals(opt)) {
                    if (!agrees.contains(user)) {
                        agrees.add(user);
                    }
                } else if ("CANCEL_AGREE".equals(opt)) {
                    agrees.remove(user);
                } else {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "optType is AGREE or CANCEL_AGREE");
                }
                return new JsonPrimitive(true);
            }
            case M + "imReward.html": {
                JsonObject in = r.json("openRewardInfo");
                JsonObject p = post(s, str(in, "messageId"));
                long amount = num(in, "rewardAmount");
                long balance = num(r.user, "coinAmount");
                if (amount <= 0) {
                    throw new StubServer.ApiError(400, "BAD_REQUEST", "rewardAmount must be above 0");
                }
                if (amount > balance) {
                    throw new StubServer.ApiError(400, "COIN_NOT_ENOUGH", "reward " + amount + " is above the balance " + balance);
                }
                r.user.addProperty("coinAmount", balance - amount);
                JsonObject tip = new JsonObject();
                tip.addProperty("userId", me);
                tip.addProperty("amount", amount);
                tip.addProperty("createTime", System.currentTimeMillis());
                p.getAsJsonArray("tips").add(tip);
                return item(s, p, me);
            }
            case M + "getTipDetailByColleagueMessageId.html": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : post(s, r.need("messageId")).getAsJsonArray("tips")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject u = s.user(str(t, "userId"));
                    JsonObject d = new JsonObject();
                    d.addProperty("userId", str(t, "userId"));
                    d.addProperty("nickName", str(u, "nickName"));
                    d.addProperty("faceUrl", str(u, "faceUrl"));
                    d.addProperty("coinAmount", num(t, "amount"));
                    d.addProperty("createTime", num(t, "createTime"));
                    rows.add(d);
                }
                return StubServer.page(r.page("openPage"), StubServer.sorted(rows, NEWEST));
            }
            case M + "getMessageUserDetail.html":
                return userInfo(s, s.user(r.need("userId")));
            case M + "getUnreadCountFace.html": {
                JsonObject last = null;
                int count = 0;
                for (JsonObject p : s.posts.values()) {
                    if (!me.equals(str(p, "createBy")) || flag(p, "deleted")) {
                        continue;
                    }
                    for (JsonElement e : p.getAsJsonArray("comments")) {
                        JsonObject c = e.getAsJsonObject();
                        if (!flag(c, "read") && !flag(c, "deleted")) {
                            count++;
                            if (last == null || num(c, "createTime") >= num(last, "createTime")) {
                                last = comment(s, p, c, me);
                            }
                        }
                    }
                }
                JsonObject o = last != null ? last : new JsonObject();
                o.addProperty("unreadCount", count);
                return o;
            }
            case M + "saveColleagueBgImg.html": {
                String id = r.need("storedFileId");
                if (!s.files.containsKey(id)) {
                    throw new StubServer.ApiError(404, "NOT_FOUND", "no stored file " + id);
                }
                r.user.addProperty("colleagueBgImgUrl", "/files/" + id);
                return new JsonPrimitive(true);
            }
            case "v1/uc/user/getUserStatisticsNew.html": {
                String id = r.q.containsKey("userId") ? r.need("userId") : me;
                JsonObject o = new JsonObject();
                o.addProperty("userId", id);
                o.addProperty("coinAmount", num(s.user(id), "coinAmount"));
                return o;
            }
            default:
                return null;
        }
    }

    private static final Comparator<JsonObject> NEWEST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(num(b, "createTime"), num(a, "createTime"));
        }
    };

    private static JsonObject post(StubServer s, String messageId) throws StubServer.ApiError {
        JsonObject p = messageId == null ? null : s.posts.get(messageId);
        if (p == null || flag(p, "deleted")) {
            throw new StubServer.ApiError(404, "NOT_FOUND", "no message " + messageId);
        }
        return p;
    }

    private static JsonObject comment(JsonObject post, String commentId) {
        for (JsonElement e : post.getAsJsonArray("comments")) {
            if (commentId.equals(str(e.getAsJsonObject(), "commentId")) && !flag(e.getAsJsonObject(), "deleted")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject liveComment(StubServer s, String commentId) throws StubServer.ApiError {
        for (JsonObject p : s.posts.values()) {
            JsonObject c = comment(p, commentId);
            if (c != null && !flag(p, "deleted")) {
                return c;
            }
        }
        throw new StubServer.ApiError(404, "NOT_FOUND", "no comment " + commentId);
    }

    static JsonObject userInfo(StubServer s, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"userId", "userName", "nickName", "faceUrl"}) {
            o.addProperty(f, str(u, f));
        }
        o.addProperty("corpCode", s.corpCode);
        return o;
    }

    /** A comment as ColleagueComment JSON. */
    private static JsonObject comment(StubServer s, JsonObject p, JsonObject c, String me) throws StubServer.ApiError {
        JsonObject u = s.user(str(c, "createBy"));
        JsonObject o = new JsonObject();
        o.addProperty("commentId", str(c, "commentId"));
        o.addProperty("messageId", str(p, "messageId"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("createBy", str(c, "createBy"));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("faceUrl", str(u, "faceUrl"));
        o.addProperty("createTime", num(c, "createTime"));
        o.addProperty("commentIsMy", String.valueOf(me.equals(str(c, "createBy"))));
        String orig = str(c, "originalCommentId");
        if (orig != null) {
            o.addProperty("originalCommentId", orig);
            JsonObject oc = comment(p, orig);
            o.addProperty("orgNickName", oc == null ? null : str(s.user(str(oc, "createBy")), "nickName"));
        }
        return o;
    }

    /** A post as WorkmateCircleItem JSON, seen by user me. */
    private static JsonObject item(StubServer s, JsonObject p, String me) throws StubServer.ApiError {
        JsonObject author = s.user(str(p, "createBy"));
        JsonObject o = new JsonObject();
        o.addProperty("messageId", str(p, "messageId"));
        o.addProperty("content", str(p, "content"));
        o.addProperty("createBy", str(p, "createBy"));
        o.addProperty("createTime", num(p, "createTime"));
        o.addProperty("nickName", str(author, "nickName"));
        o.addProperty("faceUrl", str(author, "faceUrl"));
        o.addProperty("corpCode", s.corpCode);
        o.addProperty("publishType", str(p, "publishType"));
        o.addProperty("deleted", false);
        o.addProperty("messageIsMy", me.equals(str(p, "createBy")));
        o.add("pictures", p.has("pictures") ? p.get("pictures") : new JsonArray());
        if (p.has("share")) {
            o.add("imColleagueShare", p.get("share"));
        }
        JsonArray agrees = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("agrees")) {
            JsonObject u = s.user(e.getAsString());
            JsonObject a = new JsonObject();
            a.addProperty("messageId", str(p, "messageId"));
            a.addProperty("createBy", e.getAsString());
            a.addProperty("nickName", str(u, "nickName"));
            a.addProperty("faceUrl", str(u, "faceUrl"));
            agrees.add(a);
        }
        o.add("imColleagueAgreeList", agrees);
        o.addProperty("agreeCount", agrees.size());
        o.addProperty("myAgree", p.getAsJsonArray("agrees").contains(new JsonPrimitive(me)));
        JsonArray comments = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("comments")) {
            if (!flag(e.getAsJsonObject(), "deleted")) {
                comments.add(comment(s, p, e.getAsJsonObject(), me));
            }
        }
        o.add("imColleagueCommentList", comments);
        long sum = 0;
        java.util.Set<String> tippers = new java.util.HashSet<>();
        for (JsonElement e : p.getAsJsonArray("tips")) {
            sum += num(e.getAsJsonObject(), "amount");
            tippers.add(str(e.getAsJsonObject(), "userId"));
        }
        o.addProperty("tipAmount", sum);
        o.addProperty("tipCount", tippers.size());
        o.addProperty("persons", tippers.size());
        return o;
    }
}
