/*
 * Builds a JMX object-name query string from an optional domain and index-paired lists of key
 * types and values, with optional extra text appended, and collects the attribute names to read.
 * Callers add each type with addObjectType and its value with addObjectName in the same order,
 * then call getObjectName. With domain d, types type and name, and values X and Y, that call
 * returns d:type=X,name=Y. getAttrs falls back to the wildcard "*" when no attribute was added.
 */
import java.util.ArrayList;
import java.util.List;

class MBeanObjectNameInfo {
    
    	/**
    	 * Of these six fields only domain feeds getObjectName; the rest are stored and returned by
    	 * their own accessors alone.
    	 */
    	String name = null;
        String type = null;
        String j2eetype = null;
        String domain = null;
        String service = null;
        String id =  null;

        /**
         * addAttr lowercases each name, while setAttrs swaps in the caller's list as given.
         */
        List<String> attrs = new ArrayList<String>();
        String otherInfo = null;

        public static final String NAME = "NAME";
        public static final String TYPE = "TYPE";
        public static final String J2EETYPE = "J2EETYPE";
        public static final String DOMAIN = "DOMAIN";
        public static final String SERVICE = "SERVICE";
        public static final String ID = "ID";
        
        public static final String ATTRS = "ATTRIBUTES";
        public static final String MULTIPLY_BY = "multiplyby";
        public static final String DIVIDE_BY = "divideby";
        public static final String YES = "yes";
        public static final String NO = "no";
        
        /**
         * Parallel lists: getObjectName pairs entry i of the type list with entry i of the name
         * list, so the name list must hold at least as many entries as the type list.
         */
        public ArrayList<String> objectTypeList = new ArrayList<String>();
        public ArrayList<String> objectNameList = new ArrayList<String>();
        
        public void addObjectType(String objectType)
        {
        	objectTypeList.add(objectType);
        }
        
        public void addObjectName(String objectName)
        {
        	objectNameList.add(objectName);
        }
        
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getJ2EEType() {
            return j2eetype;
        }
        public void setJ2EEType(String j2eetype) {
            this.j2eetype = j2eetype;
        }
        public String getDomain() {
            return domain;
        }
        public void setDomain(String domain) {
            this.domain = domain;
        }

       
        		/**
        		 * On an empty list the "*" is added to the stored list itself. After one call the
        		 * list is no longer empty, and later addAttr calls append after the wildcard.
        		 */
        		public List<String> getAttrs() {
            if (0 ==  attrs.size()) {
                attrs.add("*");
            }
            return attrs;
        }
        public void setAttrs(List<String> attrs) {
            this.attrs = attrs;
        }
        public void addAttr(String attr) {
            this.attrs.add(attr.toLowerCase());
        }

        public String getOtherInfo() {
            return otherInfo;
        }
        public void setOtherInfo(String otherInfo) {
            this.otherInfo = otherInfo;
        }
        /**
         * Joins with a comma: adding "a" then "b" yields "a,b".
         */
        public void addOtherInfo(String otherInfo) {
            if (null != this.otherInfo) {
                this.otherInfo = this.otherInfo + "," + otherInfo;
            } else {
                this.otherInfo = otherInfo;
            }
        }
        public String getService() {
            return service;
        }
        public void setService(String service) {
            this.service = service;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public String getObjectName()
        {
        	// With no domain the pattern starts with the wildcard *, matching any domain.
        	StringBuffer buffer = new StringBuffer("*:");
        	if (this.getDomain() != null)
                buffer = new StringBuffer(this.getDomain() + ":");

            // Extra info is appended only when at least one type was added. With none, the result
            // is just the domain part, such as d: or *:.
            if (objectTypeList.size() > 0) {
            	for(int i=0;i < objectTypeList.size();i++)
            		if (i==0)
            			buffer.append(objectTypeList.get(i) + "=" + objectNameList.get(i));
            		else
            			buffer.append("," + objectTypeList.get(i) + "=" + objectNameList.get(i));
            	
            	if (otherInfo!=null)
            		buffer.append(","+getOtherInfo());
            		
            }
            
            return buffer.toString();
        }
        
        @Override
        public String toString() {
            return "MBeanObjectNameInfo [mbean object query = " + getObjectName()+ ", attrs=" + getAttrsAsString() + ", otherInfo=" + otherInfo
                    + "]";
        }
        
        /**
         * Every name is followed by a comma, so a and b give "a,b,". An empty list gives null,
         * because toString reads the field directly rather than calling getAttrs, so no "*" is
         * added there.
         */
        private String getAttrsAsString()
        {
        	if (attrs!=null && attrs.size() > 0)
        	{
        		StringBuffer buffer = new StringBuffer();
        		for (Object o : attrs) 
        		{
        			buffer.append(o);
        			buffer.append(",");
        		}
        		return buffer.toString();
        	}
        	else
        		return null;
        }
    
}
