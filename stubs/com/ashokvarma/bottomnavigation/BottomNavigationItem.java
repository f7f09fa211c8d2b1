// Stand-in for BottomNavigationItem (com.ashokvarma.bottomnavigation): the icon and title of one tab.
package com.ashokvarma.bottomnavigation;

public class BottomNavigationItem {
    final int iconRes;
    final String title;

    public BottomNavigationItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
