package com.gh.stubs;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadow: Facebook's Graph API is not reached. A request the code sends is kept in
 * {@link #sent}; the test gives Facebook's answer with {@link #answer} (the request's callback
 * gets it, as after a real round trip), or beforehand in {@link #answers} for a request that
 * waits for its answer. An {"error":{code,type,message}} body is a Graph error.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    /**
     * Copy-on-write, so requests added off the test thread can be read without locking.
     */
    public static final List<GraphRequest> sent = new CopyOnWriteArrayList<>();
    /** Answers for requests that wait (executeAndWait), by graph path. */
    public static final Map<String, String> answers = new ConcurrentHashMap<>();

    @RealObject
    private GraphRequest self;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        // Returns no task, so the callback runs only when the test calls answer.
        sent.add(self);
        return null;
    }

    @Implementation
    protected GraphResponse executeAndWait() {
        sent.add(self);
        // A path with no entry in answers gets a Graph error, so an unexpected request shows up as
        // an error.
        return response(self, answers.getOrDefault(self.getGraphPath(), "{\"error\":{\"message\":\"not answered\"}}"));
    }

    /**
     * Runs the request's callback on the caller's thread.
     */
    public static void answer(GraphRequest request, String json) {
        request.getCallback().onCompleted(response(request, json));
    }

    private static GraphResponse response(GraphRequest request, String json) {
        JSONObject body;
        try {
            body = new JSONObject(json);
        } catch (JSONException e) {
            // Malformed test JSON fails at once and names the text.
            throw new IllegalArgumentException(json, e);
        }
        ClassParameter<GraphRequest> req = ClassParameter.from(GraphRequest.class, request);
        // No real connection exists; null is passed with its type so the reflective constructor
        // lookup still finds the right overload.
        ClassParameter<HttpURLConnection> connection = ClassParameter.from(HttpURLConnection.class, null);
        JSONObject error = body.optJSONObject("error");
        if (error != null) {
            // A missing code becomes -1, and a missing type or message becomes null.
            FacebookRequestError graphError = new FacebookRequestError(error.optInt("code", -1),
                    error.optString("type", null), error.optString("message", null));
            return ReflectionHelpers.callConstructor(GraphResponse.class, req, connection,
                    ClassParameter.from(FacebookRequestError.class, graphError));
        }
        // A success response carries both the raw text and the parsed body.
        return ReflectionHelpers.callConstructor(GraphResponse.class, req, connection,
                ClassParameter.from(String.class, json), ClassParameter.from(JSONObject.class, body));
    }
}
