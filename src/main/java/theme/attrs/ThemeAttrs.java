/*
 * Holds one public static array of twelve fixed int values; the abstract class declares nothing
 * else.
 */
package theme.attrs;

public abstract class ThemeAttrs {

    public static final int[] attrs = new int[]{
            16842948,
            16842987,
            16842993,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969207,
            2130969551,
            2130969640,
            2130969651
    };

}
