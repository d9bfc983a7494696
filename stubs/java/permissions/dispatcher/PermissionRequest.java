// Stand-in for PermissionsDispatcher's PermissionRequest (support-library line, not served).
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
