// Stand-in for the Proxy SDK (not served): the user's access token.
package co.proxy.sdk.api;

public class Token {
    private final String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
