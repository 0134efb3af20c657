package app.push.model;

import com.fenreto.opa.response.PushEvent;

import d.k.e.x.b;

/**
 * A plain holder. code stays 0 and msgs stays null until assigned.
 */
public class PushResponse {

    @b(value = "code")
    public int code;

    @b(value = "msgs")
    public PushEvent[] msgs;
}
