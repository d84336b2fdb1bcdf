// Stand-in for the mobile-credential SDK (not served): broadcasts the SDK's events; nothing here listens.
package com.mellarel.security.mobileaccess;

interface BackgroundBroadcastService {
}
