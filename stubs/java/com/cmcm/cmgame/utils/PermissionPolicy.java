// Stand-in for the game SDK's PermissionPolicy (the SDK is not served): the remote policy that would make the permission page required; none is served, so it is not.
package com.cmcm.cmgame.utils;

public class PermissionPolicy {
    public static boolean isRequired() {
        return false;
    }
}
