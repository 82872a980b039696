/*
 * Builds a form from params and POSTs it to the address in the "uszip.server" system property. It
 * passes the body of a 200 reply to a ResponseHandler. send reports success as a boolean and logs
 * every failure instead of throwing. It blocks on the network, so it is run off the main thread,
 * as UploadTask does.
 */
package common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form POST to the app's server. The server's address is the system property
 * "uszip.server"; without it nothing is sent.
 */
public class ServerRequest {
    public interface ResponseHandler {
        void onResponse(String body);
    }

    public String command;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public AppLogger logger;

    /**
     * A request that names the app, its push token, build type and version.
     */
    public class AppRequest extends ServerRequest {
        /**
         * As a non-static inner class, it can only be created from an existing ServerRequest
         * instance.
         */
        public AppRequest(AppLogger logger, String app, String token, String buildType, int version) {
            this.logger = logger;
            this.params.put("app", app);
            this.params.put("token", token);
            this.params.put("build", buildType);
            this.params.put("version", String.valueOf(version));
        }
    }

    /**
     * Sends the request and hands a successful reply's body to the handler, if one is given.
     */
    public boolean send(ResponseHandler handler) {
        // Putting command at send time adds it after the caller's params. If a command key is
        // already present, it keeps its position and takes the new value.
        if (this.command != null)
            this.params.put("command", this.command);
        String server = System.getProperty("uszip.server");
        if (server == null) {
            log("No server address set, not sending " + this.params.get("command"));
            return false;
        }
        try {
            StringBuilder form = new StringBuilder();
            // Each key and value is URL-encoded, and pairs are joined by "&". For example, app "x"
            // and token "a b" give "app=x&token=a+b". A null value is sent as the text "null".
            for (Map.Entry<String, String> e : this.params.entrySet())
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Only 200 counts as success; any other status, even another 2xx, returns false
            // without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                log("Server answered " + connection.getResponseCode());
                return false;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    body.write(buffer, 0, n);
            }
            // An exception from the handler is caught below and logged as a failed request, so
            // send then returns false.
            if (handler != null)
                handler.onResponse(body.toString("UTF-8"));
            return true;
        } catch (Exception e) {
            log("Request failed: " + e);
            return false;
        }
    }

    public void log(String message) {
        if (this.logger != null)
            this.logger.log("Server", message);
    }
}
