/*
 * Click handler that opens CreateTopicActivity from a TopicFragment with request code 200, so the
 * result comes back to that fragment.
 */
package viva.reader.fragment.topic;

import android.content.Intent;
import android.view.View;

import viva.reader.activity.CreateTopicActivity;

class CreateTopicClickListener
    implements android.view.View.OnClickListener
{

    CreateTopicClickListener(TopicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // A fragment with no activity has no context for the intent, so the click does nothing.
        if(fragment.getActivity() != null)
        {
            Intent intent = new Intent(fragment.getActivity(), CreateTopicActivity.class);
            fragment.startActivityForResult(intent, 200);
        }
    }

    final TopicFragment fragment;
}
