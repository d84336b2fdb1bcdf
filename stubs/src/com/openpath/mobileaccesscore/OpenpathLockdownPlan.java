// Stand-in for the Openpath mobile access SDK (not served): a value the SDK hands its event handler; the app reads none of its members.
package com.openpath.mobileaccesscore;

public class OpenpathLockdownPlan {
}
