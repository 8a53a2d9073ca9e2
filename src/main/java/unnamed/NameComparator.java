/*
 * Orders GroupMember objects alphabetically by lower-cased name; a null member compares equal to
 * anything.
 */
package unnamed;

class NameComparator implements ObjectComparator {
  
  private final Group owner;
  
  NameComparator(Group owner) {
    
    this.owner = owner;
  }

  public int compare(Object o1, Object o2) {
    
    GroupMember mem1 = (GroupMember)o1;
    GroupMember mem2 = (GroupMember)o2;
    
    int r = 0;
    
    if (mem1 == null || mem2 == null) {
      return r;
    }
    
    // For example, "bob" sorts before "Carol", because "bob" compared with "carol" gives a
    // negative result.
    r = mem1.getName().toLowerCase().compareTo(mem2.getName().toLowerCase());
    return r;
  }
}
