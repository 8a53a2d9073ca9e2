/*
 * Defines a fixed set of action kinds, each identified by a short string code. Every constant
 * registers itself under its code while the class initializes. fromCode maps a received code back
 * to that shared instance, and toString gives the code out again, so a code round-trips. Kinds
 * compare by identity. Each kind also gets a 1-based ordinal in declaration order.
 */
package unnamed;

import java.util.Hashtable;

public class ActionKind {
    private final String code;
    /**
     * This is the declaration position counted from 1: MARK is 1, MARK_READ is 2, and REJOIN, the
     * last, is 39.
     */
    private final int ordinal;
    /**
     * Has no initializer and so starts at the default 0; its place among the static initializers
     * therefore does not change the ordinals.
     */
    private static int count;
    /** Every kind by its code; declared before the constants, which the constructor enters. */
    private static final Hashtable byCode = new Hashtable();

    public static final ActionKind MARK = new ActionKind("m");
    public static final ActionKind MARK_READ = new ActionKind("mr");
    public static final ActionKind SCROLL = new ActionKind("sc");
    public static final ActionKind DRAG = new ActionKind("dr");
    public static final ActionKind UNJOIN = new ActionKind("uj");
    public static final ActionKind UNLOCK = new ActionKind("ul");
    public static final ActionKind RUN = new ActionKind("ru");
    public static final ActionKind BIS = new ActionKind("bis");
    public static final ActionKind STOP = new ActionKind("st");
    public static final ActionKind EXIT = new ActionKind("et");
    public static final ActionKind INIT = new ActionKind("i");
    public static final ActionKind IJ = new ActionKind("ij");
    public static final ActionKind UNDO = new ActionKind("uo");
    public static final ActionKind IC = new ActionKind("ic");
    public static final ActionKind II = new ActionKind("ii");
    public static final ActionKind BACK = new ActionKind("b");
    public static final ActionKind UB = new ActionKind("ub");
    public static final ActionKind GCJ = new ActionKind("gcj");
    public static final ActionKind GCL = new ActionKind("gcl");
    public static final ActionKind GCE = new ActionKind("gce");
    public static final ActionKind GCN = new ActionKind("gcn");
    public static final ActionKind GCK = new ActionKind("gck");
    public static final ActionKind LE = new ActionKind("le");
    public static final ActionKind UA = new ActionKind("ua");
    public static final ActionKind AI = new ActionKind("ai");
    public static final ActionKind RAI = new ActionKind("rai");
    public static final ActionKind AC = new ActionKind("ac");
    public static final ActionKind ACTION = new ActionKind("action");
    public static final ActionKind STACK = new ActionKind("stk");
    public static final ActionKind ADD_STACK = new ActionKind("addStk");
    public static final ActionKind ADD_CATEGORY = new ActionKind("addCat");
    public static final ActionKind REMOVE_STACK = new ActionKind("remStk");
    public static final ActionKind REMOVE_CATEGORY = new ActionKind("remCat");
    public static final ActionKind UNKNOWN = new ActionKind("unknown");
    public static final ActionKind RESET_STATES = new ActionKind("rsts");
    public static final ActionKind STATES = new ActionKind("sts");
    public static final ActionKind UPDATE = new ActionKind("update");
    public static final ActionKind GET_OR_CREATE = new ActionKind("goc");
    /** Related type of a uj: the user is back on the app. */
    public static final ActionKind REJOIN = new ActionKind("rj");

    private ActionKind(String code) {
        this.code = code;
        this.ordinal = ++count;
        // Codes must be unique. A repeated code would replace the earlier entry, and fromCode
        // would then return the later constant.
        byCode.put(code, this);
    }

    /**
     * The kind with this code; UNKNOWN for a code no kind has, or for null.
     */
    public static ActionKind fromCode(String code) {
        // Null is checked first because Hashtable.get throws on a null key.
        ActionKind kind = code == null ? null : (ActionKind) byCode.get(code);
        return kind == null ? UNKNOWN : kind;
    }

    public String toString() {
        return code;
    }

    public boolean matches(String other) {
        // Exact, case-sensitive comparison; a null argument gives false.
        return code.equals(other);
    }

    public int ordinal() {
        return ordinal;
    }

}
