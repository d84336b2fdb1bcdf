package com.dalteza.fusionapplication.feature.openpath

import com.dalteza.fusionapplication.common.base.CbreFragment

/**
 * The "checking user" screen a mobile access provider shows while it finds out whether the user
 * may open doors; subclasses start the check and move on to the doors or the request-access screen.
 */
abstract class MobileAccessCheckUserFragment : CbreFragment()
