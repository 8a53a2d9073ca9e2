/*
 * Orders Contact2 objects by String.compareTo on their names; a null or any non-Contact2 argument
 * gives 0, as for equal names.
 */
package unnamed;

class NameComparator2 implements ObjectComparator {
    private final ItemRegistry owner;

    NameComparator2(ItemRegistry owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null || !(o1 instanceof Contact2) || !(o2 instanceof Contact2))
            return 0;
        Contact2 c1 = (Contact2) o1;
        Contact2 c2 = (Contact2) o2;
        return (c1 == null || c2 == null) ? 0 : c1.getName().compareTo(c2.getName());
    }
}
