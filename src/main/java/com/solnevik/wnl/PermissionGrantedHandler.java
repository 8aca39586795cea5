/*
 * Dexter listener that saves the shot to the album once the permission is granted. It passes the
 * menu's date and text checkbox states as they are at grant time. Denial keeps
 * EmptyPermissionListener's behavior, which does nothing.
 */
package com.solnevik.wnl;

import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.EmptyPermissionListener;

class PermissionGrantedHandler extends EmptyPermissionListener {
    final ENDetailActivity.WallpaperMenu owner;

    PermissionGrantedHandler(ENDetailActivity.WallpaperMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        super.onPermissionGranted(response);
        owner.activity.saveShotToAlbum(owner.dateBox.isChecked(),owner.textBox.isChecked());
    }
}
