/*
 * Empty policy object; a null policy makes UploadTask.send return before caching.
 */
package app.sampling.data;

public class SendPolicy {
}
