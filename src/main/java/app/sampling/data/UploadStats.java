/*
 * Empty stats object; when it is null, UploadTask skips the upload call.
 */
package app.sampling.data;

public class UploadStats {
}
