/*
 * Sorts ChooseAppItems for the choose-apps screen, checking selection through the activity's
 * selectedApps. The selection test looks up the label, so selectedApps must hold labels for any
 * app to count as selected. Labels are trimmed, and a label whose first character is not a Latin
 * letter is passed whole through the launcher's TextTransliterator. The default-locale collator
 * then compares the two keys.
 */
package com.welrovan.sidebar;

import java.text.Collator;
import java.util.Comparator;

// Selected apps come first; the rest is ordered by label, with labels not starting
// with a Latin letter converted to a sort key before collation.
final class SelectedFirstComparator implements Comparator
{
    final ChooseAppsActivity activity;
    /**
     * A default-locale collator, created once for each comparator.
     */
    Collator collator;
    SelectedFirstComparator(ChooseAppsActivity chooseAppsActivity)
    {
        activity = chooseAppsActivity;
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object first, Object second)
    {
        boolean firstSelected;
        boolean secondSelected;
        ChooseAppItem firstApp = (ChooseAppItem)first;
        ChooseAppItem secondApp = (ChooseAppItem)second;
        // If there is no selection list, the list is empty, or either label is null, the
        // selected-first step is skipped and the pair falls straight to label order.
        if (activity.selectedApps == null || activity.selectedApps.isEmpty() || firstApp.label == null || secondApp.label == null)
        {
            firstSelected = false;
            secondSelected = false;
        } else
        {
            if (activity.selectedApps.indexOf(firstApp.label) >= 0)
                firstSelected = true;
            else
                firstSelected = false;
            if (activity.selectedApps.indexOf(secondApp.label) >= 0)
                secondSelected = true;
            else
                secondSelected = false;
        }
        // Example: with selectedApps holding "Zoo", comparing "Zoo" to "Apple" returns -1, so Zoo
        // sorts first despite its label. Two selected apps, or two unselected ones, fall through
        // to the label comparison.
        if (firstSelected && !secondSelected)
            return -1;
        if (secondSelected && !firstSelected)
            return 1;
        String firstKey;
        if (firstApp.label != null)
        {
            firstKey = firstApp.label.toString().trim();
        } else
        {
            firstKey = "";
        }
        if (firstKey.length() == 0)
        {
            firstKey = "";
        } else
        if (!firstKey.substring(0, 1).matches("[a-zA-Z]+"))
        {
            // Only the first character is tested: "3D Viewer" or a label in another script is
            // transliterated whole, while "Maps" is compared as it is.
            firstKey = com.liblauncher.TextTransliterator.getInstance().transliterate(firstKey);
        }
        String secondKey;
        if (secondApp.label != null)
        {
            secondKey = secondApp.label.toString().trim();
        } else
        {
            secondKey = "";
        }
        if (secondKey.length() == 0)
            secondKey = "";
        else
        if (!secondKey.substring(0, 1).matches("[a-zA-Z]+"))
        {
            secondKey = com.liblauncher.TextTransliterator.getInstance().transliterate(secondKey);
        }
        // Returns the collator's locale-sensitive result for the two keys.
        return collator.compare(firstKey, secondKey);
    }
}
