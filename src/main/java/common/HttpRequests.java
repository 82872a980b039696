/*
 * Groups request builders. ReportBuilder starts a ServerRequest with command "report", and the
 * caller fills in its params before handing it to UploadTask.
 */
package common;

public class HttpRequests {
    /**
     * Reports the app's push token to the server; the caller adds app, version and token.
     */
    public static class ReportBuilder {
        public final ServerRequest request = new ServerRequest();

        public final boolean debug;

        public ReportBuilder(AppLogger logger, boolean debug) {
            this.request.logger = logger;
            this.request.command = "report";
            this.debug = debug;
        }
    }
}
