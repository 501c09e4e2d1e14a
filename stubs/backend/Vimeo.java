/*
 * Replacement of the Vimeo API for this app (part of backend.BackendServer): POST me/videos with
 * the tus approach (answers the video's uri and upload.upload_link pointing at this server), the tus
 * upload to that link (HEAD, creation POST, PATCH with Upload-Offset, also as POST with
 * X-HTTP-Method-Override as the tus Java client sends it), GET videos/{id} with its status and
 * files, and the uploaded file served back. Files are kept in a folder on this machine.
 */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Vimeo {

    private static final String TUS = "1.0.0";

    private final String base;
    private final File dir;
    private final String token;
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private long nextId = 400000001L;

    private static final class Video {
        String id;
        long size;
        long offset;
        File file;
        String created;
        String md5;
    }

    Vimeo(String base, File dir, String token) {
        this.base = base;
        this.dir = dir;
        this.token = token;
    }

    synchronized boolean exists(String id) {
        return id != null && videos.containsKey(id);
    }

    /** The player link of an uploaded video (the form of Vimeo's video links), or null. */
    synchronized String playerLink(String id) {
        return exists(id) ? "https://player.vimeo.com/video/" + id : null;
    }

    synchronized Res handle(Req r) throws IOException {
        String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (path.startsWith("upload/")) {
            Video v = videos.get(path.substring("upload/".length()));
            return v == null ? Res.json(404, Json.obj("error", "Unknown upload")).header("Tus-Resumable", TUS) : tus(r, v);
        }
        if (path.startsWith("files/") && "GET".equals(r.method)) {
            Video v = videos.get(path.substring("files/".length()).replace(".mp4", ""));
            return v == null || v.offset < v.size ? Res.json(404, Json.obj("error", "No such file")) : file(r, v);
        }
        String auth = r.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "bearer ", 0, 7) || !auth.substring(7).trim().equals(token)) {
            return Res.json(401, Json.obj("error", "A valid user token must be passed.", "error_code", 8003));
        }
        if (path.equals("me/videos") && "POST".equals(r.method)) {
            return create(r);
        }
        if (path.startsWith("videos/") && "GET".equals(r.method)) {
            Video v = videos.get(path.substring("videos/".length()));
            return v == null ? Res.json(404, Json.obj("error", "The requested video couldn't be found.")) : Res.ok(json(v));
        }
        return Res.json(404, Json.obj("error", "Unknown path " + path));
    }

    /** POST me/videos: {"upload": {"approach": "tus", "size": n}}. */
    private Res create(Req r) throws IOException {
        JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
        JsonObject upload = body.isJsonObject() ? body.getAsJsonObject().getAsJsonObject("upload") : null;
        if (upload == null || !"tus".equals(Json.str(upload, "approach"))) {
            return Res.json(400, Json.obj("error", "upload.approach must be tus"));
        }
        long size;
        try {
            size = Long.parseLong(Json.str(upload, "size"));
        } catch (RuntimeException e) {
            return Res.json(400, Json.obj("error", "upload.size is required"));
        }
        Video v = new Video();
        v.id = Long.toString(nextId++);
        v.size = size;
        v.file = new File(dir, v.id + ".mp4");
        v.created = Instant.now().toString();
        Files.write(v.file.toPath(), new byte[0]);
        videos.put(v.id, v);
        JsonObject answer = json(v);
        // The app's SessionState reads state.value (the upload link), uri and url by field name.
        answer.add("state", Json.obj("value", uploadLink(v)));
        answer.addProperty("url", base + "files/" + v.id + ".mp4");
        return Res.ok(answer);
    }

    private String uploadLink(Video v) {
        return base + "upload/" + v.id;
    }

    private JsonObject json(Video v) {
        boolean done = v.offset >= v.size;
        JsonArray files = new JsonArray();
        if (done) {
            // Width and height are always 0 here, whereas Vimeo reports the video's real
            // dimensions.
            files.add(Json.obj("quality", "source", "type", "video/mp4", "width", 0, "height", 0,
                    "size", v.size, "md5", v.md5, "link", base + "files/" + v.id + ".mp4", "created_time", v.created));
        }
        return Json.obj("uri", "/videos/" + v.id, "name", v.id, "link", base + "files/" + v.id + ".mp4",
                "created_time", v.created, "status", done ? "available" : "uploading",
                "upload", Json.obj("approach", "tus", "size", v.size, "upload_link", uploadLink(v),
                        "status", done ? "complete" : "in_progress"),
                "files", files);
    }

    private Res tus(Req r, Video v) throws IOException {
        // The client's Tus-Resumable version is never checked, whereas the tus protocol has a
        // server answer 412 to a version it does not support.
        switch (r.method) {
            case "OPTIONS":
                return new Res(204, null, null).header("Tus-Resumable", TUS).header("Tus-Version", TUS)
                        .header("Tus-Extension", "creation");
            case "HEAD":
                return offsetAnswer(200, v).header("Upload-Length", Long.toString(v.size)).header("Cache-Control", "no-store");
            // Unlike a tus creation request, which makes a new upload, a POST here only checks
            // Upload-Length against the ticket and points Location back at the same upload.
            case "POST": {
                String length = r.header("Upload-Length");
                if (length != null && Long.parseLong(length.trim()) != v.size) {
                    return Res.json(400, Json.obj("error", "Upload-Length differs from the ticket's size")).header("Tus-Resumable", TUS);
                }
                return new Res(201, null, null).header("Location", uploadLink(v)).header("Tus-Resumable", TUS);
            }
            case "PATCH": {
                // No Content-Type check is made: under tus 1.0.0 a server answers 415 to a PATCH
                // that is not application/offset+octet-stream, while this stub takes any body.
                String offset = r.header("Upload-Offset");
                if (offset == null || Long.parseLong(offset.trim()) != v.offset) {
                    return Res.json(409, Json.obj("error", "Upload-Offset mismatch")).header("Tus-Resumable", TUS)
                            .header("Upload-Offset", Long.toString(v.offset));
                }
                if (v.offset + r.body.length > v.size) {
                    return Res.json(400, Json.obj("error", "More bytes than the upload's size")).header("Tus-Resumable", TUS);
                }
                try (OutputStream out = new FileOutputStream(v.file, true)) {
                    out.write(r.body);
                }
                v.offset += r.body.length;
                if (v.offset >= v.size) v.md5 = md5(v.file);
                return offsetAnswer(204, v);
            }
            default:
                return Res.json(405, Json.obj("error", "Method not allowed")).header("Tus-Resumable", TUS);
        }
    }

    private static Res offsetAnswer(int code, Video v) {
        return new Res(code, null, null).header("Upload-Offset", Long.toString(v.offset)).header("Tus-Resumable", TUS);
    }

    /** The file, whole or one "bytes=a-b" range. */
    private static Res file(Req r, Video v) throws IOException {
        byte[] all = Files.readAllBytes(v.file.toPath());
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=") && all.length > 0) {
            String[] ab = range.substring(6).split("-", 2);
            // Under HTTP a suffix range such as bytes=-500 asks for the last 500 bytes; here the
            // empty start becomes 0, so bytes 0 to 500 are served instead.
            int from = ab[0].isEmpty() ? 0 : Integer.parseInt(ab[0].trim());
            int to = ab.length < 2 || ab[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), all.length - 1);
            if (from > to) return new Res(416, null, null).header("Content-Range", "bytes */" + all.length);
            return new Res(206, Arrays.copyOfRange(all, from, to + 1), "video/mp4")
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + all.length).header("Accept-Ranges", "bytes");
        }
        return new Res(200, all, "video/mp4").header("Accept-Ranges", "bytes");
    }

    private static String md5(File f) throws IOException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
