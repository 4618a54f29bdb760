package viva.reader.adapter.discover;

public class DiscoverMagPagerAdapter extends android.support.v4.view.PagerAdapter {
}
