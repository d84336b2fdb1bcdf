// Stand-in for the mobile keys SDK's glue (not served): the store of the keys a reader session uses.
package gallera

class SessionKeyStore
