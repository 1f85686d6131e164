/*
 * Wraps a Dialog built from the dialog_photo layout, which has camera, album and cancel buttons
 * that all route to onClick. A camera or album tap calls the matching PhotoListener method, when
 * one is set, and then closes the dialog; a cancel tap only closes it. The window is sized once in
 * the constructor, and setDisplay then shows or hides it.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.garvevio.d.dialoglibrary.utils.Tools;

public class PhotoDialog implements View.OnClickListener {

    public Dialog mDialog;
    private Button camera, album, cancel;
    private PhotoListener listener;

    public PhotoDialog(Context ct) {

        View view = LayoutInflater.from(ct).inflate(R.layout.dialog_photo, null);
        camera = (Button) view.findViewById(R.id.photo_camera);
        album = (Button) view.findViewById(R.id.photo_album);
        cancel = (Button) view.findViewById(R.id.photo_cancel);

        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mDialog = new Dialog(ct, R.style.ShadowDialog);
        mDialog.setContentView(view);

        int heightPixels = Tools.getScreenHeight(ct);
        int statusBarHeights = Tools.getStatusBarHeight(ct);
        // Usable height below the status bar, e.g. 1920 - 63 gives 1857 px. A result of 0 falls
        // back to MATCH_PARENT in the next step instead of giving a zero-height window.
        int deviceHeight = heightPixels - statusBarHeights;

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : deviceHeight);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.photo_camera) {

            // The listener runs before dismiss, so it still sees the dialog open. With no listener
            // set, the tap only closes the dialog.
            if (listener != null) listener.photo();

            mDialog.dismiss();
        }

        if (view.getId() == R.id.photo_album) {

            if (listener != null) listener.album();
            mDialog.dismiss();
        }

        if (view.getId() == R.id.photo_cancel) {
            mDialog.dismiss();
        }
    }

    public void setDisplay(boolean flag) {
        // Dismiss is only called while the dialog is showing, so passing false to a closed dialog
        // does nothing.
        if (flag) mDialog.show();
        else if (mDialog.isShowing()) mDialog.dismiss();
    }

    public void setPhotoListener(PhotoListener listener) {
        this.listener = listener;
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
    }

    public interface PhotoListener {
        void photo();

        void album();
    }

}
