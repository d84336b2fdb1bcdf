// Stand-in for the mobile keys SDK's glue (not served): records whether a reader session is active.
package gallera

class SessionRegistry(private val storage: SessionKeyStore) {
    var isActive = false
        private set

    fun activate() {
        isActive = true
    }

    fun deactivate() {
        isActive = false
    }
}
