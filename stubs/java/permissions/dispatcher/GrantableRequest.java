// Stand-in for PermissionsDispatcher's GrantableRequest (support-library line, not served).
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
