// Stand-in for the mobile keys SDK's glue (not served): the SDK's MobileKeys, holding the session key storage.
package gallera

import com.assaabloy.mobilekeys.api.MobileKeys

class DefaultMobileKeys(private val storage: SessionKeyStore) : MobileKeys {
    fun storage(): SessionKeyStore = storage
}
