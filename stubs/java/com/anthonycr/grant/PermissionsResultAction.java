// Stand-in for com.anthonycr:grant, which no registry serves: the result action this app
// passes to PermissionsManager.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
