package viva.reader.fragment.me;

import viva.reader.fragment.BaseFragment;

/**
 * 我的贡献
 * The "my contribution" page; BaseFragment records its visits under page id 01120.
 */
public class MyContributeFragment extends BaseFragment {
}
