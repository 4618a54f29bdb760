/*
 * Main-thread step after user info arrives: reloads the fragment's user info, and loads the item
 * list only when userType is above 1.
 */
package viva.reader.fragment.me;

class UserInfoRunnable
    implements Runnable
{

    UserInfoRunnable(UserInfoCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.propertyShopFragment.loadUserInfo();
        if(owner.propertyShopFragment.userType > 1)
            owner.propertyShopFragment.loadPropertyList();
    }

    final UserInfoCallback owner;
}
