package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the outside face-detection service that the face check posts its camera photo to (FaceDetectTask,
 * reached through the setting careasy.server as ServerConfig.faceDetectServerUrl; part of the server stand-in, see
 * {@link StandInServer}). It recognises no one: it keeps the photo and answers one face in it, whose token names
 * the kept photo, in the shape FaceDetectTask reads, {@code {"faces":[{"face_token":..}]}}; a request without a
 * photo gets no face. The app's server takes such a token for the face login of a user whose saved face setting is
 * on (see {@link StandInServer}).
 */
final class FaceDetection {

    private FaceDetection() {
    }

    static JsonObject detect(Request request, Records records, String baseUrl) {
        JsonArray faces = new JsonArray();
        boolean photo = request.files.stream().anyMatch(file -> file.bytes.length > 0);
        JsonObject kept = photo ? records.upload(request, baseUrl) : new JsonObject();
        if (kept.has("id")) {
            JsonObject face = new JsonObject();
            face.add("face_token", kept.get("id"));
            faces.add(face);
        }
        JsonObject answer = new JsonObject();
        answer.add("faces", faces);
        return answer;
    }
}
