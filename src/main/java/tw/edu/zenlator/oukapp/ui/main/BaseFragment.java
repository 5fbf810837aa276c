/*
 * Base for the main tabs. It supplies a context that falls back to the application context before
 * attach. It also offers a hook the activity calls on each tab switch to refresh the options menu.
 */
package tw.edu.zenlator.oukapp.ui.main;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import tw.edu.zenlator.oukapp.application.MyApplication;
import tw.edu.zenlator.oukapp.utility.L;

public class BaseFragment extends Fragment {
    private Activity activity = null;

    public Context getFragmentContext() {
        if (activity == null)
            return MyApplication.getAppContext();
        else {
            return activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; the reference is kept after detach, since
        // nothing here clears it.
        activity = (Activity) context;
    }


    public void onFragmentResume() {
        L.d();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
