package com.welrovan.sidebar;

import com.calvetec.model.AppListItem;

import java.util.Comparator;

/**
 * Orders items by install date, newest first.
 */
final class DescendingComparator
    implements Comparator
{

    final CleanerActivity activity;

    DescendingComparator(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        return compareItems((AppListItem)first, (AppListItem)second);
    }

    private static int compareItems(AppListItem firstItem, AppListItem secondItem)
    {
        int i;
        try
        {
            // The operands are swapped to reverse the order; a null installDate throws, and the pair
            // is then treated as equal.
            i = secondItem.installDate.compareTo(firstItem.installDate);
        }
        catch (Exception exception)
        {
            return 0;
        }
        return i;
    }
}
