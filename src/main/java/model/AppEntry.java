/*
 * A plain holder: the package name for lookups and tags, the label for display and sorting.
 */
package model;

/**
 * An installed app with a launcher activity.
 */
public final class AppEntry {
    public String packageName;
    public String label;
}
