/*
 * Support-library fragment that adds nothing of its own: onCreateView only returns the base
 * Fragment result, which is null by default, so it shows no view.
 */
package viva.reader.fragment.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LevelRulesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
