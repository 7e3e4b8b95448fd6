/*
 * Holds named integer view identifiers as compile-time constants, so other code can refer to them
 * by name.
 */
package resources;

public final class ViewIds {

    public static final int bottom = 0x7f070022;
    public static final int end = 0x7f07003c;
    public static final int gone = 0x7f070043;
    public static final int invisible = 0x7f07004d;
    public static final int left = 0x7f070050;
    public static final int packed = 0x7f07005e;
    public static final int parent = 0x7f07005f;
    public static final int percent = 0x7f070061;
    public static final int right = 0x7f07006a;
    public static final int spread = 0x7f070082;
    public static final int spread_inside = 0x7f070083;
    public static final int start = 0x7f070088;
    public static final int top = 0x7f070098;
    public static final int wrap = 0x7f07009e;

    /**
     * The private constructor keeps the class from being instantiated, leaving only the static
     * fields to use.
     */
    private ViewIds() {
    }
}
