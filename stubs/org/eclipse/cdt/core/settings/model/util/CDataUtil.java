/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class CDataUtil {

	/** @return the entries, each holding the path under it excluded, or no longer excluded */
	public static ICSourceEntry[] setExcluded(IPath path, boolean isFolder, boolean excluded, ICSourceEntry[] entries) {
		ICSourceEntry[] result = entries.clone();
		for (int i = 0; i < result.length; i++) {
			IPath base = result[i].getFullPath();
			if (base.isPrefixOf(path)) {
				Set<IPath> exclusions = new LinkedHashSet<>(Arrays.asList(result[i].getExclusionPatterns()));
				IPath relative = path.removeFirstSegments(base.segmentCount()).makeRelative();
				if (excluded)
					exclusions.add(relative);
				else
					exclusions.remove(relative);
				result[i] = new CSourceEntry(base, exclusions.toArray(new IPath[0]), result[i].getFlags());
			}
		}
		return result;
	}

	/** @return the entries with their paths made relative to the project, or full workspace paths */
	public static ICSourceEntry[] adjustEntries(ICSourceEntry[] entries, boolean makePathRelative, IProject project) {
		IPath projectPath = project.getFullPath();
		return Arrays.stream(entries).map(e -> {
			IPath path = e.getFullPath();
			if (makePathRelative && projectPath.isPrefixOf(path))
				path = path.removeFirstSegments(1);
			else if (!makePathRelative && !path.isAbsolute())
				path = projectPath.append(path);
			return new CSourceEntry(path, e.getExclusionPatterns(), e.getFlags());
		}).toArray(ICSourceEntry[]::new);
	}
}
