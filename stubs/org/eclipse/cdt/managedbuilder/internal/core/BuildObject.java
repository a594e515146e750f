/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Collection;
import java.util.stream.Stream;

/** A build definition element, copied from the element it derives from (its super-class). */
public abstract class BuildObject {
	private final String id;
	private final BuildObject superClass;

	protected BuildObject(BuildObject superClass, String id) {
		this.superClass = superClass;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** @return true when this element is, or derives from, the element of that id */
	public boolean isKindOf(String superClassId) {
		for (BuildObject o = this; o != null; o = o.superClass) {
			if (o.id.equals(superClassId))
				return true;
		}
		return false;
	}

	static <T extends BuildObject> Stream<T> kindOf(Collection<T> objects, String superClassId) {
		return objects.stream().filter(o -> o.isKindOf(superClassId));
	}
}
