package unnamed;

/**
 * Type-safe enumeration of three route kinds. The private constructor makes TO, FROM and REPLY the
 * only instances, so they can be compared by identity, and toString gives the codes "to", "f" and
 * "r".
 */
public class RouteType {
    public final static RouteType TO = new RouteType("to");
    public final static RouteType FROM = new RouteType("f");
    public final static RouteType REPLY = new RouteType("r");
    
    private final String name;
    private RouteType(String name){
        this.name = name;
    }
    public String toString(){
        return this.name;
    }
}
