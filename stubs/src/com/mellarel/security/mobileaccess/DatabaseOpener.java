// Stand-in for the mobile-credential SDK (not served): opens the credential database.
package com.mellarel.security.mobileaccess;

interface DatabaseOpener {
    Database openDatabase();
}
