/*
 * Wraps the request of a purchase job or a report builder so it can be sent on a worker thread. It
 * ignores the reply and the success flag.
 */
package common;

/**
 * Sends a request off the calling thread; run it on a Thread of its own.
 */
public class UploadTask implements Runnable {
    public final ServerRequest request;

    public UploadTask(BillingCatalogItem.ServerJob job) {
        this.request = job.request;
    }

    public UploadTask(HttpRequests.ReportBuilder builder) {
        this.request = builder.request;
    }

    @Override
    public void run() {
        this.request.send(null);
    }
}
