/*
 * Lists the three kinds of failure an API call can report.
 */
package app;

public enum ApiError {
    NO_CONNECTION,
    SERVER_ERROR,
    EXPIRED_TOKEN
}
