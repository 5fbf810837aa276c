/*
 * Wraps common UI actions: opening a URL with Chrome preferred, and Material confirm, OK-only and
 * single-choice dialogs whose confirm button calls an optional listener. The single-choice dialog
 * keeps its current pick in a static field shared by every call.
 */
package tw.edu.zenlator.oukapp.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CommonUtils {

    public interface DialogListener {
        void onClickConfirm();
    }

    public interface DialogSingleChoiceListener {
        void onClickConfirm(int index);
    }

    /**
     * The row picked in the most recent single-choice dialog, reset on each openSingleChoiceDialog
     * call and read when its confirm button is pressed.
     */
    static int iSelectIndex = 0;

    /**
     * Tries Chrome first by pinning the package; NEW_TASK lets a non-activity Context start the
     * activity.
     */
    public static void openChrome(Context context, String sUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Clearing the package lets any app that handles the URL open it; if none does, this
            // second call throws ActivityNotFoundException to the caller.
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }


    /**
     * Cancel only dismisses, and with a null listener confirm just dismisses too.
     */
    public static void openDialog(Context context,String stitle, String sMessage, DialogListener dialogListener) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(stitle)
                .setMessage(sMessage)
                .setPositiveButton("確定", (di, i) -> {
                    if(dialogListener != null) dialogListener.onClickConfirm();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Like openDialog but with only the confirm button.
     */
    public static void openDialogOK(Context context,String stitle, String sMessage, DialogListener dialogListener) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(stitle)
                .setMessage(sMessage)
                .setPositiveButton("確定", (di, i) -> {
                    if(dialogListener != null) dialogListener.onClickConfirm();
                })
                .show();
    }

    public static void openSingleChoiceDialog(Context context,String stitle, String[] mstring, int iDefaultIndex,
                                              DialogSingleChoiceListener dialogListener) {
        // start from the preselected item so confirming without a click reports it
        iSelectIndex = iDefaultIndex;
        new MaterialAlertDialogBuilder(context)
                .setSingleChoiceItems(mstring, iDefaultIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Records each tap while the dialog stays open. Example: default 2, tap 0,
                        // then confirm reports 0.
                        iSelectIndex = i;
                    }
                })
                .setTitle(stitle)
                .setPositiveButton("確定", (di, i) -> {
                    if(dialogListener != null) dialogListener.onClickConfirm(iSelectIndex);
                })
                .show();
    }


}
