package info.reign.concord_ehss.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A screen that the dashboard opens and whose content is not part of this source: it only names
 * itself in the toolbar.
 */
public abstract class TitleOnlyFragment extends Fragment {
    private final String title;

    public TitleOnlyFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle(title);
        return null;
    }
}
