/*
 * Orders JMX object names by the value of their name key alone, using plain String ordering. Names
 * without that key sort last and compare equal to each other, so no other key affects the order.
 */
import java.util.Comparator;

import javax.management.ObjectName;

class ObjectNameComparator implements Comparator<ObjectName>
{
  @Override
  public int compare(ObjectName name1, ObjectName name2)
  {
    return compareNames (name1, name2);
  }

  private int compareNames (ObjectName name1, ObjectName name2)
  {
    final String key = "name";
    
    final String name1Str = name1.getKeyProperty(key);
    final String name2Str = name2.getKeyProperty(key);
    
    return compare (name1Str, name2Str);
  }

  // null names sort after all non-null names
  private int compare (String name1, String name2)
  {
    if ((name1 == null) && (name2 == null))
    {
      return 0;
    }
    else if (name1 == null)
    {
      return 1;
    }
    else if (name2 == null)
    {
      return -1;
    }
    else
    {
      return name1.compareTo (name2);
    }
  }
}
