package com.solnevik.wnl.webview;

/**
 * A command a page sends by loading a URL of the app's protocol,
 * {@code protocol://action?query#ref}: the action runs up to the first '?' or '#'; the query is
 * all that follows a '?' standing before any '#', the '#' part included (pickdate sends
 * {@code yyyyMMdd#tag}); the ref is all that follows the first '#' (a callback name, Base64 or
 * URL-encoded JSON). Nothing is decoded here: the handler decodes what it needs.
 */
public class WebCommand {
    public static final String PROTOCOL = "protocol";

    private final String action;
    private final String query;
    private final String ref;

    public WebCommand(String url) {
        String rest = url.startsWith(PROTOCOL) ? url.substring(PROTOCOL.length()) : url;
        if (rest.startsWith(":")) {
            rest = rest.substring(1);
        }
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
        }
        int hash = rest.indexOf('#');
        int question = rest.indexOf('?');
        if (hash >= 0 && question > hash) {
            question = -1;
        }
        int end = question >= 0 ? question : hash >= 0 ? hash : rest.length();
        action = rest.substring(0, end);
        query = question >= 0 ? rest.substring(question + 1) : null;
        ref = hash >= 0 ? rest.substring(hash + 1) : null;
    }

    public String getAction() {
        return action;
    }

    public String getQuery() {
        return query;
    }

    public String getRef() {
        return ref;
    }

    @Override
    public String toString() {
        return action + " query=" + query + " ref=" + ref;
    }
}
