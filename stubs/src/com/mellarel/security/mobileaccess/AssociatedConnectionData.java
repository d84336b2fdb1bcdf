// Stand-in for the mobile-credential SDK (not served): what a connection was opened for.
package com.mellarel.security.mobileaccess;

final class AssociatedConnectionData {
}
