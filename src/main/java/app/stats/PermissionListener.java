/*
 * Declares callbacks for a permission flow: one method starts a request, and three report a
 * result, a denial or a grant.
 */
package app.stats;

public interface PermissionListener {
   void onPermissionResult(String first, String second);

   void onPermissionDenied(String reason);

   void onPermissionGranted();

   void requestPermission();
}
