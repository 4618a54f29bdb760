/*
 * Click handler that toggles the TopicFragment's more menu. It animates the menu layout in or out
 * over 300 and rotates the toggle icon between 0 and 135 degrees. It then flips moreShown and
 * sends a pingback event for the click.
 */
package viva.reader.fragment.topic;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.MyAnimations;

class ToggleAnimationClickListener
    implements android.view.View.OnClickListener
{

    ToggleAnimationClickListener(TopicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Starts true and is cleared below only when the menu was shown, so moreShown always ends
        // as the opposite of its old value.
        boolean shown = true;
        // A shown menu animates out and the icon rotates from 135 back to 0 degrees. Otherwise the
        // layout becomes visible first and then animates in.
        if(fragment.moreShown)
        {
            MyAnimations.startAnimationsOut(fragment.moreLayout, 300);
            fragment.moreShowIcon.startAnimation(MyAnimations.getRotateAnimation(135F, 0.0F, 300));
        } else
        {
            fragment.moreLayout.setVisibility(View.VISIBLE);
            MyAnimations.startAnimationsIn(fragment.moreLayout, 300);
            fragment.moreShowIcon.startAnimation(MyAnimations.getRotateAnimation(0.0F, 135F, 300));
        }
        TopicFragment topicfragment = fragment;
        // moreShown is still the pre-click value here, because the animation branch above does not
        // change it.
        if(fragment.moreShown)
            shown = false;
        topicfragment.moreShown = shown;
        // The pingback is sent on every click, whether the menu opened or closed.
        PingBackUtil.JsonToString(new PingBackBean("011900002", "", "01190", "01190"), fragment.getActivity());
    }

    final TopicFragment fragment;
}
