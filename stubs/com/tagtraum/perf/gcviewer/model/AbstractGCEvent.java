// Stand-in for AbstractGCEvent of the GCViewer API as GCViewerStart and cm_java_gc_ex call it (the
// served gcviewer jar lacks the members they use): one collection parsed from a GC log line, with
// heap figures in KB, its pause in seconds, and the per-generation details of the line.
package com.tagtraum.perf.gcviewer.model;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractGCEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum Generation { YOUNG, TENURED, PERM, ALL }

	/**
	 * Whole-line event names (GC, Full GC, Full GC (System)) and the section names found inside
	 * a line, each with the generation it belongs to.
	 */
	public enum Type
	{
		GC("GC", Generation.ALL),
		FULL_GC("Full GC", Generation.ALL),
		FULL_GC_SYSTEM("Full GC (System)", Generation.ALL),
		DEF_NEW("DefNew", Generation.YOUNG),
		PAR_NEW("ParNew", Generation.YOUNG),
		AS_DEF_NEW("AsDefNew", Generation.YOUNG),
		AS_PAR_NEW("ASParNew", Generation.YOUNG),
		PS_YOUNG_GEN("PSYoungGen", Generation.YOUNG),
		NURSERY("nursery", Generation.YOUNG),
		YOUNG_COLLECTION("young collection", Generation.YOUNG),
		TENURED("Tenured", Generation.TENURED),
		CMS("CMS", Generation.TENURED),
		AS_CMS("ASCMS", Generation.TENURED),
		PS_OLD_GEN("PSOldGen", Generation.TENURED),
		PAR_OLD_GEN("ParOldGen", Generation.TENURED),
		CMS_INITIAL_MARK("CMS-initial-mark", Generation.TENURED),
		CMS_REMARK("CMS-remark", Generation.TENURED),
		IBM_TENURED("tenured", Generation.TENURED),
		PERM("Perm", Generation.PERM),
		CMS_PERM("CMS Perm", Generation.PERM),
		AS_CMS_PERM("ASCMS Perm", Generation.PERM),
		PS_PERM_GEN("PSPermGen", Generation.PERM),
		METASPACE("Metaspace", Generation.PERM);

		private final String name;
		private final Generation generation;

		Type(String name, Generation generation)
		{
			this.name = name;
			this.generation = generation;
		}

		public String getName()
		{
			return name;
		}

		public Generation getGeneration()
		{
			return generation;
		}

		/**
		 * The type with exactly this name, or null.
		 */
		public static Type lookup(String name)
		{
			for (Type t : values()) {
				if (t.name.equals(name)) {
					return t;
				}
			}
			return null;
		}
	}

	/**
	 * One shared instance per Type, so callers may compare with ==.
	 */
	public static final class ExtendedType implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private static final ExtendedType[] ALL = new ExtendedType[Type.values().length];
		static {
			for (Type t : Type.values()) {
				ALL[t.ordinal()] = new ExtendedType(t);
			}
		}

		private final Type type;

		private ExtendedType(Type type)
		{
			this.type = type;
		}

		public static ExtendedType lookup(Type type)
		{
			return ALL[type.ordinal()];
		}

		public String getName()
		{
			return type.getName();
		}

		public Generation getGeneration()
		{
			return type.getGeneration();
		}

		private Object readResolve() throws ObjectStreamException
		{
			return lookup(type);
		}
	}

	private final Type type;
	private final int preUsed;
	private final int postUsed;
	private final int total;
	private double pause;
	private final List<AbstractGCEvent> details = new ArrayList<AbstractGCEvent>();

	protected AbstractGCEvent(Type type, int preUsed, int postUsed, int total, double pause)
	{
		this.type = type;
		this.preUsed = preUsed;
		this.postUsed = postUsed;
		this.total = total;
		this.pause = pause;
	}

	public Type getType()
	{
		return type;
	}

	public ExtendedType getExtendedType()
	{
		return ExtendedType.lookup(type);
	}

	public int getPreUsed()
	{
		return preUsed;
	}

	public int getPostUsed()
	{
		return postUsed;
	}

	public int getTotal()
	{
		return total;
	}

	/**
	 * Pause in seconds.
	 */
	public double getPause()
	{
		return pause;
	}

	public void setPause(double pause)
	{
		this.pause = pause;
	}

	public void add(AbstractGCEvent detail)
	{
		details.add(detail);
	}

	public Iterator<AbstractGCEvent> details()
	{
		return details.iterator();
	}
}
