package viva.reader.fragment.community;

import viva.reader.widget.NoSelectionActionModeCallback;

/**
 * Selection action mode of the post reply input: it refuses to start, so selecting text in the
 * box shows no copy, cut or paste bar.
 */
class CommentActionModeCallback extends NoSelectionActionModeCallback {
	final CommunityCommentFragement fragment;

	CommentActionModeCallback(CommunityCommentFragement fragment) {
		this.fragment = fragment;
	}
}
