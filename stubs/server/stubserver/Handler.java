/*
 * Stand-in for the shop's backend, which can't be had: one endpoint of the stub server.
 * An area registers one Handler per path with StubServer.on(path, handler).
 */
package stubserver;

import java.util.Map;

public interface Handler {

    /**
     * Answers one request. form holds the form fields of a POST body and the query string's fields.
     * Runs under the server's lock, so a handler may read and change the Store freely.
     */
    Reply handle(Map<String, String> form, StubServer server);
}
