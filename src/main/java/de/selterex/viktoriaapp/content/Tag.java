/*
 * Holds the five school days in order, Monday to Friday; findTag maps a two-letter abbreviation,
 * ignoring case, to the day at the same index.
 */
package de.selterex.viktoriaapp.content;

import java.util.Arrays;
import java.util.Locale;

public enum Tag {
    Montag, Dienstag, Mittwoch, Donnerstag, Freitag;

    public static Tag findTag(String kuerzel) {
        return Tag.values()[Arrays.asList(new String[]{"mo", "di", "mi", "do", "fr"}).indexOf(kuerzel.toLowerCase(Locale.GERMANY))];
    }
}
