/*
 * Runs three LifeFragment actions only when the permissions they need are held. If the permissions
 * are present, the action runs at once; if not, the system is asked under request code 11 (face),
 * 12 (audio) or 13 (storage). The audio and storage paths first offer the fragment a rationale
 * step. The fragment must pass its permission results to onRequestPermissionsResult, which matches
 * the code and runs the action or a denial callback. For storage, the requested path is carried
 * from request to result in the static pendingStorageRequest.
 */
package com.torrovia.doorbellphone.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LifeFragmentPermissionsDispatcher {
  private static final String[] FACE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private static final String[] AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

  private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds the storage request and its path between asking the system and the code-13 answer.
   * Because it is static, a new storage request replaces the path of an earlier one still waiting.
   */
  private static GrantableRequest pendingStorageRequest;

  static void getFaceMultiWithPermissionCheck(LifeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), FACE_PERMISSIONS)) {
      target.getFaceMulti();
    } else {
      // The face path has no rationale step, and its result branch has no denial callback, so a
      // refusal leaves getFaceMulti() uncalled with no further notice.
      target.requestPermissions(FACE_PERMISSIONS, 11);
    }
  }

  static void getMicMultiWithPermissionCheck(LifeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), AUDIO_PERMISSIONS)) {
      target.getMicMulti();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSIONS)) {
      target.onShowRationaleAudio(new AudioPermissionRequest(target));
    } else {
      target.requestPermissions(AUDIO_PERMISSIONS, 12);
    }
  }

  static void getStorageWithPermissionCheck(LifeFragment target, String path) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS)) {
      target.getStorage(path);
    } else {
      // Stored before branching, so both the rationale route and the direct request end in grant()
      // with this same path.
      pendingStorageRequest = new StoragePermissionRequest(target, path);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
        target.onShowRationaleWriteExternalStorage(pendingStorageRequest);
      } else {
        target.requestPermissions(STORAGE_PERMISSIONS, 13);
      }
    }
  }

  /**
   * The codes here must match the ones passed to requestPermissions above and in proceed().
   * Unknown codes are ignored.
   */
  static void onRequestPermissionsResult(LifeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 11:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getFaceMulti();
        }
        break;
      case 12:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getMicMulti();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSIONS)) {
          target.onNeverAskAgainAudio();
        } else {
          target.onPermissionDeniedAudio();
        }
        break;
      case 13:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingStorageRequest != null) {
            pendingStorageRequest.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
          target.onNeverAskAgainWriteExternalStorage();
        } else {
          target.onPermissionDeniedWriteExternalStorage();
        }
        // Cleared after every code-13 result, granted or not, so a later result cannot replay an
        // old path.
        pendingStorageRequest = null;
        break;
      default:
        break;
    }
  }

  private static final class AudioPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so an open rationale prompt does not keep the fragment alive. Once the
     * fragment is collected, proceed() and cancel() do nothing.
     */
    private final WeakReference<LifeFragment> weakTarget;

    private AudioPermissionRequest(LifeFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LifeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(AUDIO_PERMISSIONS, 12);
    }

    @Override
    public void cancel() {
      LifeFragment target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedAudio();
    }
  }

  private static final class StoragePermissionRequest implements GrantableRequest {
    private final WeakReference<LifeFragment> weakTarget;

    /**
     * Kept here so that grant() can hand the original argument to getStorage after the user
     * answers.
     */
    private final String path;

    private StoragePermissionRequest(LifeFragment target, String path) {
      this.weakTarget = new WeakReference<>(target);
      this.path = path;
    }

    @Override
    public void grant() {
      LifeFragment target = weakTarget.get();
      if (target == null) return;
      target.getStorage(path);
    }

    @Override
    public void proceed() {
      LifeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(STORAGE_PERMISSIONS, 13);
    }

    @Override
    public void cancel() {
      LifeFragment target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedWriteExternalStorage();
    }
  }
}
