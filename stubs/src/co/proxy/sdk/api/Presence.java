// Stand-in for the Proxy SDK (not served): a reader presence the scanner reports.
package co.proxy.sdk.api;

public class Presence {
}
